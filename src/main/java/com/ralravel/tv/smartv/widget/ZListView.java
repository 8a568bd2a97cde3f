/*
 * A vertical LinearLayout that stores row and column values for callers (defaults 2 and -1) and
 * turns D-pad up/down into calls to onVerticalKey, which is empty here, so subclasses override it
 * to react.
 */
package com.ralravel.tv.smartv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.CategoryItem2;

public class ZListView<T extends CategoryItem2, V>
        extends LinearLayout {

    /**
     * Defaults are -1 columns and 2 rows. Nothing in this class reads them except the getters.
     */
    public int column = -1;
    public int row = 2;

    public ZListView(Context context) {
        super(context, null);
        setOrientation(VERTICAL);
    }

    public ZListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An up/down release reaching this view's own handler calls the hook again and is consumed, so
     * super never sees it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                onVerticalKey();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchGenericFocusedEvent(MotionEvent event) {
        return super.dispatchGenericFocusedEvent(event);
    }

    public void setBackGroundColor(String color){
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // an unknown string.
        this.setBackgroundColor(Color.parseColor(color));
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setRow(int row) {
        this.row = row;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On press the hook runs before normal dispatch, and the event still goes to super so
        // focus can move.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    onVerticalKey();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Empty hook called on vertical D-pad keys, both on press in dispatch and on release in
     * onKeyUp.
     */
    public void onVerticalKey() {
    }
}
