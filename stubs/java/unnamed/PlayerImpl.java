// Stand-in for the player library's PlayerImpl (its media engine is the maker's player fork, served
// nowhere). It decodes and draws nothing: prepare reads the stream's duration (an HLS playlist's
// #EXTINF sum, or an MP4's mvhd box), then the position runs with the clock while playing.
// Subtitle tracks are read as SRT with SrtParser and their cues go to the SubtitleDisplay at their
// times. States: 1 idle, 2 buffering, 3 ready, 4 ended.
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.quadeno.zalo.zmediaplayer.ui.ZSurfaceView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fakes playback with a clock. prepare loads only the duration, on a background thread, and posts
 * the result to the main-thread handler. There, a load id drops any result whose load was
 * overtaken by stop or a newer prepare. While playing, the position is basePosition plus the time
 * since baseTime, capped at the duration. update re-bases that clock, ends or loops the media at
 * the duration, and reposts itself at the next cue boundary.
 */
public class PlayerImpl implements MediaPlayerControl {
    public static final long TIME_UNSET = -9223372036854775807L;

    public final EventDispatcher eventHandler = new EventDispatcher();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public Uri uri;
    public SubtitleTrack[] subtitles = new SubtitleTrack[0];
    public SubtitleDisplay subtitleDisplay;
    public TreeMap<Integer, SubtitleCue> cues = new TreeMap<>();
    public SubtitleCue shownCue;
    /** The subtitle language chosen: "" until one is chosen (then the first track plays), null for off. */
    public String language = "";
    public int state = 1;
    public boolean playWhenReady;
    public boolean prepared;
    public boolean looping;
    public long duration = TIME_UNSET;
    public long basePosition;
    public long baseTime;
    public int loadId;
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public PlayerImpl(Context context) {
        this.context = context;
    }

    // --- source and loading ---

    @Override
    public void prepare(Context context, Uri uri, SubtitleTrack[] subtitles, String cacheKey) {
        this.uri = uri;
        this.subtitles = subtitles == null ? new SubtitleTrack[0] : subtitles;
        prepared = false;
        state = 1;
        prepare();
        selectSubtitle("".equals(language) && this.subtitles.length > 0 ? this.subtitles[0].label : language);
    }

    /** Starts loading the source unless it is loading or loaded. */
    @Override
    public void prepare() {
        if (state != 1 || uri == null) {
            return;
        }
        final int id = ++loadId;
        final Uri source = uri;
        setState(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final long length = readDuration(source);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (id == loadId) {
                                onLoaded(length);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (id == loadId) {
                                state = 1;
                                eventHandler.notifyFailure(e, e instanceof ConnectException ? -3 : -1);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** Duration in ms: an HLS playlist's #EXTINF sum, or an MP4's mvhd box; unknown otherwise. */
    public static long readDuration(Uri source) throws Exception {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new URL(source.toString()).openStream()))) {
            in.mark(8);
            byte[] head = new byte[7];
            in.readFully(head);
            in.reset();
            if (new String(head, "US-ASCII").equals("#EXTM3U")) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                double seconds = 0;
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.startsWith("#EXTINF:")) {
                        seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                    }
                }
                return (long) (seconds * 1000);
            }
            while (true) {
                long size = in.readInt() & 0xFFFFFFFFL;
                String type = new String(readBytes(in, 4), "US-ASCII");
                if (type.equals("mvhd")) {
                    int version = in.readUnsignedByte();
                    in.skipBytes(version == 1 ? 19 : 11);
                    long timescale = in.readInt() & 0xFFFFFFFFL;
                    long units = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    return units * 1000 / timescale;
                } else if (!type.equals("moov")) {
                    readBytes(in, (int) size - 8);
                }
            }
        } catch (EOFException e) {
            return TIME_UNSET;
        }
    }

    public static byte[] readBytes(DataInputStream in, int length) throws Exception {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return bytes;
    }

    public void onLoaded(long length) {
        duration = length;
        prepared = true;
        basePosition = Math.min(basePosition, Math.max(0, duration));
        baseTime = SystemClock.uptimeMillis();
        setState(3);
        eventHandler.notifyPrepared();
        update();
    }

    // --- clock ---

    @Override
    public long getCurrentPosition() {
        long position = basePosition;
        if (isPlaying()) {
            position += SystemClock.uptimeMillis() - baseTime;
        }
        return duration == TIME_UNSET ? position : Math.min(position, duration);
    }

    /** Re-bases the clock, ends the media at its duration and shows the cue of the position. */
    public void update() {
        handler.removeCallbacks(tick);
        long position = getCurrentPosition();
        basePosition = position;
        baseTime = SystemClock.uptimeMillis();
        if (state == 3 && duration != TIME_UNSET && position >= duration) {
            if (looping) {
                basePosition = 0;
            } else {
                setState(4);
            }
        }
        showCue(position);
        if (isPlaying()) {
            long next = duration == TIME_UNSET ? 1000 : duration - position;
            Map.Entry<Integer, SubtitleCue> after = cues.higherEntry((int) position);
            if (after != null) {
                next = Math.min(next, after.getKey() - position);
            }
            if (shownCue != null) {
                next = Math.min(next, shownCue.endTime.millis - position);
            }
            handler.postDelayed(tick, Math.max(1, next));
        }
    }

    public void setState(int newState) {
        state = newState;
        eventHandler.notifyStateChanged(playWhenReady, newState);
    }

    @Override
    public void seekTo(long position) {
        basePosition = Math.max(0, duration == TIME_UNSET ? position : Math.min(position, duration));
        baseTime = SystemClock.uptimeMillis();
        if (state == 4 && basePosition < duration) {
            setState(3);
        }
        eventHandler.notifySeekFinished();
        update();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        basePosition = getCurrentPosition();
        baseTime = SystemClock.uptimeMillis();
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            eventHandler.notifyStateChanged(playWhenReady, state);
        }
        update();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == 3;
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void start() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void togglePlayPause() {
        setPlayWhenReady(!playWhenReady);
    }

    /** Loads the source again after a stop or a failed load. */
    @Override
    public void reload() {
        if (state == 1) {
            prepare();
        }
    }

    @Override
    public void stop() {
        basePosition = getCurrentPosition();
        loadId++;
        prepared = false;
        handler.removeCallbacks(tick);
        if (state != 1) {
            setState(1);
        }
    }

    @Override
    public void release() {
        stop();
        eventHandler.listeners.clear();
        cues = new TreeMap<>();
    }

    @Override
    public void reset() {
        stop();
        uri = null;
        basePosition = 0;
        duration = TIME_UNSET;
    }

    // --- subtitles ---

    @Override
    public void setSubtitleListener(SubtitleDisplay display) {
        this.subtitleDisplay = display;
    }

    /** Reads the SRT of the track with this language and shows its cues; null turns them off. */
    @Override
    public void selectSubtitle(String language) {
        this.language = language;
        cues = new TreeMap<>();
        showCue(-1);
        for (final SubtitleTrack track : subtitles) {
            if (track.label.equals(language)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try (InputStream in = new URL(track.uri.toString()).openStream()) {
                            final ParseErrorLog log = new SrtParser().parse(track.uri.toString(), in);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (track.label.equals(PlayerImpl.this.language)) {
                                        cues = log.cuesByStart;
                                        update();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Logger.error("PlayerImpl", "subtitle", e);
                        }
                    }
                }).start();
            }
        }
    }

    public void showCue(long position) {
        Map.Entry<Integer, SubtitleCue> entry = cues.floorEntry((int) position);
        SubtitleCue cue = entry != null && position < entry.getValue().endTime.millis ? entry.getValue() : null;
        if (cue != shownCue && subtitleDisplay != null) {
            if (cue != null) {
                subtitleDisplay.showSubtitle(cue);
            } else {
                subtitleDisplay.hideSubtitle();
            }
        }
        shownCue = cue;
    }

    // --- listeners ---

    public void addListener(PlayerEventAdapter listener) {
        eventHandler.addListener(listener);
    }

    public void removeListener(PlayerEventAdapter listener) {
        eventHandler.removeListener(listener);
    }

    @Override
    public void setListener(MediaPlayerListener listener) {
        eventHandler.addListener((PlayerEventAdapter) listener);
    }

    // --- queries ---

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getBufferedPosition() {
        // Once the stream is prepared and its duration is known, all of it counts as buffered,
        // because nothing is downloaded ahead. A real streaming player reports only how far its
        // loading has reached.
        return prepared && duration != TIME_UNSET ? duration : getCurrentPosition();
    }

    @Override
    public int getBufferPercentage() {
        // This is fixed at 100 once prepared and 0 before. It does not grow as the stream loads,
        // as a real player's buffer percentage would.
        return prepared ? 100 : 0;
    }

    @Override
    public boolean canSeek() {
        return prepared && duration != TIME_UNSET;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPreparing() {
        return state == 2;
    }

    @Override
    public StreamType getStreamType() {
        return !prepared ? StreamType.UNKNOWN : duration == TIME_UNSET ? StreamType.LIVE : StreamType.NORMAL;
    }

    @Override
    public Object getSource() {
        return uri;
    }

    /** No track is known without decoding: the list is empty. */
    @Override
    public List<TrackInfo> getTracks(int type) {
        return new ArrayList<>();
    }

    @Override
    public Object getInternalPlayer() {
        return null;
    }

    // --- output (nothing is drawn) ---

    @Override
    public void initialize(Context context, Looper looper) {
        this.context = context;
    }

    @Override
    public void setSurfaceView(ZSurfaceView surfaceView) {
    }

    @Override
    public void setSurfaceSize(int width, int height) {
    }

    @Override
    public void setupTextureView(Context context, View view, int width, int height) {
    }

    @Override
    public void updateState() {
    }

    @Override
    public void selectTrack(TrackInfo trackInfo) {
    }

    @Override
    public void selectTrackIndex(int group, int index) {
    }

    @Override
    public void setCache(CacheInterface cache) {
    }

    @Override
    public void setDataSource(Context context, String cacheKey) {
    }

    @Override
    public void setUrl(String url) {
        this.uri = Uri.parse(url);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }
}
