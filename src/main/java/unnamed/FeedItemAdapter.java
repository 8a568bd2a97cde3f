package unnamed;

import java.io.IOException;

/**
 * Reading only consumes feed-item JSON: every value is read and discarded, so the returned
 * FeedItem is always freshly constructed. Writing emits nothing.
 */
public class FeedItemAdapter extends AbstractTypeAdapter {

    // Không ghi gì ra JSON, chỉ ép kiểu đối tượng
    @Override
    public void writeJson(JsonWriter out, Object value) throws IOException {
        FeedItem feedItem = (FeedItem) value;
    }

    // Đọc từ JSON và trả về đối tượng FeedItem mới; các giá trị đọc được không được lưu
    @Override
    public Object readJson(JsonReader in) throws IOException {
        FeedItem feedItem = new FeedItem();

        // Đọc thông tin JSON
        in.l(); // Bắt đầu đối tượng JSON

        while (in.r()) { // Đọc từng trường trong đối tượng
            String name = in.y();

            // Null is handled before the switch so the per-field reads never meet a null token.
            if (in.C() == JsonToken.NULL) {
                in.F(); // Nếu giá trị là null, bỏ qua
                continue;
            }

            // Xử lý theo tên trường
            switch (name) {
                case "user_fullname":
                    in.A(); // đọc giá trị user_fullname
                    break;
                case "content":
                    in.A(); // đọc giá trị content
                    break;
                case "user_avatar":
                    in.A(); // đọc giá trị user_avatar
                    break;
                case "time":
                    in.x(); // đọc giá trị time
                    break;
                default:
                    in.F(); // Bỏ qua các trường không xác định
                    break;
            }
        }

        in.p(); // Kết thúc đối tượng JSON
        return feedItem; // Trả về đối tượng FeedItem
    }
}
