/*
 * Wraps an Android GestureDetector. Detector.handle passes one touch event to it and returns
 * whether the detector consumed the event. The detector's listener is a plain
 * SimpleOnGestureListener, so it handles no gestures itself.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Feeds touch events to a gesture detector whose results go to the input handler.
 */
public class GestureHandler {
    public final Detector detector;

    public GestureHandler(Context context, ControllerInputHandler inputHandler) {
        this.detector = new Detector(context);
    }

    public static class Detector {
        public final GestureDetector gestureDetector;

        public Detector(Context context) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        }

        /**
         * Each touch event must be passed in order, starting with ACTION_DOWN, for the detector to
         * recognise gestures.
         */
        public boolean handle(MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }
}
