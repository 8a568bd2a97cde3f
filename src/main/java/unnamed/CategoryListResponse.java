package unnamed;

import com.quadeno.zingtv.data.model.CategoryItem;

import java.util.ArrayList;

/**
 * The genre list, sent without the ApiResponse envelope.
 */
public class CategoryListResponse {
    public ArrayList<CategoryItem> items;
}
