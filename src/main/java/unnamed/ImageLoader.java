package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.PreloadTarget;

import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.application.ZingTvApplication;

/**
 * A Singleton for loading images.
 */

public class ImageLoader {

    public static volatile ImageLoader instance;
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
                if (instance == null) {
                    instance = new ImageLoader();
                }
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

        RequestManager requestManager = Glide.with(itemView);
        // Any exception while building or starting the request is printed and swallowed, so
        // callers never see a load failure.
        try {
            DrawableRequestBuilder<T> builder;

            builder = requestManager.load(url);
            builder.placeholder(R.drawable.default_thumb_shape);

            builder.into(imageView);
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

        RequestManager requestManager = Glide.with(itemView);
        CircleTransform circleTransform = transform;
        try {
            DrawableRequestBuilder<T> builder;

            builder = requestManager.load(url);
            builder.placeholder(R.drawable.default_avatar_shape);
            builder.transform(circleTransform);
            builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);

            builder.into(imageView);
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

        RequestManager requestManager = Glide.with(itemView);
        try {
            DrawableRequestBuilder<T> builder;

            builder = requestManager.load(url);
            builder.override(width, height);

            // No ImageView is involved; the request is started with its own target object, so
            // nothing is shown here.
            builder.into(PreloadTarget.<GlideDrawable>obtain(Integer.MIN_VALUE, Integer.MIN_VALUE));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
