/*
 * Keeps custom dimension values keyed by integer index. Merging copies them into another set and
 * overwrites equal indexes there; toString renames each key to "dimension" plus its index before
 * handing the map to BaseModel.format.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DimensionSet extends BaseModel {
   public Map<Integer, String> dimensions;

   public DimensionSet() {
      this.dimensions = new HashMap(4);
   }

   @Override
   public final void mergeFrom(BaseModel target) {
      ((DimensionSet)target).dimensions.putAll(this.dimensions);
   }

   @Override
   public final String toString() {
      HashMap map = new HashMap();
      Iterator iterator = this.dimensions.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         String index = String.valueOf(entry.getKey());
         int length = index.length();
         // 9 is the length of "dimension"; index 3 becomes the key "dimension3".
         StringBuilder key = new StringBuilder(length + 9);
         key.append("dimension");
         key.append(index);
         map.put(key.toString(), entry.getValue());
      }

      return BaseModel.format(map);
   }
}
