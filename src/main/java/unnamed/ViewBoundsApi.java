/*
 * Sets a View's four bounds by calling the platform's declared setLeftTopRightBottom method
 * through reflection.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewBoundsApi extends ViewBoundsBase {
    public static Method setBoundsMethod;
    public static boolean setBoundsMethodFetched;

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // The lookup runs only on the first call. The flag is set even when the method is missing,
        // so a failed lookup is not retried and later calls do nothing.
        if (!setBoundsMethodFetched) {
            try {
                setBoundsMethod = View.class.getDeclaredMethod("setLeftTopRightBottom", Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE);
                setBoundsMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // method not present on this platform version
            }
            setBoundsMethodFetched = true;
        }
        Method method = setBoundsMethod;
        if (method != null) {
            try {
                // The four ints are boxed for invoke. An exception thrown inside the platform
                // method is rethrown as a RuntimeException wrapping its original cause.
                method.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {
                // ignored, the bounds stay unchanged
            } catch (InvocationTargetException e2) {
                throw new RuntimeException(e2.getCause());
            }
        }
    }
}
