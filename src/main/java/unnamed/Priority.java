package unnamed;

public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE;

    /**
     * Compares the priorities of two items; anything that is not {@link Prioritized} counts as
     * {@link #NORMAL}.
     */
    public static <Y> int compare(Prioritized s, Y other) {
        // For example, s = HIGH (2) and other = LOW (0) give -2, so s sorts first.
        Priority priority2 = other instanceof Prioritized ? ((Prioritized) other)
                .getPriority() : Priority.NORMAL;
        // NOTE: Reversed for highest priority first.
        return priority2.ordinal() - s.getPriority().ordinal();
    }
}
