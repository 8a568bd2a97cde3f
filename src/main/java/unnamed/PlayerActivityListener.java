/*
 * Keeps a player activity reference as a control-view navigation listener; the class declares no
 * methods of its own.
 */
package unnamed;

import com.ralravel.tv.smartv.activity.ZPlayerActivity;

public class PlayerActivityListener implements ControlView.NavigationListener {

    public final ZPlayerActivity activity;

    public PlayerActivityListener(ZPlayerActivity activity) {
        this.activity = activity;
    }
}
