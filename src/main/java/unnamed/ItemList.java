/*
 * List extension declaring ByteString appends, indexed access, copying, and plain-list conversion.
 */
package unnamed;

import java.util.List;

public interface ItemList extends List {

    void addItem(ByteString value);

    Object getItem(int index);

    ItemList copy();

    List<?> toList();
}
