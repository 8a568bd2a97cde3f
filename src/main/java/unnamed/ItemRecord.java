/*
 * Holds a name, count and timestamp; implements Mappable over ApiResponse.
 */
package unnamed;

public class ItemRecord implements Mappable<ApiResponse> {

    public String name;
    public int count;
    public long timestamp;

}
