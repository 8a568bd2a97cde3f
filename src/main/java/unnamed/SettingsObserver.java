/*
 * Forwards every content change to a SettingsWatcher, calling reload before apply; with a null
 * handler, onChange runs on the thread that delivers the notification.
 */
package unnamed;

import android.database.ContentObserver;

// Referenced classes of package unnamed:
//            SettingsWatcher

public final class SettingsObserver extends ContentObserver
{

    public final SettingsWatcher watcher;

    @Override
    public final void onChange(boolean flag)
    {
        watcher.reload();
        watcher.apply();
    }

    public SettingsObserver(SettingsWatcher settingswatcher)
    {
        super(null);
        watcher = settingswatcher;
    }
}
