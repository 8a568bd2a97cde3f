/*
 * A seek bar that draws itself from its progress values: a transparent background, a light track,
 * a darker secondary bar and a progress bar in a highlight colour when pressed, focused or
 * selected, otherwise white. In those states it also draws a green circular thumb at the progress
 * end. Left and right D-pad presses are consumed before the base class sees them, so the D-pad
 * does not step progress. Height is forced to a dimension resource. Rects are cached across draws,
 * and internalHeight is refreshed on each draw.
 */
package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.ralravel.tv.androidtv2.R;

import android.support.v4.content.ContextCompat;

import unnamed.AppUtils2;

public class ZSeekBar extends AppCompatSeekBar {

    /**
     * One Paint is reused. Its colour is set before each rect is drawn.
     */
    public Paint paint = new Paint();
    /**
     * Background and track rects are built on the first draw from the size at that time and then
     * reused unchanged.
     */
    public Rect backgroundRect;
    public Rect trackRect;
    public Rect progressRect;
    public Rect secondaryRect;

    private SparseArray<String> progressValueMessage = new SparseArray<>();
    private SparseArray<String> progressValueDigit = new SparseArray<>();
    /**
     * Bottom edge of the bars, set on every draw. It is 0 before the first draw.
     */
    public int internalHeight = 0;

    public ZSeekBar(Context context) {
        super(context);
        initSeekListener();
    }

    public ZSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSeekListener();
    }

    public ZSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSeekListener();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming left/right presses here stops them from reaching the base seek bar's key
        // handling. Releases and other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public int getInternalHeight() {
        return internalHeight;
    }

    public void initSeekListener() {
        // Installs empty callbacks. A later setOnSeekBarChangeListener call replaces them.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same left/right swallowing for presses delivered straight to onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced EXACTLY to the zseekbar_size dimension, while width follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) getResources().getDimension(R.dimen.zseekbar_size), MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int backgroundColor = Color.TRANSPARENT;
        paint.setColor(backgroundColor);
        if (backgroundRect == null)
            backgroundRect = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawRect(backgroundRect, paint);

        // Bars span from the vertical middle down by zseekbar_height. With height 40 and a
        // dimension of 6, they cover y 20 to 26.
        int midHeight = getHeight() >> 1;
        internalHeight = midHeight + (int) getResources().getDimension(R.dimen.zseekbar_height);
        int width = getWidth();
        int maxLength = getMax();
        int currentLength = getProgress();
        int currentSecondaryLength = getSecondaryProgress();

        // draw track
         paint.setColor(Color.parseColor("#d8d8d8"));
        if (trackRect == null)
            trackRect = new Rect(0, midHeight, getWidth(), internalHeight);
        canvas.drawRect(trackRect, paint);

        // draw background progress
        paint.setColor(Color.parseColor("#b5b5b5"));
        // Progress is scaled from 0..getMax() onto the view's width. With width 400 and max 100,
        // a value of 50 reaches x = 200. getMax() must not be 0, or the integer division throws.
        int secondaryProgressRight = (currentSecondaryLength * width) / maxLength;
        if (secondaryRect == null)
            secondaryRect = new Rect(0, midHeight, secondaryProgressRight, internalHeight);
        else
            secondaryRect.set(0, midHeight, secondaryProgressRight, internalHeight);
        canvas.drawRect(secondaryRect, paint);

        // draw current progress

        if (isPressed() || isFocused() || isSelected()) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.green_highlight));
        } else {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.pure_white));
        }


        // Uses the same scaling as the secondary bar, so both ends line up for equal values.
        int progressRight = (currentLength * width) / maxLength;
        if (progressRect == null)
            progressRect = new Rect(0, midHeight, progressRight, internalHeight);
        else
            progressRect.set(0, midHeight, progressRight, internalHeight);
        canvas.drawRect(progressRect, paint);

        // draw thumb
        if (isPressed() || isFocused() || isSelected()) {
            paint.setColor(Color.GREEN);
            int circleRadius = AppUtils2.dpToPx(8);
            paint.setAntiAlias(true);
            // The thumb centre is half a radius below the middle, less 2dp.
            int p1_startY = midHeight + (circleRadius >> 1) - AppUtils2.dpToPx(2);
            // The circle's centre is one radius left of the progress end, so its right edge meets
            // it. A non-positive result moves the centre to x = radius, keeping the circle inside
            // the left edge. For progressRight 10 and radius 16, -6 becomes 16.
            int p1_startX = progressRight - circleRadius;
            p1_startX = p1_startX > 0 ? p1_startX : circleRadius;
            canvas.drawCircle(p1_startX, p1_startY, circleRadius, paint);

            String x = "x : " + p1_startX;
            String y = "y : " + p1_startY;
        }
    }
}
