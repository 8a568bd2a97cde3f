package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class RatingTypeAdapter extends TypeAdapter {

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        RatingResult rating = (RatingResult) value;
    }

    /**
     * Reads one JSON object into a new RatingResult. Null-valued members and unrecognised names are
     * skipped, so extra keys do not break parsing.
     */
    @Override
    public Object read(JsonReader in) throws IOException {
        RatingResult rating = new RatingResult();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // Checked before the switch, so a null "rating" value is consumed here and never
            // reaches nextString.
            if (in.peek() == JsonToken.NULL) {
                in.skipValue();
                continue;
            }
            switch (name) {
                case "rating":
                    rating.rating = in.nextString();
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return rating;
    }
}
