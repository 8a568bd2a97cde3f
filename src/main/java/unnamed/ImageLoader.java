package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.application.ZingTvApplication;

/**
 * A Singleton for loading images.
 */

public class ImageLoader {

    public static ImageLoader instance;
    public CircleTransform transform;

    public int screenWidth = 1920;
    public int screenHeight = 1080;

    public ImageLoader() {
        // Each dimension is capped at the 1920x1080 defaults: a smaller screen lowers it, a larger
        // one never raises it.
        this.screenHeight = Math.min(AppUtils2.getScreenHeight(ZingTvApplication.getAppContext()), screenHeight);
        this.screenWidth = Math.min(AppUtils2.getScreenWidth(ZingTvApplication.getAppContext()), screenWidth);
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                instance = new ImageLoader();
            }
        }
        return instance;
    }

    /**
     * Loading image
     *
     * @param itemView  context used to load the image
     * @param url       image url
     * @param imageView imageview to load image in
     */
    public <T> void loadImage(Context itemView, T url, ImageView imageView) {
        // A null context makes the call do nothing; no request is started.
        if (itemView == null) {
            return;
        }

        z8 requestManager = v8.b(itemView);
        // Any exception while building or starting the request is printed and swallowed, so
        // callers never see a load failure.
        try {
            s8 builder;

            builder = requestManager.a(url);
            builder.j = R.drawable.default_thumb_shape;

            builder.a(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loading avatar presents a user, shaped by the circle transform and cached from source.
     *
     * @param itemView  context used to load the image
     * @param url       avatar image url
     * @param imageView imageview to load image in
     */
    public <T> void loadAvatar(Context itemView, T url, ImageView imageView) {
        if (itemView == null) {
            return;
        }

        // The circle transform is created once, from the first context passed here, and reused for
        // every later avatar.
        if (transform == null) {
            transform = new CircleTransform(itemView);
        }

        z8 requestManager = v8.b(itemView);
        CircleTransform circleTransform = transform;
        try {
            s8 builder;

            builder = requestManager.a(url);
            builder.j = R.drawable.default_avatar_shape;
            builder.b(circleTransform);
            builder.a_4(aa.SOURCE);

            builder.a(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Caching the resource but not load image into an imageview.
     *
     * @param itemView context used to load the image
     * @param url      image url
     * @param width    width of resource
     * @param height   height of resource
     */
    public <T> void loadResized(Context itemView, T url, int width, int height) {
        if (itemView == null) {
            return;
        }

        z8 requestManager = v8.b(itemView);
        try {
            s8 builder;

            builder = requestManager.a(url);
            builder.a_5(width, height);

            // No ImageView is involved; the request is started with its own target object, so
            // nothing is shown here.
            builder.a(new sf(Integer.MIN_VALUE, Integer.MIN_VALUE));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
