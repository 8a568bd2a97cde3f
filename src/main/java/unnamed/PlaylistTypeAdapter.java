/*
 * Gson adapter that builds an Entry from one JSON object: read consumes the braces and
 * readPlaylist reads the fields between them.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PlaylistTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        Entry rss = (Entry) value;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        in.beginObject();
        Entry playlist = readPlaylist(in);
        in.endObject();
        return playlist;
    }

    /**
     * Expects the reader to be inside an object and stops at its end, leaving endObject to the
     * caller.
     */
    public static Entry readPlaylist(JsonReader in) throws IOException {
        String fieldName;
        Entry playlist = new Entry();
        while(in.hasNext()){
            fieldName = in.nextName();
            // Null values are skipped, so the field keeps its default;
            // {"id":"7","name":null,"thumbnail":"a.jpg"} sets id to "7", leaves name unchanged and
            // appends "a.jpg".
            if (in.peek() == JsonToken.NULL)
            {
                in.skipValue();
                continue;
            }
            switch (fieldName)
            {
                case "id":
                    playlist.id = in.nextString();
                    break;
                case "name":
                    playlist.name = in.nextString();
                    break;
                // Each "thumbnail" key appends, so repeated keys collect several entries.
                case "thumbnail":
                    String thumbnail = in.nextString();
                    playlist.thumbnails.add(thumbnail);
                    break;
                case "total":
                    // nextInt also accepts a quoted number and throws NumberFormatException for
                    // other text.
                    playlist.total = in.nextInt();
                    break;
                case "totalNew":
                    // read but not stored
                    in.nextInt();
                    break;
                default:
                    // Unknown fields are skipped together with any nested content.
                    in.skipValue();
                    break;
            }
        }
        return playlist;
    }
}
