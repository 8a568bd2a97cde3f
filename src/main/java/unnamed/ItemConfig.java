/*
 * Plain field holder declared Mappable over ConfigEntry, with no methods.
 */
package unnamed;

public class ItemConfig implements Mappable<ConfigEntry> {
    public int id;
    public String title;
    public String thumbnail;
    public int version;
    public int sortOrder;
}
