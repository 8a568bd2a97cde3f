/*
 * A SurfaceView that measures itself to the video's aspect ratio and tracks its SurfaceHolder.
 * Each constructor registers the view as its own holder callback. surfaceCreated and
 * surfaceChanged store the live holder, and surfaceDestroyed clears it, so getInternalHolder
 * returns null before creation and after destruction. onMeasure reads videoWidth and videoHeight,
 * which are public fields set from outside. While either is zero or less, it falls back to
 * getDefaultSize.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.Logger;

public class ZSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public String tag = "ZSurfaceView";

    public SurfaceHolder holder;
    /**
     * Both dimensions must be positive for the aspect-ratio sizing in onMeasure to apply.
     */
    public int videoWidth;
    public int videoHeight;

    public ZSurfaceView(Context context) {
        super(context);
        this.getHolder().addCallback(this);
    }

    public ZSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers the callback. The context-only constructor does not chain here, so it
        // registers the callback itself.
        this.getHolder().addCallback(this);
    }

    public SurfaceHolder getInternalHolder() {
        return this.holder;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These defaults are used only while the video size is unknown.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            // When both spec modes are 1073741824, the box is kept and one side shrinks to the
            // video ratio. For example, 1920x1080 in 1000x1000 gives 1920*1000 > 1000*1080, so the
            // height becomes 1000*1080/1920 = 562.
            if (widthSpecMode == 1073741824 && heightSpecMode == 1073741824) {
                if (this.videoWidth * height < width * this.videoHeight) {
                    // For example, a 1080x1920 video in 1000x1000 gives 1080*1000 < 1000*1920, so
                    // the width becomes 1000*1080/1920 = 562.
                    width = height * this.videoWidth / this.videoHeight;
                } else if (this.videoWidth * height > width * this.videoHeight) {
                    height = width * this.videoHeight / this.videoWidth;
                }
            } else if (widthSpecMode == 1073741824) {
                // With only the width fixed, the height follows the ratio: 1280 wide for 1920x1080
                // gives 720. It is capped to the given size when the height mode is -2147483648.
                int childHeight = width * this.videoHeight / this.videoWidth;
                if (heightSpecMode == -2147483648 && childHeight > height) {
                    childHeight = height;
                }
                height = childHeight;
            } else if (heightSpecMode == 1073741824) {
                int childWidth = height * this.videoWidth / this.videoHeight;
                if (widthSpecMode == -2147483648 && childWidth > width) {
                    childWidth = width;
                }
                width = childWidth;
            } else {
                // With neither side fixed, start from the video's own size and scale down against
                // each limit in turn. For example, 1920x1080 with a height limit of 600 gives
                // 1066x600. A width limit of 1000 then gives 1000x562.
                int width2 = this.videoWidth;
                int height2 = this.videoHeight;
                if (heightSpecMode == -2147483648 && height2 > height) {
                    width2 = height * this.videoWidth / this.videoHeight;
                    height2 = height;
                }

                if (widthSpecMode == -2147483648 && width2 > width) {
                    // Integer division truncates, and this step recomputes from the original video
                    // ratio rather than from the earlier result.
                    height2 = width * this.videoHeight / this.videoWidth;
                    width2 = width;
                }
                width = width2;
                height = height2;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug(tag, "surfaceCreated");
        this.holder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug(tag, "surfaceChanged");
        this.holder = holder;

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(tag, "surfaceDestroyed");
        // Clearing the stored holder makes getInternalHolder return null once the surface is gone.
        this.holder = null;
    }
}
