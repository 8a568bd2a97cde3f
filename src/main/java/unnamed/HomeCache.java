/*
 * Saves and restores lists of Cacheable objects per language on a background thread. saveAsync and
 * loadAsync each start a CacheTask with an op code (1 to write, 2 to read) and the language. The
 * task runs writeCache or readCache and hands the result to the caller's Callback. The file path
 * is stored in preferences under cached_home_data_ plus the lower-cased language, so a read finds
 * the file the last write created. Both operations lock on HomeCache.class, so only one cache file
 * access runs at a time across all tasks and languages.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class HomeCache {

    public interface Callback<T> {
        void onLoaded(ArrayList<T> list);
    }

    public interface Cacheable<T extends Cacheable> {
    }

    /**
     * A null or empty list is dropped here without calling the callback. maxAgeMillis is stored in
     * the file: 0 never expires, -1 makes the next read delete the file after returning its data,
     * and any other value expires data older than that many milliseconds.
     */
    public <T extends Cacheable> void saveAsync(Context context, String lang, ArrayList<T> list, Callback<T> callback,
                                                long maxAgeMillis) {
        if (list != null && !list.isEmpty()) {
            new CacheTask(null, callback, maxAgeMillis, context)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Pair[]{new Pair(1, new Pair(lang, list))});
        }
    }

    /**
     * Does nothing, not even call the callback, when type is null. The catch covers only failures
     * while starting the task, and then reports null on the caller's thread.
     */
    public <T extends Cacheable> void loadAsync(Context context, String lang, Class<T> type, Callback<T> callback) {
        if (type != null) {
            try {
                new CacheTask(type, callback, context)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Pair[]{new Pair(2, new Pair(lang, null))});
            } catch (Exception ex) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onLoaded(null);
                }
            }
        }
    }

    /**
     * Runs one cache read or write per execution. The callback's onLoaded is called from
     * doInBackground, so it runs on the background thread.
     */
    public static class CacheTask<T extends Cacheable> extends AsyncTask<Pair<Integer, Pair<String, ArrayList<T>>>, Void, Void> {

        public Callback<T> callback;

        public Class<T> type;

        /**
         * Only used by writes; the three-argument constructor leaves it 0, and readCache takes the
         * max age from the file instead.
         */
        public long maxAgeMillis;

        public Context context;

        public CacheTask(Class<T> type, Callback<T> callback, long maxAgeMillis, Context context) {
            this.callback = callback;
            this.type = type;
            this.maxAgeMillis = maxAgeMillis;
            this.context = context;
        }

        public CacheTask(Class<T> type, Callback<T> callback, Context context) {
            this.callback = callback;
            this.type = type;
            this.context = context;
        }

        @Override
        public Void doInBackground(Pair<Integer, Pair<String, ArrayList<T>>>[] params) {
            if (params == null)
                return null;
            try {
                if (params.length <= 0)
                    return null;
                Pair<Integer, Pair<String, ArrayList<T>>> param = params[0];
                if (param == null)
                    return null;
                Pair<String, ArrayList<T>> dataPair = param.second;
                if (dataPair == null)
                    return null;
                String lang = dataPair.first;
                ArrayList<T> list = dataPair.second;
                // param.first is unboxed here, so a null op code throws and ends in the catch,
                // which reports null. Codes other than 1 and 2 finish without any callback.
                switch (param.first) {
                    case 2:
                        ArrayList<T> result = readCache(lang);
                        if (callback != null) {
                            callback.onLoaded(result);
                            break;
                        }
                        return null;
                    case 1:
                        // A write reports back the same list on success or null on failure, so one
                        // callback type serves both loads and saves.
                        result = writeCache(lang, list);
                        if (callback != null) {
                            callback.onLoaded(result);
                            break;
                        }
                        return null;
                }
                return null;

            } catch (Exception ex) {
                if (callback != null) {
                    callback.onLoaded(null);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Drops references once the background work ends; by then the callback has already run
            // in doInBackground.
            context = null;
            callback = null;
            type = null;
        }

        public ArrayList<T> writeCache(String lang, ArrayList<T> list) {
            // This shares its lock with readCache, so a read never sees a half-written file from
            // another task.
            synchronized (HomeCache.class) {

                if (list == null || list.isEmpty()) {
                    return null;
                }

                FileOutputStream fos = null;
                ObjectOutputStream oos = null;
                try {
                    File file = getOrCreateCacheFile(context, lang);
                    if (file.exists()) {
                        file.delete();
                    }

                    fos = new FileOutputStream(file);
                    oos = new ObjectOutputStream(fos);

                    // The layout that readCache expects, in this order: version int 4, write time,
                    // max age, element count, then each element. Changing one side without the
                    // other makes readCache discard the file or fail.
                    int version = 4;
                    oos.writeInt(version);

                    long timeStamp = System.currentTimeMillis();
                    oos.writeLong(timeStamp);

                    long maxAge = maxAgeMillis;
                    oos.writeLong(maxAge);

                    oos.writeInt(list.size());
                    for (T element : list) {
                        // Elements must be Serializable; one that isn't makes writeObject throw,
                        // and the catch turns the result into null.
                        oos.writeObject(element);
                    }

                    fos.flush();

                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // oos is closed before fos because closing it pushes its own buffered bytes
                    // into fos first.
                    closeQuietly(oos);
                    closeQuietly(fos);
                }
                return null;
            }
        }

        public final ArrayList<T> readCache(String lang) {

            // type is only checked here; elements are cast to T unchecked when read.
            if (type == null) {
                return null;
            }

            synchronized (HomeCache.class) {

                FileInputStream fis = null;
                ObjectInputStream ois = null;
                boolean deleteFile = false;
                File file = null;
                try {

                    file = getCacheFile(context, lang);
                    if (file != null) {
                        fis = new FileInputStream(file);
                        ois = new ObjectInputStream(fis);
                    } else {
                        return null;
                    }

                    int version = ois.readInt();
                    // A file with any other version is deleted in finally and treated as a miss.
                    if (version != 4) {
                        deleteFile = true;
                        return null;
                    }

                    long timeStamp = ois.readLong();
                    long maxAge = ois.readLong();

                    // Example: written at 1000 with max age 500, a read at 1600 sees 600 > 500 and
                    // deletes the file, while a read at 1400 keeps it. With -1, the data is still
                    // returned and then deleted in finally.
                    if (maxAge == -1) {
                        // -1: the entry is read once and then deleted
                        deleteFile = true;
                    } else if (maxAge != 0 && (System.currentTimeMillis() - timeStamp) > maxAge) {
                        deleteFile = true;
                        return null;
                    }

                    int size = ois.readInt();
                    // A stored count of 0 or less falls through to null without deleting the file.
                    if (size > 0) {
                        ArrayList<T> list = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            list.add((T) ois.readObject());
                        }
                        return list;
                    }
                } catch (Exception e) {
                } finally {
                    // Any read error, including a missing file, returns null and keeps the file,
                    // because deleteFile stays false on those paths.
                    closeQuietly(fis);
                    closeQuietly(ois);
                    if (deleteFile && file != null) {
                        try {
                            file.delete();
                            // Clearing the stored path makes the next write's getOrCreateCacheFile
                            // build a fresh path.
                            AppUtils2.putStringPref(context, ("cached_home_data_" + lang).toLowerCase(), "");
                        } catch (Exception ex) {
                        }
                    }
                }
                return null;
            }
        }

        public final File getCacheFile(Context context, String lang) throws IOException {
            // lang is lower-cased so the key matches the one getOrCreateCacheFile stores. The
            // stored path is returned without checking that the file exists; null means no path
            // was saved or it was cleared.
            String key = StringUtils.concat("cached_home_data_", !TextUtils.isEmpty(lang) ? lang.toLowerCase() : lang);
            String path = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getString(key,
                    "");
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                return file;
            }
            return null;
        }

        public final File getOrCreateCacheFile(Context context, String lang) throws IOException {
            if (!TextUtils.isEmpty(lang)) {
                lang = lang.toLowerCase();
            }

            File cacheDir = new File(AppPaths.CACHED_DIR);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // A stored path wins over the default, so the file keeps its location across writes.
            File file = getCacheFile(context, lang);
            if (file != null) {
                return file;
            }

            // For lang "EN", the path ends in home_cached_en and is stored under
            // cached_home_data_en. With an empty lang, the path ends in home_cached and is stored
            // under cached_home_data_.
            String path = StringUtils.append(new StringBuilder().append(cacheDir.getAbsolutePath()), File.separator, "home_cached");
            if (!TextUtils.isEmpty(lang)) {
                path = StringUtils.concat(path, "_", lang);
                AppUtils2.putStringPref(context, "cached_home_data_" + lang, path);
            } else {
                AppUtils2.putStringPref(context, "cached_home_data_", path);
            }

            return new File(path);
        }

        public final void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    // Close errors are printed and swallowed, so cleanup in finally never replaces
                    // the method's result.
                    closeable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
