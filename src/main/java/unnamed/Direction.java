/*
 * Four direction constants plus a half-open range test on doubles.
 */
package unnamed;

public enum Direction {
    up,
    down,
    left,
    right;

    public static boolean isWithin(double value, float min, float max) {
        // The range is half-open: isWithin(0, 0, 5) is true, while isWithin(5, 0, 5) is false.
        return (value >= min) && (value < max);
    }
}
