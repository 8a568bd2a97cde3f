/*
 * Parses a JSON object into a CategoryList2 with Gson's streaming reader. The "home" array becomes
 * PagedList entries appended to data.entries, and the "category" array becomes the list stored in
 * data.categoryItems. At every level, keys whose value is null and keys the parser does not handle
 * are skipped, and non-object array elements are skipped except in two page branches noted below.
 * Inside each home box, the integer under "type" is kept in offset and decides which model class
 * the "pages" array is parsed into. write produces no output.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.quadeno.zingtv.data.model.CategoryItem;
import com.quadeno.zingtv.data.model.Video;

import java.io.IOException;
import java.util.ArrayList;

public class HomeResponseAdapter extends TypeAdapter<CategoryList2> {

    /**
     * Writes nothing to out; only read has behavior in this adapter.
     */
    @Override
    @SuppressWarnings({"unchecked", "all"})
    public void write(JsonWriter out, CategoryList2 value) throws IOException {
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public CategoryList2 read(JsonReader reader) throws IOException {
        // A new result is built on each call; fields whose keys are missing or null in the JSON
        // keep whatever values CategoryList2 starts with.
        CategoryList2 data = new CategoryList2();
        // The top-level value must be a JSON object; beginObject throws IllegalStateException on
        // any other token.
        reader.beginObject();
        while (reader.hasNext()) {
            String fieldKey = reader.nextName();
            // A null value is consumed with skipValue before continuing, so the reader moves on to
            // the next name; the same pattern repeats at every nesting level below.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (fieldKey) {
                // Each object in "home" becomes one PagedList appended to data.entries in array
                // order; elements that are not objects are skipped and add nothing.
                case "home":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                            // One PagedList per box object, filled from the box's keys and
                            // appended only after its closing brace has been read.
                            PagedList list = new PagedList();
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String homeKey = reader.nextName();
                                if (reader.peek() == JsonToken.NULL) {
                                    reader.skipValue();
                                    continue;
                                }
                                switch (homeKey) {
                                    // nextInt also accepts a numeric string, but throws
                                    // NumberFormatException for a value such as "abc" or 1.5 that
                                    // is not an exact integer.
                                    case "id":
                                        list.totalCount = reader.nextInt();
                                        break;
                                    // The box type is kept in offset, and the "pages" branch reads
                                    // it at the moment "pages" is reached, so "type" must come
                                    // before "pages" in the same object for the pages to be parsed
                                    // by type.
                                    case "type":
                                        list.offset = reader.nextInt();
                                        break;
                                    // These keys are read and discarded, which moves the reader
                                    // past them; nextString accepts strings and numbers, and a
                                    // boolean, array or object value here makes it throw
                                    // IllegalStateException.
                                    case "object_id":
                                        reader.nextString();
                                        break;
                                    case "object_type":
                                        reader.nextString();
                                        break;
                                    case "title":
                                        list.title = reader.nextString();
                                        break;
                                    case "box_id":
                                        reader.nextString();
                                        break;
                                    case "parent_genre":
                                        reader.nextString();
                                        break;
                                    case "pages":
                                        // the shape of the page entries depends on the box type read before
                                        if (list.offset == 1) {
                                            // Offset 1: each object in the pages array becomes a
                                            // ContentItem gathered into this list, which is then
                                            // stored as list.items.
                                            ArrayList<ContentItem> contentItem2ArrayList = StringUtils.readList(reader);
                                            // Non-object elements are skipped and add no
                                            // ContentItem, so the list can be shorter than the
                                            // array.
                                            while (reader.hasNext()) {
                                                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                                    ContentItem item = new ContentItem();
                                                    reader.beginObject();
                                                    while (reader.hasNext()) {
                                                        String itemKey = reader.nextName();
                                                        if (reader.peek() == JsonToken.NULL) {
                                                            reader.skipValue();
                                                            continue;
                                                        }
                                                        switch (itemKey) {
                                                            // The object type string is stored in description;
                                                            // the value "tv_link" creates the BaseItem at once,
                                                            // so a tv_link item has a non-null type even when it
                                                            // has none of the link keys.
                                                            case "objectType":
                                                                item.description = reader.nextString();
                                                                if ("tv_link".equals(item.description)) {
                                                                    item.type = new AppConfig.BaseItem();
                                                                }
                                                                break;
                                                            case "id":
                                                                // The id is read as a string; a numeric id is also
                                                                // accepted, since nextString returns a number token
                                                                // as its text.
                                                                item.title4 = reader.nextString();
                                                                break;
                                                            case "thumbnail":
                                                                item.subtitle = reader.nextString();
                                                                break;
                                                            // require_premium must be a JSON boolean;
                                                            // nextBoolean throws IllegalStateException on a
                                                            // string or number.
                                                            case "require_premium":
                                                                item.contentType = reader.nextBoolean();
                                                                break;
                                                            case "img":
                                                                // The link keys img, login, iab and url create the
                                                                // BaseItem on first use, so they fill the same
                                                                // object in any order, and an item with none of them
                                                                // and no tv_link keeps type null.
                                                                if (item.type == null) {
                                                                    item.type = new AppConfig.BaseItem();
                                                                }
                                                                item.type.name = reader.nextString();
                                                                break;
                                                            case "login":
                                                                if (item.type == null) {
                                                                    item.type = new AppConfig.BaseItem();
                                                                }
                                                                item.type.failed = reader.nextBoolean();
                                                                break;
                                                            case "iab":
                                                                if (item.type == null) {
                                                                    item.type = new AppConfig.BaseItem();
                                                                }
                                                                item.type.finished = reader.nextBoolean();
                                                                break;
                                                            case "url":
                                                                if (item.type == null) {
                                                                    item.type = new AppConfig.BaseItem();
                                                                }
                                                                item.type.path = reader.nextString();
                                                                break;
                                                            default:
                                                                reader.skipValue();
                                                                break;
                                                        }
                                                    }
                                                    reader.endObject();
                                                    contentItem2ArrayList.add(item);
                                                } else {
                                                    reader.skipValue();
                                                }
                                            }
                                            reader.endArray();
                                            list.items = contentItem2ArrayList;
                                            contentItem2ArrayList.isEmpty();
                                        } else if (list.offset == 4 || list.offset == 7) {
                                            // Offsets 4 and 7 both produce Video objects; only 7
                                            // sets them downloadable.
                                            ArrayList<Video> videoArrayList = StringUtils.readList(reader);
                                            boolean isDownloadable = list.offset == 7;
                                            while (reader.hasNext()) {
                                                // A Video and its QualityInfo are created for every
                                                // element, including non-object elements that are
                                                // skipped, so the list gets one entry per array
                                                // element; a skipped element gives a Video with only
                                                // the downloadable flag and an empty program.
                                                Video video = new Video();
                                                QualityInfo program = new QualityInfo();
                                                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                                    reader.beginObject();
                                                    while (reader.hasNext()) {
                                                        String videoKey = reader.nextName();
                                                        if (reader.peek() == JsonToken.NULL) {
                                                            reader.skipValue();
                                                            continue;
                                                        }
                                                        switch (videoKey) {
                                                            case "id":
                                                                video.setId(reader.nextString());
                                                                break;
                                                            // The title goes into the attached QualityInfo
                                                            // rather than onto the Video:
                                                            // {"id":"v1","title":"News"} in a type-7 box gives a
                                                            // downloadable Video with id v1 whose program has
                                                            // title News.
                                                            case "title":
                                                                program.title = reader.nextString();
                                                                break;
                                                            case "description":
                                                                video.setDescription(reader.nextString());
                                                                break;
                                                            case "thumbnail":
                                                                video.setThumbnail(reader.nextString());
                                                                break;
                                                            case "require_premium":
                                                                video.setPremium(reader.nextBoolean());
                                                                break;
                                                            default:
                                                                reader.skipValue();
                                                                break;
                                                        }
                                                    }
                                                    reader.endObject();
                                                } else {
                                                    reader.skipValue();
                                                }
                                                // Set after the object has been read, so the
                                                // downloadable flag comes only from the box type and
                                                // cannot be changed by a key in the element.
                                                video.setDownloadable(isDownloadable);
                                                video.setProgram(program);
                                                videoArrayList.add(video);
                                            }
                                            reader.endArray();
                                            list.items = videoArrayList;
                                        } else if (list.offset == 6 || list.offset == 3) {
                                            // Offsets 3 and 6 produce QualityInfo entries, with
                                            // id, title, description, thumbnail and premium stored
                                            // directly on each program.
                                            ArrayList<QualityInfo> programsList = StringUtils.readList(reader);
                                            // As in the video branch, every element adds a
                                            // QualityInfo, and a non-object element adds one with
                                            // no fields set.
                                            while (reader.hasNext()) {
                                                QualityInfo program = new QualityInfo();
                                                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                                    reader.beginObject();
                                                    while (reader.hasNext()) {
                                                        String programKey = reader.nextName();
                                                        if (reader.peek() == JsonToken.NULL) {
                                                            reader.skipValue();
                                                            continue;
                                                        }
                                                        switch (programKey) {
                                                            case "id":
                                                                program.id = reader.nextString();
                                                                break;
                                                            case "title":
                                                                program.title = reader.nextString();
                                                                break;
                                                            case "description":
                                                                program.setDescription(reader.nextString());
                                                                break;
                                                            case "thumbnail":
                                                                program.thumbnail = reader.nextString();
                                                                break;
                                                            case "require_premium":
                                                                program.requirePremium = reader.nextBoolean();
                                                                break;
                                                            default:
                                                                reader.skipValue();
                                                                break;
                                                        }
                                                    }
                                                    reader.endObject();
                                                } else {
                                                    reader.skipValue();
                                                }
                                                programsList.add(program);
                                            }
                                            reader.endArray();
                                            list.items = programsList;
                                        } else if (list.offset == 5) {
                                            // Offset 5 mixes two classes in one raw list: each
                                            // object's fields are gathered into locals first and
                                            // the class is chosen after the object closes, so
                                            // objectType may appear anywhere in the object.
                                            ArrayList movieItems = StringUtils.readList(reader);
                                            while (reader.hasNext()) {
                                                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                                    reader.beginObject();
                                                    // Missing or null keys leave these defaults, so an
                                                    // absent field ends up as an empty string or false
                                                    // rather than null.
                                                    String objectType = "";
                                                    String id = "";
                                                    String title = "";
                                                    String description = "";
                                                    String thumbnail = "";
                                                    boolean isPremium = false;
                                                    while (reader.hasNext()) {
                                                        String movieKey = reader.nextName();
                                                        if (reader.peek() == JsonToken.NULL) {
                                                            reader.skipValue();
                                                            continue;
                                                        }
                                                        switch (movieKey) {
                                                            case "objectType":
                                                                objectType = reader.nextString();
                                                                break;
                                                            case "id":
                                                                id = reader.nextString();
                                                                break;
                                                            case "title":
                                                                title = reader.nextString();
                                                                break;
                                                            case "description":
                                                                description = reader.nextString();
                                                                break;
                                                            case "thumbnail":
                                                                thumbnail = reader.nextString();
                                                                break;
                                                            case "require_premium":
                                                                isPremium = reader.nextBoolean();
                                                                break;
                                                            default:
                                                                reader.skipValue();
                                                                break;
                                                        }
                                                    }
                                                    reader.endObject();
                                                    // Only the exact value tv_program gives a
                                                    // QualityInfo, and any other or missing objectType
                                                    // gives a Video;
                                                    // {"objectType":"tv_program","title":" Show "}
                                                    // becomes a QualityInfo titled Show with an empty
                                                    // id.
                                                    if ("tv_program".equals(objectType)) {
                                                        QualityInfo p = new QualityInfo();
                                                        p.id = id;
                                                        // Title and description are trimmed; id and
                                                        // thumbnail are stored as read.
                                                        p.title = title.trim();
                                                        p.setDescription(description.trim());
                                                        p.thumbnail = thumbnail;
                                                        p.requirePremium = isPremium;
                                                        movieItems.add(p);
                                                    } else {
                                                        // Unlike the Videos from offsets 4 and 7, this Video
                                                        // holds the title itself and is given neither a
                                                        // program nor a downloadable flag.
                                                        Video video = new Video();
                                                        video.setId(id);
                                                        video.setTitle(title.trim());
                                                        video.setDescription(description.trim());
                                                        video.setThumbnail(thumbnail);
                                                        video.setPremium(isPremium);
                                                        movieItems.add(video);
                                                    }
                                                } else {
                                                    reader.skipValue();
                                                }
                                            }
                                            reader.endArray();
                                            list.items = movieItems;
                                        } else {
                                            // Any offset other than 1, 3, 4, 5, 6 or 7 skips the
                                            // whole pages array and leaves list.items untouched.
                                            reader.skipValue();
                                        }
                                        break;
                                    // Other box keys are skipped whole, whatever the shape of
                                    // their value.
                                    default:
                                        reader.skipValue();
                                        break;
                                }
                            }
                            reader.endObject();
                            // The box is appended even when it had no pages or its type matched no
                            // branch.
                            data.entries.add(list);
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endArray();
                    break;
                // Each object in "category" becomes a CategoryItem; the new list replaces
                // data.categoryItems, even when the array is empty.
                case "category":
                    reader.beginArray();
                    ArrayList<CategoryItem> categoryItemList = new ArrayList<>();
                    while (reader.hasNext()) {
                        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                            CategoryItem categoryItem = new CategoryItem();
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String categoryKey = reader.nextName();
                                if (reader.peek() == JsonToken.NULL) {
                                    reader.skipValue();
                                    continue;
                                }
                                switch (categoryKey) {
                                    // The keys map onto differently named setters: object_id to
                                    // id, name to description and thumb to image URL.
                                    case "object_id":
                                        categoryItem.setId(reader.nextString());
                                        break;
                                    case "name":
                                        categoryItem.setDescription(reader.nextString());
                                        break;
                                    case "thumb":
                                        categoryItem.setImageUrl(reader.nextString());
                                        break;
                                    // The category string is stored first and then compared;
                                    // "event" creates renderState at once, so event items always
                                    // have one.
                                    case "object_type":
                                        categoryItem.setCategory(reader.nextString());
                                        if ("event".equals(categoryItem.getCategory())) {
                                            categoryItem.renderState = new AppConfig.BaseItem();
                                        }
                                        break;
                                    case "url":
                                        // The keys url, img, login and iab create renderState on
                                        // first use, so their order within the object does not
                                        // matter.
                                        if (categoryItem.renderState == null) {
                                            categoryItem.renderState = new AppConfig.BaseItem();
                                        }
                                        categoryItem.renderState.path = reader.nextString();
                                        break;
                                    case "img":
                                        if (categoryItem.renderState == null) {
                                            categoryItem.renderState = new AppConfig.BaseItem();
                                        }
                                        categoryItem.renderState.name = reader.nextString();
                                        break;
                                    case "login":
                                        if (categoryItem.renderState == null) {
                                            categoryItem.renderState = new AppConfig.BaseItem();
                                        }
                                        categoryItem.renderState.failed = reader.nextBoolean();
                                        break;
                                    case "iab":
                                        if (categoryItem.renderState == null) {
                                            categoryItem.renderState = new AppConfig.BaseItem();
                                        }
                                        categoryItem.renderState.finished = reader.nextBoolean();
                                        break;
                                    default:
                                        reader.skipValue();
                                        break;
                                }
                            }

                            reader.endObject();
                            categoryItemList.add(categoryItem);
                        } else {
                            reader.skipValue();
                        }
                    }
                    data.categoryItems = categoryItemList;
                    reader.endArray();
                    break;
                // Unknown top-level keys are skipped whole, including any nested arrays or
                // objects.
                default:
                    reader.skipValue();
                    break;
            }
        }

        // Reached once hasNext reports no more names, so endObject consumes the closing brace;
        // anything after it in the stream is left unread.
        reader.endObject();

        return data;
    }
}
