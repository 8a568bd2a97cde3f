/*
 * Wraps a player core behind the PlayerImpl interface. initialize builds bandwidth estimation, the
 * data-source factories, track selection, load control and the core, all of which must exist
 * before a source is set. setDataSource and prepareSource then turn a URI into a progressive or
 * HLS media source, optionally concatenated with subtitle sources, and prepare hands that source
 * to the core; prepare and seek calls that arrive before the source exists are parked in
 * pendingAction and pendingSeek and replayed later. Playback errors flow from the shared
 * controlListener through ErrorListener into handleError, which decides whether retryPlayback
 * reschedules playback, capped by retryCount against maxRetries, while the factory builders drop
 * the cache and interceptor during a retry. Video goes to a TextureView-based surface whose
 * SurfaceTexture is kept across view changes, and release tears everything down in order and
 * paints the last frame black.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.quadeno.android.exoplayer2.Format;
import com.quadeno.android.exoplayer2.source.TrackGroup;
import com.quadeno.android.exoplayer2.source.TrackGroupArray;
import com.quadeno.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.quadeno.zalo.zmediaplayer.ui.ZSurfaceView;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Also serves as the texture view's SurfaceTextureListener, so surface creation and destruction
 * drive attachSurface and the surfaceDestroyed and pendingSurface flags.
 */
@TargetApi(16)
public class ExoPlayerImp extends PlayerImpl implements TextureView.SurfaceTextureListener {
    /**
     * Created once in attachListeners and registered on controlListener; release sets it back to
     * null.
     */
    public PlayerEventListener eventListener;
    /**
     * Guards only the one-time creation of errorListener in attachListeners.
     */
    public final Object lock = new Object();
    public ErrorListener errorListener;
    /**
     * Main-looper handler created in initialize; media source events, bandwidth samples and
     * scheduled retries are all delivered through it, so it must exist before initialize checks
     * it.
     */
    public Handler mainHandler;
    public DefaultTrackSelector trackSelector;
    public TrackSelectionDialog trackSelectionHelper;
    public DefaultLoadControl loadControl;
    /**
     * Interceptor-backed HTTP factory, built once by buildHttpFactory and reused for every later
     * source while no retry is in progress.
     */
    public HttpDataSource.BaseFactory httpFactory;
    /**
     * Plain HTTP factory with no interceptor, built once by buildUpstreamFactory(Context); used
     * when caching is off and for every source built during a retry.
     */
    public HttpDataSource.BaseFactory defaultHttpFactory;
    public BandwidthListener bandwidthListener;
    public CacheListener cacheListener;
    public NetworkInterceptor interceptor;

    public ExoPlayer player;
    public MediaSource mediaSource;
    /**
     * Cache key of the current source, or null when the fetch task carried an empty key.
     */
    public String cacheKey;

    /**
     * Used by progressive sources and remote subtitles; setCache rebuilds it, which
     * upstreamFactory does not follow.
     */
    public DataSource.Factory cacheFactory;
    /**
     * Used by HLS sources; built the same way as cacheFactory but only rebuilt by
     * buildDataSourceFactories.
     */
    public DataSource.Factory upstreamFactory;
    /**
     * Created lazily the first time a local progressive source or a local subtitle file needs it.
     */
    public DataSource.Factory fileFactory;

    /**
     * Index 0 is sent as the user agent and index 1 as the Referer header.
     */
    public String[] userAgentHeaders;
    public String userAgent;
    public String androidId;

    /**
     * Set when the texture view reports its surface destroyed; setVideoView then hands the kept
     * SurfaceTexture to the new view rather than waiting for a fresh one.
     */
    public boolean surfaceDestroyed;
    /**
     * True while a texture view exists but no surface has reached the player yet; attachSurface
     * clears it.
     */
    public boolean pendingSurface;
    public ProgressUpdaterHolder progressUpdater;
    /**
     * Opened by openSource only for local files; getDuration reads the first track's duration from
     * it when the core has none.
     */
    public MediaExtractor mediaExtractor;
    /**
     * sourcePrepared means a media source has been built and prepare may pass it to the core;
     * sourceReady means the core has been prepared, so seekTo goes straight to the core instead of
     * being parked.
     */
    public boolean sourcePrepared;
    public boolean sourceReady;
    public PowerManager.WakeLock wakeLock;
    public Timeline.Window timelineWindow;
    /**
     * Both references are weak, so a discarded view or texture can be collected; every reader
     * checks for null first.
     */
    public WeakReference<TextureSurface> textureViewRef;
    public WeakReference<SurfaceTexture> surfaceTextureRef;
    /**
     * True from the moment retryPlayback schedules a retry until the posted task runs; while it is
     * set the factory builders skip the cache and the interceptor.
     */
    public boolean retrying = false;
    /**
     * Counts retries for the current URL only: openSource resets it when the URL changes, and
     * retryPlayback stops scheduling once it reaches maxRetries.
     */
    public int retryCount = 0;
    public int maxRetries = 3;
    public HttpClient httpClient;
    /**
     * Set by openSource from the URL; it switches stream-type and duration logic to the extractor
     * and splits byte counts between two stats keys.
     */
    public boolean isLocalFile = false;

    /**
     * Static forwarders that the nested listeners and the anonymous fetch callback use to reach
     * instance methods through a player reference.
     */
    public static void setSourceFor(ExoPlayerImp playerImp, String url, SubtitleTrack[] subtitleTracks) {
        playerImp.openSource(url, subtitleTracks);
    }

    public static void setWakeLockFor(ExoPlayerImp playerImp, boolean playing) {
        playerImp.updateWakeLock(playing);
    }

    public static boolean checkNetworkCause(ExoPlayerImp playerImp, PlaybackException error) {
        return playerImp.hasNetworkCause(error);
    }

    /**
     * Receives playback errors from controlListener through a weak reference, so a released player
     * is not kept alive by the listener chain.
     */
    public static class ErrorListener implements MediaPlayerControl.Marker {
        public final WeakReference<ExoPlayerImp> playerRef;

        public ErrorListener(ExoPlayerImp playerImp) {
            this.playerRef = new WeakReference<>(playerImp);
        }

        public final ExoPlayerImp getPlayer() {
            return playerRef.get();
        }

        /**
         * For an error with a network cause it calls the onVideoReady hook, otherwise it posts a
         * position read through postUpdate; in both cases it returns the player's handleError
         * result, true only when a retry was scheduled. It returns false once the player has been
         * collected.
         */
        public boolean handleError(PlaybackException error) {
            if (getPlayer() != null) {
                if (checkNetworkCause(getPlayer(), error)) {
                    getPlayer().onVideoReady();
                } else {
                    postUpdate(getPlayer());
                }
                return getPlayer().handleError(error);
            } else {
                return false;
            }
        }

        public String getName() {
            return "exo_player";
        }
    }

    public static class NetworkInterceptor implements Interceptor {
        public final WeakReference<ExoPlayerImp> playerRef;

        public NetworkInterceptor(ExoPlayerImp playerImp) {
            this.playerRef = new WeakReference<>(playerImp);
        }

        /**
         * Times each request through the chain, records host details for client-error responses
         * and stores timings in PlaybackStats; the response itself is returned unchanged.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = ((RealInterceptorChain) chain).request;
            ExoPlayerImp player = playerRef.get();
            // host_1 is the URL that was sent; host_2, read below, is the URL of the request the
            // response carries.
            String host_1 = request.url.url;
            long startTime = System.currentTimeMillis();
            Response response = null;
            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            try {
                response = realChain.proceed(request);
            } catch (IOException e) {
                if (player != null) {
                    postUpdate(player);
                }
                throw e;
            }

            if (response != null) {
                int code = response.code;
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                String host_2 = response.request.url.url;

                // The strict bounds cover codes 401 to 499, so a 403 records resolved hosts and
                // headers while a 400 does not.
                if (code > 400 && code < 500) {
                    // Any failure while resolving hosts or formatting headers is swallowed, so
                    // collecting stats never changes the response or throws.
                    try {
                        String hostip_1 = MediaUtils.resolveHostAddress(host_1);
                        PlaybackStats.Holder.instance.set(12309, hostip_1);

                        String hostip_2 = MediaUtils.resolveHostAddress(host_2);
                        PlaybackStats.Holder.instance.set(12310, hostip_2);

                        // Header lines are joined with ";" so the whole header block is stored as
                        // a single line.
                        String headersStr = response.headers.toString().replaceAll("\n", ";");
                        PlaybackStats.Holder.instance.set(12311, headersStr);
                    } catch (Exception ex) {
                    }
                }

                // Timings are stored only while stats are enabled; the client-error details above
                // are stored regardless.
                if (PlaybackStats.Holder.instance.isEnabled()) {
                    PlaybackStats.Holder.instance.set(12294, host_1);
                    PlaybackStats.Holder.instance.set(12293, host_2);
                    PlaybackStats.Holder.instance.set(8199, Long.valueOf(duration));
                }
            }
            return response;
        }
    }

    /**
     * Forwards byte counts and bandwidth samples from the bandwidth meter to PlaybackStats.
     */
    public static class BandwidthListener implements BandwidthMeter.EventListener {
        public final WeakReference<ExoPlayerImp> playerRef;

        public BandwidthListener(ExoPlayerImp playerImp) {
            this.playerRef = new WeakReference<>(playerImp);
        }

        /**
         * Local-file bytes and network bytes go to separate stats keys; if the player has been
         * collected, the bytes count as network bytes.
         */
        @Override
        public void onBytesTransferred(long bytesTransferred) {
            ExoPlayerImp player = playerRef.get();
            if (player != null && player.isLocalFile) {
                PlaybackStats.Holder.instance.set(12300, Long.valueOf(bytesTransferred));
            } else {
                PlaybackStats.Holder.instance.set(12301, Long.valueOf(bytesTransferred));
            }
        }

        /**
         * Scales the sample to a one-second rate: 500000 bytes over 2000 ms gives 500000 * 1000 /
         * 2000 = 250000. A non-positive elapsedMs is skipped, which also avoids dividing by zero.
         */
        @Override
        public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
            if (elapsedMs > 0) {
                float bitsPerMs = elapsedMs == 1000 ? bytes : (bytes * 1000L) / elapsedMs;
                PlaybackStats.Holder.instance.set(12302, Long.valueOf((long) bitsPerMs));
            }
        }
    }

    /**
     * Bridges core events to the wake lock, the buffered percentage and the percent-based buffer
     * size of DefaultLoadControl.
     */
    public static class PlayerEventListener extends PlayerEventAdapter {
        public final WeakReference<ExoPlayerImp> playerRef;

        public PlayerEventListener(ExoPlayerImp playerImp) {
            this.playerRef = new WeakReference<>(playerImp);
        }

        /**
         * States -1 and 4 release the wake lock; other states leave it as it is.
         */
        @Override
        public void onStateChanged(boolean z, int newState) {
            if ((newState == -1 || newState == 4) && playerRef.get() != null) {
                setWakeLockFor(playerRef.get(), false);
            }
        }

        /**
         * Every reported error releases the wake lock; the tag is only logged.
         */
        @Override
        public void onPlayerError(Exception error, int tag) {
            Logger.debug("onPlayerError", "Code: " + tag);
            if (playerRef.get() != null) {
                setWakeLockFor(playerRef.get(), false);
            }
        }

        /**
         * Stores the percentage in the wrapper's bufferPercentage field for later reads.
         */
        @Override
        public void onBufferPercentage(int percentBuffered) {
            if (playerRef.get() != null) {
                playerRef.get().bufferPercentage = percentBuffered;
            }
        }

        /**
         * The static duration and buffer values are shared by all instances, so the buffer is
         * recomputed only for a new positive duration. With duration 60000 and bufferPercent 20,
         * bufferByPercent becomes 10 * 60000 * 20 = 12000000; a bufferPercent of 0 leaves it
         * untouched.
         */
        @Override
        public void onDurationKnown(long duration) {
            if (duration > 0 && duration != DefaultLoadControl.lastDuration) {
                DefaultLoadControl.lastDuration = duration;
                int percent = DefaultLoadControl.bufferPercent;
                if (percent != 0) {
                    DefaultLoadControl.bufferByPercent = 10L * duration * percent;
                    Logger.log("MediaLoadControl", new Object[]{"setBufferByPercentDuration bufferByPercent: "
                            + DefaultLoadControl.bufferByPercent + " duration: " + duration});
                }
            }
        }
    }

    public static class CacheListener implements CacheDataSource.EventListener {
        /**
         * Reports bytesCached under the same stats key that BandwidthListener uses for local-file
         * bytes.
         */
        public void onCacheProgress(long cacheSizeBytes, long bytesCached) {
            PlaybackStats.Holder.instance.set(12300, Long.valueOf(bytesCached));
        }

        /**
         * Maps the reason code to a label for the log; codes other than 0, 1 and 2 log as "?".
         */
        public void onCacheIgnored(int reason) {
            String msg = "?";
            switch (reason) {
                case 1:
                    msg = "CACHE_IGNORED_REASON_UNSET_LENGTH";
                    break;
                case 0:
                    msg = "CACHE_IGNORED_REASON_ERROR";
                    break;
                case 2:
                    msg = "CACHE_IGNORED_REASON_EXPIRE";
                    break;
                default:
                    break;
            }
            Logger.log("onCacheIgnored", new Object[]{"Reason: " + msg});
        }
    }

    /**
     * Empty hook, called by ErrorListener when an error has a network cause.
     */
    public final void onVideoReady() {
    }

    @Override
    public void setSurfaceView(ZSurfaceView surfaceView) {
    }

    @Override
    public void setMetadataListener(MetadataListener metadataListener) {
    }

    /**
     * Tears down in dependency order. Listeners are detached from the core first, then the core,
     * its surface, its media source and its bandwidth meter are released and the player reference
     * is dropped. After that the wake lock is released, the texture is painted black, the progress
     * updater threads are stopped, the extractor is released and the stats reporter is stopped.
     * Every step checks for null, so calling release twice or before initialize is tolerated.
     */
    @Override
    public void release() {
        resetErrorState();
        if (player != null) {
            // Clearing controlListener's error listener and sub-listeners stops late events from
            // reaching this wrapper or its nested listeners.
            DefaultExtractorsHolder logger = controlListener;
            logger.errorListener = null;
            logger.listeners.clear();

            // Quitting the listener's handler thread stops any further work queued on it.
            HandlerThread thread = controlListener.handlerThread;
            if (thread != null) {
                thread.quit();
            }

            player.removeListener(controlListener);

            // Trims both debug listener sets back to the analytics collector alone, which drops
            // controlListener and anything else that attachListeners added.
            player.audioDebugListeners.retainAll(Collections.singleton(player.analyticsCollector));
            player.videoDebugListeners.retainAll(Collections.singleton(player.analyticsCollector));

            player.metadataOutputs.remove(controlListener);
        }
        // This static counter is cleared whether or not a player existed, and it is shared by all
        // instances.
        BandwidthMeterHolder.activeCount = 0;

        if (player != null) {
            PlayerStateHolder data = player.audioFocusManager;
            if (data.audioManager != null) {
                // Audio focus is given up only if an audio manager was ever obtained.
                data.abandonAudioFocus(true);
            }

            PlaybackTracker core = player.core;
            core.release();

            player.removeSurfaceCallbacks();

            // The Surface object is released only when the core's ownsSurface flag is set, but the
            // reference is always cleared so a stale surface is never reused.
            Surface surface = player.surface;
            if (surface != null) {
                if (player.ownsSurface) {
                    surface.release();
                }
                player.surface = null;
            }

            MediaSource source = player.mediaSource;
            if (source != null) {
                ((MediaSourceBase) source).removeEventListener(player.analyticsCollector);
                player.mediaSource = null;
            }

            player.bandwidthMeter.removeEventListener(player.analyticsCollector);

            // Pending cues are replaced with an empty list, so no subtitles remain after release.
            player.currentCues = Collections.emptyList();

            Logger.debug("ExoPlayerImp", "release, main thread ? " + (Looper.myLooper() == Looper.getMainLooper()) + " ", player);
            Logger.debug("ExoPlayerImp", "All listener in eventLogger: " + controlListener.listeners.size());

            // Once player is null, every public control method falls through its null check and
            // does nothing.
            player = null;
            trackSelector = null;
            trackSelectionHelper = null;
        }
        // This log runs even when there was no player, showing what controlListener still holds.
        Logger.debug("ExoPlayerImp", "All listener in eventLogger: " + controlListener.listeners.size());

        // Released here as well, in case no pause, stop or error event released it earlier.
        updateWakeLock(false);

        // Clear the last rendered frame from the texture view.
        if (textureViewRef != null) {
            // The view and its texture can be collected or gone by now, so each is checked before
            // any EGL work.
            TextureSurface surface = textureViewRef.get();
            if (surface != null && surface.getSurfaceTexture() != null) {
                SurfaceTexture texture = (surface.getSurfaceTexture());
                if (texture != null) {
                    // A short-lived EGL context is created on the kept SurfaceTexture just to
                    // clear it, then fully torn down, so nothing remains bound to the texture
                    // afterwards.
                    EGL10 egl = (EGL10) EGLContext.getEGL();
                    EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                    egl.eglInitialize(display, null);

                    // Requests an 8-bit RGBA configuration that can render OpenGL ES 2.0; only the
                    // first match returned by eglChooseConfig is used.
                    int[] attribList = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                            EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                            EGL10.EGL_NONE, 0, EGL10.EGL_NONE};
                    EGLConfig[] configs = new EGLConfig[1];
                    int[] numConfigs = new int[1];
                    egl.eglChooseConfig(display, attribList, configs, configs.length, numConfigs);
                    EGLConfig config = configs[0];
                    EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{
                            EGL14.EGL_CONTEXT_CLIENT_VERSION,
                            2,
                            EGL10.EGL_NONE});
                    EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, texture, new int[]{
                            EGL10.EGL_NONE});
                    // The context must be current before the GLES20 calls, because they act on
                    // whichever context is current on this thread.
                    egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
                    // One opaque black frame is cleared and swapped in, replacing the last video
                    // frame that would otherwise stay on screen.
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    egl.eglSwapBuffers(display, eglSurface);
                    egl.eglDestroySurface(display, eglSurface);
                    // The context is unbound before it and the display are destroyed.
                    egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    egl.eglDestroyContext(display, context);
                    egl.eglTerminate(display);
                }
            }
        }

        // Removes the sampling task from the worker handler before quitting that thread, then
        // removes both callbacks from the main handler, so no progress task runs after release.
        ProgressUpdaterHolder updater = progressUpdater;
        if (updater != null) {
            Handler workerHandler = updater.workerHandler;
            if (workerHandler != null) {
                workerHandler.removeCallbacks(updater.sampleTask);
            }
            HandlerThread workerThread = updater.workerThread;
            if (workerThread != null) {
                workerThread.quit();
            }
            Handler handler = updater.mainHandler;
            if (handler != null) {
                handler.removeCallbacks(updater.notifyTask);
                updater.mainHandler.removeCallbacks(updater.updateTask);
            }
            progressUpdater = null;
            // The bandwidth and cache listeners are cleared only when an updater existed, so the
            // next initialize builds fresh ones.
            bandwidthListener = null;
            cacheListener = null;
        }
        // Both surface flags are reset so the next setVideoView starts from a clean state.
        surfaceDestroyed = false;
        pendingSurface = false;

        // Extractor failures are printed, not thrown, so the stats reporter below still gets
        // stopped.
        try {
            if (mediaExtractor != null) {
                mediaExtractor.release();
                mediaExtractor = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            eventListener = null;
            interceptor = null;
            StatsReporter reporter = PlaybackStats.Holder.instance.reporter;
            if (reporter != null) {
                reporter.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("release", "Finish !");
    }

    /**
     * Acquires only when the lock is not held and releases only when it is, so repeated start or
     * pause calls do not stack acquisitions. Without a wake lock nothing happens.
     */
    public final void updateWakeLock(boolean isPlaying) {
        if (wakeLock != null) {
            if (isPlaying) {
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            } else {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }

    /**
     * Keeps a weak reference to the new texture and attaches it to the core at once.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surfaceTextureRef = new WeakReference<>(surfaceTexture);
        attachSurface(surfaceTexture);
    }

    /**
     * Asks the view to keep the SurfaceTexture alive while this wrapper still holds it, so it can
     * be reattached later. If a surface is still pending and the texture differs from the view's
     * current one, it is handed back to the view first, and any failure of that call is ignored.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        boolean result = true;
        surfaceDestroyed = true;

        TextureSurface textureView = textureViewRef != null ? textureViewRef.get() : null;
        SurfaceTexture buffer = surfaceTextureRef != null ? surfaceTextureRef.get() : null;
        if (buffer != null && pendingSurface && textureView != null) {
            try {
                if (buffer != textureView.getSurfaceTexture()) {
                    textureView.setSurfaceTexture(buffer);
                }
                pendingSurface = false;
            } catch (Exception e) {
            }
        }
        // Returning false tells TextureView not to release the texture; true is returned only when
        // no texture is held any more.
        result = buffer == null ? true : false;
        return result;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Returns the plain HTTP factory when caching is explicitly disabled or a retry is in
     * progress; by precedence this reads as (config present and disabled) or retrying. Otherwise
     * it resolves a shared or fresh cache and wraps the interceptor-backed HTTP factory with it.
     */
    public final DataSource.Factory buildUpstreamFactory(PlayerConfig playerConfiguration, Context context, CacheDataSource.EventListener listener) {
        CacheConfig config = playerConfiguration.cacheConfig;
        if (config != null && !config.enabled || retrying) {
            return buildUpstreamFactory(context);
        }
        if (config == null) {
            // A missing cache config means caching with default settings, not no caching.
            config = new CacheConfig(new CacheConfig.Builder());
        }
        // The inherited cache field is replaced with whatever cache createCacheSource chose,
        // possibly a shared video or audio cache.
        cache = createCacheSource(config, context, cache).cache;
        // A read-only config passes no sink factory, so the cache is read but never written.
        CacheSinkFactory sinkFactory = config.readOnly ? null : new CacheSinkFactory(cache, config.maxFileSize);
        return new CacheDataSourceFactory(cache, buildHttpFactory(context),
                new FileDataSourceFactory(), sinkFactory, 2, listener);
    }

    /**
     * Both factories are built from the current config and retry state; retryPlayback calls this
     * both while retrying is set and after it is cleared, so the factories switch between the
     * plain and the cached paths.
     */
    public final void buildDataSourceFactories() {
        if (cacheListener == null) {
            cacheListener = new CacheListener();
        }
        cacheFactory = buildUpstreamFactory(config, appContext, cacheListener);
        upstreamFactory = buildUpstreamFactory(config, appContext, cacheListener);
        Logger.debug("ExoPlayerImp", "buildDataSourceFactory: ", cacheFactory);
    }

    /**
     * Expects config to be set first and builds the whole pipeline in order. The bandwidth
     * estimator comes first because the HTTP factories and adaptive selection take it, then the
     * data factories, track selection, load control and the core, and only then the listener
     * wiring.
     */
    @Override
    public void initialize(Context context, Looper looper) {
        appContext = context.getApplicationContext();
        PlayerConfig playerConfig = config;
        if (playerConfig == null) {
            throw new IllegalArgumentException("Config must be set first!!");
        }
        playerType = playerConfig.playerType;

        mainHandler = new Handler(Looper.getMainLooper());

        if (bandwidthListener == null) {
            bandwidthListener = new BandwidthListener(this);
        }

        Context ctx = appContext;
        Context applicationContext = ctx == null ? null : ctx.getApplicationContext();
        // The country code selects a row of quality-group indices, one each for the wifi, 2g, 3g
        // and 4g bitrate tables; an unknown country falls back to group 2 in every table.
        String countryCode = Build2.getCountryCode(ctx);
        int[] groupIndices = ProgressUpdaterHolder.countryGroupIndices.get(countryCode);
        if (groupIndices == null) {
            groupIndices = new int[]{2, 2, 2, 2};
        }
        // Initial bitrate estimates keyed by network type for the current country.
        SparseArray<Long> initialBitrates = new SparseArray<>(6);
        // Key 0 holds the fallback estimate; keys 2 and 7 both read the wifiBitrates table.
        initialBitrates.append(0, 1000000L);
        initialBitrates.append(2, ProgressUpdaterHolder.wifiBitrates[groupIndices[0]]);
        initialBitrates.append(3, ProgressUpdaterHolder.bitrates2g[groupIndices[1]]);
        initialBitrates.append(4, ProgressUpdaterHolder.bitrates3g[groupIndices[2]]);
        initialBitrates.append(5, ProgressUpdaterHolder.bitrates4g[groupIndices[3]]);
        initialBitrates.append(7, ProgressUpdaterHolder.wifiBitrates[groupIndices[0]]);
        Clock clock = Clock.DEFAULT;
        Handler handler = mainHandler;
        BandwidthListener listener = bandwidthListener;
        Assertions.checkArgument(handler != null && listener != null);
        // A network type with no entry, for example 6, falls back to key 0's 1000000.
        Long bitrate = initialBitrates.get(Build2.getNetworkType(applicationContext));
        Long initialBitrate = bitrate == null ? initialBitrates.get(0) : bitrate;
        // progressUpdater, built here with the handler and bandwidth listener, is what the HTTP
        // factories and adaptive track selection read later, so it must come before
        // buildDataSourceFactories.
        progressUpdater = new ProgressUpdaterHolder(handler, listener, initialBitrate, 2000, clock, null);
        buildDataSourceFactories();

        // Adaptive selection reads its bandwidth estimates from progressUpdater.
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(progressUpdater, true);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        trackSelectionHelper = new TrackSelectionDialog(trackSelector, trackSelectionFactory);

        // No load settings gives the 15000 and 30000 defaults. Load settings with bufferPercent 0
        // use their own buffer bounds and target size. A non-zero bufferPercent keeps the defaults
        // and stores the percentage in the static field, where onDurationKnown turns it into a
        // byte budget once a duration arrives.
        LoadSettings loadConfig = config.loadSettings;
        if (loadConfig == null) {
            loadControl = new DefaultLoadControl(
                    new DefaultAllocator(true, 65536),
                    15000,
                    30000,
                    2500L,
                    5000L,
                    0
            );
        } else if (loadConfig.bufferPercent == 0) {
            loadControl = new DefaultLoadControl(
                    new DefaultAllocator(true, 65536),
                    loadConfig.minBufferMs,
                    loadConfig.maxBufferMs,
                    2500L,
                    5000L,
                    loadConfig.targetBufferSize
            );
        } else {
            DefaultLoadControl defaultLoadControl = new DefaultLoadControl(
                    new DefaultAllocator(true, 65536),
                    15000,
                    30000,
                    2500L,
                    5000L,
                    0
            );
            // The static field is shared by every instance, so the last initialize that sets a
            // percentage wins.
            DefaultLoadControl.bufferPercent = loadConfig.bufferPercent;
            loadControl = defaultLoadControl;
        }

        config.validate();
        RenderersFactory rendererBuilder = new RenderersFactory(appContext, 1);
        // An explicit looper wins; otherwise the calling thread's looper is used, or the main
        // looper when the calling thread has none.
        Looper playerLooper = looper == null
                ? (Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper())
                : looper;
        PlayerState.Builder mediaSourceBuilder = new PlayerState.Builder();
        player = new ExoPlayer(
                appContext,
                rendererBuilder,
                trackSelector,
                loadControl,
                null,
                BandwidthMeterFactory.create(),
                mediaSourceBuilder,
                playerLooper);
        timelineWindow = new Timeline.Window();
        PlaybackStats.Holder.instance.start(appContext);
        // Listeners are attached after the core exists, because attachListeners only registers
        // controlListener on a non-null player.
        attachListeners();
        Logger.debug("ExoPlayerImp", "init, main thread ? " + (Looper.myLooper() == Looper.getMainLooper()) + " ", player);
        userAgent = MediaUtils.getAppName(appContext);
        androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Expired entries are pruned from each shared cache that has a cache and a path; any
        // failure is printed so it cannot abort initialization.
        try {
            if (config.cacheConfig != null) {
                if (isCacheValid(StatsRegistry.videoCache)) {
                    MediaUtils.removeExpired(StatsRegistry.videoCache.cache, config.cacheConfig.expiryTime);
                }
                if (isCacheValid(StatsRegistry.audioCache)) {
                    MediaUtils.removeExpired(StatsRegistry.audioCache.cache, config.cacheConfig.expiryTime);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only when the info, its cache and a non-empty path are all present.
     */
    public static boolean isCacheValid(CacheSourceInfo cacheInfo) {
        boolean cacheValidCase;
        if (cacheInfo != null && cacheInfo.cache != null && !TextUtils.isEmpty(cacheInfo.path)) {
            cacheValidCase = true;
        } else {
            cacheValidCase = false;
        }
        return cacheValidCase;
    }

    /**
     * A URI from which extractYoutubeId gets no id becomes a direct fetch task and is marked
     * prepared at once. Otherwise a UriLoadTask resolves it, and prepared follows that task's
     * ready flag. Either way the core is not yet prepared, so sourceReady is false.
     */
    @Override
    public void setDataSource(Context context, Uri uri, SubtitleTrack[] subtitleTracks, String cacheKey) {
        SubtitleTrack[] track = subtitleTracks;
        String videoId = MediaUtils.extractYoutubeId(uri.toString());
        if (videoId == null) {
            BaseFetchTask a = new BaseFetchTask(0, 0, uri.toString(), "", cacheKey);
            prepareSource(context, a, track);
            this.sourcePrepared = true;
            this.sourceReady = false;
        } else {
            BaseFetchTask task = new UriLoadTask(context, uri);
            task.cacheKey = cacheKey;
            prepareSource(context, task, track);
            this.sourcePrepared = task.ready;
            this.sourceReady = false;
        }
    }

    /**
     * When a source is built, it is passed to the core, stats are reset, and a parked seek is
     * replayed; sourceReady is set first, so that seek goes straight to the core. Without a
     * source, PREPARE is parked and the fetch callback calls prepare again once loading finishes.
     */
    @Override
    public void prepare() {
        if (this.player != null) {
            if (this.mediaSource != null && this.sourcePrepared) {
                this.player.prepare(this.mediaSource, true, true);
                controlListener.onPrepare();
                StatsRegistry.reset();
                this.sourceReady = true;
                if (this.pendingSeek != null) {
                    seekTo(((Long) this.pendingSeek.second).longValue());
                    this.pendingSeek = null;
                }
            } else {
                this.pendingAction = new Pair<>(MediaPlayerControl.PendingAction.PREPARE, null);
            }
        }
    }

    /**
     * Local files are NORMAL when a positive duration is known and UNKNOWN otherwise. Remote media
     * is NORMAL when the current window is seekable and LIVE otherwise, including an empty
     * timeline.
     */
    @Override
    public MediaPlayerControl.StreamType getStreamType() {
        if (this.player == null) {
            return MediaPlayerControl.StreamType.UNKNOWN;
        }
        if (isLocalFile) {
            return getDuration() > 0 ? MediaPlayerControl.StreamType.NORMAL : MediaPlayerControl.StreamType.UNKNOWN;
        }
        boolean bool = false;
        Timeline timeline = this.player.getCurrentTimeline();
        if (timeline != null && !timeline.isEmpty()) {
            timeline.getWindow(this.player.getCurrentWindowIndex(), this.timelineWindow);
            bool = this.timelineWindow.isSeekable;
        }
        if (bool) {
            return MediaPlayerControl.StreamType.NORMAL;
        }
        return MediaPlayerControl.StreamType.LIVE;
    }

    /**
     * Reads the playhead position from the core, checking the application thread first; 0 without
     * a player.
     */
    @Override
    public long getPlaybackPosition() {
        ExoPlayer player = this.player;
        if (player != null) {
            player.verifyApplicationThread();
            return player.core.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns the core's duration unless it is Long.MIN_VALUE + 1. Only for that value does a
     * local file fall back to the extractor's first-track KEY_DURATION, which MediaFormat gives in
     * microseconds: 5000000 becomes 5000 ms. If the fallback fails, the original value is
     * returned.
     */
    @Override
    public long getDuration() {
        long result;
        ExoPlayer player = this.player;
        if (player != null) {
            player.verifyApplicationThread();
            result = player.core.getDuration();
        } else {
            result = 0L;
        }
        if (result != -9223372036854775807L) {
            return result;
        }
        if (isLocalFile && mediaExtractor != null) {
            try {
                long d = mediaExtractor.getTrackFormat(0).getLong(MediaFormat.KEY_DURATION) / 1000;
                if (d > 0 && d < Long.MAX_VALUE) {
                    return d;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Play-when-ready and the wake lock move together in start, pause and stop; without a player
     * only the wake lock changes.
     */
    @Override
    public void start() {
        if (this.player != null) {
            this.player.setPlayWhenReady(true);
        }
        updateWakeLock(true);
    }

    @Override
    public void pause() {
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
        }
        updateWakeLock(false);
    }

    @Override
    public void stop() {
        if (this.player != null) {
            this.player.stop(false);
        }
        updateWakeLock(false);
    }

    /**
     * The wake lock follows the new play-when-ready value, so toggling to paused releases it.
     */
    @Override
    public void togglePlayback() {
        ExoPlayer player = this.player;
        if (player != null) {
            boolean playWhenReady = !player.getPlayWhenReady();
            this.player.setPlayWhenReady(playWhenReady);
            updateWakeLock(playWhenReady);
        }
    }

    /**
     * Seeks go to the core's current window only once the core has been prepared with a source;
     * earlier seeks overwrite pendingSeek, so only the latest one is replayed by prepare.
     */
    @Override
    public void seekTo(long position) {
        if (this.player != null) {
            if (this.mediaSource != null && this.sourcePrepared && this.sourceReady) {
                this.player.seekTo(this.player.getCurrentWindowIndex(), position);
            } else {
                this.pendingSeek = new Pair<>(MediaPlayerControl.PendingAction.SEEK, Long.valueOf(position));
            }
        }
    }

    /**
     * Computes how far media has been buffered, in ms, rather than the playhead that
     * getPlaybackPosition returns. During an ad it uses the buffered position if the loading
     * period is the playing one, else the duration. A masked position during a pending operation
     * is returned as it is. When loading has moved to another window, the current window's
     * duration is used; otherwise the buffered position is converted from the loading period into
     * window time.
     */
    @Override
    public long getCurrentPosition() {
        long result;
        if (player != null) {
            player.verifyApplicationThread();
            PlaybackTracker core = player.core;
            if (core.isPlayingAd()) {
                PlaybackInfo info = core.playbackInfo;
                result = info.loadingMediaPeriodId.equals(info.periodId)
                        ? C.usToMs(core.playbackInfo.bufferedPositionUs)
                        : core.getDuration();
            } else if (core.shouldMaskPosition()) {
                result = core.maskingWindowPositionMs;
            } else {
                PlaybackInfo info = core.playbackInfo;
                if (info.loadingMediaPeriodId.windowSequenceNumber != info.periodId.windowSequenceNumber) {
                    result = info.timeline.getWindow(core.getCurrentWindowIndex(), core.window).getDurationMs();
                } else {
                    long bufferedPositionUs = info.bufferedPositionUs;
                    if (core.playbackInfo.loadingMediaPeriodId.isAd()) {
                        PlaybackInfo loadingInfo = core.playbackInfo;
                        Timeline.Period period = loadingInfo.timeline.getPeriodByUid(
                                loadingInfo.loadingMediaPeriodId.periodUid, core.period);
                        long adGroupTimeUs = period.getAdGroupTimeUs(core.playbackInfo.loadingMediaPeriodId.adGroupIndex);
                        // For a loading ad the ad group's time replaces the buffered position; a
                        // group time of Long.MIN_VALUE uses the whole period duration instead.
                        bufferedPositionUs = adGroupTimeUs == Long.MIN_VALUE ? period.durationUs : adGroupTimeUs;
                    }
                    result = core.periodPositionUsToWindowPositionMs(core.playbackInfo.loadingMediaPeriodId, bufferedPositionUs);
                }
            }
        } else {
            result = 0L;
        }
        return result;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.player != null) {
            this.player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Counts as muted when the core's volume is within 1e-6 of zero.
     */
    @Override
    public boolean isMuted() {
        return player != null && Math.abs(player.audioVolume - 0.0F) < 1e-06;
    }

    @Override
    public boolean getPlayWhenReady() {
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public int getPlaybackState() {
        return player != null ? player.getPlaybackState() : 0;
    }

    /**
     * True only with play-when-ready set and the core in state 2 or 3.
     */
    @Override
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady() && (player.getPlaybackState() == 3 || player.getPlaybackState() == 2);
    }

    /**
     * Lists the tracks of the first renderer whose type matches trackType and returns at once. It
     * returns null when no mapping exists or no renderer matches. Only tracks with support level 3
     * or 4 are listed, each with a readable label, and adaptive groups also get an "Auto" entry.
     */
    @Override
    public List<TrackInfo> getTracks(int trackType) {
        if (this.trackSelectionHelper == null) {
            return null;
        }
        ExoPlayer player = this.player;
        MappingTrackSelector.MappedTrackInfo info = this.trackSelectionHelper.trackSelector.currentMappedTrackInfo;
        if (info == null) {
            return null;
        }
        List<TrackInfo> list = new ArrayList<>();
        int count = info.rendererCount;
        for (int i = 0; i < count; i++) {
            if (player.getRendererType(i) == trackType) {
                TrackGroupArray groups = info.rendererTrackGroups[i];
                boolean[] selected = new boolean[groups.length];

                for (int j = 0; j < groups.length; j++) {
                    TrackGroup trackGroup = groups.get(j);
                    final TrackSelection.Factory adaptiveSelectionFactory = this.trackSelectionHelper.adaptiveTrackSelectionFactory;
                    // A group offers "Auto" only when an adaptive factory exists, the renderer
                    // reports adaptive support for it, and it has more than one track.
                    boolean isAdaptive = adaptiveSelectionFactory != null && info.getAdaptiveSupport(i, j, false) != 0
                            && trackGroup.length > 1;
                    for (int k = 0; k < trackGroup.length; k++) {
                        int trackSupport = info.getTrackSupport(i, j, k);
                        if (trackSupport == 4 || trackSupport == 3) {
                            Format trackFormat = trackGroup.getFormat(k);
                            TrackInfo trackInfo = new TrackInfo();
                            trackInfo.rendererIndex = i;
                            trackInfo.groupIndex = j;
                            trackInfo.trackIndex = k;

                            String description = "";
                            // Video labels are "WxH" when both sizes are known, for example
                            // "1280x720". Audio labels join bitrate, channels and sample rate,
                            // language and id; other tracks join bitrate, language and id. An
                            // empty result becomes "unknown".
                            if (MimeTypes.isVideo(trackFormat.sampleMimeType)) {
                                if (trackFormat.width != -1 && trackFormat.height != -1) {
                                    description = trackFormat.width + "x" + trackFormat.height;
                                }
                            } else if (MimeTypes.isAudio(trackFormat.sampleMimeType)) {
                                String language = TrackSelectionDialog.getBitrateLabel(trackFormat);
                                String quality = "";
                                if (trackFormat.channelCount != -1 && trackFormat.sampleRate != -1) {
                                    quality = trackFormat.channelCount + "ch, " + trackFormat.sampleRate + "Hz";
                                }
                                String sampleRate = language;
                                sampleRate = TrackSelectionDialog.joinNonEmpty(sampleRate, quality);
                                sampleRate = TrackSelectionDialog.joinNonEmpty(sampleRate, TrackSelectionDialog.getLanguageLabel(trackFormat));
                                sampleRate = TrackSelectionDialog.joinNonEmpty(sampleRate, TrackSelectionDialog.getTrackId(trackFormat));
                                description = sampleRate;
                            } else {
                                String language = TrackSelectionDialog.getBitrateLabel(trackFormat);
                                String bitRate = TrackSelectionDialog.getLanguageLabel(trackFormat);
                                bitRate = TrackSelectionDialog.joinNonEmpty(language, bitRate);
                                bitRate = TrackSelectionDialog.joinNonEmpty(bitRate, TrackSelectionDialog.getTrackId(trackFormat));
                                description = bitRate;
                            }
                            if (description.length() == 0) {
                                description = "unknown";
                            }
                            trackInfo.name = description;
                            trackInfo.format = trackFormat;
                            list.add(trackInfo);
                        }
                    }

                    // Each "Auto" entry goes to the front, so later groups' entries come first:
                    // adaptive groups A and B give [Auto B, Auto A, A1, A2, B1, B2]. Auto entries
                    // carry no track index of their own.
                    if (isAdaptive) {
                        TrackInfo trackInfo = new TrackInfo();
                        trackInfo.rendererIndex = i;
                        trackInfo.groupIndex = j;
                        String label = "Auto";
                        trackInfo.name = label;
                        list.add(0, trackInfo);
                    }
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Does nothing before initialize has built the selection helper.
     */
    @Override
    public void selectTrack(TrackInfo track) {
        if (this.trackSelectionHelper != null) {
            this.trackSelectionHelper.selectTrack(track);
        }
    }

    /**
     * Finds renderers of type 3 with at least one group, keeping the last such renderer, and looks
     * for a group whose first format id equals the given string. An empty string disables that
     * renderer; a match enables it with an override on track 0 of the group. Without a match the
     * parameters are rebuilt unchanged.
     */
    @Override
    public void selectAudioTrack(String language) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.currentMappedTrackInfo;
        if (mappedTrackInfo == null) {
            return;
        }
        int position = -1;
        int groupIndex = -1;
        TrackGroupArray trackGroups = null;
        for (int i = 0; i < mappedTrackInfo.rendererCount; i++) {
            TrackGroupArray trackGroupArray = mappedTrackInfo.rendererTrackGroups[i];
            if (trackGroupArray.length <= 0 || player.getRendererType(i) != 3) {
                continue;
            }
            position = i;
            trackGroups = trackGroupArray;
            for (int g = 0; g < trackGroupArray.length; g++) {
                TrackGroup trackGroup = trackGroupArray.get(g);
                if (trackGroup != null) {
                    Format trackFormat = trackGroup.getFormat(0);
                    if (trackFormat != null && trackFormat.id != null && trackFormat.id.equals(language)) {
                        groupIndex = g;
                        break;
                    }
                }
            }
        }
        if (position != -1) {
            boolean disabled = TextUtils.isEmpty(language);
            DefaultTrackSelector.ParametersBuilder override = trackSelector.buildUponParameters();
            if (disabled) {
                override.setRendererDisabled(position, true);
            } else if (groupIndex != -1) {
                override.setRendererDisabled(position, false);
                override.setSelectionOverride(position, trackGroups, new DefaultTrackSelector.SelectionOverride(groupIndex, 0));
            }
            trackSelector.setParameters(override.build());
        }
    }

    /**
     * Only the second argument is used; it is written to a static field, so it affects adaptive
     * selection in every instance.
     */
    @Override
    public void setVideoScale(int i, int j) {
        AdaptiveTrackSelection.minQualityHeight = j;
    }

    /**
     * Moves video output to a new view. The old texture view is removed from its parent, which
     * first gets its current width pinned. The target is either videoView itself or the child with
     * id progressId. If the group has no such child, the old view is re-added, or a new one is
     * inflated from surfaceId, at index 0 so it sits beneath the other children. The surface is
     * then attached, handed over, or marked pending.
     */
    @Override
    public void setVideoView(Context ctx, View videoView, int surfaceId, int progressId) {
        TextureSurface textureView = textureViewRef != null ? textureViewRef.get() : null;
        if (textureView != null) {
            ViewGroup parent = (ViewGroup) textureView.getParent();
            if (parent != null) {
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                // Pinning the parent's width to its current pixel width stops it from collapsing
                // when the texture view is removed.
                layoutParams.width = parent.getWidth();
                parent.removeView(textureView);
            }
        }

        TextureSurface target;
        ViewGroup parent = null;
        if (videoView instanceof TextureSurface) {
            target = ((TextureSurface) videoView);
        } else if (videoView instanceof ViewGroup) {
            parent = ((ViewGroup) videoView);
            target = (TextureSurface) parent.findViewById(progressId);
        } else {
            throw new IllegalArgumentException("Given view is not compatible");
        }

        // This branch is reached only when videoView is a ViewGroup, so parent is set here.
        if (target == null) {
            if (textureView != null) {
                parent.addView(textureView, 0);
                // Reusing the old view switches the parent back to wrap_content after it was
                // pinned above.
                parent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                try {
                    textureView = (TextureSurface) ((LayoutInflater) ctx.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(surfaceId, parent, false);
                    try {
                        // A failed addView is ignored, but a failed inflation is rethrown as
                        // IllegalStateException.
                        parent.addView(textureView, 0);
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                    throw new IllegalStateException("Cannot inflate video view", ex);
                }
            }
            target = textureView;
            parent.requestLayout();
        }

        // If the view already has a surface, it is attached now. If an old texture survived a
        // destroy, it is handed to the view, which later reports it through
        // onSurfaceTextureAvailable. Otherwise the surface is marked pending until that callback
        // arrives.
        target.setSurfaceTextureListener(this);
        SurfaceTexture surfaceTexture = surfaceTextureRef != null ? surfaceTextureRef.get() : null;
        if (target.surfaceAvailable) {
            surfaceTexture = target.getSurfaceTexture();
            attachSurface(surfaceTexture);
        } else {
            if (surfaceTexture != null && surfaceDestroyed) {
                target.setSurfaceTexture(surfaceTexture);
            } else {
                pendingSurface = true;
            }
        }
        // The kept texture reference is replaced even when it ends up null, so the next destroy
        // callback returns true.
        this.textureViewRef = new WeakReference<>(target);
        this.surfaceTextureRef = new WeakReference<>(surfaceTexture);
    }

    /**
     * Replaces the cache and rebuilds only cacheFactory, so progressive sources and subtitles pick
     * it up while HLS keeps using upstreamFactory. The log only records whether it matches the
     * shared video cache, the shared audio cache or neither.
     */
    @Override
    public void setCache(CacheInterface newCache) {
        this.cache = newCache;
        CacheSourceInfo result = StatsRegistry.videoCache;
        if (result != null && result.cache == newCache) {
            Logger.log("ExoPlayerImp", new Object[]{"Change cache Video"});
        } else {
            CacheSourceInfo audioCache = StatsRegistry.audioCache;
            if (audioCache != null && audioCache.cache == newCache) {
                Logger.log("ExoPlayerImp", new Object[]{"Change cache Audio"});
            } else {
                Logger.log("ExoPlayerImp", new Object[]{"Change cache Unknown"});
            }
        }
        if (cacheListener == null) {
            cacheListener = new CacheListener();
        }
        cacheFactory = buildUpstreamFactory(config, appContext, cacheListener);
    }

    /**
     * Removes the URL's entries from both shared caches; failures are printed and never thrown.
     */
    @Override
    public void removeCache(Context context, String url) {
        try {
            if (StatsRegistry.videoCache != null) {
                CacheCleaner.removeCache(StatsRegistry.videoCache.cache, url);
            }
            if (StatsRegistry.audioCache != null) {
                CacheCleaner.removeCache(StatsRegistry.audioCache.cache, url);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Object getPlayer() {
        return player;
    }

    /**
     * Wires controlListener to this wrapper's error and event listeners and registers it on the
     * core. Removing it before adding it keeps a single registration, and each debug listener set
     * is trimmed back to the analytics collector before controlListener is added again, so
     * repeated calls do not duplicate it.
     */
    public void attachListeners() {
        synchronized (this.lock) {
            if (this.errorListener == null) {
                this.errorListener = new ErrorListener(this);
            }
        }

        controlListener.errorListener = this.errorListener;
        controlListener.trackSelector = this.trackSelector;

        if (this.eventListener == null) {
            this.eventListener = new PlayerEventListener(this);
        }
        controlListener.addListener(this.eventListener);

        if (this.player != null) {
            this.player.removeListener(controlListener);
            this.player.addListener((Player.EventListener) controlListener);

            this.player.audioDebugListeners.retainAll(Collections.singleton(this.player.analyticsCollector));
            if (controlListener != null) {
                this.player.audioDebugListeners.add(controlListener);
            }

            this.player.videoDebugListeners.retainAll(Collections.singleton(this.player.analyticsCollector));
            if (controlListener != null) {
                this.player.videoDebugListeners.add(controlListener);
            }

            this.player.metadataOutputs.add(controlListener);
        }
    }

    /**
     * Wraps the texture in a new Surface and installs it as the core's video surface, clearing
     * pendingSurface. Sizes of -1 are reported to the core; without a player or texture nothing
     * changes and the pending flag stays.
     */
    public final void attachSurface(SurfaceTexture texture) {
        ExoPlayer player = this.player;
        if (player != null && texture != null) {
            pendingSurface = false;
            Surface surface = new Surface(texture);
            player.verifyApplicationThread();
            player.removeSurfaceCallbacks();
            player.setVideoSurfaceInternal(surface, true);
            player.maybeNotifySurfaceSizeChanged(-1, -1);
        }
    }

    /**
     * Type 8 tasks are built at once as HLS sources from upstreamFactory. Every other type waits
     * for the task's callback, which opens the URL, builds a progressive or HLS source through
     * buildMediaSource, appends subtitles and replays a parked prepare. A task that is already
     * ready runs onLoaded synchronously.
     */
    public void prepareSource(Context ctx, BaseFetchTask fetchTask, SubtitleTrack[] tracks) {
        appContext = ctx.getApplicationContext();

        if (fetchTask.type == 8) {
            Uri uri = Uri.parse(fetchTask.url);
            openSource(uri.toString(), tracks);
            cacheKey = TextUtils.isEmpty(fetchTask.cacheKey) ? null : fetchTask.cacheKey;
            DataSource.Factory buildDataSourceFactory = upstreamFactory;
            DataSourceAdapter compatLoader = new DataSourceAdapter(buildDataSourceFactory);
            SegmentFactory segmentFactory = new SegmentFactory();
            HlsPlaylistTracker.Factory hlsPlaylistFactory = PlaylistConstants.FACTORY;
            CacheDataSourceRef hlsDataSourceAdapter = CacheDataSourceRef.DEFAULT;
            ExtractorsFactory extractorsFactory = new ExtractorsFactory();
            PlaylistSink sinkFactory = new PlaylistSink();
            Assertions.checkState(true);
            mediaSource = new HlsMediaSource(uri, compatLoader, hlsDataSourceAdapter, sinkFactory, extractorsFactory,
                    hlsPlaylistFactory.createTracker(compatLoader, extractorsFactory, segmentFactory, cacheKey), false, null, null);
            MediaSource mediaSourceWithExtractorsFactory = mediaSource;
            Handler mainHandler = this.mainHandler;
            // Source events go through the main handler to controlListener before subtitles are
            // appended, so they come from the main source only.
            DefaultExtractorsHolder eventListener = controlListener;
            ((MediaSourceBase) mediaSourceWithExtractorsFactory).eventDispatcher.addEventListener(mainHandler, eventListener);
            mediaSource = attachSubtitles(ctx, mediaSource, tracks);

            this.sourcePrepared = true;
            this.sourceReady = false;
        } else {
            final Context context = ctx;
            final SubtitleTrack[] subtitleTracks = tracks;
            final BaseFetchTask task = fetchTask;

            BaseFetchTask.Callback callback = new BaseFetchTask.Callback() {
                @Override
                public void onFailed() {
                    controlListener.onPlayerError((PlaybackException) null);
                    Logger.log("ExoPlayerImp", 6, new UnknownSourceException(), new Object[0]);
                }

                @Override
                public void onLoaded() {
                    try {
                        Uri uri = Uri.parse(task.url);
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        // openSource must run before buildMediaSource, because buildMediaSource
                        // reads sourceUri to choose between the file factory and the cache
                        // factory.
                        setSourceFor(ExoPlayerImp.this, uri.toString(), subtitleTracks);
                        mediaSource = buildMediaSource(context, uri, extractorsFactory, task.cacheKey);
                        mediaSource = attachSubtitles(context, mediaSource, subtitleTracks);
                        cacheKey = TextUtils.isEmpty(task.cacheKey) ? null : task.cacheKey;
                        sourcePrepared = true;
                        sourceReady = false;

                        ExoPlayerImp exoPlayerImp = ExoPlayerImp.this;
                        // Replays a prepare that was parked while the task was still loading, then
                        // clears it.
                        if (exoPlayerImp.pendingAction != null) {
                            exoPlayerImp.prepare();
                            exoPlayerImp.pendingAction = null;
                        }
                    } catch (Exception e) {
                        controlListener.onPlayerError((PlaybackException) null);
                        e.printStackTrace();
                    }
                }
            };
            fetchTask.callback = callback;
            if (fetchTask.ready) {
                callback.onLoaded();
            }
            // For a task that was not ready, prepared stays false until the callback later sets
            // it.
            this.sourcePrepared = fetchTask.ready;
            this.sourceReady = false;
        }
    }

    /**
     * The manifest type comes from the last path segment: type 3 builds a progressive source, type
     * 2 an HLS source, and any other type throws IllegalStateException. Both sources send their
     * events to controlListener on the main handler.
     */
    public final MediaSource buildMediaSource(Context context, Uri uri, Extractors extractorsFactory, String cacheKey) {
        Logger.debug("buildMediaSource", "Cache key: " + cacheKey + "\nUri: " + uri.toString());

        MediaSourceBase mediaSource;
        this.appContext = context.getApplicationContext();
        int type = MediaUtils.getManifestType(uri.getLastPathSegment());
        Uri uri2;
        switch (type) {
            case 3: {
                // A local path with no scheme, such as "/sdcard/a.mp4", is turned into a file URI
                // first.
                if (Build2.isLocalFile(uri) && uri.getScheme() == null) {
                    uri2 = Uri.fromFile(new File(uri.toString()));
                } else {
                    uri2 = uri;
                }
                DataSource.Factory factory;
                // The choice between factories follows sourceUri, not the uri argument, so
                // openSource must already have stored the current URL.
                if (Build2.isLocalFile(Uri.parse(this.sourceUri))) {
                    if (this.fileFactory == null) {
                        this.fileFactory = new DefaultDataSourceFactory(context, progressUpdater, buildHttpFactory(context));
                    }
                    factory = this.fileFactory;
                } else {
                    factory = cacheFactory;
                }
                ExtractorsFactory loadErrorPolicy = new ExtractorsFactory();
                Assertions.checkState(true);
                Assertions.checkState(true);
                // 1048576 is 1 MiB; a null extractors factory is replaced with a
                // DefaultExtractorsFactory.
                mediaSource = new ProgressiveMediaSource(
                        uri2,
                        factory,
                        extractorsFactory == null ? new DefaultExtractorsFactory() : extractorsFactory,
                        loadErrorPolicy,
                        cacheKey,
                        1048576,
                        null,
                        null);
                mediaSource.eventDispatcher.addEventListener(this.mainHandler, this.controlListener);
            }
            break;
            case 2: {
                DataSource.Factory dataSourceProvider = this.upstreamFactory;
                DataSourceAdapter hlsDataSourceAdapter = new DataSourceAdapter(dataSourceProvider);
                SegmentFactory segmentFactory = new SegmentFactory();
                HlsPlaylistTracker.Factory hlsPlaylistFactory = PlaylistConstants.FACTORY;
                CacheDataSourceRef hlsDataSourceAdapter1 = CacheDataSourceRef.DEFAULT;
                ExtractorsFactory extractorsFactory1 = new ExtractorsFactory();
                PlaylistSink sinkFactory = new PlaylistSink();
                Assertions.checkState(true);
                mediaSource = new HlsMediaSource(uri, hlsDataSourceAdapter, hlsDataSourceAdapter1, sinkFactory, extractorsFactory1,
                        hlsPlaylistFactory.createTracker(hlsDataSourceAdapter, extractorsFactory1, segmentFactory, cacheKey), false, null, null);
                mediaSource.eventDispatcher.addEventListener(this.mainHandler, this.controlListener);
            }
            break;
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return mediaSource;
    }

    /**
     * Built once and reused: it sends the first user-agent string, a Referer from the second, and
     * uses 8000 for both timeouts. It has no interceptor.
     */
    public final DataSource.Factory buildUpstreamFactory(Context ctx) {
        if (defaultHttpFactory == null) {
            if (userAgentHeaders == null) {
                userAgentHeaders = MediaUtils.getUserAgents(ctx);
            }
            defaultHttpFactory = new DefaultHttpFactory(userAgentHeaders[0], progressUpdater, 8000, 8000, true);
            HttpDataSource.BaseFactory upstreamFactory = defaultHttpFactory;
            upstreamFactory.defaultRequestProperties.set("Referer", userAgentHeaders[1]);
        }
        return defaultHttpFactory;
    }

    /**
     * While retrying it returns the plain factory, cast to the HTTP type it is built as. Otherwise
     * it builds one interceptor-backed client with connection retries and one factory over it,
     * both kept for later calls.
     */
    public final HttpDataSource.Factory buildHttpFactory(Context context) {
        if (retrying) {
            return (HttpDataSource.Factory) buildUpstreamFactory(context);
        } else {
            if (httpClient == null) {
                HttpClient.Builder httpClientBuilder = new HttpClient.Builder();
                httpClientBuilder.retryOnConnectionFailure = true;
                if (interceptor == null) {
                    interceptor = new NetworkInterceptor(this);
                }
                httpClientBuilder.addInterceptor(interceptor);
                httpClient = httpClientBuilder.build();
            }
            if (httpFactory == null) {
                if (userAgentHeaders == null) {
                    userAgentHeaders = MediaUtils.getUserAgents(context);
                }
                httpFactory = new OkHttpFactory(httpClient, userAgentHeaders[0], progressUpdater);
                httpFactory.setDefaultRequestProperty("Referer", userAgentHeaders[1]);
            }
            return httpFactory;
        }
    }

    /**
     * Returns the source unchanged when there are no subtitles. Otherwise it returns a
     * concatenation with the main source at index 0 and one single-sample text source per
     * subtitle, in order.
     */
    public final MediaSource attachSubtitles(Context context, MediaSource mediaSource, SubtitleTrack[] subtitles) {
        if (subtitles == null || subtitles.length == 0) {
            return mediaSource;
        }

        MediaSource[] sourceList = new MediaSource[subtitles.length + 1];
        sourceList[0] = mediaSource;
        for (int i = 0; i < subtitles.length; i++) {
            String extension = "";
            SubtitleTrack sub = subtitles[i];
            try {
                // The extension is the text after the last dot of the path: "/subs/en.lrc" gives
                // "lrc". A path without a dot keeps the whole path, which then fails the "lrc"
                // test.
                extension = sub.uri.getPath();
                if (!TextUtils.isEmpty(extension)) {
                    extension = extension.substring(extension.lastIndexOf(".") + 1, extension.length());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Either an "lrc" extension or an "lrc" type selects the lyrics MIME type; everything
            // else is treated as SubRip.
            String subType = (extension.equals("lrc") || sub.type.equals("lrc"))
                    ? "application/lrc"
                    : "application/x-subrip";
            Logger.log("ExoPlayerImp", new Object[]{"Sub type: " + subType});
            Format subtitleFormat =
                    Format.createTextSampleFormat(sub.language, subType, 2, sub.language);
            boolean isLocal = Build2.isLocalFile(sub.uri);
            if (isLocal && fileFactory == null) {
                fileFactory = new DefaultDataSourceFactory(context, progressUpdater, buildHttpFactory(context));
            }
            // Local subtitle files read through the lazily built file factory, remote ones through
            // cacheFactory.
            DataSource.Factory factory = isLocal ? fileFactory : cacheFactory;

            SingleSampleMediaSource singleSample =
                    new SingleSampleMediaSource(sub.uri, factory, subtitleFormat, -9223372036854775807L);
            sourceList[i + 1] = singleSample;
        }
        return new ConcatenatingMediaSource(sourceList);
    }

    /**
     * Chooses the cache folder, then reuses the shared video or audio cache whose path matches it.
     * Failing that it reuses the given cache if it already uses that folder, and otherwise creates
     * a new cache with LRU eviction bounded by maxCacheSize. When the folder is not usable, no
     * reuse is attempted.
     */
    public static CacheSourceInfo createCacheSource(CacheConfig cacheConfig, Context context, CacheInterface cache) {
        CacheConfig config = cacheConfig == null ? new CacheConfig(new CacheConfig.Builder()) : cacheConfig;
        int request = ColorCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        // The configured folder is used unless it is empty or write permission is denied (-1);
        // otherwise "fileCached" under the app's cache dir is used.
        File cachedFolder = (TextUtils.isEmpty(config.cacheDir) || request == -1) ? new File(context.getCacheDir(), "fileCached") : new File(config.cacheDir);
        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(config.maxCacheSize);
        boolean checkGivenCache = false;
        try {
            if (CacheStorage.isUsable(cachedFolder)) {
                if (isCacheValid(StatsRegistry.videoCache) && StatsRegistry.videoCache.path.equals(cachedFolder.getAbsolutePath())) {
                    return StatsRegistry.videoCache;
                } else if (isCacheValid(StatsRegistry.audioCache) && StatsRegistry.audioCache.path.equals(cachedFolder.getAbsolutePath())) {
                    return StatsRegistry.audioCache;
                }
                checkGivenCache = cache != null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (checkGivenCache) {
            // Reuse the given cache when it already uses the same folder.
            CacheStorage cacheStorage = (CacheStorage) cache;
            // Failures while reading the given cache's folder are printed, and a fresh cache is
            // built instead.
            try {
                File folder = cacheStorage.cacheDir;
                if (folder != null && folder.getAbsolutePath() != null
                        && cacheStorage.cacheDir.getAbsolutePath().equals(cachedFolder.getAbsolutePath())) {
                    return new CacheSourceInfo(cache, cachedFolder.getAbsolutePath(), config.maxFileSize);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return new CacheSourceInfo(new CacheStorage(cachedFolder, evictor), cachedFolder.getAbsolutePath(), config.maxFileSize);
    }

    /**
     * Records the URL and subtitles for later rebuilds. Retry state is reset only when the URL
     * changes, so a retry that reopens the same URL keeps its retryCount and the cap still holds.
     */
    public final void openSource(String str, SubtitleTrack[] sub) {
        Uri parse = Uri.parse(str);
        this.isLocalFile = Build2.isLocalFile(parse);
        String str1 = this.sourceUri;
        if (str1 == null || !str1.equals(str)) {
            this.retrying = false;
            this.retryCount = 0;
            resetErrorState();
        }
        // Any previous extractor is released before a new one is opened for a local file; failures
        // are printed, so a bad local file still gets its URL stored.
        try {
            if (this.mediaExtractor != null) {
                this.mediaExtractor.release();
                this.mediaExtractor = null;
            }
            if (this.isLocalFile) {
                this.mediaExtractor = new MediaExtractor();
                String scheme = parse.getScheme();
                String path;
                // A "file:" URI is reduced to its path, while any other local string is used as it
                // is, for example "/sdcard/a.mp4".
                if (scheme != null && scheme.equals("file")) {
                    path = parse.getPath();
                } else {
                    path = str;
                }
                File videoFile = new File(path);
                this.mediaExtractor.setDataSource(this.appContext, Uri.fromFile(videoFile), null);
                PlaybackStats.Holder.instance.set(12294, videoFile.getAbsolutePath());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.sourceUri = str;
        this.subtitles = sub;
        try {
            if (this.userAgentHeaders == null) {
                this.userAgentHeaders = MediaUtils.getUserAgents(this.appContext);
            }
            PlaybackStats.Holder.instance.set(12305, this.userAgentHeaders[0] + this.userAgentHeaders[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(this.userAgent)) {
            this.userAgent = MediaUtils.getAppName(this.appContext);
        }
        PlaybackStats.Holder.instance.set(12292, this.userAgent);
        PlaybackStats.Holder.instance.set(12307, androidId);
        PlaybackStats.Holder.instance.set(12304, null);
    }

    /**
     * Only errors of type 0 are checked, by walking the cause chain from the source exception
     * until a NetworkException is found; other types return false at once.
     */
    public final boolean hasNetworkCause(PlaybackException error) {
        if (error.type != 0) {
            return false;
        }
        Throwable err = error.getSourceException();
        while (err != null) {
            if (err instanceof NetworkException) {
                return true;
            }
            err = err.getCause();
        }
        return false;
    }

    //check error to handle it
    public final boolean handleError(Exception error) {
        // Checks in order, and the first match decides. Connection and name-resolution messages, a
        // network cause, and decoder-initialization errors of type 1 retry in place; retryable
        // causes, "Top bit not zero" format errors, other type 0 errors and end-of-file inside an
        // HTTP error retry with a rebuild. HTTP codes 401 to 499 stop retrying, so 404 returns
        // false while 503 retries. The result is true only when a retry was scheduled.
        if (error != null) {
            String msg = error.getMessage();
            if (msg != null && (msg.startsWith("Unable to connect") || msg.startsWith("Unable to resolve"))) {
                return retryPlayback(false);
            }

            Throwable cause = error.getCause();
            if (cause != null) {
                Logger.debug("handleBeforeThrow", cause);
            }
            if (cause != null && (error instanceof PlaybackException)) {
                if (msg == null) {
                    cause.getMessage();
                }
                if ((cause instanceof RetryableException)) {
                    return retryPlayback(true);
                }
                if (cause instanceof DataReader.DataFormatException) {
                    String causeMsg = cause.getMessage();
                    if (causeMsg != null && causeMsg.contains("Top bit not zero")) {
                        return retryPlayback(true);
                    }
                }
                if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                    int code = ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
                    // The response code is recorded before the decision, so it is stored even for
                    // errors that are not retried.
                    PlaybackStats.Holder.instance.set(12303, code);
                    if (code > 400 && code < 500) {
                        resetErrorState();
                        this.retrying = false;
                        return false;
                    }
                    return retryPlayback(true);
                }
                PlaybackException playbackError = (PlaybackException) error;
                if (hasNetworkCause(playbackError)) {
                    return retryPlayback(false);
                }
                if (playbackError.type == 1 && playbackError.getRendererException() instanceof MediaCodecRenderer.DecoderInitializationException) {
                    return retryPlayback(false);
                }
                if (playbackError.type == 0) {
                    return retryPlayback(true);
                }
            }
            if ((error instanceof HttpDataSource.HttpDataSourceException)) {
                for (Throwable err = error.getCause(); err != null; err = err.getCause()) {
                    if ((err instanceof EOFException)) {
                        return retryPlayback(true);
                    }
                }
            }

        }
        return false;
    }

    /**
     * retryCount is incremented before the check. With maxRetries 3 the first and second errors
     * schedule a retry, the third resets the error state and returns false, and any later error
     * also returns false. Under the cap it returns true whether or not the main handler exists to
     * run the task.
     */
    public final boolean retryPlayback(final boolean keepPosition) {
        boolean scheduled = false;
        retryCount++;
        if (retryCount == maxRetries) {
            resetErrorState();
            this.retrying = false;
        } else if (retryCount < maxRetries) {
            this.retrying = true;
            Logger.log("retryDataSource", new Object[]{"" + retryCount});
            if (mainHandler != null) {
                mainHandler.post(() -> {
                    ExoPlayer player = this.player;
                    if (player == null) {
                        return;
                    }
                    // A rebuild keeps the position. With retrying still set,
                    // buildDataSourceFactories makes plain HTTP factories for the new source; then
                    // retrying is cleared, the source is set and prepared, the factories are
                    // rebuilt with the cache, and the old position is replayed through seekTo. A
                    // position of -1 skips the rebuild and just asks the core to retry.
                    if (keepPosition) {
                        long lastPos = getPlaybackPosition();
                        if (lastPos == -1) {
                            retrying = false;
                            this.player.retry();
                        } else {
                            stop();
                            buildDataSourceFactories();
                            retrying = false;
                            setDataSource(appContext, Uri.parse(sourceUri), subtitles, null);
                            prepare();
                            buildDataSourceFactories();
                            seekTo(lastPos);
                        }
                    } else {
                        retrying = false;
                        player.retry();
                    }
                });
            }
            scheduled = true;
        } else {
            this.retrying = false;
        }
        return scheduled;
    }

    /**
     * Posts a task that reads the window index and position on the main thread once the player
     * still exists; the values are not kept. A failure while posting is printed rather than
     * thrown.
     */
    public static void postUpdate(ExoPlayerImp playerImp) {
        if (playerImp.player != null) {
            try {
                playerImp.mainHandler.post(() -> {
                    ExoPlayer player = playerImp.player;
                    if (player != null) {
                        player.getCurrentWindowIndex();
                        ExoPlayer current = playerImp.player;
                        current.verifyApplicationThread();
                        Math.max(0L, current.core.getCurrentPosition());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
