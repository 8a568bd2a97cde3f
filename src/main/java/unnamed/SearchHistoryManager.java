package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Recent search terms in a table, newest first. Each call runs on one background thread and
 * answers its callback, off the main thread, with an event name and a result.
 */
public class SearchHistoryManager extends SQLiteOpenHelper {
    public static SearchHistoryManager instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface Callback {
        void onResult(String event, Object data);
    }

    public interface Listener extends Callback {
    }

    public SearchHistoryManager(Context context) {
        super(context, "search_history.db", null, 1);
    }

    public static synchronized SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager(ZingTvApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (keyword TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * With moveToTop a term searched before is written again, so it becomes the newest; without
     * it the old entry keeps its place.
     */
    public void addHistory(final String keyword, final boolean moveToTop, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("keyword", keyword);
                long row = getWritableDatabase().insertWithOnConflict("history", null, values,
                        moveToTop ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
                if (callback != null) {
                    callback.onResult("ADD_SEARCH_HISTORY", row != -1);
                }
            }
        });
    }

    /**
     * Reads the terms, newest first, and hands them to the listener as GET_SEARCH_HISTORY_LIST.
     */
    public void registerListener(final Listener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> keywords = new ArrayList<>();
                Cursor cursor = getReadableDatabase().rawQuery("SELECT keyword FROM history ORDER BY rowid DESC", null);
                try {
                    while (cursor.moveToNext()) {
                        keywords.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                listener.onResult("GET_SEARCH_HISTORY_LIST", keywords);
            }
        });
    }

    public void deleteAllSearchHistory(final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int rows = getWritableDatabase().delete("history", null, null);
                if (callback != null) {
                    callback.onResult("DELETE_ALL_SEARCH_HISTORY", rows);
                }
            }
        });
    }
}
