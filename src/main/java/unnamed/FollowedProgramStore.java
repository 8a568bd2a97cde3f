package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.ralravel.tv.smartv.application.ZingTvApplication;

/**
 * The signed-in user's followed programs in the local table "subs" (AppStartup), one row per
 * program id (ord) and owner. Writes run on a background thread; the callback, when given, gets
 * the result there.
 */
public class FollowedProgramStore {
    public static FollowedProgramStore instance;

    public interface ResultCallback {
        void onResult(String event, Object data);
    }

    public static synchronized FollowedProgramStore getInstance() {
        if (instance == null) {
            instance = new FollowedProgramStore();
        }
        return instance;
    }

    public void addProgram(String id, String title, String imageUrl, String thumbnail, ResultCallback callback) {
        new Thread(new InsertSubscriptionTask(AppStartup.instance, id, title, thumbnail, 0, callback)).start();
    }

    public void removeProgram(final String id, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int removed = 0;
                try {
                    SQLiteDatabase db = AppStartup.instance.getDatabase();
                    removed = db.delete("subs", "ord = ? AND owner_id = ?", new String[]{id,
                            AppUtils2.getStringPref(ZingTvApplication.getAppContext(), "user_id_zalo")});
                } catch (Exception e) {
                    // no database or no owner: nothing removed
                }
                if (callback != null) callback.onResult("REMOVE_SUBSCRIPTION", removed > 0);
            }
        }).start();
    }
}
