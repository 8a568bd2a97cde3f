package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.quadeno.zingtv.data.model.Video;

import java.io.IOException;
import java.util.ArrayList;

public class SectionTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException {
        SectionInfo sectionInfo = (SectionInfo) obj;
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        SectionInfo sectionInfo = new SectionInfo();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue();
            } else {
                char c = (char) -1;
                int hashCode = nextName.hashCode();
                if (hashCode != 3575610) {
                    if (hashCode == 106426308 && nextName.equals("pages")) {
                        c = (char) 1;
                    }
                } else if (nextName.equals("type")) {
                    c = (char) 0;
                }
                switch (c) {
                    case (char) 0:
                        sectionInfo.type = jsonReader.nextInt();
                        break;
                    case (char) 1:
                        // "type" decides what the pages hold; other types skip the value
                        int type = sectionInfo.type;
                        if (type == 4 || type == 7 || type == 5) {
                            jsonReader.beginArray();
                            ArrayList arrayList = new ArrayList();
                            while (jsonReader.hasNext()) {
                                if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                                    Video video = new Video();
                                    jsonReader.beginObject();
                                    while (jsonReader.hasNext()) {
                                        nextName = jsonReader.nextName();
                                        if (jsonReader.peek() == JsonToken.NULL) {
                                            jsonReader.skipValue();
                                        } else {
                                            char c2 = (char) -1;
                                            switch (nextName) {
                                                case "description":
                                                    c2 = '\u0003';
                                                    break;
                                                case "require_premium":
                                                    c2 = '\u0005';
                                                    break;
                                                case "id":
                                                    c2 = (char) 0;
                                                    break;
                                                case "title":
                                                    c2 = '\u0002';
                                                    break;
                                                case "objectType":
                                                    c2 = (char) 1;
                                                    break;
                                                case "thumbnail":
                                                    c2 = '\u0004';
                                                    break;
                                            }
                                            switch (c2) {
                                                case (char) 0:
                                                    video.setId(jsonReader.nextString());
                                                    break;
                                                case (char) 1:
                                                    jsonReader.skipValue();
                                                    break;
                                                case (char) 2:
                                                    video.setTitle(jsonReader.nextString());
                                                    break;
                                                case '\u0003':
                                                    video.setDescription(jsonReader.nextString());
                                                    break;
                                                case '\u0004':
                                                    video.setThumbnail(jsonReader.nextString());
                                                    break;
                                                case '\u0005':
                                                    video.setPremium(jsonReader.nextBoolean());
                                                    break;
                                                default:
                                                    jsonReader.skipValue();
                                                    break;
                                            }
                                        }
                                    }
                                    jsonReader.endObject();
                                    arrayList.add(video);
                                } else {
                                    jsonReader.skipValue();
                                }
                            }
                            jsonReader.endArray();
                            sectionInfo.items = arrayList;
                        } else if (type == 6 || type == 3) {
                            jsonReader.beginArray();
                            ArrayList arrayList2 = new ArrayList();
                            while (jsonReader.hasNext()) {
                                if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                                    QualityInfo qualityInfo = new QualityInfo();
                                    jsonReader.beginObject();
                                    while (jsonReader.hasNext()) {
                                        String nextName2 = jsonReader.nextName();
                                        if (jsonReader.peek() == JsonToken.NULL) {
                                            jsonReader.skipValue();
                                        } else {
                                            char c3 = (char) -1;
                                            switch (nextName2) {
                                                case "description":
                                                    c3 = '\u0003';
                                                    break;
                                                case "require_premium":
                                                    c3 = '\u0005';
                                                    break;
                                                case "id":
                                                    c3 = (char) 0;
                                                    break;
                                                case "title":
                                                    c3 = '\u0002';
                                                    break;
                                                case "objectType":
                                                    c3 = (char) 1;
                                                    break;
                                                case "thumbnail":
                                                    c3 = '\u0004';
                                                    break;
                                            }
                                            switch (c3) {
                                                case (char) 0:
                                                    qualityInfo.id = jsonReader.nextString();
                                                    break;
                                                case (char) 1:
                                                    jsonReader.skipValue();
                                                    break;
                                                case (char) 2:
                                                    qualityInfo.title = jsonReader.nextString();
                                                    break;
                                                case '\u0003':
                                                    qualityInfo.setDescription(jsonReader.nextString());
                                                    break;
                                                case '\u0004':
                                                    qualityInfo.thumbnail = jsonReader.nextString();
                                                    break;
                                                case '\u0005':
                                                    qualityInfo.requirePremium = jsonReader.nextBoolean();
                                                    break;
                                                default:
                                                    jsonReader.skipValue();
                                                    break;
                                            }
                                        }
                                    }
                                    jsonReader.endObject();
                                    arrayList2.add(qualityInfo);
                                } else {
                                    jsonReader.skipValue();
                                }
                            }
                            jsonReader.endArray();
                            sectionInfo.items = arrayList2;
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
        }
        jsonReader.endObject();
        return sectionInfo;
    }
}
