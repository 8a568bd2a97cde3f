package unnamed;

import android.content.Context;
import android.view.TextureView;

/**
 * The TextureView the player draws into when the surface type is 2.
 */
public class TextureSurface extends TextureView {
    public TextureSurface(Context context) {
        super(context);
    }
}
