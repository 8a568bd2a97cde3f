/*
 * Content entry whose title accessors use title4 and whose URL accessors use the subtitle field.
 * setUrl therefore overwrites subtitle, and getUrl returns it.
 */
package unnamed;

import java.io.Serializable;

public class ContentItem extends CategoryItem2 implements Serializable, HomeCache.Cacheable {
    public static final long serialVersionUID = 1L;
    public String title4;
    public String subtitle;
    public String description;
    public AppConfig.BaseItem type;
    public boolean contentType;

    @Override
    public String getTitle() {
        return title4;
    }

    @Override
    public String getUrl() {
        // The URL is read from subtitle; the class has no field of its own for it.
        return subtitle;
    }

    @Override
    public void setUrl(String url) {
        this.subtitle = url;
    }

    @Override
    public void setTitle(String title) {
        this.title4 = title;
    }
}
