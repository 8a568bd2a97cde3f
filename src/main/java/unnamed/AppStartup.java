package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: watch history (video_history, read by VideoHistoryStore) and followed
 * programs (subs, written by FollowedProgramStore). Rows are scoped by owner_id.
 */
public class AppStartup extends SQLiteOpenHelper {
    public static AppStartup instance;
    /** Falls with each followed program, so newer rows sort first by s_index. */
    public static long sortIndex = 0;

    public AppStartup(Context context) {
        super(context, "zingtv.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE video_history (id TEXT NOT NULL, history_title TEXT, full_name TEXT,"
                + " episode INTEGER, release_date TEXT, duration INTEGER, thumbnail TEXT, listen INTEGER,"
                + " require_premium INTEGER, viewed_time INTEGER, date_view TEXT, h_index INTEGER, param TEXT,"
                + " owner_id TEXT, UNIQUE(id, owner_id))");
        db.execSQL("CREATE TABLE subs (ord TEXT NOT NULL, title TEXT, thumb TEXT, total_new INTEGER,"
                + " owner_id TEXT, s_index INTEGER, UNIQUE(ord, owner_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Null when the database cannot be opened. */
    public SQLiteDatabase getDatabase() {
        try {
            return getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }
}
