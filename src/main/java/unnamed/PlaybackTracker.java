/*
 * Gathers per-session playback statistics on a background thread and uploads them as one
 * gzip-compressed JSON report. Callers hand Messages to post, which lazily starts a HandlerThread.
 * handleMessage then runs each message in order on that thread: it creates a PlaybackStats if none
 * exists, updates one field chosen by the message code and, for most codes, copies the value into
 * the static StatsRegistry. Code 28672 triggers submitReport, which builds the counters, timers
 * and extra sections, appends query parameters to the tracker URL and passes the body to sendGzip
 * for an asynchronous POST. Each report attempt ends in resetStats, so the next message starts a
 * fresh PlaybackStats.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackTracker
    implements android.os.Handler.Callback
{

    /**
     * One client reused for every upload from this tracker.
     */
    public final OkHttpClient client;
    /**
     * Held weakly so the tracker does not keep the Context alive; submitReport sends nothing once
     * it has been cleared.
     */
    public WeakReference<Context> contextRef;
    /**
     * Created together with handlerThread on the first post and cleared by quit; both are only
     * touched under this object's lock.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    public AtomicBoolean sending;
    /**
     * Statistics of the current session; created lazily in handleMessage and set to null by
     * resetStats, so it is null between a report and the next message.
     */
    public PlaybackStats stats;

    public PlaybackTracker(Context context)
    {
        contextRef = new WeakReference<>(context);
        client = new OkHttpClient();
        sending = new AtomicBoolean(false);
    }

    /**
     * Drops the current session under the lock, so the next handleMessage builds a new
     * PlaybackStats.
     */
    public final void resetStats()
    {
        synchronized(this)
        {
            stats = null;
        }
        sending.set(false);
    }

    /**
     * Runs on the handler thread for code 12298, where stats is already non-null. Executes a
     * single ping to the address in the ping.address system property and blocks until the process
     * exits; exit value 0 stores 1 in isOnline, while any other value or an exception stores 0.
     */
    public final void checkOnline()
    {
        PlaybackStats playbackstats = stats;
        System.out.println("executeCommand");
        Runtime runtime = Runtime.getRuntime();
        int reachable = 0;
        Process process = null;
        try
        {
            process = runtime.exec("/system/bin/ping -c 1 " + System.getProperty("ping.address", "8.8.8.8"));
            int i = process.waitFor();
            System.out.println((new StringBuilder(" mExitValue ")).append(i).toString());
            if(i == 0)
                reachable = 1;
        }
        catch(InterruptedException interruptedexception1)
        {
            interruptedexception1.printStackTrace();
            System.out.println((new StringBuilder(" Exception:")).append(interruptedexception1).toString());
        }
        catch(IOException ioexception1)
        {
            ioexception1.printStackTrace();
            System.out.println((new StringBuilder(" Exception:")).append(ioexception1).toString());
        }
        finally
        {
            // Closes all three process streams and destroys the process even when waitFor is
            // interrupted, so no ping process or open descriptors are left behind.
            if(process != null)
            {
                closeQuietly(process.getOutputStream());
                closeQuietly(process.getInputStream());
                closeQuietly(process.getErrorStream());
                process.destroy();
            }
        }
        playbackstats.isOnline = reachable;
        StatsRegistry.isOnline = stats.isOnline;
    }

    /**
     * Closes a stream if present and swallows any IOException, so one failing stream does not stop
     * the others from closing.
     */
    private static void closeQuietly(Closeable closeable)
    {
        try
        {
            if(closeable != null)
                closeable.close();
        }
        catch(IOException ignored)
        {
        }
    }

    /**
     * Posts s1 to URL s: the text is UTF-8 encoded, gzip-compressed in memory and sent with a JSON
     * content type and a gzip Content-Encoding header. Any failure while building the request is
     * printed and nothing is sent.
     */
    public final void sendGzip(String s, String s1)
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        Call pendingCall;
        Callback callback;
        try
        {
            byte abyte0[] = s1.getBytes("UTF-8");
            OutputStream obj = new GZIPOutputStream(bytearrayoutputstream);
            obj.write(abyte0);
            // Closing the gzip stream writes its trailer; the byte array is complete only after
            // this.
            obj.close();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytearrayoutputstream.toByteArray());
            Request.Builder builder = new Request.Builder();
            builder.url(s);
            builder.method("POST", body);
            builder.header("Content-Encoding", "gzip");
            Request request = builder.build();
            pendingCall = client.newCall(request);
            // Both callbacks only log, on an OkHttp worker thread; a failed report is not retried.
            callback = new Callback() {

                @Override
                public void onFailure(Call call, IOException ioexception)
                {
                    Logger.log(" gzipRequest onFailure", new Object[] {
                        StringUtils.of("Submit: ").append(ioexception.getMessage()).toString()
                    });
                }

                @Override
                public void onResponse(Call call, Response response)
                    throws IOException
                {
                    // Reads the whole response body as a string, which also consumes it.
                    Logger.log(" gzipRequest onResponse", new Object[] {
                        StringUtils.concat("Submit: ", response.body().string())
                    });
                }
            };
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return;
        }
        try
        {
            // enqueue returns at once; the request runs asynchronously.
            pendingCall.enqueue(callback);
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
    }

    /**
     * Lazily starts the worker thread at priority 10, the background priority, and queues the
     * message; after quit, the next call starts a new thread.
     */
    public synchronized void post(Message message)
    {
        if(handler == null)
        {
            handlerThread = new HandlerThread("zmediaplayer-tracker", 10);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
        }
        handler.sendMessage(message);
    }

    /**
     * Stops the looper, and Looper.quit discards messages still queued, including a pending report
     * request. The handler is cleared so that post builds a fresh thread.
     */
    public synchronized void quit()
    {
        if(handlerThread != null)
            handlerThread.quit();
        handler = null;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        synchronized(this)
        {
            // Lazy creation means every code, including a report request, works on a non-null
            // stats.
            if(stats == null)
                stats = new PlaybackStats();
        }
        try
        {
            PlaybackStats playbackstats;
            long l;
            switch(message.what)
            {
            // Each repeat message adds exactly one and ignores arg1.
            case 16385:
                playbackstats = stats;
                playbackstats.repeatCount = playbackstats.repeatCount + 1;
                StatsRegistry.repeatCount = playbackstats.repeatCount;
                return true;

            case 28672:
                submitReport();
                return true;

            // Counter codes 4096 to 4102 add arg1, so a sender may report several events in one
            // message.
            case 4096:
                playbackstats = stats;
                playbackstats.playCount = playbackstats.playCount + message.arg1;
                StatsRegistry.playCount = playbackstats.playCount;
                return true;

            case 4097:
                playbackstats = stats;
                playbackstats.pauseCount = playbackstats.pauseCount + message.arg1;
                StatsRegistry.pauseCount = playbackstats.pauseCount;
                return true;

            case 4098:
                playbackstats = stats;
                playbackstats.errorCount = playbackstats.errorCount + message.arg1;
                StatsRegistry.errorCount = playbackstats.errorCount;
                return true;

            case 4099:
                playbackstats = stats;
                playbackstats.bufferingCount = playbackstats.bufferingCount + message.arg1;
                StatsRegistry.bufferingCount = playbackstats.bufferingCount;
                return true;

            case 4100:
                playbackstats = stats;
                playbackstats.changeLevelCount = playbackstats.changeLevelCount + message.arg1;
                StatsRegistry.changeLevelCount = playbackstats.changeLevelCount;
                return true;

            case 4101:
                playbackstats = stats;
                playbackstats.seekCount = playbackstats.seekCount + message.arg1;
                StatsRegistry.seekCount = playbackstats.seekCount;
                return true;

            case 4102:
                playbackstats = stats;
                playbackstats.fullscreenCount = playbackstats.fullscreenCount + message.arg1;
                StatsRegistry.fullscreenCount = playbackstats.fullscreenCount;
                return true;

            // Keeps the smallest startup latency seen: with 300 stored, a later 500 leaves 300.
            // Unboxing a null obj throws, and the method then returns false.
            case 8192:
                l = ((Long)message.obj).longValue();
                playbackstats = stats;
                playbackstats.startupLatency = Math.min(l, playbackstats.startupLatency);
                StatsRegistry.startupLatency = stats.startupLatency;
                return true;

            // Timer codes 8193 to 8199 overwrite the stored value with the latest total instead of
            // adding to it.
            case 8193:
                l = ((Long)message.obj).longValue();
                playbackstats = stats;
                playbackstats.watchTime = l;
                StatsRegistry.watchTime = playbackstats.watchTime;
                return true;

            case 8194:
                l = ((Long)message.obj).longValue();
                playbackstats = stats;
                playbackstats.pauseTime = l;
                StatsRegistry.pauseTime = playbackstats.pauseTime;
                return true;

            case 8195:
                l = ((Long)message.obj).longValue();
                playbackstats = stats;
                playbackstats.bufferingTime = l;
                StatsRegistry.bufferingTime = playbackstats.bufferingTime;
                return true;

            case 8196:
                l = ((Long)message.obj).longValue();
                playbackstats = stats;
                playbackstats.sessionTime = l;
                StatsRegistry.sessionTime = playbackstats.sessionTime;
                return true;

            case 8197:
                l = ((Long)message.obj).longValue();
                playbackstats = stats;
                playbackstats.seekLatency = l;
                StatsRegistry.seekLatency = playbackstats.seekLatency;
                return true;

            case 8198:
                l = ((Long)message.obj).longValue();
                playbackstats = stats;
                playbackstats.playLatency = l;
                StatsRegistry.playLatency = playbackstats.playLatency;
                return true;

            case 8199:
                l = ((Long)message.obj).longValue();
                playbackstats = stats;
                playbackstats.sourceLatency = l;
                StatsRegistry.sourceLatency = playbackstats.sourceLatency;
                return true;

            // Keeps the longest duration reported.
            case 12288:
                l = ((Long)message.obj).longValue();
                playbackstats = stats;
                playbackstats.duration = Math.max(playbackstats.duration, l);
                StatsRegistry.duration = stats.duration;
                return true;

            case 12289:
                // Reparses the array from its text, giving stats its own copy that later edits to
                // the sender's array cannot reach.
                JSONArray jsonarray = (JSONArray)message.obj;
                try
                {
                    stats.watchHistory = new JSONArray(jsonarray.toString());
                    StatsRegistry.watchHistory = stats.watchHistory;
                }
                catch(JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }
                return true;

            case 12290:
                playbackstats = stats;
                playbackstats.playbackName = (String)message.obj;
                StatsRegistry.playbackName = playbackstats.playbackName;
                return true;

            case 12291:
                playbackstats = stats;
                playbackstats.playbackType = (String)message.obj;
                StatsRegistry.playbackType = playbackstats.playbackType;
                return true;

            case 12292:
                playbackstats = stats;
                playbackstats.product = (String)message.obj;
                StatsRegistry.product = playbackstats.product;
                return true;

            case 12293:
                playbackstats = stats;
                playbackstats.playbackRedirector = (String)message.obj;
                StatsRegistry.playbackRedirector = playbackstats.playbackRedirector;
                return true;

            case 12294:
                playbackstats = stats;
                playbackstats.playbackSrc = (String)message.obj;
                StatsRegistry.playbackSrc = playbackstats.playbackSrc;
                return true;

            case 12295:
                playbackstats = stats;
                playbackstats.zdnServer = (String)message.obj;
                StatsRegistry.zdnServer = playbackstats.zdnServer;
                return true;

            case 12296:
                playbackstats = stats;
                playbackstats.level = (String)message.obj;
                StatsRegistry.level = playbackstats.level;
                return true;

            case 12297:
                playbackstats = stats;
                playbackstats.bufferSize = message.arg1;
                StatsRegistry.bufferSize = playbackstats.bufferSize;
                return true;

            case 12298:
                checkOnline();
                return true;

            // Codes 12299 and 12303 to 12311 update only stats, not StatsRegistry.
            case 12299:
                stats.userId = (String)message.obj;
                return true;

            case 12300:
                l = ((Long)message.obj).longValue();
                playbackstats = stats;
                // Cache reads accumulate across messages, while network reads below are
                // overwritten.
                playbackstats.cacheRead = playbackstats.cacheRead + l;
                StatsRegistry.cacheRead = playbackstats.cacheRead;
                return true;

            case 12301:
                l = ((Long)message.obj).longValue();
                playbackstats = stats;
                playbackstats.networkRead = l;
                StatsRegistry.networkRead = playbackstats.networkRead;
                return true;

            case 12302:
                Long long1 = (Long)message.obj;
                playbackstats = stats;
                // Keeps the highest speed seen.
                playbackstats.maxTcpSpeed = Math.max(playbackstats.maxTcpSpeed, long1.longValue());
                StatsRegistry.maxTcpSpeed = stats.maxTcpSpeed;
                return true;

            case 12303:
                stats.errorCode = message.arg1;
                return true;

            case 12304:
                // Stamps the wall-clock time; submitReport sends nothing while dateTime is still
                // 0.
                stats.dateTime = System.currentTimeMillis();
                return true;

            case 12305:
                stats.sdkInfo = (String)message.obj;
                return true;

            case 12306:
                stats.errorString = (String)message.obj;
                return true;

            case 12307:
                stats.deviceId = (String)message.obj;
                return true;

            case 12308:
                // Adds arg1, counting in the same way as the 4096 to 4102 counters.
                stats.bufferException = stats.bufferException + message.arg1;
                return true;

            case 12309:
                stats.ipSource = (String)message.obj;
                return true;

            case 12310:
                stats.ipRedirect = (String)message.obj;
                return true;

            case 12311:
                stats.headersResponse = (String)message.obj;
                return true;

            default:
                return false;
            }
        }
        catch(Exception exception2)
        {
            return false;
        }
    }

    /**
     * Runs on the handler thread for code 28672. A report is built only when stats exists, has a
     * non-empty playbackSrc and has been stamped by code 12304; in every case the session is reset
     * afterwards.
     */
    public final void submitReport()
    {
        PlaybackStats playbackstats = stats;
        if(playbackstats == null || TextUtils.isEmpty(playbackstats.playbackSrc) || stats.dateTime == 0L)
        {
            resetStats();
            return;
        }
        double d1;
        JSONObject jsonobject2;
        JSONObject jsonobject3;
        JSONObject jsonobject4;
        // The base URL comes from the tracker.url system property; fromUrl is completed below with
        // the encoded playbackSrc.
        String s = System.getProperty("tracker.url", "http://tracker.example/track") + "?userAgent=Android&fromUrl=";
        d1 = 0.0D;
        jsonobject3 = new JSONObject();
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("play", stats.playCount);
            jsonobject.put("pause", stats.pauseCount);
            jsonobject.put("error", stats.errorCount);
            jsonobject.put("buffering", stats.bufferingCount);
            jsonobject.put("changeLevel", stats.changeLevelCount);
            jsonobject.put("seek", stats.seekCount);
            jsonobject.put("fullscreen", stats.fullscreenCount);
            jsonobject3.put("counters", jsonobject);
            jsonobject2 = new JSONObject();
            long l1;
            // Integer.MAX_VALUE marks a startup latency that was never reported
            if(stats.startupLatency == 0x7fffffffL)
                l1 = 0L;
            else
                l1 = stats.startupLatency;
            // The same value is reported under both startup and startLatency.
            jsonobject2.put("startup", l1);
            jsonobject2.put("watch", stats.watchTime);
            jsonobject2.put("pause", stats.pauseTime);
            jsonobject2.put("buffering", stats.bufferingTime);
            jsonobject2.put("session", stats.sessionTime);
            jsonobject2.put("startLatency", l1);
            jsonobject2.put("seekLatency", stats.seekLatency);
            // Overwrites any playLatency set by code 8198 with buffering time minus seek latency,
            // floored at 0: buffering 1200 and seek 300 give 900, while seek 1500 gives 0.
            stats.playLatency = Math.max(stats.bufferingTime - stats.seekLatency, 0L);
            jsonobject2.put("playLatency", stats.playLatency);
            jsonobject2.put("getSourceLatency", stats.sourceLatency);
            jsonobject3.put("timers", jsonobject2);
            jsonobject4 = new JSONObject();
            String s1;
            if(TextUtils.isEmpty(stats.playbackType))
                s1 = "aod";
            else
                s1 = stats.playbackType;
            // JSONObject.put with a null value removes the key, so an unset sdkInfo, playbackName,
            // watchHistory, userId or deviceId is left out of the report.
            jsonobject4.put("sdkInfo", stats.sdkInfo);
            jsonobject4.put("playbackName", stats.playbackName);
            jsonobject4.put("playbackType", s1);
            // Gives the percentage of the duration watched, rounded to two decimals; a zero
            // duration gives 0. Watching 59800 of 60000 gives 99.67, which lies within 0.5 of 100
            // and is reported as 100, while 59700 gives exactly 99.5 and stays 99.5.
            if(stats.duration != 0L)
                d1 = (double)stats.watchTime * 100D / (double)stats.duration;
            d1 = Math.round(d1 * 100D);
            d1 /= 100D;
            double d2;
            if(Math.abs(d1 - 100D) < 0.5D)
                d1 = 100D;
            jsonobject4.put("watchedPercentage", d1);
            d2 = 0.0D;
            // Buffering percentage is rounded the same way but never snapped to 100; 1200 of 60000
            // gives 2.0.
            if(stats.duration != 0L)
                d2 = (double)stats.bufferingTime * 100D / (double)stats.duration;
            d1 = d2;
            d1 = Math.round(d1 * 100D);
            d1 /= 100D;
            jsonobject4.put("bufferingPercentage", d1);
            jsonobject4.put("duration", stats.duration);
            jsonobject4.put("watchHistory", stats.watchHistory);
            jsonobject4.put("buffersize", stats.bufferSize);
            jsonobject4.put("platform", (new StringBuilder()).append("android_").append(Build.VERSION.RELEASE).toString());
            s1 = stats.playbackRedirector;
            if(s1 == null)
                s1 = "";
            jsonobject4.put("playbackRedirector", s1);
            s1 = stats.playbackSrc;
            if(s1 == null)
                s1 = "";
            jsonobject4.put("playbackSrc", s1);
            s1 = stats.zdnServer;
            if(s1 == null)
                s1 = "";
            jsonobject4.put("zdnServer", s1);
            s1 = "";
            // Level is sent only for a known type other than aod, so a null playbackType also
            // yields an empty level even though the type is reported as aod.
            if(stats.playbackType != null && !stats.playbackType.equals("aod"))
                s1 = stats.level;
            jsonobject4.put("level", s1);
            s1 = stats.product;
            // The product name is normalized and then URL-encoded inside the JSON value.
            s1 = MediaUtils.normalizeSourceName(s1);
            jsonobject4.put("product", URLEncoder.encode(s1, "utf-8"));
            // Network type is looked up through the weakly held context, which may already be gone
            // at this point.
            s1 = String.valueOf(AppUtils2.getNetworkType(contextRef.get()));
            jsonobject4.put("conn", s1);
            jsonobject4.put("isOnline", stats.isOnline);
            jsonobject4.put("userId", stats.userId);
            jsonobject4.put("cacheRead", stats.cacheRead);
            jsonobject4.put("networkRead", stats.networkRead);
            jsonobject4.put("maxTcpSpeed", stats.maxTcpSpeed);
            jsonobject4.put("errorCode", stats.errorCode);
            jsonobject4.put("dateTime", stats.dateTime);
            // These four strings are added only when non-empty.
            if(!TextUtils.isEmpty(stats.errorString))
                jsonobject4.put("errorString", stats.errorString);
            if(!TextUtils.isEmpty(stats.ipSource))
                jsonobject4.put("ipSource", stats.ipSource);
            if(!TextUtils.isEmpty(stats.ipRedirect))
                jsonobject4.put("ipRedirect", stats.ipRedirect);
            if(!TextUtils.isEmpty(stats.headersResponse))
                jsonobject4.put("headersResponse", stats.headersResponse);
            jsonobject4.put("bufferException", stats.bufferException);
            jsonobject4.put("deviceId", stats.deviceId);
            jsonobject3.put("extra", jsonobject4);
            // The report is sent only while the context is still alive; otherwise it is dropped,
            // and the session is still reset.
            if(contextRef != null && contextRef.get() != null)
            {
                // playTimeInSecond divides watchTime by 1000 with truncation, so 59800 becomes 59.
                StringBuilder stringbuilder = (new StringBuilder()).append(s).append(URLEncoder.encode(stats.playbackSrc, "utf-8")).append("&repeatTime=").append(stats.repeatCount).append("&playTimeInSecond=").append(stats.watchTime / 1000L);
                stringbuilder.append("&duration=").append(stats.duration);
                s = stringbuilder.toString();
                // The compact JSON is sent, while the four-space indented form is only logged.
                String s2 = jsonobject3.toString();
                s1 = (new StringBuilder()).append("Url: ").append(s).toString();
                Logger.log(getClass().getSimpleName(), new Object[] {
                    s1
                });
                s1 = (new StringBuilder()).append("Json: ").append(jsonobject3.toString(4)).toString();
                Logger.log(getClass().getSimpleName(), new Object[] {
                    s1
                });
                sendGzip(s, s2);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            // Resetting in finally clears the session even when building the report throws, so
            // stale values never reach the next report.
            resetStats();
        }
    }
}
