package unnamed;

import java.io.IOException;

public class RatingTypeAdapter extends AbstractTypeAdapter {

    @Override
    public void write(JsonStreamWriter out, Object value) throws IOException {
        Rating rating = (Rating) value;
    }

    /**
     * Reads one JSON object into a new Rating. Null-valued members and unrecognised names are
     * skipped, so extra keys do not break parsing.
     */
    @Override
    public Object read(JsonStreamReader in) throws IOException {
        Rating rating = new Rating();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // Checked before the switch, so a null "rating" value is consumed here and never
            // reaches readValue.
            if (in.peek() == JsonStreamToken.NULL) {
                in.skipValue();
                continue;
            }
            switch (name) {
                case "rating":
                    in.readValue();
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
