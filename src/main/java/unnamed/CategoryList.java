/*
 * Serializable holder pairing a list of CategoryItem objects with the updatedAt long.
 */
package unnamed;

import com.quadeno.zingtv.data.model.CategoryItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryList implements Serializable {
    public long updatedAt;
    public ArrayList<CategoryItem> items;
}
