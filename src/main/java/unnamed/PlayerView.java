/*
 * Hosts playback on Android. An inflated layout supplies an aspect-ratio content frame, a shutter,
 * an artwork image and a subtitle view, any of which may be missing, so most methods check for
 * null. setPlayer registers one ComponentListener with the player's video, event and text listener
 * lists; its callbacks show cues, drop the shutter and artwork once the first frame renders, and
 * rerun updateArtwork when tracks change. updateArtwork uses the selected tracks to choose between
 * the shutter, embedded cover art, default artwork or none. setVideoSurfaceType creates the video
 * surface separately and puts it first in the content frame.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadeno.android.exoplayer2.metadata.Metadata;
import com.quadeno.android.exoplayer2.metadata.id3.ApicFrame;
import com.quadeno.android.exoplayer2.source.TrackGroupArray;
import com.quadeno.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.quadeno.android.exoplayer2.ui.SubtitleView;

import com.ralravel.tv.androidtv2.R;

import java.util.List;

@TargetApi(16)
public class PlayerView extends FrameLayout {
   public final AspectRatioFrameLayout contentFrame;
   public final View shutterView;
   public final ImageView artworkView;
   public final SubtitleView subtitleView;
   /**
    * Created only by setVideoSurfaceType; null until then, and null again for surface type 0 or
    * when there is no content frame.
    */
   public View videoSurfaceView;
   public final PlayerView.ComponentListener componentListener;
   public ExoPlayerCore player;
   public boolean useArtwork;
   public Bitmap defaultArtwork;
   /**
    * When true, a player change or a player with no tracks leaves the current shutter and artwork
    * in place instead of resetting them.
    */
   public boolean keepContentOnPlayerReset;
   /**
    * Gates onCues: while false, new cues are dropped and the subtitle view keeps whatever it
    * showed.
    */
   public boolean subtitlesVisible = true;

   public PlayerView(Context context) {
      super(context, null, 0);
      int layoutId = R.layout.exo_player_view;
      LayoutInflater.from(context).inflate(layoutId, this);
      // One listener object serves all three player registrations, so setPlayer and
      // onDetachedFromWindow remove that same object.
      this.componentListener = new PlayerView.ComponentListener();
      this.setDescendantFocusability(262144);
      this.contentFrame = (AspectRatioFrameLayout)this.findViewById(R.id.exo_content_frame);
      AspectRatioFrameLayout contentFrame = this.contentFrame;
      if(contentFrame != null) {
         contentFrame.setResizeMode(0);
      }

      this.shutterView = this.findViewById(R.id.exo_shutter);
      this.artworkView = (ImageView)this.findViewById(R.id.exo_artwork);
      this.useArtwork = true;
      this.subtitleView = (SubtitleView)this.findViewById(R.id.exo_subtitles);
      SubtitleView subtitleView = this.subtitleView;
      if(subtitleView != null) {
         subtitleView.a();
         this.subtitleView.b();
      }

   }

   /**
    * Static entry that lets ComponentListener.onTracksChanged run updateArtwork on the outer view.
    */
   public static void applyArtworkUpdate(PlayerView playerView, boolean playerChanged) {
      playerView.updateArtwork(playerChanged);
   }

   public void showShutter() {
      View shutterView = this.shutterView;
      if(shutterView != null) {
         shutterView.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Replaces the image with a fixed resource and uses INVISIBLE rather than GONE, so the artwork
    * view keeps its place in the layout.
    */
   public void hideArtwork() {
      ImageView artworkView = this.artworkView;
      if(artworkView != null) {
         artworkView.setImageResource(17170445);
         this.artworkView.setVisibility(View.INVISIBLE);
      }

   }

   public void hideShutter() {
      View shutterView = this.shutterView;
      if(shutterView != null) {
         shutterView.setVisibility(View.INVISIBLE);
      }

   }

   public View getContentFrame() {
      return this.contentFrame;
   }

   // Returns a quarter-size snapshot of the texture surface, or null.
   public Bitmap getCurrentFrame() {
      View surfaceView = this.videoSurfaceView;
      // Only a TextureSurface can be read back; a SurfaceView surface yields null.
      if(surfaceView != null && surfaceView instanceof TextureSurface) {
         try {
            TextureView textureView = (TextureSurface)surfaceView;
            int width = textureView.getWidth();
            int height = textureView.getHeight();
            // Example: a 1920x1080 view gives a 480x270 RGB_565 bitmap that getBitmap fills; an
            // OutOfMemoryError while allocating falls through to return null.
            if(textureView.isAvailable() && width > 0 && height > 0) {
               int scaledWidth = width / 4;
               int scaledHeight = height / 4;
               int sdkInt = Build.VERSION.SDK_INT;
               return ((TextureSurface)this.videoSurfaceView).getBitmap(Bitmap.createBitmap(this.getResources().getDisplayMetrics(), scaledWidth, scaledHeight, Bitmap.Config.RGB_565));
            }
         } catch (OutOfMemoryError e) {
         }
      }

      return null;
   }

   public Bitmap getDefaultArtwork() {
      return this.defaultArtwork;
   }

   public ExoPlayerCore getPlayer() {
      return this.player;
   }

   public boolean getUseArtwork() {
      return this.useArtwork;
   }

   public View getVideoSurfaceView() {
      return this.videoSurfaceView;
   }

   @Override
   public void onDetachedFromWindow() {
      // Removes the listener from the player's text, video and event lists so a detached view gets
      // no callbacks; the player field itself is kept.
      ExoPlayerCore player = this.player;
      if(player != null) {
         PlayerView.ComponentListener listener = this.componentListener;
         player.textOutputs.remove(listener);
         player = this.player;
         listener = this.componentListener;
         player.videoListeners.remove(listener);
         this.player.removeListener(this.componentListener);
      }

      super.onDetachedFromWindow();
   }

   public void setDefaultArtwork(Bitmap defaultArtwork) {
      // This setter and the ones below refresh the artwork only when the value actually changes.
      if(this.defaultArtwork != defaultArtwork) {
         this.defaultArtwork = defaultArtwork;
         this.updateArtwork(false);
      }

   }

   public void setKeepContentOnPlayerReset(boolean keepContentOnPlayerReset) {
      if(this.keepContentOnPlayerReset != keepContentOnPlayerReset) {
         this.keepContentOnPlayerReset = keepContentOnPlayerReset;
         this.updateArtwork(false);
      }

   }

   public void setPlayer(ExoPlayerCore newPlayer) {
      ExoPlayerCore oldPlayer = this.player;
      // Setting the same player again does nothing.
      if(oldPlayer != newPlayer) {
         if(oldPlayer != null) {
            PlayerView.ComponentListener listener = this.componentListener;
            oldPlayer.videoListeners.remove(listener);
            this.player.removeListener(this.componentListener);
            oldPlayer = this.player;
            listener = this.componentListener;
            oldPlayer.textOutputs.remove(listener);
            oldPlayer = this.player;
            // Surface teardown runs after the application-thread check; the old player is left
            // without a surface and told its size is 0x0.
            oldPlayer.verifyApplicationThread();
            oldPlayer.removeSurfaceCallbacks();
            oldPlayer.setVideoSurfaceInternal(null, false);
            oldPlayer.maybeNotifySurfaceSizeChanged(0, 0);
         }

         this.player = newPlayer;
         // The shutter is shown on every player change, even when keepContentOnPlayerReset is set;
         // onRenderedFirstFrame hides it again.
         View shutterView = this.shutterView;
         if(shutterView != null) {
            shutterView.setVisibility(View.VISIBLE);
         }

         if(newPlayer != null) {
            PlayerView.ComponentListener listener = this.componentListener;
            newPlayer.videoListeners.add(listener);
            newPlayer.addListener(this.componentListener);
            listener = this.componentListener;
            // Cues the new player already holds go straight to the listener before it joins the
            // text outputs, so subtitles current at attach time appear at once.
            if(!newPlayer.currentCues.isEmpty()) {
               listener.onCues(newPlayer.currentCues);
            }

            newPlayer.textOutputs.add(listener);
            // true tells updateArtwork the player changed, which may raise the shutter; with no
            // player the artwork is simply hidden.
            this.updateArtwork(true);
         } else {
            this.hideArtwork();
         }

      }
   }

   public void setResizeMode(int resizeMode) {
      AspectRatioFrameLayout contentFrame = this.contentFrame;
      if(contentFrame != null) {
         contentFrame.setResizeMode(resizeMode);
      }

   }

   public void setShutterViewColor(int color) {
      View shutterView = this.shutterView;
      if(shutterView != null) {
         shutterView.setBackgroundColor(color);
      }

   }

   public void setSubtitleBottomPaddingByPixel(int bottomPadding) {
      View subtitleView = this.subtitleView;
      if(subtitleView != null) {
         subtitleView.setPadding(0, 0, 0, bottomPadding);
      }

   }

   public void setSubtitleBottomPaddingFraction(float fraction) {
      SubtitleView subtitleView = this.subtitleView;
      if(subtitleView != null) {
         subtitleView.setBottomPaddingFraction(fraction);
      }

   }

   public void setSubtitleStyle(SubtitleStyle style) {
      if(style == null) {
         this.subtitleView.a();
      } else {
         this.subtitleView.setStyle(style);
      }

   }

   public void setUseArtwork(boolean useArtwork) {
      // Turning artwork on requires an artwork view, and that condition goes to
      // AppUtils2.checkArgument; turning it off is always accepted.
      AppUtils2.checkArgument(!useArtwork || this.artworkView != null);
      if(this.useArtwork != useArtwork) {
         this.useArtwork = useArtwork;
         this.updateArtwork(false);
      }

   }

   public void setVideoSurfaceType(int surfaceType, boolean onTop) {
      FrameLayout contentFrame = this.contentFrame;
      // Type 0, or a layout without a content frame, only clears the field; type 2 builds a
      // TextureSurface and any other value a SurfaceView.
      if(contentFrame != null && surfaceType != 0) {
         Logger.log(new Object[]{StringUtils.concat("contentFrame child count before: ", contentFrame.getChildCount())});
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
         int sdkInt = Build.VERSION.SDK_INT;
         if(surfaceType == 2) {
            this.videoSurfaceView = new TextureSurface(this.getContext());
         } else {
            this.videoSurfaceView = new SurfaceView(this.getContext());
         }

         this.videoSurfaceView.setLayoutParams(params);
         this.videoSurfaceView.setId(R.id.sdk_texture_view);
         // Both surface kinds share one id, so an earlier surface is found and removed and
         // repeated calls never stack two surfaces.
         View previousView = this.contentFrame.findViewById(R.id.sdk_texture_view);
         if(previousView != null) {
            this.contentFrame.removeView(previousView);
         }

         View surfaceView = this.videoSurfaceView;
         // onTop only applies to a SurfaceView; a TextureSurface ignores it.
         if(surfaceView instanceof SurfaceView) {
            ((SurfaceView)surfaceView).setZOrderOnTop(onTop);
         }

         // Index 0 puts the surface first in drawing order, beneath the content frame's other
         // children.
         this.contentFrame.addView(this.videoSurfaceView, 0);
         Logger.log(new Object[]{StringUtils.concat("contentFrame child count after: ", this.contentFrame.getChildCount())});
      } else {
         this.videoSurfaceView = null;
      }

   }

   public void setSubtitleTextSize(int unit, float size) {
      this.subtitleView.a(unit, size);
   }

   public void clearSubtitles() {
      SubtitleView subtitleView = this.subtitleView;
      if(subtitleView != null) {
         subtitleView.a(null);
      }

   }

   /**
    * With no player or no track groups, the artwork is hidden and the shutter shown unless
    * keepContentOnPlayerReset is set. Otherwise, a selected track on a type-2 renderer ends the
    * method with the artwork hidden. Failing that, the shutter goes up and, if artwork is enabled,
    * the first embedded picture that decodes wins, then defaultArtwork, else the artwork is
    * hidden. Example: an audio-only stream whose format carries a picture ends with the shutter
    * shown and that picture set.
    */
   public final void updateArtwork(boolean playerChanged) {
      ExoPlayerCore player = this.player;
      if(player != null) {
         player.verifyApplicationThread();
         if(!player.internalPlayer.playbackInfo.trackGroups.isEmpty()) {
            // A player change raises the shutter before the video check, so even a video stream
            // starts covered until its first frame renders.
            if(playerChanged && !this.keepContentOnPlayerReset) {
               this.showShutter();
            }

            player = this.player;
            player.verifyApplicationThread();
            TrackSelectionArray selectionArray = player.internalPlayer.playbackInfo.trackSelectorResult.selections;

            int i;
            // a selected video track means no artwork is shown
            for(i = 0; i < selectionArray.length; ++i) {
               if(this.player.getRendererType(i) == 2 && selectionArray.trackSelections[i] != null) {
                  this.hideArtwork();
                  return;
               }
            }

            this.showShutter();
            if(this.useArtwork) {
               for(i = 0; i < selectionArray.length; ++i) {
                  TrackSelection selection = selectionArray.trackSelections[i];
                  if(selection != null) {
                     for(int track = 0; track < ((BaseTrackSelection)selection).tracks.length; ++track) {
                        Metadata metadata = ((BaseTrackSelection)selection).formats[track].metadata;
                        if(metadata != null) {
                           // only the first embedded picture is tried
                           boolean artworkSet = false;
                           for(int entryIndex = 0; entryIndex < metadata.length(); ++entryIndex) {
                              Metadata.Entry entry = metadata.get(entryIndex);
                              if(entry instanceof ApicFrame) {
                                 byte[] pictureData = ((ApicFrame)entry).pictureData;
                                 // decodeByteArray returns null for data it can't decode, so the
                                 // search moves on to the next track.
                                 artworkSet = this.setArtworkFromBitmap(BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length));
                                 break;
                              }
                           }

                           if(artworkSet) {
                              return;
                           }
                        }
                     }
                  }
               }

               // A null or zero-sized default also fails, and the artwork is then hidden.
               if(this.setArtworkFromBitmap(this.defaultArtwork)) {
                  return;
               }
            }

            this.hideArtwork();
            return;
         }
      }

      if(!this.keepContentOnPlayerReset) {
         this.hideArtwork();
         this.showShutter();
      }

   }

   public final boolean setArtworkFromBitmap(Bitmap bitmap) {
      // Example: a 600x400 picture sets the frame's aspect ratio to 1.5; a null or empty bitmap
      // returns false and changes nothing.
      if(bitmap != null) {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         if(width > 0 && height > 0) {
            AspectRatioFrameLayout contentFrame = this.contentFrame;
            if(contentFrame != null) {
               contentFrame.setAspectRatio((float)width / (float)height);
            }

            this.artworkView.setImageBitmap(bitmap);
            this.artworkView.setVisibility(View.VISIBLE);
            return true;
         }
      }

      return false;
   }

   /**
    * Receives the player's cue, video and track callbacks and turns them into changes on the outer
    * view.
    */
   public final class ComponentListener extends PlayerComponent.EventListenerAdapter implements ExoPlayerCore.VideoEventListener, CueListener {
      public ComponentListener() {
      }

      @Override
      public void onCues(List cues) {
         PlayerView playerView = PlayerView.this;
         // While subtitles are hidden, incoming cues are dropped rather than kept, so text
         // reappears only with the next cue update.
         if(playerView.subtitlesVisible) {
            View subtitleView = playerView.subtitleView;
            if(subtitleView != null) {
               subtitleView.setVisibility(View.VISIBLE);
               PlayerView.this.subtitleView.a(cues);
            }
         }

      }

      @Override
      public void onRenderedFirstFrame() {
         // Once real video is drawn, the shutter and any artwork are no longer needed.
         PlayerView.this.hideShutter();
         PlayerView.this.hideArtwork();
      }

      @Override
      public void onSurfaceSizeChanged(int width, int height) {
         SurfaceSizeHelper.notifySurfaceSizeChanged(this, width, height);
      }

      @Override
      public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray selections) {
         // false: a track change is not a player change, so the shutter is not forced up before
         // the video check.
         PlayerView.applyArtworkUpdate(PlayerView.this, false);
      }

      @Override
      public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelRatio) {
      }
   }
}
