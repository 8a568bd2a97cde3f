/*
 * Mutable holder of two public lists, paged entries and category items, both of which start empty
 * rather than null.
 */
package unnamed;

import com.quadeno.zingtv.data.model.CategoryItem;

import java.util.ArrayList;

public class CategoryList2 {

    public ArrayList<PagedList> entries = new ArrayList<>();

    public ArrayList<CategoryItem> categoryItems = new ArrayList<>();

    public ArrayList<CategoryItem> getCategoryItems() {
        return this.categoryItems;
    }
}
