/*
 * Serializable, cacheable holder for a page of items, its offset, title and total count.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class PagedList implements HomeCache.Cacheable, Serializable {
    public ArrayList items = new ArrayList<>();
    public int offset;
    public String title;
    public int totalCount;
}
