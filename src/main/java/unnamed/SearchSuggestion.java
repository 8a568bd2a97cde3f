package unnamed;

import java.util.List;

/**
 * Search suggestions for a typed prefix, sent without the ApiResponse envelope.
 */
public class SearchSuggestion {
    public List<SearchItem> data;
}
