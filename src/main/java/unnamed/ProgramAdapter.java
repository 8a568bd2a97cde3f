package unnamed;

import android.content.Context;

/** Program (QualityInfo) posters of a home, category, search or personal row. */
public class ProgramAdapter extends CardAdapter {
    public ProgramAdapter(Context context) {
        super(context);
    }

    @Override
    public int columns() {
        return 7;
    }

    @Override
    public float aspect() {
        return 1.5f;
    }

    @Override
    public String imageUrl(Object item) {
        QualityInfo program = (QualityInfo) item;
        return program.thumbnail != null ? program.thumbnail : program.getUrl();
    }
}
