/*
 * Listens to focus changes across the window and asks MainActivity to collapse the left menu when
 * the newly focused view is not inside the menu's root view.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ralravel.tv.smartv.activity.MainActivity;
import com.ralravel.tv.smartv.fragment.MainLeftMenuFragment;

/** Collapses the expanded left menu when focus moves out of it. */
public class LeftMenuFocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final MainLeftMenuFragment fragment;

    public LeftMenuFocusChangeListener(MainLeftMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Nothing happens when focus was cleared, when the menu view does not exist, when the menu
        // is not expanded, or when the host is not MainActivity.
        if (newFocus == null || fragment.rootView == null || !fragment.isMenuExpanded()
                || !(fragment.getActivity() instanceof MainActivity)) return;
        // Walks up through the view's ancestors and stops at the first parent that is not a View,
        // which is the top of the hierarchy.
        for (View v = newFocus; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == fragment.rootView) return;
        }
        ((MainActivity) fragment.getActivity()).collapseLeftMenu();
    }
}
