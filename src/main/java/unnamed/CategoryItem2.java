/*
 * Holds one category entry with id, title, url, label and visible/enabled flags as a serializable
 * bean, so HomeCache can write lists of it to disk with object streams; label starts empty and
 * visible starts true.
 */
package unnamed;

import java.io.Serializable;

public class CategoryItem2 implements Serializable, HomeCache.Cacheable {

    /**
     * Kept fixed so cache files that HomeCache wrote earlier still deserialize after compatible
     * field changes.
     */
    public static final long serialVersionUID = 1L;

    public String id;

    public String title;

    public String url;

    public String label = "";

    public boolean visible = true;

    public boolean enabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNote(String note) {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
