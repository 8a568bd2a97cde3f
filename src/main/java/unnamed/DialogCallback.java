package unnamed;

/**
 * Result of a dialog: its tag, whether it was confirmed, and optional data.
 */
public interface DialogCallback {
    void onResult(String tag, boolean confirmed, Object data);
}
