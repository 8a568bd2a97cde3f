package unnamed;

import java.io.Serializable;
import java.util.List;

public class ItemRecord2 extends QualityInfo implements Serializable {

    public static final long serialVersionUID = 1L;
    public String name;
    public List<Entry> items;

    @Override
    public void removeGenre(String name) {
        this.name = name;
    }
}
