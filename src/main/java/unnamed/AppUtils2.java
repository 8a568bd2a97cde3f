/*
 * Collects static helpers for a TV video app: typed reads and writes of the private "zingtv"
 * shared-preferences file, including quality settings stored under keys suffixed with the stored
 * user id, along with network and screen queries, styled toasts, analytics logging, and view
 * helpers that switch between loading, error and retry states. Subtitle cues are written to a
 * cache folder, which is pruned by modification time once it grows past a size limit. XML
 * documents with VAST-style elements are read into a SubtitleData object. URL strings are split
 * into index boundaries by parseUrlIndices, which resolveUri uses together with removeDotSegments
 * to join a base and a reference. The analytics field is shared static state: the two Firebase
 * logging methods do nothing until other code assigns it. Alongside these sit precondition checks,
 * tracing and thread helpers, and RxJava error helpers that rethrow fatal throwables.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quadeno.zingtv.data.model.Video;
import com.ralravel.tv.androidtv2.R;
import com.ralravel.tv.smartv.activity.ZPlayerActivity;
import com.ralravel.tv.smartv.application.ZingTvApplication;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import rx.Observer;
import rx.exceptions.CompositeException;
import rx.exceptions.OnCompletedFailedException;
import rx.exceptions.OnErrorFailedException;
import rx.exceptions.OnErrorNotImplementedException;
import rx.exceptions.OnErrorThrowable;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AppUtils2 {
    /**
     * Shared static handle read by logAnalyticsEvent and logSelectContent. It stays null until
     * other code assigns it, and while it is null both methods return without logging anything.
     */
    public static FirebaseAnalytics analytics = null;

    /** Returns true if the caller should return a null value. */
    public static boolean skipIfNull(JsonReader json) throws IOException {
        // Consumes the JSON null token so the reader moves past it before the caller returns null.
        // For any other token nothing is consumed, and the caller reads the value itself.
        if (json.peek() == JsonToken.NULL) {
            json.nextNull();
            return true;
        } else {
            return false;
        }
    }

    public static boolean isApiSupported() {
        // Constant result: no device or version check is made here.
        return true;
    }

    public static int getNetworkType(Context context) {
        // Returns 0 for a null context, no active network, a network that is not connected, or a
        // connected type other than Wi-Fi and mobile; returns 1 for Wi-Fi and 2 for mobile.
        if (context == null) {
            return 0;
        } else {
            ConnectivityManager cm =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // The unbraced nested ifs mean a connected network of any other type falls through to
            // the final return 0, the same value as having no connection.
            if (activeNetwork != null && activeNetwork.isConnected())
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                    return 1;
                else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                    return 2;
            return 0;
        }
    }

    public static int roundUpToPowerOfTwo(int i) {
        // Shifts 1 by the bit length of i - 1. For i = 5, i - 1 = 4 has 29 leading zeros and 32 -
        // 29 = 3, giving 8. For i = 8 the result stays 8. For i = 1, i - 1 = 0 has 32 leading
        // zeros, the shift is 0, and the result is 1.
        return 1 << (32 - Integer.numberOfLeadingZeros(i - 1));
    }

    public static String getQuaKey(boolean isHLS) {
        // Builds "qua", then "HLS" for HLS streams, then "_" and the stored user id when one
        // exists. With user id 42 the HLS key is "quaHLS_42"; without one it is just "quaHLS".
        // getStringPref defaults to an empty string, which the isEmpty test relies on.
        String userId = getStringPref(ZingTvApplication.getAppContext(), "user_id_zalo");
        return StringUtils.builderOf("qua").append(isHLS ? "HLS" : "")
                .append(!TextUtils.isEmpty(userId) ? StringUtils.concat("_", userId) : "")
                .toString();
    }

    public static boolean isMutatingMethod(String method) {
        // Compares with case-sensitive equals, so "post" returns false, and a null method throws
        // NullPointerException.
        return method.equals("POST")
                || method.equals("PATCH")
                || method.equals("PUT")
                || method.equals("DELETE")
                || method.equals("MOVE");
    }

    public static boolean isNetworkConnected(Context context) {
        // Any exception, including the NullPointerException from a null context, is printed and
        // reported as not connected.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            return isConnected;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public static boolean allowsRequestBody(String method) {
        // Every method other than exactly "GET" and "HEAD" may carry a body, so lower-case "get"
        // or an unknown verb returns true.
        return !(method.equals("GET") || method.equals("HEAD"));
    }

    public static void logAnalyticsEvent(String eventName) {
        // The event name is used twice: as the logged event and as its "event" parameter. Empty
        // names are skipped, and any exception from the analytics call is only printed.
        try {
            if (analytics != null && !TextUtils.isEmpty(eventName)) {
                Bundle bundle = new Bundle();
                bundle.putString("event", eventName);
                analytics.logEvent(eventName, bundle);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static String stripDashes(String name) {
        // Removes at most one prefix, checking the two-dash form first: "--verbose" becomes
        // "verbose", "-v" becomes "v", and "---x" becomes "-x".
        if (name == null) {
            return null;
        }
        if (name.startsWith("--")) {
            name = name.substring(2, name.length());
        } else if (name.startsWith("-")) {
            name = name.substring(1, name.length());
        }
        return name;
    }

    public static void showWarningToast(Context context, int messageId) {
        // A null context falls back to the application context. Any exception, such as one from a
        // missing string resource, is swallowed, so failing to show the toast does not reach the
        // caller.
        try {
            if (context == null) {
                context = ZingTvApplication.getAppContext();
            }
            if (context != null) {
                ToastStyle.makeWarning(context, context.getString(messageId), 0, true).show();
            }
        } catch (Exception exception) {

        }
    }

    public static SharedPreferences.Editor getPreferencesEditor() {
        // Opens the same "zingtv" file as getAppPreferences, but through PushTokenManager's
        // context, so that manager must already hold a context. Each call returns a new editor,
        // and writes persist only when apply or commit is called on the returned object.
        return PushTokenManager.getInstance().getContext().getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit();
    }

    public static void logSelectContent(String event) {
        // Logs the standard select-content event, with the same string as both item id and item
        // name.
        try {
            if (analytics != null && !TextUtils.isEmpty(event)) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event);
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static boolean cacheSubtitles(String fileName, ParseErrorLog parseErrorLog) {
        // Writes the cues as numbered subtitle blocks into the cache folder under fileName, and
        // returns true only when a new file was fully written. A null log or empty name, a log
        // marked empty, a write error or an already existing file all return false.
        if (TextUtils.isEmpty(fileName) || parseErrorLog == null) {
            return false;
        }
        final File cacheFolder = new File(AppPaths.SUBTITLE_DIR);
        // If the folder cannot be created, the FileWriter below fails and the method returns
        // false.
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        // Prunes once the folder's files, summed recursively by directorySize, exceed 52428800
        // bytes (50 × 1024 × 1024). deleteOlderThanMidpoint then removes the entries older than
        // the midpoint of their modification times. An IOException from pruning is ignored so
        // caching still continues.
        if (AppUtils2.directorySize(cacheFolder) > 52428800L) {
            StringUtils.builderOf("clear folder size ").append(AppUtils2.directorySize(cacheFolder)).toString();
            try {
                AppUtils2.deleteOlderThanMidpoint(cacheFolder);
            } catch (IOException e) {
            }
        }

        // The target path is the folder's absolute path, the separator and fileName, which is the
        // same file hasCachedFile tests.
        File subtitleFile = new File(StringUtils.append(new StringBuilder(cacheFolder.getAbsolutePath()), File.separator, fileName));
        String[] fileContent = null;

        // Only a missing file is built and written. An existing one is left as it is and reported
        // as false, so a false result does not by itself mean failure.
        if (!subtitleFile.exists()) {
            StringUtils.logMessage("cache file not exist ", fileName);
            // When the log is marked empty no lines are built, fileContent stays null, and the
            // method returns false before creating any file.
            if (!parseErrorLog.empty) {
                // Each cue produces four lines: its 1-based number, the "start --> end" time line,
                // its text and a blank separator, so two cues give eight lines. The capacity of
                // five per cue only presizes the list.
                final List<String> temp = new ArrayList(parseErrorLog.cuesByStart.size() * 5);
                int index = 0;
                int count = 0;
                for (SubtitleCue cue : parseErrorLog.cuesByStart.values()) {
                    temp.add(index++, StringUtils.builderOf("").append(++count).toString());
                    // The cue times are shifted by offset only while they are formatted and
                    // are shifted back afterwards, so the cue objects leave this method unchanged.
                    if (parseErrorLog.offset != 0) {
                        // Example: with offset 500 and a start of 1000 millis, the time line shows
                        // 1500, and the field is back at 1000 afterwards.
                        cue.startTime.millis += parseErrorLog.offset;
                        cue.endTime.millis += parseErrorLog.offset;
                    }
                    temp.add(index++, cue.startTime.format("hh:mm:ss,ms") + " --> " + cue.endTime.format("hh:mm:ss,ms"));
                    if (parseErrorLog.offset != 0) {
                        cue.startTime.millis -= parseErrorLog.offset;
                        cue.endTime.millis -= parseErrorLog.offset;
                    }
                    temp.add(index++, StringUtils.builderOf("").append(cue.text).toString());
                    temp.add(index++, "");
                }
                fileContent = new String[temp.size()];
                for (int i = 0; i < fileContent.length; i++) {
                    fileContent[i] = temp.get(i);
                }
            }

            if (fileContent == null) {
                return false;
            }
            BufferedWriter writer = null;
            try {
                // Each line is followed by newLine, which writes the platform line separator, and
                // is flushed at once. On an IOException the writer is closed quietly and false is
                // returned.
                writer = new BufferedWriter(new FileWriter(subtitleFile));
                for (int i = 0; i < fileContent.length; i++) {
                    writer.write(fileContent[i]);
                    writer.newLine();
                    writer.flush();
                }
                writer.close();

            } catch (IOException e) {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
                return false;
            }
            return true;
        } else {
            StringUtils.logMessage("cache file exist ", fileName);
            return false;
        }

    }

    public static void showInfoToast(Context context, String message) {
        try {
            if (context == null) {
                context = ZingTvApplication.getAppContext();
            }
            if (context != null) {
                ToastStyle.makeInfo(context, message, 0, true).show();
            }
        } catch (Exception exception) {

        }
    }

    public static String get3gQualityKey(boolean isHLS) {
        // Same pattern as getQuaKey with the prefix "3g_qua": user id 42 and HLS give
        // "3g_quaHLS_42".
        String userId = getStringPref(ZingTvApplication.getAppContext(), "user_id_zalo");
        return StringUtils.builderOf("3g_qua").append(isHLS ? "HLS" : "")
                .append(!TextUtils.isEmpty(userId) ? StringUtils.concat("_", userId) : "")
                .toString();
    }

    public static VideoQuality getAutoQuality() {
        // Auto quality is stored under the HLS variant of the quality key and defaults to pAuto,
        // while getDefaultQuality reads the non-HLS key. setAutoQuality writes the same key that
        // is read here.
        return VideoQuality.fromValue(getAppPreferences().getInt(getQuaKey(true), VideoQuality.pAuto.height));
    }

    public static SharedPreferences getAppPreferences() {
        // The single private "zingtv" preferences file, which all the typed get and put helpers
        // below also open, here reached through PushTokenManager's context.
        return PushTokenManager.getInstance().getContext().getSharedPreferences("zingtv", Context.MODE_PRIVATE);
    }

    public static int parseDuration(String s) {
        // Accepts "ss", "mm:ss" or "hh:mm:ss": "1:30" gives 90 and "01:02:03" gives 3600 + 120 + 3
        // = 3723. Four or more parts give 0. A part that is not an integer, such as in
        // "00:00:30.500" or an empty string, also gives 0 through the caught
        // NumberFormatException. s must not be null.
        try {
            String[] values = s.split(":");
            int seconds = 0;
            if (values.length == 1) {
                seconds = Integer.parseInt(values[0]);
            } else if (values.length == 2) {
                seconds = Integer.parseInt(values[0]) * 60 + Integer.parseInt(values[1]);
            } else if (values.length == 3) {
                seconds = Integer.parseInt(values[0]) * 60 * 60 + Integer.parseInt(values[1]) * 60 + Integer.parseInt(values[2]);
            }
            return seconds;
        } catch (NumberFormatException nfe) {
            return 0;
        }

    }

    public static void removeFromParent(View viewById) {
        // Does nothing for a null view or one without a parent. The parent is cast to ViewGroup,
        // and any exception from the cast or the removal is only printed.
        try {
            if (viewById != null) {
                if (viewById.getParent() != null) {
                    ((ViewGroup) viewById.getParent()).removeView(viewById);
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void showWarningToastMessage(Context context, String message) {
        // Same fallback and silent failure as showWarningToast, but with a ready string instead of
        // a resource id.
        try {
            if (context == null) {
                context = ZingTvApplication.getAppContext();
            }
            if (context != null) {
                ToastStyle.makeWarning(context, message, 0, true).show();
            }
        } catch (Exception exception) {

        }
    }

    public static boolean hasCachedFile(String fileName) {
        // Checks whether a file of that name exists in the subtitle folder that cacheSubtitles
        // writes to; the file's contents are not inspected.
        String filePath = AppPaths.SUBTITLE_DIR + File.separator + fileName;

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        final File file = new File(filePath);
        return file.exists();
    }

    public static void showSuccessToast(Context context, int messageId) {
        try {
            if (context == null) {
                context = ZingTvApplication.getAppContext();
            }
            if (context != null) {
                ToastStyle.makeSuccess(context, context.getString(messageId), 0, true).show();
            }
        } catch (Exception exception) {

        }
    }

    public static boolean isMobileDataEnabled(Context context) {
        // True only when the mobile network is connected or still connecting and the
        // "setting_3g_mode" preference is on; the preference counts as on when it was never
        // stored. The context must not be null, because it is dereferenced outside any try.
        boolean isMobileDataEnable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean is3gEnable = context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getBoolean("setting_3g_mode", true);
        if (is3gEnable && connectivityManager != null) {
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
                isMobileDataEnable = true;
            }
        }
        return isMobileDataEnable;
    }

    public static final ThreadFactory createThreadFactory(final String threadPrefix) {
        // Names threads prefix1, prefix2 and so on. The AtomicLong belongs to this one factory, so
        // concurrent newThread calls still get distinct numbers, and each new factory starts again
        // at 1.
        return new ThreadFactory() {
            private final AtomicLong threadNumber = new AtomicLong(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, threadPrefix + threadNumber.getAndIncrement());
            }
        };
    }

    /**
     * @return the index of the scheme's ':', the start of the path, the start of the query and
     * the end of the url, in that order
     */
    public static int[] parseUrlIndices(String url) {
        int[] parsingIndices = new int[4];
        parsingIndices[0] = -1;
        if (TextUtils.isEmpty(url)) {
            return parsingIndices;
        }
        int end = url.length();
        // A fragment is excluded from every range by moving end to the '#'.
        int fragmentIndex = url.indexOf('#');
        if (fragmentIndex != -1) {
            end = fragmentIndex;
        }
        int queryIndex = url.indexOf('?');
        if (queryIndex == -1 || queryIndex > end) {
            queryIndex = end;
        }
        int pathIndex = url.indexOf('/');
        if (pathIndex == -1 || pathIndex > queryIndex) {
            pathIndex = queryIndex;
        }
        int schemeIndex = url.indexOf(':');
        // A ':' that occurs after the first '/' or '?' belongs to the path or query, so "a/b:c"
        // has no scheme.
        if (schemeIndex > pathIndex) {
            schemeIndex = -1;
        }
        // With no scheme, schemeIndex is -1, so this tests the first two characters: "//cdn/x" is
        // treated as having an authority that ends at the '/' at index 5.
        boolean hasAuth = schemeIndex + 2 < queryIndex && url.charAt(schemeIndex + 1) == '/'
                && url.charAt(schemeIndex + 2) == '/';
        int authorityIndex;
        if (hasAuth) {
            authorityIndex = url.indexOf('/', schemeIndex + 3);
            if (authorityIndex == -1 || authorityIndex > queryIndex) {
                authorityIndex = queryIndex;
            }
        } else {
            // Without an authority, the path starts right after the scheme's ':', or at 0 when
            // there is no scheme.
            authorityIndex = schemeIndex + 1;
        }

        parsingIndices[0] = schemeIndex;
        parsingIndices[1] = authorityIndex;
        parsingIndices[2] = queryIndex;
        parsingIndices[3] = end;
        return parsingIndices;
    }

    public static boolean isStartTagNamed(XmlPullParser parser, String name) throws XmlPullParserException {
        // Matches only when the parser currently sits on a start tag whose name equals name
        // exactly, case included.
        return parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(name);
    }

    public static boolean isEndTagNamed(XmlPullParser parser, String name) throws XmlPullParserException {
        // Counterpart for end tags, with the same exact-name rule.
        return parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals(name);
    }

    public static long directorySize(File aFile) {
        // Sums the lengths of all files below aFile recursively. A null file, a plain file or an
        // unreadable directory gives 0, because listFiles returns null for them.
        long size = 0;
        File[] children = aFile == null ? null : aFile.listFiles();
        if (children != null) {
            for (File child : children) {
                size += child.isFile() ? child.length() : directorySize(child);
            }
        }
        return size;
    }

    public static VideoQuality getDefaultQuality() {
        // Reads the non-HLS quality key, with p360 as the default when nothing is stored.
        return VideoQuality.fromValue(getAppPreferences().getInt(getQuaKey(false), VideoQuality.p360.height));
    }

    public static void setDefaultQuality(VideoQuality videoQuality) {
        getPreferencesEditor().putInt(getQuaKey(false), videoQuality.height).apply();
    }

    public static void showInfoToast(Context context, int messageId) {
        try {
            if (context == null) {
                context = ZingTvApplication.getAppContext();
            }
            if (context != null) {
                ToastStyle.makeInfo(context, context.getString(messageId), 0, true).show();
            }
        } catch (Exception exception) {

        }
    }

    public static VideoQuality get3gQuality() {
        // -1 marks a key that was never stored: p240 is then written and returned, so later calls
        // read the stored value. Otherwise the key is read a second time, with the first value as
        // the default, and mapped through VideoQuality.fromValue.
        int videoQuality = getAppPreferences().getInt(get3gQualityKey(false), -1);
        if (videoQuality == -1) {
            getPreferencesEditor().putInt(get3gQualityKey(false), VideoQuality.p240.height).apply();
            return VideoQuality.p240;
        }
        return VideoQuality.fromValue(getAppPreferences().getInt(get3gQualityKey(false), videoQuality));
    }

    public static int getScreenWidth(Context mContext) {
        // Reads the default display's metrics through the given context. A null context or any
        // failure falls back to the application's resource display metrics, which needs
        // ZingTvApplication.instance to be set.
        if (mContext != null) {
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                return displayMetrics.widthPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ZingTvApplication.instance.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static VideoQuality get3gHlsQuality() {
        // Same scheme as get3gQuality, applied to the HLS variant of the key.
        int videoQuality = getAppPreferences().getInt(get3gQualityKey(true), -1);
        if (videoQuality == -1) {
            getPreferencesEditor().putInt(get3gQualityKey(true), VideoQuality.p240.height).apply();
            return VideoQuality.p240;
        }
        return VideoQuality.fromValue(getAppPreferences().getInt(get3gQualityKey(true), videoQuality));
    }

    public static String getStringPref(Context context, String key) {
        // Returns an empty string, not null, for a missing key, so callers can test it with
        // TextUtils.isEmpty.
        return context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void checkState(boolean expression) {
        // Throws without a message; checkStateWithMessage is the variant that carries one.
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static int getScreenHeight(Context mContext) {
        if (mContext != null) {
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                return displayMetrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ZingTvApplication.instance.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static void deleteRecursively(File currentFile) throws IOException {
        // Empties a directory depth-first but leaves the directory itself, which the caller
        // deletes. The results of delete are ignored, and a plain file or a null listing does
        // nothing.
        File[] allContents = currentFile.listFiles();
        if (allContents != null) {
            for (File file : allContents) {
                if (file.isDirectory()) {
                    AppUtils2.deleteRecursively(file);
                }
                file.delete();
            }
        }
    }

    public static long getLongPref(Context context, String key) {
        // Returns -1 when the key is missing, so a stored -1 reads the same as no value.
        return context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getLong(key, -1);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // clearUserPreferences uses commit instead, which writes synchronously.
        context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putStringPref(Context context, String key, String value) {
        context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void checkStateWithMessage(boolean expression, Object errorMessage) {
        // String.valueOf turns a null message into the text "null" rather than failing.
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void setAutoQuality(VideoQuality videoQuality) {
        getPreferencesEditor().putInt(getQuaKey(true), videoQuality.height).apply();
    }

    public static void scrollRecyclerToTop(RecyclerView recyclerView) {
        try {
            // Scrolls only when a layout manager and an adapter with at least one item exist. The
            // listener is added before the scroll starts so it sees that scroll, and any exception
            // is printed.
            if (recyclerView != null && recyclerView.getLayoutManager() != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
                recyclerView.addOnScrollListener(new RecyclerScrollListener());
                recyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static String formatResolution(int videoWidth, int videoHeight) {
        // For 1920 and 1080 this gives "1920x1080".
        return String.format("%dx%d", videoWidth, videoHeight);
    }

    public static <T extends Serializable> T fromJsonSafe(String json, Class<T> classOfT) {
        // Only text that org.json accepts as a JSON object is passed to Gson. "[1,2]", malformed
        // text, null or an empty string return null, and a Gson error is printed and also returns
        // null.
        try {
            boolean isJsonObject = false;
            if (!TextUtils.isEmpty(json)) {
                JSONObject object;
                try {
                    object = new JSONObject(json);
                } catch (Exception e) {
                    object = null;
                }
                isJsonObject = object != null;
            }
            if (isJsonObject) {
                return new Gson().fromJson(json, classOfT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean hasErrorView(View v) {
        // True if the error stub, the error text or the retry button is present and visible,
        // checked in that order. A null view, or none of them visible, gives false.
        if (v != null) {
            View errorStub = v.findViewById(R.id.vs_error);
            if (errorStub != null && errorStub.getVisibility() == View.VISIBLE)
                return true;
            View tvError = v.findViewById(R.id.tv_error);
            if (tvError != null && tvError.getVisibility() == View.VISIBLE)
                return true;
            View btnRetry = v.findViewById(R.id.btnRetryError);
            if (btnRetry != null && btnRetry.getVisibility() == View.VISIBLE)
                return true;
        }
        return false;
    }

    public static void startVideoActivity(final AppCompatActivity activity, Video video) {
        // The video must not be null. Its id goes into the intent, and -1 is passed so no cast
        // position extra is added. Whether the player opens also depends on startPlayerActivity's
        // activity and id checks.
        Intent intent = new Intent();
        intent.putExtra("extra_video_id", video.getId());
        startPlayerActivity(activity, video.isPlayable(), video.getId(), -1, intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void beginTrace(String label) {
        // Trace sections exist from API 18; below that, both this and endTrace do nothing. Each
        // beginTrace must be matched by an endTrace on the same thread.
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.beginSection(label);
        }
    }

    public static void checkArgument(boolean expression) {
        // Argument counterpart of checkState; throws IllegalArgumentException with no message.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void endTrace() {
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.endSection();
        }
    }

    public static Drawable getDrawableCompat(Context context, int drawabeResId){
        // Calls Context.getDrawable directly, a method available from API 21.
        return context.getDrawable(drawabeResId);
    }

    public static void checkArgumentWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static long getAndAddCapped(AtomicLong atomicLong, long delta) {
        // Adds delta in a compare-and-set loop, which retries if another thread changed the value
        // between get and compareAndSet. A sum that wraps below zero is replaced by
        // Long.MAX_VALUE: Long.MAX_VALUE - 1 plus 5 stores Long.MAX_VALUE. The value from before
        // the addition is returned.
        long prev, next;
        do {
            prev = atomicLong.get();
            next = prev + delta;
            if (next < 0) {
                next = Long.MAX_VALUE;
            }
        } while (!atomicLong.compareAndSet(prev, next));
        return prev;
    }

    /** Returns the URL, followed by a question mark and the query if there is one. */
    public static String urlWithQuery(UrlComponents components) {
        String baseUrl = components.getBaseUrl();
        String query = components.getQuery();
        // A null query returns the base URL alone, while an empty query still adds a trailing "?".
        return query != null ? baseUrl + "?" + query : baseUrl;
    }

    /**
     * Opens the player with the given intent if there is an activity and a video id.
     *
     * @param activity The source activity.
     * @param videoId  id of the video to open.
     */
    public static void startPlayerActivity(final AppCompatActivity activity, boolean isOnline, String videoId, int currentPositionCast, Intent data) {
        // Changes the caller's intent even when nothing is started. The cast position is added
        // only when it is above 0, the "action_open_video_require_vip" flag is always set to true,
        // and the player starts only with a non-null activity and a non-empty id.
        if (currentPositionCast > 0) {
            data.putExtra("extra_current_position_cast", currentPositionCast);
        }
        data.putExtra("action_open_video_require_vip", true);

        if (activity != null && !TextUtils.isEmpty(videoId)) {
            data.setClass(activity, ZPlayerActivity.class);
            activity.startActivity(data);
        }
    }


    public static int checkElementIndex(int index, int start, int end) {
        // Accepts the half-open range from start to end: with start 0 and end 3, index 2 is
        // returned and index 3 throws.
        if (index < start || index >= end) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }

    public static void throwIfFatal(Throwable t) {
        // Rethrows RxJava's failure types and JVM-level errors unchanged. Any other throwable
        // returns normally, so the caller can deliver it as an ordinary error.
        if (t instanceof OnErrorNotImplementedException) {
            throw (OnErrorNotImplementedException) t;
        } else if (t instanceof OnErrorFailedException) {
            throw (OnErrorFailedException) t;
        } else if (t instanceof OnCompletedFailedException) {
            throw (OnCompletedFailedException) t;
        } else if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /**
     * Registers a shutdown hook with the Runtime that attempts to shutdown the provided
     * ExecutorService using the provided name and a two second timeout.
     */
    public static final void addExecutorShutdownHook(
            final String serviceName, final ExecutorService shutdownExecutor) {
        // The hook is a new Thread whose name ends with serviceName. It runs only at runtime
        // shutdown, and each call adds another hook.
        Runtime.getRuntime()
                .addShutdownHook(
                        new Thread(
                                new ExecutorShutdownHook(serviceName, shutdownExecutor, 2L, TimeUnit.SECONDS),
                                StringUtils.concat(
                                        "Crashlytics Shutdown Hook for ",
                                        serviceName)));
    }

    public static Uri resolveUri(String baseUri, String referenceUri) {
        StringBuilder uri = new StringBuilder();

        // Map null onto empty string, to make the following logic simpler.
        baseUri = baseUri != null ? baseUri : "";
        referenceUri = referenceUri != null ? referenceUri : "";

        // Indices: 0 scheme, 1 path, 2 query, 3 end.
        int[] refIndices = parseUrlIndices(referenceUri);
        if (refIndices[0] != -1) {
            // The reference is absolute.
            uri.append(referenceUri);
            removeDotSegments(uri, refIndices[1], refIndices[2]);
            return Uri.parse(uri.toString());
        }

        int[] baseIndices = parseUrlIndices(baseUri);
        if (refIndices[3] == 0) {
            // The reference is empty.
            uri.append(baseUri, 0, baseIndices[3]).append(referenceUri);
            return Uri.parse(uri.toString());
        }
        if (refIndices[2] == 0) {
            // The reference only has a query string.
            uri.append(baseUri, 0, baseIndices[2]).append(referenceUri);
            return Uri.parse(uri.toString());
        }
        if (refIndices[1] != 0) {
            // The reference has a non-empty path.
            int baseLimit = baseIndices[0] + 1;
            uri.append(baseUri, 0, baseLimit).append(referenceUri);
            removeDotSegments(
                    uri,
                    baseLimit + refIndices[1],
                    baseLimit + refIndices[2]);
            return Uri.parse(uri.toString());
        }
        if (referenceUri.charAt(refIndices[1]) == '/') {
            // The reference has an absolute path.
            uri.append(baseUri, 0, baseIndices[1]).append(referenceUri);
            removeDotSegments(
                    uri,
                    baseIndices[1],
                    baseIndices[1] + refIndices[2]);
            return Uri.parse(uri.toString());
        }
        // The reference has a relative path. We know that path is non-empty.
        if (baseIndices[0] + 2 < baseIndices[1]
                && baseIndices[1] == baseIndices[2]) {
            // The base has an authority but no path.
            uri.append(baseUri, 0, baseIndices[1]).append('/').append(referenceUri);
            removeDotSegments(
                    uri,
                    baseIndices[1],
                    baseIndices[1] + refIndices[2] + 1);
            return Uri.parse(uri.toString());
        }
        // Obtain the base path to concatenate with the reference. This is the base path up to and
        // including its final '/'.
        int baseLimit = baseUri.lastIndexOf('/', baseIndices[2] - 1);
        baseLimit = baseLimit == -1 ? baseIndices[1] : baseLimit + 1;
        uri.append(baseUri, 0, baseLimit).append(referenceUri);
        removeDotSegments(
                uri, baseIndices[1], baseLimit + refIndices[2]);
        return Uri.parse(uri.toString());
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static int getIntPref(Context context, String key) {
        return context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static String getStringPrefOrDefault(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void clearUserPreferences(Context context) {
        // Removes the listed session, profile, registration and setting keys in one edit. commit
        // writes synchronously on the calling thread, and mode 0 is MODE_PRIVATE.
        SharedPreferences.Editor editor = context.getSharedPreferences("zingtv",
                0).edit();
        editor.remove("session_zalo");
        editor.remove("user_id_zalo");
        editor.remove("user_name_zalo");
        editor.remove("full_name_zalo");
        editor.remove("user_avatar_zalo");
        editor.remove("user_vip_zalo");
        editor.remove("vip_exp_zalo");
        editor.remove("registration_id");
        editor.remove("sended_registraion_id");
        editor.remove("qua");
        editor.remove("debug_option");
        editor.commit();
    }

    public static void putFloatPref(Context context, String key, float value) {
        context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    public static void putIntPref(Context context, String key, int value) {
        context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void putLongPref(Context context, String key, long value) {
        context.getSharedPreferences("zingtv", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static boolean isIdentifierChar(char c) {
        // Delegates to Character.isJavaIdentifierPart: letters, digits, '_' and '$' pass, and so
        // do ignorable control characters.
        return Character.isJavaIdentifierPart(c);
    }

    /**
     * Returns the value of the {@code name} attribute, or {@code null} if the current element
     * doesn't have such an attribute.
     */
    public static String getAttributeValue(XmlPullParser parser, String name) {
        // Loops over the attributes of the current start tag, compares names exactly, and returns
        // the first match.
        int attrCount = parser.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            if (parser.getAttributeName(i).equals(name)) {
                String value = parser.getAttributeValue(i);
                return value;
            }
        }
        return null;
    }

    public static void deleteOlderThanMidpoint(File currentFile) throws IOException {
        // Only direct entries are compared. The oldest and newest modification times are found,
        // and every entry strictly older than their midpoint is deleted, directories together with
        // their contents. Times 100, 200 and 400 give a midpoint of 250 and delete the first two;
        // a single entry equals the midpoint and survives.
        File[] allContents = currentFile.listFiles();
        if (allContents != null && allContents.length > 0) {
            long firstModifiedTime = allContents[0].lastModified();
            long lastModifiedTime = 0;


            for (File file : allContents) {
                if (firstModifiedTime > file.lastModified()) {
                    firstModifiedTime = file.lastModified();
                }

                if (lastModifiedTime < file.lastModified()) {
                    lastModifiedTime = file.lastModified();
                }
            }
            StringUtils.builderOf("firstModifiedTime ").append(new Date(firstModifiedTime).toString()).toString();
            String lastModifiedMessage = "lastModifiedTime " + new Date(lastModifiedTime).toString();
            long midFileModifiedTime = (firstModifiedTime + lastModifiedTime) / 2;
            StringUtils.builderOf("(firstModifiedTime + lastModifiedTime) / 2 = ").append(new Date(midFileModifiedTime).toString()).toString();

            for (File file : allContents) {
                if (file.lastModified() < midFileModifiedTime) {
                    StringUtils.builderOf("delete subtitle ").append(new Date(file.lastModified()).toString()).toString();
                    AppUtils2.deleteRecursively(file);
                    file.delete();
                }
            }
        }
    }

    public static <T> T requireNonNull(T obj) {
        // Returns obj unchanged so the check can be used inline.
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static void throwAll(List<? extends Throwable> list) {
        // A null or empty list does nothing. A single throwable is rethrown as it is when
        // unchecked, or wrapped in a RuntimeException when checked; two or more are thrown
        // together as one CompositeException.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list.size() == 1) {
            Throwable throwable = list.get(0);
            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }
            if (throwable instanceof Error) {
                throw (Error) throwable;
            }
            throw new RuntimeException(throwable);
        } else {
            throw new CompositeException(list);
        }
    }

    /**
     * Normalizes a URL path by removing dot segments.
     *
     * @param uri A {@link StringBuilder} containing the path to normalize.
     * @param pathOffset The index of the first character of the path within {@code uri}.
     * @param pathLimit The index (exclusive) of the end of the path within {@code uri}.
     */
    public static String removeDotSegments(StringBuilder uri, int pathOffset, int pathLimit) {
        // Edits uri in place and also returns it as a string. Callers such as resolveUri pass
        // offsets into the whole builder, not into the path alone.
        if (pathOffset >= pathLimit) {
            // The path is empty.
            return uri.toString();
        }

        // Skip the initial slash in the path.
        if (uri.charAt(pathOffset) == '/') {
            // A leading '/' is kept, and pathOffset moves past it, so a '..' at the top cannot
            // delete it: "/../a" becomes "/a".
            pathOffset++;
        }

        // i is the index of the start of the current path segment, j is the index of the next '/'
        // within the path, or pathLimit if the current segment is the last one.
        int i = pathOffset;
        // Uses <= so that a final segment ending at pathLimit, with no '/' after it, is still
        // examined; the loop ends once i passes pathLimit.
        while (i <= pathLimit) {
            int j = i;
            while (j < pathLimit && uri.charAt(j) != '/') {
                j++;
            }
            // The index just past the '/' that ends the current segment.
            int nextSegmentStart = j == pathLimit ? j : j + 1;
            // Example: "/a/./b" deletes "./" and becomes "/a/b", and a trailing "." as in "/a/."
            // leaves "/a/".
            if (j == i + 1 && uri.charAt(i) == '.') {
                // The segment is '.', so we remove it.
                uri.delete(i, nextSegmentStart);
                pathLimit -= nextSegmentStart - i;
            } else if (j == i + 2 && uri.charAt(i) == '.' && uri.charAt(i + 1) == '.') {
                // The segment is '..', so we remove it together with the segment above.
                int previousSegmentStart = uri.lastIndexOf("/", i - 2) + 1;
                // A '..' in the first segment has no parent to remove, so the deletion is clamped
                // to pathOffset.
                int removeFrom =
                        previousSegmentStart > pathOffset ? previousSegmentStart : pathOffset;
                uri.delete(removeFrom, nextSegmentStart);
                // Shrinks pathLimit by the deleted length. i then returns to where the removed
                // parent started, so the segment that now sits there is examined next. In
                // "/b/c/../e" the span "c/../" is deleted, leaving "/b/e".
                pathLimit -= nextSegmentStart - removeFrom;
                i = previousSegmentStart;
            } else {
                i = j + 1;
            }
        }
        return uri.toString();
    }

    /**
     * Rethrows fatal errors, otherwise notifies the observer of the error together with the value.
     *
     * @param error The exception that caused the error.
     * @param childObserver The observer to notify of the error.
     * @param childState The value that was handled when the error occurred.
     */
    public static void notifyOnError(
            Throwable error, Observer<?> childObserver, Object childState) {
        // childObserver must not be null, and the value travels as the last entry in the error's
        // cause chain.
        throwIfFatal(error);
        childObserver.onError(OnErrorThrowable.addValueAsLastCause(error, childState));
    }

    public static void parseVastXml(SubtitleData data, String vastXml) {
        // The string is encoded to UTF-8 bytes and read back through a stream. The input encoding
        // is passed as null, so the parser determines it itself.
        Charset utf8 = Charset.forName("UTF-8");
        InputStream stream = new ByteArrayInputStream(utf8.encode(vastXml).array());
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            // Namespace processing is off, so element names are compared as written, prefix
            // included.
            xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlParser.setInput(stream, null);

            int eventType = xmlParser.getEventType();


            // Only start tags are acted on. Each handled element's text is read with nextText,
            // which leaves the parser on that element's end tag, and the loop's own next() then
            // moves past it.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // VASTAdTagURI is matched case-sensitively, while every other element name
                        // here is compared ignoring case.
                        if (name.equals("VASTAdTagURI")) {
                            data.url = xmlParser.nextText();
                            if (xmlParser.getEventType() != XmlPullParser.END_TAG) xmlParser.next();
                        } else if (name.equalsIgnoreCase("Linear")) {
                            // The Linear element's skipoffset attribute, which is null when
                            // absent, is handed to setStartTime. Its child elements are visited by
                            // later iterations.
                            data.setStartTime(xmlParser.getAttributeValue(null, "skipoffset"));
                        } else if (name.equalsIgnoreCase("ClickThrough")) {
                            data.author = xmlParser.nextText();
                            if (xmlParser.getEventType() != XmlPullParser.END_TAG) xmlParser.next();
                            String clickThroughMessage = "Link ClickThrough " + data.author;
                        } else if (name.equalsIgnoreCase("ClickTracking")) {
                            // ClickTracking and Impression values are appended, so repeated
                            // elements accumulate in order in their lists.
                            data.extras.add(xmlParser.nextText());
                            if (xmlParser.getEventType() != XmlPullParser.END_TAG) xmlParser.next();
                            String clickTrackingMessage = "Link ClickTracking " + (String) data.extras.get(data.extras.size() - 1);
                        } else if (name.equalsIgnoreCase("Impression")) {
                            data.fontNames.add(xmlParser.nextText());
                            if (xmlParser.getEventType() != XmlPullParser.END_TAG) {
                                xmlParser.next();
                            }
                        } else if (name.equalsIgnoreCase("Tracking")) {
                            // Tracking text goes to a different list in data for each event
                            // attribute value, matched ignoring case. A progress event also passes
                            // its offset attribute to addMarker, and other event names leave data
                            // unchanged.
                            String event = xmlParser.getAttributeValue(null, "event");
                            if (event.equalsIgnoreCase("creativeView")) {
                                data.tags.add(xmlParser.nextText());
                            } else if (event.equalsIgnoreCase("firstQuartile")) {
                                data.hosts.add(xmlParser.nextText());
                            } else if (event.equalsIgnoreCase("midpoint")) {
                                data.paths.add(xmlParser.nextText());
                            } else if (event.equalsIgnoreCase("thirdQuartile")) {
                                data.keys.add(xmlParser.nextText());
                            } else if (event.equalsIgnoreCase("complete")) {
                                data.ids.add(xmlParser.nextText());
                            } else if (event.equalsIgnoreCase("mute")) {
                                data.labels.add(xmlParser.nextText());
                            } else if (event.equalsIgnoreCase("unmute")) {
                                data.notes.add(xmlParser.nextText());
                            } else if (event.equalsIgnoreCase("skip")) {
                                data.events.add(xmlParser.nextText());
                            } else if (event.equalsIgnoreCase("progress")) {
                                String offset = xmlParser.getAttributeValue(null, "offset");
                                data.addMarker(xmlParser.nextText(), offset);
                            }
                            if (xmlParser.getEventType() != XmlPullParser.END_TAG) xmlParser.next();
                        } else if (name.equalsIgnoreCase("Duration")) {
                            //duration
                            data.maxLines = parseDuration(xmlParser.nextText());
                            // The value just stored comes from parseDuration, so "00:00:30" gives
                            // 30, while "00:00:30.500" gives 0.
                            if (xmlParser.getEventType() != XmlPullParser.END_TAG) xmlParser.next();
                        } else if (name.equalsIgnoreCase("MediaFile")) {
                            //media files
                            String type = xmlParser.getAttributeValue(null, "type");
                            // Attributes are read before nextText, because they are available only
                            // while the parser is on the start tag. Any missing attribute is
                            // passed to Link as null.
                            String bitrate = xmlParser.getAttributeValue(null, "bitrate");
                            String width = xmlParser.getAttributeValue(null, "width");
                            String height = xmlParser.getAttributeValue(null, "height");

                            String url = xmlParser.nextText();

                            SubtitleData.Link link = new SubtitleData.Link(width, height, bitrate, type, url);
                            data.links.add(link);

                            if (xmlParser.getEventType() != XmlPullParser.END_TAG) xmlParser.next();
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse or read error is only printed. Fields filled before the error stay set in
            // data, so the caller gets a partial result.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The byte stream is closed whether parsing finished or failed.
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        // Turns the given flag bits on with OR or off with AND NOT, leaving other flags as they
        // were. setAttributes is what makes the change take effect on the window.
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on)
            winParams.flags |= bits;
        else
            winParams.flags &= ~bits;
        win.setAttributes(winParams);
    }

    public static int getFocusedPosition(RecyclerView recyclerView) {
        // Returns the adapter position of the direct child holding focus. It returns -1 when the
        // list is missing, empty or unfocused, or when an exception is thrown.
        int position = -1;
        try {
            if (recyclerView != null && recyclerView.getLayoutManager() != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0 && recyclerView.hasFocus()) {
                View focusedChild = recyclerView.getFocusedChild();
                if (focusedChild != null) {
                    return recyclerView.getLayoutManager().getPosition(focusedChild);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return position;
    }

    public static int dpToPx(int dp) {

        // Truncates toward zero: density 1.5 and 3 dp give 4.5, returned as 4.
        return (int) (ZingTvApplication.instance.getResources().getDisplayMetrics().density * dp);
    }

    public static void setLoadingVisible(View view, boolean visible) {
        // Prefers the loading_layout view and falls back to pb_loading. Hiding uses INVISIBLE, so
        // the view keeps its layout space. The view argument must not be null.
        View pb = view.findViewById(R.id.loading_layout);
        if (pb == null) {
            pb = view.findViewById(R.id.pb_loading);
        }
        if (pb != null) {
            pb.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void showErrorMessage(View v, boolean visible, String message) {
        View errorStub;
        final View retry;
        if (visible) {
            // Showing an error always hides the loading indicator first.
            AppUtils2.setLoadingVisible(v, false);

            errorStub = v.findViewById(R.id.vs_error);
            // A vs_error that is still a ViewStub is inflated in place, and the inflated view is
            // used from then on. When no vs_error exists, tv_error is made visible instead. A
            // vs_error that is already some other view is used as it is.
            if (errorStub != null && errorStub instanceof ViewStub) {
                errorStub = ((ViewStub) errorStub).inflate();
            } else if (errorStub == null) {
                errorStub = v.findViewById(R.id.tv_error);
                if (errorStub != null) {
                    errorStub.setVisibility(View.VISIBLE);
                }
            }

            // When the chosen view is a layout rather than a TextView, no text is set.
            if (errorStub != null && errorStub instanceof TextView) {
                ((TextView) errorStub).setText(message);
                ((TextView) errorStub).setCompoundDrawables(null, null, null, null);
            }
            retry = v.findViewById(R.id.btnRetryError);
            if (retry != null) {
                retry.setVisibility(View.VISIBLE);
                // Focus is requested through a Handler post, so it runs after the current message,
                // once the button is visible. new Handler() needs a Looper on the calling thread,
                // normally the main thread.
                new Handler().post(new RetryButtonFocusRunnable(retry));
            }

        } else {
            // Hiding only touches tv_error and the retry button, never vs_error or the loading
            // indicator.
            errorStub = v.findViewById(R.id.tv_error);
            if (errorStub != null) {
                errorStub.setVisibility(View.INVISIBLE);
            }

            retry = v.findViewById(R.id.btnRetryError);
            if (retry != null) {
                retry.setVisibility(View.INVISIBLE);
            }
            View view = v.findViewById(R.id.btnRetryError);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static View showRetryButton(View view) {
        // Leaves visibility unchanged and only posts a focus request. Returns the retry button, or
        // null when the view or the button is missing.
        View retry = null;
        if (view != null) {
            retry = view.findViewById(R.id.btnRetryError);
            if (retry != null) {
                new Handler().post(new RetryButtonFocusRunnable(retry));
            }
        }
        return retry;
    }

    public static void showErrorText(View v, boolean visible, Spanned message) {
        View tvErrorStub = null;
        View retry;
        if (visible) {
            AppUtils2.setLoadingVisible(v, false);

            tvErrorStub = v.findViewById(R.id.vs_error);
            if (tvErrorStub != null && tvErrorStub instanceof ViewStub) {
                tvErrorStub = ((ViewStub) tvErrorStub).inflate();
            } else if (tvErrorStub == null) {
                tvErrorStub = v.findViewById(R.id.tv_error);
                if (tvErrorStub != null) {
                    tvErrorStub.setVisibility(View.VISIBLE);
                }
            }

            // Unlike showErrorMessage, tv_error is looked up again after the stub step and
            // receives the styled text, and its compound drawables are not cleared.
            tvErrorStub = v.findViewById(R.id.tv_error);
            if (tvErrorStub != null && tvErrorStub instanceof TextView) {
                ((TextView) tvErrorStub).setText(message);
            }
            retry = v.findViewById(R.id.btnRetryError);
            if (retry != null) {
                retry.setVisibility(View.VISIBLE);
                new Handler().post(new RetryButtonFocusRunnable(retry));
            }

        } else {
            tvErrorStub = v.findViewById(R.id.tv_error);
            if (tvErrorStub != null) {
                tvErrorStub.setVisibility(View.INVISIBLE);
            }
            retry = v.findViewById(R.id.btnRetryError);
            if (retry != null) {
                retry.setVisibility(View.INVISIBLE);
            }
        }

    }

    public static void trackVideoEvent(String category, String action, Video video) {
        try {
            // Returns without tracking for a null video, an empty category or action, or the
            // "ZTVMobile - Buffertime" action.
            if (video == null || TextUtils.isEmpty(category) || TextUtils.isEmpty(action)) {
                return;
            }

            TrackingEvent event = new TrackingEvent(action);
            if ("ZTVMobile - Buffertime".equals(action)) {
                return;
            } else if ("ZTVMobile - OnTap".equals(action)) {
                // Both action branches add the same two parameters, and only when the video has a
                // program: "Video" as "id | title | program title" and "Program Info" as "program
                // title | program id | genres".
                if (video.getProgram() != null) {
                    String temp = video.getId() + " | "
                            + video.getTitle() + " | "
                            + video.getProgram().title;

                    event.params.put("Video", temp);

                    temp = video.getProgram().title + " | "
                            + video.getProgram().id + " | "
                            + video.getProgram().getGenresText();

                    event.params.put("Program Info", temp);
                }
            } else {
                if (video.getProgram() != null) {
                    String temp = video.getId() + " | "
                            + video.getTitle() + " | "
                            + video.getProgram().title;

                    event.params.put("Video", temp);

                    temp = video.getProgram().title + " | "
                            + video.getProgram().id + " | "
                            + video.getProgram().getGenresText();

                    event.params.put("Program Info", temp);
                }
            }

            // The same event object goes to both trackers; any exception from building or sending
            // it is swallowed.
            AnalyticsTracker.getInstance().logObject(event);
            AnalyticsHub.getInstance().track(event);
        } catch (Exception exception) {

        }
    }

    public static int getHttpStatusFlag(int serverReturnCode) {
        // 2xx and 4xx map to 0. 3xx, 5xx and any code outside 200 to 499, such as 0 or 101, map to
        // 1. So 404 gives 0 and 503 gives 1.
        if (serverReturnCode >= 200 && serverReturnCode <= 299) {
            return 0;
        } else if (serverReturnCode >= 300 && serverReturnCode <= 399) {
            return 1;
        } else if (serverReturnCode >= 400 && serverReturnCode <= 499) {
            return 0;
        } else {
            return 1;
        }
    }
}
