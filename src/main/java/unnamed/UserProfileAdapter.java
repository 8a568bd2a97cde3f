/*
 * Gson adapter that reads one JSON object into a DefaultOptions and keeps only its "id". The other
 * profile keys are consumed and discarded, and any unknown key is skipped whatever its value.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class UserProfileAdapter extends TypeAdapter {
    public static DefaultOptions readProfile(JsonReader reader) throws IOException, IllegalStateException {
        DefaultOptions user = new DefaultOptions();

        // start read
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            JsonToken jsonToken = reader.peek();

            // JSON null values are skipped before the switch, so nextString and nextInt never meet
            // a null.
            if (jsonToken == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            switch (name) {
                case "id": {
                    // nextString also accepts a JSON number, so an id of 42 is stored as "42".
                    user.id = reader.nextString();
                    break;
                }
                case "name":
                case "real_name":
                case "avatar":
                case "dob":
                case "country":
                case "ext_info":
                case "url": {
                    // These values are read only to advance the reader; an object or array under
                    // one of these keys throws IllegalStateException.
                    reader.nextString();
                    break;
                }
                case "comment": {
                    // "comment" must hold a number or a numeric string; anything else makes
                    // nextInt throw.
                    reader.nextInt();
                    break;
                }
                default: {
                    reader.skipValue();
                    break;
                }
            }
        }
        // endObject succeeds only because every name in the loop had its value consumed or
        // skipped.
        reader.endObject();

        return user;
    }

    @Override
    public void write(JsonWriter writer, Object element) throws IOException {
        DefaultOptions item = (DefaultOptions) element;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return readProfile(in);
    }
}
