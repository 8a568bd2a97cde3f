/*
 * Runnable that inserts one subscription row into the subs table and reports the outcome through
 * an optional callback. The row is written only when order, title and thumb are all non-empty. The
 * owner id comes from a stored preference, and the sort index comes from decrementing the shared
 * AppStartup.sortIndex. The callback, when set, runs on every path.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class InsertSubscriptionTask implements Runnable {

    public final AppStartup dbHelper;
    public final String order;
    public final String title;
    public final String thumb;
    public final int totalNew;
    public final FollowedProgramStore.ResultCallback callback;

    public InsertSubscriptionTask(AppStartup dbHelper, String order, String title,
            String cover, int total, FollowedProgramStore.ResultCallback callback) {
        this.dbHelper = dbHelper;
        this.order = order;
        this.title = title;
        this.thumb = cover;
        this.totalNew = total;
        this.callback = callback;
    }

    @Override
    public void run() {
        long pagingIndex = -1;
        if (!(TextUtils.isEmpty(order) || TextUtils.isEmpty(title) || TextUtils.isEmpty(thumb))) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ord", order);
            contentValues.put("title", title);
            contentValues.put("thumb", thumb);
            contentValues.put("total_new", totalNew);
            String id = AppUtils2.getStringPref(PushTokenManager.getInstance().getContext(), "user_id_zalo");
            contentValues.put("owner_id", id);
            // Pre-decrement gives each new row a smaller index than the last: from 0, the first
            // insert gets -1 and the next gets -2. The counter moves even when the database is
            // null or the insert fails.
            long newIndex = --AppStartup.sortIndex;
            contentValues.put("s_index", newIndex);
            SQLiteDatabase readableDatabase = dbHelper.getDatabase();
            if (readableDatabase != null) {
                try {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that
                    // clashes on a unique key replaces the old one. The call returns -1 on error.
                    pagingIndex = readableDatabase.insertWithOnConflict("subs", null, contentValues, 5);
                } catch (Exception ex) {
                    // insert failed; result stays -1
                }
            }
        }
        FollowedProgramStore.ResultCallback resultCallback = callback;
        if (resultCallback != null) {
            // Reports false for empty fields, a null database, a thrown exception or a -1 result.
            // Because the test is > 0, a row id of 0 would also count as a failure.
            resultCallback.onResult("INSERT_SUBSCRIPTION", pagingIndex > 0);
        }
    }
}
