/*
 * Declares the contract a player implementation fulfils. It covers source setup (setUrl,
 * setDataSource, or the prepare overload that takes a Uri and subtitle tracks), preparation and
 * transport control, seeking, and track and subtitle selection. It also sets rendering targets: a
 * surface view, a texture view or an explicit surface size. Callers read progress through the
 * position, duration and buffer queries and receive events through the listener setters. The
 * nested enums name the stream kinds and the actions that can be pending.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.quadeno.zalo.zmediaplayer.ui.ZSurfaceView;

import java.util.List;

public interface MediaPlayerControl
{
    /**
     * Has no members, so implementing it only tags a type.
     */
    public static interface Marker
    {
    }

    public static enum PendingAction
    {
        PREPARE,
        SEEK;
    }

    public static enum StreamType
    {
        NORMAL,
        LIVE,
        UNKNOWN;
    }


    public abstract boolean canSeek();

    public abstract int getBufferPercentage();

    public abstract long getBufferedPosition();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    /**
     * Returns Object, so callers cast to the type they expect; getInternalPlayer below does the
     * same.
     */
    public abstract Object getSource();

    public abstract StreamType getStreamType();

    public abstract List<TrackInfo> getTracks(int i);

    public abstract void initialize(Context context, Looper looper);

    public abstract boolean isPlaying();

    public abstract boolean isPrepared();

    public abstract void pause();

    public abstract void prepare();

    public abstract void release();

    public abstract void reset();

    public abstract void seekTo(long l);

    public abstract void selectTrack(TrackInfo trackinfo);

    public abstract void selectTrackIndex(int i, int j);

    public abstract void setCache(CacheInterface cacheinterface);

    public abstract void setDataSource(Context context, String s);

    public abstract void prepare(Context context, Uri uri, SubtitleTrack asubtitletrack[], String s);

    public abstract void setListener(MediaPlayerListener mediaplayerlistener);

    public abstract void setLooping(boolean flag);

    public abstract void setSurfaceView(ZSurfaceView zsurfaceview);

    public abstract void setUrl(String s);

    public abstract void start();

    public abstract void stop();

    public abstract void setupTextureView(Context context, View view, int i, int j);

    public abstract boolean getPlayWhenReady();

    public abstract void setPlayWhenReady(boolean flag);

    /**
     * Returns a plain int state code, kept separate from the isPlaying, isPrepared and isPreparing
     * flags.
     */
    public abstract int getPlaybackState();

    public abstract void play();

    public abstract void reload();

    public abstract void togglePlayPause();

    public abstract boolean isPreparing();

    public abstract void updateState();

    public abstract void addListener(PlayerEventAdapter listener);

    public abstract void selectSubtitle(String language);

    public abstract void setSubtitleListener(SubtitleDisplay display);

    public abstract void setSurfaceSize(int width, int height);

    public abstract Object getInternalPlayer();
}
