/*
 * Reads a category item from a JSON object with Gson's streaming reader. It maps "id" to the id,
 * "name" to the description and "thumb" to the image URL, and skips every other key.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.quadeno.zingtv.data.model.CategoryItem;

import java.io.IOException;

public class CategoryItemTypeAdapter extends TypeAdapter {
   @Override
   public void write(JsonWriter writer, Object value) throws IOException {
      CategoryItem item = (CategoryItem)value;
   }

   @Override
   public Object read(JsonReader reader) throws IOException {
      CategoryItem item = new CategoryItem();
      reader.beginObject();

      while(reader.hasNext()) {
         String name = reader.nextName();
         int field = -1;
         // The key's hash picks a candidate and equals confirms it, so a different key with the
         // same hash still ends up skipped.
         int hashCode = name.hashCode();
         if(hashCode != 3355) {
            if(hashCode != 3373707) {
               if(hashCode == 110342614 && name.equals("thumb")) {
                  field = 2;
               }
            } else if(name.equals("name")) {
               field = 1;
            }
         } else if(name.equals("id")) {
            field = 0;
         }

         // field stays -1 for unrecognised keys, which go to skipValue; a recognised value that is
         // neither a string nor a number makes nextString throw.
         if(field != 0) {
            if(field != 1) {
               if(field != 2) {
                  reader.skipValue();
               } else {
                  item.setImageUrl(reader.nextString());
               }
            } else {
               item.setDescription(reader.nextString());
            }
         } else {
            item.setId(reader.nextString());
         }
      }

      reader.endObject();
      return item;
   }
}
