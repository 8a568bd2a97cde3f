/*
 * An image view that draws a faint border inside its padding and, when flagged as VIP, a filled
 * triangle in the top-right corner with a rotated "VIP" label. Each constructor builds the three
 * paints. The triangle path is cached and cleared on resize so onDraw rebuilds it for the new
 * width. setVipItem only stores the flag, which onDraw reads on the next draw.
 */
package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ralravel.tv.androidtv2.R;

import unnamed.AppUtils2;

public class ZImageView extends AppCompatImageView {
    private Paint borderPaint;
    private boolean vip = false;

    /**
     * Set only when the path is built, then reused as the pivot and origin for the label.
     */
    Point vipCorner;

    private Paint vipTextPaint;
    private Path trianglePath;
    private Paint triangleBackgroundPaint;

    public ZImageView(Context context) {
        super(context);
        initPaints();
    }

    public ZImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ZImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        // Alpha 10 of 255 leaves the black border nearly transparent.
        borderPaint.setAlpha(10);
        borderPaint.setStrokeWidth(2.0f);

        triangleBackgroundPaint = new Paint();
        triangleBackgroundPaint.setAntiAlias(true);
        triangleBackgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.green_highlight));

        vipTextPaint = new Paint();
        vipTextPaint.setAntiAlias(true);
        vipTextPaint.setColor(Color.WHITE);
    }

    public void setVipItem(boolean vipItem) {
        this.vip = vipItem;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the cached path makes onDraw rebuild the corner and leg length from the new
        // width.
        trianglePath = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(1 + getPaddingLeft(), 1 + getPaddingTop(), getWidth() - 1 - getPaddingRight(), getHeight() - 1 - getPaddingBottom(), borderPaint);

        if (this.vip) {
            // Triangle leg is a third of the width, capped by AppUtils2.dpToPx(60); a 300px-wide
            // view gives 100 unless the cap is smaller.
            int fullShift = Math.min(getWidth() / 3, AppUtils2.dpToPx(60));
            if (null == trianglePath) {
                // The corner respects right padding but always sits at y 0, ignoring top padding.
                Point topRight = new Point(getWidth() - getPaddingRight(), 0);
                vipCorner = new Point(topRight.x - fullShift, topRight.y);
                Point bottomRight = new Point(topRight.x, topRight.y + fullShift);

                trianglePath = new Path();
                trianglePath.setFillType(Path.FillType.EVEN_ODD);
                trianglePath.moveTo(topRight.x, topRight.y);
                trianglePath.lineTo(vipCorner.x, vipCorner.y);
                trianglePath.lineTo(bottomRight.x, bottomRight.y);
                trianglePath.close();
            }
            // Integer division: a 100px leg gives 25px text.
            vipTextPaint.setTextSize(fullShift / 4);
            canvas.drawPath(trianglePath, triangleBackgroundPaint);

            canvas.save();
            // Rotating 45 degrees about the left corner lines the text's x axis up with the
            // hypotenuse, so the label is centred along it and lifted into the triangle.
            canvas.rotate(45, vipCorner.x, vipCorner.y);
            canvas.drawText("VIP", vipCorner.x + (fullShift >> 1), vipCorner.y - AppUtils2.dpToPx(4), vipTextPaint);
            canvas.restore();
        }
    }
}
