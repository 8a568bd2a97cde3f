/*
 * Serializable record of a named item with its entries, follow flag, image, schedule, quality, pg
 * value, new-item count and artists; each setter assigns one field.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class ItemRecord2 extends QualityInfo implements Serializable {

    public static final long serialVersionUID = 1L;
    public String name;
    public List<Entry> items;
    public boolean followed;
    public String imageUrl;
    public String schedule;
    public String quality;
    public String pg;
    public int totalNew;
    public TaskRegistry live;
    public List<DefaultOptions> artists;

    public void setFormat(String quality) {
        this.quality = quality;
    }

    public void setTotalNew(int totalNew) {
        this.totalNew = totalNew;
    }

    public void setShowTimes(String schedule) {
        this.schedule = schedule;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    @Override
    public void setDescription(String name) {
        this.name = name;
    }
}
