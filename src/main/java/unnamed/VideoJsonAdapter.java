/*
 * Gson adapter that reads one JSON object into an ItemRecord2, one named field at a time. Null
 * values and unknown keys are skipped. Several known fields are read only to move past them.
 * Nested values get their own loops: a live object whose http_live and rtmp_live arrays become
 * StreamUrl entries in a TaskRegistry, a series array of playlists, and arrays of genres and
 * artists. Each nested loop must consume exactly its own value's tokens so the outer loop lands on
 * the next name.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoJsonAdapter extends TypeAdapter {

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        ItemRecord2 item = (ItemRecord2) value;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        ItemRecord2 item = new ItemRecord2();

        // A top-level value that is not an object, null included, makes beginObject throw
        // IllegalStateException.
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // The token is peeked once per field. Skipping a JSON null here means the typed next
            // calls below never meet NULL, where they would throw IllegalStateException.
            JsonToken peek = in.peek();
            if (peek == JsonToken.NULL) {
                in.skipValue();
                continue;
            }
            switch (name) {
                case "id" :
                    // nextString also accepts a number and returns its text, so "id": 42 gives
                    // "42".
                    item.id = in.nextString();
                    break;
                case "name" :
                    item.title = in.nextString();
                    break;
                case "thumbnail" :
                    item.thumbnail = in.nextString();
                    break;
                case "format" :
                    item.setFormat(in.nextString());
                    break;
                case "duration" :
                    // The value is read and dropped only to move the reader past it; the same
                    // holds for like, listen, comment, subscription and url below.
                    in.nextString();
                    break;
                case "cover" :
                    item.imageUrl = in.nextString();
                    break;


                case "total_new" :
                    // nextInt throws NumberFormatException for a number that is not a whole int,
                    // such as 2.5.
                    item.setTotalNew(in.nextInt());
                    break;
                case "like" :
                    in.nextInt();
                    break;
                case "listen" :
                    in.nextInt();
                    break;
                case "comment" :
                    in.nextInt();
                    break;
                case "rating" :
                    // The double read here is narrowed to float, so extra precision is lost.
                    item.setRating((float) in.nextDouble());
                    break;
                case "subscription" :
                    in.nextInt();
                    break;
                case "is_subs" :
                    item.followed = in.nextBoolean();
                    break;
                // The live object is parsed into the item's live streams with its own null skipping.
                // Stream URLs come from the http_live and rtmp_live arrays.
                case "live" :
                    // A new TaskRegistry is filled from the nested object. It is stored on the
                    // item only after endObject, and replaces any earlier live value even if it
                    // holds no streams.
                    TaskRegistry live = new TaskRegistry();
                    in.beginObject();
                    while (in.hasNext()) {
                        String key = in.nextName();
                        JsonToken token = in.peek();
                        // Nulls inside live are skipped the same way as at the top level.
                        if (token == JsonToken.NULL) {
                            in.skipValue();
                            continue;
                        }
                        switch (key) {
                            case "name" :
                                live.name = in.nextString();
                                break;
                            case "thumbnail" :
                                live.thumbnail = in.nextString();
                                break;
                            case "status" :
                                in.nextInt();
                                break;
                            case "description" :
                                in.nextString();
                                break;
                            case "start_time" :
                                in.nextLong();
                                break;

                            case "end_time" :
                                in.nextLong();
                                break;
                            case "http_live" :
                                // format and url are declared in the shared switch scope and also
                                // used by the rtmp_live case. Each array element resets both to
                                // null, so a value never carries over from the element before it.
                                String format = null;
                                String url = null;
                                in.beginArray();
                                while (in.hasNext()) {
                                    JsonToken token1 = in.peek();
                                    if (token1 == JsonToken.BEGIN_OBJECT) {
                                        in.beginObject();
                                        format = null;
                                        url = null;
                                        while (in.hasNext()) {
                                            String key1 = in.nextName();
                                            JsonToken token2 = in.peek();
                                            if (token2 == JsonToken.NULL) {
                                                in.skipValue();
                                                continue;
                                            }
                                            switch (key1) {
                                                case "format" :
                                                    format = in.nextString();
                                                    break;
                                                case "url" :
                                                    url = in.nextString();
                                                    break;
                                                default:
                                                    in.skipValue();
                                            }
                                        }
                                        // An entry is stored only when it has both a format and a
                                        // url starting with "http". These entries go to putTask
                                        // with true, while rtmp_live entries pass false.
                                        if (format != null && url != null && url.startsWith("http")) {
                                            // The formats are split across two separate if-chains,
                                            // 240/360 in the first and 480/720/1080 in the second.
                                            // The names are distinct, so at most one call runs:
                                            // "Video480" fails the first chain and matches the
                                            // second. Any other format is dropped.
                                            if (format.equals("Video240")) {
                                                live.putTask(new StreamUrl(VideoQuality.p240, url), true);
                                            } else if (format.equals("Video360")) {
                                                live.putTask(new StreamUrl(VideoQuality.p360, url), true);
                                            }
                                            if (format.equals("Video480")) {
                                                live.putTask(new StreamUrl(VideoQuality.p480, url), true);
                                            } else if (format.equals("Video720")) {
                                                live.putTask(new StreamUrl(VideoQuality.p720, url), true);
                                            } else if (format.equals("Video1080")) {
                                                live.putTask(new StreamUrl(VideoQuality.p1080, url), true);
                                            }
                                        }
                                        in.endObject();
                                    } else {
                                        // Array elements that are not objects are skipped whole.
                                        in.skipValue();
                                    }
                                }
                                in.endArray();
                                // continue returns to the loop over the live object's keys, which
                                // has the same effect as break here.
                                continue;
                            case "rtmp_live" :
                                format = null;
                                url = null;
                                in.beginArray();
                                while (in.hasNext()) {
                                    JsonToken token1 = in.peek();
                                    if (token1 == JsonToken.BEGIN_OBJECT) {
                                        in.beginObject();
                                        format = null;
                                        url = null;
                                        while (in.hasNext()) {
                                            String key1 = in.nextName();
                                            JsonToken token2 = in.peek();
                                            if (token2 == JsonToken.NULL) {
                                                in.skipValue();
                                                continue;
                                            }
                                            switch (key1) {
                                                case "format" :
                                                    format = in.nextString();
                                                    break;
                                                case "url" :
                                                    url = in.nextString();
                                                    break;
                                                default:
                                                    in.skipValue();
                                            }
                                        }
                                        // Same rules as http_live, except the url must start with
                                        // "rtmp".
                                        if (format != null && url != null && url.startsWith("rtmp")) {
                                            if (format.equals("Video240")) {
                                                live.putTask(new StreamUrl(VideoQuality.p240, url), false);
                                            } else if (format.equals("Video360")) {
                                                live.putTask(new StreamUrl(VideoQuality.p360, url), false);
                                            }
                                            if (format.equals("Video480")) {
                                                live.putTask(new StreamUrl(VideoQuality.p480, url), false);
                                            } else if (format.equals("Video720")) {
                                                live.putTask(new StreamUrl(VideoQuality.p720, url), false);
                                            } else if (format.equals("Video1080")) {
                                                live.putTask(new StreamUrl(VideoQuality.p1080, url), false);
                                            }
                                        }
                                        in.endObject();
                                    } else {
                                        in.skipValue();
                                    }
                                }
                                in.endArray();
                                continue;
                            default:
                                in.skipValue();

                        }
                    }
                    in.endObject();
                    item.live = live;
                    break;
                case "series" :
                    // The loop below reads elements until hasNext is false and then calls
                    // endArray. It therefore depends on readList leaving the reader inside the
                    // series array.
                    List<Entry> playlists = StringUtils.readList(in);
                    while (in.hasNext()) {
                        JsonToken token1 = in.peek();
                        if (token1 == JsonToken.BEGIN_OBJECT) {
                            in.beginObject();
                            // readPlaylist runs between this beginObject and the endObject below,
                            // so it must stop before the object's closing brace. Playlists whose
                            // count is 0 are left out.
                            Entry playlist = PlaylistTypeAdapter.readPlaylist(in);
                            if (playlist.count() > 0) {
                                playlists.add(playlist);
                            }

                            in.endObject();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endArray();
                    item.items = playlists;

                    break;
                case "genres" :
                    if (peek != JsonToken.NULL) {
                        if (peek == JsonToken.BEGIN_ARRAY) {
                            in.beginArray();
                            while (in.hasNext()) {
                                peek = in.peek();
                                if (peek == JsonToken.BEGIN_OBJECT) {
                                    in.beginObject();
                                    // For each genre object, only name is passed to addGenre. id
                                    // and any other keys are skipped.
                                    while (in.hasNext()) {
                                        String key = in.nextName();
                                        peek = in.peek();
                                        if (peek == JsonToken.NULL) {
                                            in.skipValue();
                                            continue;
                                        }
                                        switch (key) {
                                            case "id":
                                                in.skipValue();
                                                break;
                                            case "name":
                                                item.addGenre(in.nextString());
                                                break;
                                            default:
                                                in.skipValue();
                                        }
                                    }
                                    in.endObject();
                                } else {
                                    in.skipValue();
                                }
                            }
                            in.endArray();
                        }
                    }
                    break;
                case "artists":
                    if (peek != JsonToken.NULL) {
                        if (peek == JsonToken.BEGIN_ARRAY) {
                            in.beginArray();
                            List list = new ArrayList<>();
                            while (in.hasNext()) {
                                peek = in.peek();
                                if (peek == JsonToken.BEGIN_OBJECT) {
                                    // No beginObject is called here, so readProfile gets the
                                    // reader at the object's start and must consume the whole
                                    // object.
                                    list.add(UserProfileAdapter.readProfile(in));
                                } else {
                                    in.skipValue();
                                }
                            }
                            in.endArray();
                            // Replaces item.artists with the new list, which is empty when the
                            // array held no objects.
                            item.artists = list;
                        }
                    }

                    break;
                case "show_times":
                    item.setShowTimes(in.nextString());
                    break;
                case "dimension" :
                    // skipValue drops the whole value, whatever its shape.
                    in.skipValue();
                    break;
                case "description":
                        item.description = in.nextString();
                    break;
                case "pg":
                    item.setPg(in.nextString());
                    break;
                case "has_sub_title":
                    in.nextBoolean();
                    break;
                case "require_premium":
                    item.requirePremium = in.nextBoolean();
                    break;
                case "url" :
                    in.nextString();
                    break;
                default:
                    // Unknown keys are skipped whole, including nested objects or arrays.
                    in.skipValue();
                    break;

            }
        }

        // Consumes the closing brace of the top-level object, so a reader positioned on a stream
        // of values is left ready for the next one.
        in.endObject();

        return item;
    }
}
