package unnamed;

import android.content.Context;

/** Wide banners (ContentItem) of the home and genre screens' first row. */
public class BannerAdapter extends CardAdapter {
    public BannerAdapter(Context context) {
        super(context);
    }

    @Override
    public int columns() {
        return 2;
    }

    @Override
    public float aspect() {
        return 9f / 16f;
    }

    @Override
    public String imageUrl(Object item) {
        return ((CategoryItem2) item).getUrl();
    }

    /** A banner is its image: its title is the content's id. */
    @Override
    public String text(CategoryItem2 item) {
        return "";
    }
}
