/*
 * Gson adapter that reads one JSON object into a new RatingInfo, taking the keys rating, is_rating
 * and user_rating.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class RatingTypeAdapter2 extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        RatingInfo rating = (RatingInfo) value;
    }

    /**
     * Consumes the whole object and returns a new RatingInfo.
     */
    @Override
    public Object read(JsonReader in) throws IOException {
        RatingInfo rating = new RatingInfo();
        in.beginObject();
        while (in.hasNext()) {
            String key = in.nextName();
            // A JSON null is skipped, leaving that field at RatingInfo's default instead of
            // failing in nextString or nextBoolean.
            if (in.peek() == JsonToken.NULL) {
                in.skipValue();
                continue;
            }
            // Unknown keys are skipped whole, nested objects included, and a repeated key
            // overwrites the earlier value. nextString also accepts numbers, so "rating": 4.5
            // reads as "4.5". is_rating must be a JSON boolean, or nextBoolean throws.
            switch (key) {
                case "rating":
                    rating.rating = in.nextString();
                    break;
                case "is_rating":
                    rating.isRating = in.nextBoolean();
                    break;
                case "user_rating":
                    rating.userRating = in.nextString();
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
