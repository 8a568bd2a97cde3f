package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reading only consumes feed-item JSON: every value is read and discarded, so the returned
 * FeedItem is always freshly constructed. Writing emits nothing.
 */
public class FeedItemAdapter extends TypeAdapter {

    // Không ghi gì ra JSON, chỉ ép kiểu đối tượng
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        FeedItem feedItem = (FeedItem) value;
    }

    // Đọc từ JSON và trả về đối tượng FeedItem mới; các giá trị đọc được không được lưu
    @Override
    public Object read(JsonReader in) throws IOException {
        FeedItem feedItem = new FeedItem();

        // Đọc thông tin JSON
        in.beginObject(); // Bắt đầu đối tượng JSON

        while (in.hasNext()) { // Đọc từng trường trong đối tượng
            String name = in.nextName();

            // Null is handled before the switch so the per-field reads never meet a null token.
            if (in.peek() == JsonToken.NULL) {
                in.skipValue(); // Nếu giá trị là null, bỏ qua
                continue;
            }

            // Xử lý theo tên trường
            switch (name) {
                case "user_fullname":
                    in.nextString(); // đọc giá trị user_fullname
                    break;
                case "content":
                    in.nextString(); // đọc giá trị content
                    break;
                case "user_avatar":
                    in.nextString(); // đọc giá trị user_avatar
                    break;
                case "time":
                    in.nextLong(); // đọc giá trị time
                    break;
                default:
                    in.skipValue(); // Bỏ qua các trường không xác định
                    break;
            }
        }

        in.endObject(); // Kết thúc đối tượng JSON
        return feedItem; // Trả về đối tượng FeedItem
    }
}
