package unnamed;

/**
 * A URL split into its part before the query and its query.
 */
public interface UrlComponents {
    String getBaseUrl();

    String getQuery();
}
