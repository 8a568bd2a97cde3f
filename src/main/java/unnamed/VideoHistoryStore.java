/*
 * Stores and reads a per-user viewing history of Video objects in the SQLite table video_history,
 * through the app-wide AppStartup helper. Rows are matched on the video id plus an owner id read
 * from the user_id_zalo string preference, so updates and lookups only touch the current user's
 * rows. Two insert and update pairs exist: one takes titles from the caller, the other takes them
 * from the Video. Every operation locks on the class object and swallows database errors,
 * signalling failure only through -1, false or null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quadeno.zingtv.data.model.Video;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoHistoryStore {

    /**
     * If AppStartup.instance is null when the store is built, getWritableDatabase catches the
     * resulting exception and every operation then sees no database.
     */
    public AppStartup databaseHelper;

    public VideoHistoryStore() {
        this.databaseHelper = AppStartup.instance;
    }

    /**
     * Inserts a new row, putting days in history_title and title in full_name, both as columns and
     * inside the param JSON. Returns the new row id, or -1 when the database is unavailable or
     * insertOrThrow throws for any reason.
     */
    public long insertHistory(Video video, String title, String days) {
        // Locking on the class instead of the instance serializes these operations across all
        // VideoHistoryStore objects.
        synchronized (VideoHistoryStore.class) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", video.getId());
            contentValues.put("history_title", days);
            contentValues.put("full_name", title);
            contentValues.put("episode", video.getEpisodeNumber());
            contentValues.put("release_date", video.getThumbnail());
            contentValues.put("duration", video.getDuration());
            contentValues.put("thumbnail", video.getCover());
            contentValues.put("listen", video.getEpisodeCount());
            contentValues.put("require_premium", video.isPremium ? 1 : 0);
            contentValues.put("viewed_time", video.getViewedTime());
            contentValues.put("date_view", video.getPlayUrl());
            // h_index gets the current wall-clock time in milliseconds and is refreshed on every
            // insert and update.
            contentValues.put("h_index", System.currentTimeMillis());
            // owner_id ties the row to the current user. The update and find queries match on the
            // same preference, so rows written under one user id are not found once that id
            // changes.
            contentValues.put("owner_id", AppUtils2.getStringPref(PushTokenManager.getInstance().getContext(), "user_id_zalo"));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("history_title", days);
                jsonObject.put("full_name", title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            contentValues.put("param", jsonObject.toString());
            SQLiteDatabase database = getWritableDatabase();
            long id = -1L;
            if (database != null) {
                try {
                    id = database.insertOrThrow("video_history", null, contentValues);
                } catch (Exception ignored) {
                }
            }

            return id;
        }
    }

    /**
     * Rewrites the row matching the video id and the current owner. A null or empty days or title
     * leaves that column unchanged, but param is always rebuilt from both arguments.
     */
    public boolean updateHistory(Video video, String title, String days) {
        synchronized (VideoHistoryStore.class) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", video.getId());
            if (!TextUtils.isEmpty(days)) {
                contentValues.put("history_title", days);
            }
            if (!TextUtils.isEmpty(title)) {
                contentValues.put("full_name", title);
            }
            contentValues.put("episode", video.getEpisodeNumber());
            contentValues.put("release_date", video.getThumbnail());
            contentValues.put("duration", video.getDuration());
            contentValues.put("thumbnail", video.getCover());
            contentValues.put("listen", video.getEpisodeCount());
            contentValues.put("require_premium", video.isPremium ? 1 : 0);
            contentValues.put("viewed_time", video.getViewedTime());
            contentValues.put("date_view", video.getPlayUrl());
            contentValues.put("h_index", System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("history_title", days);
                jsonObject.put("full_name", title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            contentValues.put("param", jsonObject.toString());
            SQLiteDatabase database = getWritableDatabase();
            long res = -1L;
            if (database != null) {
                try {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a
                    // unique-constraint clash from the new values replaces the conflicting row
                    // instead of failing.
                    res = database.updateWithOnConflict("video_history", contentValues, "id = ? AND owner_id = ?", new String[]{video.getId(), AppUtils2.getStringPref(PushTokenManager.getInstance().getContext(), "user_id_zalo")}, 5);
                } catch (Exception ignored) {
                }
            }
            // updateWithOnConflict returns the number of rows changed. False therefore covers both
            // a missing row for this id and owner and a failed update.
            return res > 0;
        }
    }

    /**
     * Works like insertHistory, but history_title comes from getName and full_name from getTitle.
     */
    public long insertHistoryEntry(Video video) {
        synchronized (VideoHistoryStore.class) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", video.getId());
            contentValues.put("history_title", video.getName());
            contentValues.put("full_name", video.getTitle());
            contentValues.put("episode", video.getEpisodeNumber());
            contentValues.put("release_date", video.getThumbnail());
            contentValues.put("duration", video.getDuration());
            contentValues.put("thumbnail", video.getCover());
            contentValues.put("listen", video.getEpisodeCount());
            contentValues.put("require_premium", video.isPremium ? 1 : 0);
            contentValues.put("viewed_time", video.getViewedTime());
            contentValues.put("date_view", video.getPlayUrl());
            contentValues.put("h_index", System.currentTimeMillis());
            contentValues.put("owner_id", AppUtils2.getStringPref(PushTokenManager.getInstance().getContext(), "user_id_zalo"));
            // param is filled from getPath and getName, not from the getters used
            // for the columns of the same names.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("history_title", video.getPath());
                jsonObject.put("full_name", video.getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            contentValues.put("param", jsonObject.toString());
            SQLiteDatabase database = getWritableDatabase();
            long id = -1L;
            if (database != null) {
                try {
                    id = database.insertOrThrow("video_history", null, contentValues);
                } catch (Exception e) {
                }
            }
            return id;
        }
    }

    /**
     * Unlike updateHistory, this writes neither param nor owner_id, and it always overwrites
     * history_title and full_name, even with null.
     */
    public boolean updateHistoryEntry(Video video) {
        synchronized (VideoHistoryStore.class) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", video.getId());
            contentValues.put("history_title", video.getName());
            contentValues.put("full_name", video.getTitle());
            contentValues.put("episode", video.getEpisodeNumber());
            contentValues.put("release_date", video.getThumbnail());
            contentValues.put("duration", video.getDuration());
            contentValues.put("thumbnail", video.getCover());
            contentValues.put("listen", video.getEpisodeCount());
            contentValues.put("require_premium", video.isPremium ? 1 : 0);
            contentValues.put("viewed_time", video.getViewedTime());
            contentValues.put("date_view", video.getPlayUrl());
            contentValues.put("h_index", System.currentTimeMillis());
            SQLiteDatabase database = getWritableDatabase();
            long res = -1L;
            if (database != null) {
                try {
                    res = database.updateWithOnConflict("video_history", contentValues, "id = ? AND owner_id = ?", new String[]{video.getId(), AppUtils2.getStringPref(PushTokenManager.getInstance().getContext(), "user_id_zalo")}, 5);
                } catch (Exception e) {
                }
            }
            return res > 0;
        }
    }

    /**
     * Returns null instead of passing on any exception from opening the database. Every caller
     * checks for null before using the result.
     */
    public final SQLiteDatabase getWritableDatabase() {
        try {
            return this.databaseHelper.getWritableDatabase();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the first row for this id and the current owner as a Video, or null when nothing
     * matches or the query fails.
     */
    public Video findVideoById(String id) {
        synchronized (VideoHistoryStore.class) {
            SQLiteDatabase database = getWritableDatabase();
            if (database != null) {
                Cursor cursor = null;
                try {
                    // Owner and id are bound as arguments instead of being spliced into the SQL
                    cursor = database.rawQuery(" SELECT id,history_title,full_name,episode,release_date,duration,thumbnail,listen,require_premium,viewed_time,date_view,h_index,param FROM video_history WHERE owner_id = ? AND id = ?",
                            new String[]{AppUtils2.getStringPref(PushTokenManager.getInstance().getContext(), "user_id_zalo"), id});
                    Video video1 = null;
                    if (cursor.moveToFirst()) {
                        video1 = new Video();
                        // Columns are read by position, so they must follow the SELECT order.
                        // history_title fills fullName and full_name fills path, while h_index and
                        // param are selected but not read.
                        video1.setId(cursor.getString(0));
                        video1.setFullName(cursor.getString(1));
                        video1.setPath(cursor.getString(2));
                        video1.setEpisodeNumber(cursor.getInt(3));
                        video1.setThumbnail(cursor.getString(4));
                        video1.setDuration((long) cursor.getInt(5));
                        video1.cover = cursor.getString(6);
                        video1.setEpisodeTotal(cursor.getInt(7));
                        video1.isPremium = cursor.getInt(8) == 1;
                        video1.setViewedTime(cursor.getLong(9));
                        video1.setPlayUrl(cursor.getString(10));
                    }
                    // The finally block closes the cursor on both the return path and the
                    // exception path.
                    return video1;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
            // Reached when the database is null or when the query threw.
            return null;
        }

    }
}
