/*
 * Builds a D-pad driven playback overlay: a seek bar with position and remaining-time labels, a
 * play/pause button, top and bottom info bars and a sliding list of related items below them.
 * Player events reach the inner ControlListener, which refreshes the icon and progress;
 * updateProgress then reposts itself through hideRunnable about once a second while the player is
 * in a running state. A java.util.Timer thread counts idle seconds in elapsedMillis and, via the
 * main looper, hides or reshows the bars. The flags controlsVisible, attached, seeking and
 * userInteracted are shared by key handling, the animations and the timer. initViews needs
 * controlsRoot already inflated, and most refreshes do nothing until the view is attached.
 */
package unnamed;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralravel.tv.smartv.activity.ZPlayerActivity;
import com.ralravel.tv.smartv.widget.TvRecyclerView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

public class PlayerControlView extends ControlView {
  public boolean suppressed = false;
  public boolean locked;
  public TextView positionView;
  public TextView durationView;
  public SeekBar seekBar;
  /**
   * True while the user drags the seek bar, so updateProgress leaves the thumb and position text
   * alone and does not fight the drag.
   */
  public boolean seeking;
  public boolean attached;
  public View liveButton;
  public FrameLayout controlPanel;
  public FrameLayout playButton;
  public FrameLayout ccButton;
  public FrameLayout settingsButton;
  public FrameLayout fullscreenButton;
  public FrameLayout leftButton;
  /**
   * Set true when a show animation ends or showTopInfo runs, and false as soon as a hide animation
   * starts. Key routing and the play button only act while it is true.
   */
  public boolean controlsVisible;
  public FrameLayout leftPanel;
  public FrameLayout rightPanel;
  public Handler handler;
  /**
   * The caller's wish set through setSeekBarEnable, kept so updateLiveState can combine it with
   * the live check instead of overwriting it.
   */
  public boolean seekBarEnabled = true;
  public ControlListener listener;
  public CopyOnWriteArraySet<PlaybackListener> navigationListeners;
  public NavigationListener navigationListener;
  public FullscreenListener seekListener;
  /**
   * REVERSE, the default, makes the duration label show the time left with a leading minus sign.
   */
  public TimeMode timeMode = TimeMode.REVERSE;
  public View controlsRoot;
  /**
   * Milliseconds of no interaction before the bars hide. animateRelatedIn raises it to 30000, and
   * zero or less stops the countdown.
   */
  public int autoHideDelay = 5000;
  /**
   * Reruns updateProgress; updateProgress posts this runnable again, so the two form the periodic
   * progress refresh. hideControls and onDetachedFromWindow remove it to stop the loop.
   */
  public final Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      updateProgress(false);
    }
  };
  public RelatedAdapter relatedAdapter;
  public View bottomInfo;
  public TvRecyclerView relatedList;
  /**
   * Index of the related item last scrolled to, read again by the delayed focus runnable in
   * scrollRelatedToCurrent.
   */
  public int relatedPosition;
  public View topInfo;
  /**
   * Set once the related list has slid up, so moving focus inside the list does not restart the
   * slide.
   */
  public boolean relatedScrolled = false;
  /**
   * Non-null while the idle timer runs; startHideTimer uses that to avoid starting a second one.
   */
  public Timer hideTimer;
  public boolean adsPlaying = false;
  public boolean hasSubtitle = false;
  /**
   * Any key press or refresh sets this; the next timer tick resets elapsedMillis to zero and
   * clears it.
   */
  public boolean userInteracted = false;
  /**
   * Idle time counted by the timer thread in one-second steps.
   */
  public int elapsedMillis = 0;
  public FrameLayout relatedContainer;

  /**
   * Runs setupAnimations and setupContext before initViews, so overrides of those hooks can
   * prepare state the views need. refreshControls(false) here changes nothing on screen because
   * attached is still false; it only takes effect after onAttachedToWindow.
   */
  public PlayerControlView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    listener = new ControlListener();
    navigationListeners = new CopyOnWriteArraySet<>();
    setupAnimations();
    setupContext(context);
    initViews(context);
    refreshControls(false);
    seekBar.setOnTouchListener(new SeekBarTouchListener(this));
  }

  /**
   * Slides the related list back to its resting offset of zero; the listener passed in handles the
   * end of the slide.
   */
  public static void showRelatedPanel(final PlayerControlView view) {
    view.relatedContainer.animate().translationY(0).setListener(new RelatedPanelAnimationListener(view));
  }

  /**
   * Looks up the controls inside controlsRoot, adds controlsRoot as a child, starts the idle timer
   * and prepares the related list. The list starts showing a loading state until resetRelatedFocus
   * clears it.
   */
  public void initViews(Context context) {
    handler = new Handler();
    durationView = (TextView) controlsRoot.findViewById(com.ralravel.tv.androidtv2.R.id.time);
    positionView = (TextView) controlsRoot.findViewById(com.ralravel.tv.androidtv2.R.id.time_current);
    seekBar = (SeekBar) controlsRoot.findViewById(com.ralravel.tv.androidtv2.R.id.mediacontroller_progress);

    seekBar.setOnSeekBarChangeListener(listener);
    // With a maximum of 1000, each progress step is a tenth of a percent of the duration.
    seekBar.setMax(1000);

    playButton = (FrameLayout) controlsRoot.findViewById(com.ralravel.tv.androidtv2.R.id.frPlay);
    playButton.setOnClickListener(listener);
    liveButton = controlsRoot.findViewById(com.ralravel.tv.androidtv2.R.id.button_live);
    controlPanel = (FrameLayout) controlsRoot.findViewById(com.ralravel.tv.androidtv2.R.id.panelControl);

    topInfo = controlsRoot.findViewById(com.ralravel.tv.androidtv2.R.id.llTopInfo);
    bottomInfo = controlsRoot.findViewById(com.ralravel.tv.androidtv2.R.id.llBottomInfo);

    // Added before relatedList and relatedContainer are looked up with this view's own
    // findViewById, which only searches attached children.
    addView(controlsRoot);
    controlsVisible = false;
    startHideTimer();

    relatedList = (TvRecyclerView) findViewById(com.ralravel.tv.androidtv2.R.id.relatedPanelList);
    relatedList.setHasFixedSize(true);
    relatedList.setItemAnimator(null);
    // Twice the card padding; SpacingDecoration puts half of it between cards and the full value
    // at both ends.
    int spacing = getResources().getDimensionPixelSize(com.ralravel.tv.androidtv2.R.dimen.card_padding) << 1;
    relatedList.addItemDecoration(new SpacingDecoration(spacing));
    relatedAdapter = new RelatedAdapter(getContext());
    relatedList.setAdapter(relatedAdapter);
    relatedContainer = (FrameLayout) findViewById(com.ralravel.tv.androidtv2.R.id.relatedScroller);
    // Empty here; the hook runs after the adapter is set and before the loading state is shown.
    onRelatedReady();
    AppUtils2.setLoadingVisible(relatedContainer, true);
    AppUtils2.showErrorMessage(relatedContainer, false, "");
    // When focus reaches the related list or one of its direct children while the controls are
    // showing, the panel is hidden and the list slides up, once per relatedScrolled cycle.
    getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
      @Override
      public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (getVisibility() == View.VISIBLE) {
          if (controlsVisible) {
            if (newFocus != null) {
              if (newFocus.equals(relatedList) || newFocus.getParent() != null && newFocus.getParent().equals(relatedList)) {
                if (!relatedScrolled) {
                  hideControlPanel();
                  animateRelatedIn();
                }
              }
            }
          }
        }
      }
    });
  }

  /**
   * Turns a fraction of the duration into milliseconds; 0.25 of 200000 ms gives 50000. Returns -1
   * without a player, which seekByKeyCode treats as no seek.
   */
  public long fractionToPosition(double percent) {
    if (player != null) {
      long duration = player.getDuration();
      return (long) (((double) duration * percent));
    }
    return -1;
  }

  /**
   * Empty hooks here, called from the constructor, initViews and many refresh paths respectively.
   */
  public void setupContext(Context context) {}

  public void onRelatedReady() {}

  public void onPlaybackUpdate() {}

  /**
   * Shows the pause icon while the player wants to play and the play icon otherwise. force lets
   * callers update it before isReady reports true, but never before attachment.
   */
  public void updatePlayIcon(boolean force) {
    if (attached == false) {
      return;
    }

    if (isReady() || force) {
      int icon = com.ralravel.tv.androidtv2.R.drawable.ic_pause;
      boolean shouldPauseOnTap = player != null && player.getPlayWhenReady();
      if (shouldPauseOnTap) {
        icon = com.ralravel.tv.androidtv2.R.drawable.ic_pause;
      } else {
        icon = com.ralravel.tv.androidtv2.R.drawable.ic_play;
      }

      ((ImageView) playButton.findViewById(com.ralravel.tv.androidtv2.R.id.ic_play))
          .setImageDrawable(ContextCompat.getDrawable(getContext(), icon));
    }
  }

  /**
   * Called to bring the overlay up. State 4 shows only the top info; other states show both bars
   * and the related list unless an ad is playing. Live streams then hide the related list, seek
   * bar and both time labels whatever came before.
   */
  @Override
  public void refreshState() {
    userInteracted = true;
    if (player != null && player.getPlaybackState() == 4) {
      showTopInfo();
    } else {
      showControls();
      onPlaybackUpdate();
      if (adsPlaying) {
        relatedContainer.setVisibility(View.GONE);
      } else {
        relatedContainer.setVisibility(View.VISIBLE);
      }
    }

    // The timer cancels itself in states 4 and 0, so a resumed player needs a new one here.
    if (player != null && player.getPlayWhenReady() && hideTimer == null) {
      startHideTimer();
    }

    if (player != null && player.getStreamType() == MediaPlayerControl.StreamType.LIVE) {
      relatedContainer.setVisibility(View.GONE);
      seekBar.setVisibility(View.GONE);
      durationView.setVisibility(View.GONE);
      positionView.setVisibility(View.GONE);
    }
  }

  /**
   * Custom focus routing for the remote while the controls are visible. Each handled key returns
   * true so the default focus search cannot move focus elsewhere; anything unhandled, and every
   * key while hidden, goes to the normal dispatch.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (getVisibility() == View.VISIBLE) {
      if (controlsVisible) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          userInteracted = true;
          // Left and right on the seek bar only move it for seekable, non-ad content; live streams
          // fall through to the branches below.
          if (seekBar != null && seekBar.hasFocus() && seekBar.isEnabled() && !adsPlaying && player != null
              && player.getStreamType() != MediaPlayerControl.StreamType.LIVE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
              // Both skip sizes are 0 in this class, so without an override the bar snaps to the
              // current position's percent.
              int jumpMs = 0;
              if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                jumpMs = getSkipForwardMs();
              } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                jumpMs = getSkipBackwardMs();
              }
              long seekPos = player.getCurrentPosition() + jumpMs;
              // The seek bar runs 0 to 1000, so the target is turned into a whole percent and
              // multiplied by 10, moving the bar in steps of 10. For example, position 30000 ms
              // plus a 10000 ms jump over a 200000 ms duration gives 20 percent, which is progress
              // 200. Only the bar moves here: PlayerTimeBar's skip sizes are the running offset of a
              // pending seek, which the player screen makes a second after the last press.
              float percent = (float) (int) seekPos / player.getDuration() * 100f;
              int progress = (int) percent;
              seekBar.setProgress(progress * 10);
              return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
              if (playButton.getVisibility() == VISIBLE) {
                playButton.requestFocus();
              } else if (leftPanel.getVisibility() == VISIBLE) {
                leftPanel.requestFocus();
              }
              return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
              return true;
            }
          } else if (leftPanel.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
              if (rightPanel.getVisibility() == View.VISIBLE) {
                rightPanel.requestFocus();
              } else {
                fullscreenButton.requestFocus();
              }
              return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
              return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
              // Focus moves down only when the related list already has children laid out.
              if (relatedList.getLayoutManager() != null && relatedList.getLayoutManager().getChildCount() > 0) {
                scrollRelatedToCurrent();
              }
              return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
              seekBar.requestFocus();
              return true;
            }
          } else if (rightPanel.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
              if (leftPanel.getVisibility() == View.VISIBLE) {
                leftPanel.requestFocus();
              }
              return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
              fullscreenButton.requestFocus();
              return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
              if (relatedList.getLayoutManager() != null && relatedList.getLayoutManager().getChildCount() > 0) {
                scrollRelatedToCurrent();
              }
              return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
              seekBar.requestFocus();
              return true;
            }
          } else if (fullscreenButton.hasFocus() || ccButton.hasFocus() || playButton.hasFocus() || settingsButton.hasFocus()
              || leftButton.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
              if (relatedList.getLayoutManager() != null && relatedList.getLayoutManager().getChildCount() > 0) {
                scrollRelatedToCurrent();
              }
              return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
              seekBar.requestFocus();
              return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && leftButton.hasFocus()) {
              return true;
            }
          } else if (relatedList.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
              return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
              relatedList.resetSelection();
              relatedContainer.animate().translationY(0).setListener(new RelatedPanelAnimationListener(this));
              if (playButton.getVisibility() == VISIBLE) {
                playButton.requestFocus();
              }
              return true;
            }
          }
        }
      }
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * Refreshes the icon and progress, then asks the player to report its state again, the last step
   * only once attached and ready or forced.
   */
  public void refreshControls(boolean force) {
    updatePlayIcon(force);
    updateProgress(force);
    if (attached && (isReady() || force) && player != null) {
      player.updateState();
    }
  }

  /**
   * Does nothing for an UNKNOWN stream type, leaving earlier visibility as it was. Live streams
   * show the live button, hide the duration and disable seeking; otherwise seeking follows
   * seekBarEnabled.
   */
  public void updateLiveState() {
    if (attached == false) {
      return;
    }
    if (player != null && player.getStreamType() != MediaPlayerControl.StreamType.UNKNOWN) {
      boolean isLive = player.getStreamType() == MediaPlayerControl.StreamType.LIVE;
      liveButton.setVisibility(isLive ? View.VISIBLE : View.GONE);
      durationView.setVisibility(isLive ? View.GONE : View.VISIBLE);
      seekBar.setEnabled(player.getStreamType() != MediaPlayerControl.StreamType.LIVE && seekBarEnabled);
    }
  }

  public void notifyRelatedChanged() {
    if (relatedAdapter != null) {
      relatedAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public long getCurrentPosition() {
    return player.getCurrentPosition();
  }

  @Override
  public long getDuration() {
    return player.getDuration();
  }

  @Override
  public int getPlayerState() {
    return player.getPlaybackState();
  }

  /**
   * Clears the loading and error states that initViews put on the related container.
   */
  public void resetRelatedFocus() {
    AppUtils2.setLoadingVisible(relatedContainer, false);
    AppUtils2.showErrorMessage(relatedContainer, false, "");
  }

  /**
   * Scrolls to the adapter's playing item, or the first item when it reports -1. Focus is
   * requested 50 ms later, giving the list time to lay out the item it scrolled to.
   */
  public final void scrollRelatedToCurrent() {
    if (relatedAdapter != null) {
      relatedPosition = relatedAdapter.getPlayingPosition() == -1 ? 0 : relatedAdapter.getPlayingPosition();
      if (relatedList != null) {
        if (relatedList.getLayoutManager() != null) {
          relatedList.getLayoutManager().scrollToPosition(relatedPosition);
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              relatedList.focusPosition(relatedPosition);
            }
          }, 50);
        }
      }
    }
  }

  /**
   * Visibility changes at once; the alpha animation only sets the value that showControlPanel
   * later animates back to 1.
   */
  public void hideControlPanel() {
    controlPanel.animate().alpha(0);
    controlPanel.setVisibility(GONE);
  }

  /**
   * Attachment enables the refresh paths, restarts the idle timer and subscribes the listener to
   * the player's events.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    startHideTimer();
    refreshControls(false);
    if (player != null && listener != null) {
      ((PlayerImpl) player).eventHandler.addListener(listener);
    }
  }

  /**
   * Unsubscribes from the player and stops both the progress loop and the idle timer so neither
   * touches views that are off screen.
   */
  @Override
  public void onDetachedFromWindow() {
    if (player != null && listener != null) {
      ((PlayerImpl) player).removeListener(listener);
    }
    super.onDetachedFromWindow();
    attached = false;
    removeCallbacks(hideRunnable);
    stopHideTimer();
  }

  public boolean isControlsVisible() {
    return controlsVisible;
  }

  /**
   * Forces a refresh even before the player is ready, then animates both bars in.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void showControls() {
    refreshControls(true);
    animateTopInfo(true);
    animateBottomInfo(true);
  }

  public void showControlPanel() {
    controlPanel.animate().alpha(1);
    controlPanel.setVisibility(VISIBLE);
  }

  /**
   * Unlike showControls, this marks the controls visible at once, without animation and without
   * showing the bottom bar.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void showTopInfo() {
    refreshControls(true);
    topInfo.setVisibility(VISIBLE);
    controlsVisible = true;
  }

  public void setAdsPlaying(boolean adsPlaying) {
    this.adsPlaying = adsPlaying;
  }

  public void setCurrentPlayingId(String id) {
    if (relatedAdapter != null) {
      relatedAdapter.currentPlayingId = id;
    }
  }

  public void setHasSubtitle(boolean hasSubtitle) {
    this.hasSubtitle = hasSubtitle;
  }

  @Override
  public void setNavigationListener(NavigationListener listener) {
    this.navigationListener = listener;
  }

  @Override
  public void setPlayButtonVisility(int visible) {
    if (playButton != null) {
      playButton.setVisibility(visible);
    }
  }

  /**
   * Subscribes the same ControlListener instance that onAttachedToWindow also registers.
   */
  @Override
  public void setPlayer(MediaPlayerControl player) {
    super.setPlayer(player);
    if (player != null) {
      ((PlayerImpl) player).eventHandler.addListener(listener);
    }
  }

  /**
   * Stores the flag for later live-state updates and applies it now if the seek bar exists.
   */
  @Override
  public void setSeekBarEnable(boolean enb) {
    seekBarEnabled = enb;
    if (seekBar != null) {
      seekBar.setEnabled(enb);
    }
  }

  /*
   * Tints the seek bar progress and thumb
   */
  public void setSeekbarColor(int color) {
    // Only acts when FeatureFlags.seekbarTint is set; any failure, including a missing thumb, is
    // printed and ignored.
    try {
      if (FeatureFlags.seekbarTint) {
        // Layers 0, 1 and 2 get the background, secondary progress and progress tints; if the cast
        // or lookup throws, the whole drawable is tinted with the given color instead.
        try {
          ((LayerDrawable) seekBar.getProgressDrawable()).getDrawable(0).setColorFilter(Color.BLACK,//background
                                                                                      PorterDuff.Mode.MULTIPLY);
          ((LayerDrawable) seekBar.getProgressDrawable()).getDrawable(1).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP); //secondary progress
          ((LayerDrawable) seekBar.getProgressDrawable()).getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP); //progress
        } catch (Exception e) {
          // assume the progressDrawable isn't a LayerDrawable
          seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);//dot
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @Override
  public void setSeekListener(FullscreenListener seekListener) {
    this.seekListener = seekListener;
  }

  /**
   * One object serves as player event listener, seek bar listener and click listener, so all
   * player-driven refreshes and user actions meet in the outer view's methods.
   */
  public class ControlListener extends PlayerEventAdapter implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    @Override
    public void onPlayerError(final Exception error, int i) {}

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // Playing in state 3 runs the playback hook; state 4 brings up the top info. Icon and
      // progress refresh for every change.
      if (playWhenReady && playbackState == 3) {
        onPlaybackUpdate();
      }
      if (4 == playbackState) {
        showTopInfo();
      }
      updatePlayIcon(false);
      updateProgress(false);
    }

    @Override
    public void onLiveStateChanged() {
      updateLiveState();
    }

    @Override
    public void onPositionUpdate() {
      updateProgress(false);
    }

    /**
     * Handles the play button only while the controls are visible. navigationListener must be a
     * PlayerActivityListener, since every branch casts it.
     */
    @Override
    public void onClick(View v) {
      if (playButton == v && controlsVisible) {
        MediaPlayerControl pl = player;
        if (pl == null) {
          return;
        }
        boolean shouldPauseOnTap = pl.getPlayWhenReady();

        // A tap while playing sends the pending track report and a tap event; a tap while paused
        // sends the same event and may restart or retry playback in the activity first.
        if (navigationListener != null) {
          if (shouldPauseOnTap) {
            ((PlayerActivityListener) navigationListener).activity.pendingTrackReport();
            String label = "ZTVMobile - OnTap";
            String category = "ZTVMobile - Video";
            AppUtils2.trackVideoEvent(category, label, ((PlayerActivityListener) navigationListener).activity.video);
          } else {
            String label = "ZTVMobile - OnTap";
            String category = "ZTVMobile - Video";
            AppUtils2.trackVideoEvent(category, label, ((PlayerActivityListener) navigationListener).activity.video);
            final ZPlayerActivity activity = ((PlayerActivityListener) navigationListener).activity;
            // Finished content is reloaded from position zero, and a DelayedStopRunnable follows
            // one second later.
            if (activity.contentEnded) {
              activity.resumePosition = 0;
              activity.playWhenReady = true;
              ZPlayerActivity.reloadPlayer(activity);
              new Handler().postDelayed(new DelayedStopRunnable((PlayerActivityListener) navigationListener), 1000);
            } else {
              if (activity.player != null) {
                View errorV = activity.findViewById(com.ralravel.tv.androidtv2.R.id.vc_error);
                // When an error is shown, the current position is saved, playback retried and the
                // new player moved back to that position.
                if (((PlayerActivityListener) navigationListener).activity.errorShown || (errorV != null && errorV.getVisibility() == View.VISIBLE)) {
                  MediaPlayerControl mediaPlayerControl = activity.player;
                  activity.resumePosition = mediaPlayerControl.getCurrentPosition();
                  ((PlayerActivityListener) navigationListener).activity.retryPlayback();
                  if (activity.player != null) {
                    activity.player.seekTo(activity.resumePosition);
                  }
                }
              }
            }
          }
        }
        // After those steps, state 4 seeks to zero and leaves playWhenReady as it is; state 1
        // while preparing changes nothing; every other state toggles play and pause.
        if (4 == player.getPlaybackState()) {
          player.seekTo(0);
        } else if (!(1 == player.getPlaybackState() && player.isPreparing())) {
          player.togglePlayPause();
        }

        updatePlayIcon(false);
      }
      // Runs after every click this listener receives, not only taps on the play button.
      onPlaybackUpdate();
    }

    /**
     * Only drags by the user update the position text, since updateProgress skips it while
     * seeking.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (fromUser) {
        positionView.setText(formatTime(progressToPosition(progress)));
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      seeking = true;
    }

    /**
     * Notifies the seek listener first, then clears seeking and seeks to the bar's progress mapped
     * back to milliseconds.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      if (seekListener != null) {
        ((PlayerSeekHandler) seekListener).onSeek(player);
      }
      seeking = false;
      long position = progressToPosition(seekBar.getProgress());
      Logger.debug(ControlListener.class.getSimpleName(), new Object[]{StringUtils.concat("position:", position)});
      player.seekTo(position);
      onPlaybackUpdate();
    }
  }

  /**
   * Spaces the related cards: the first gets a full gap on its left, others a half gap on the
   * left, and the last also a full gap on its right. With a spacing of 16 that gives 16, then 8
   * between cards, then 16 at the far end.
   */
  public static class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

      if (parent == null) {
        return;
      }
      // A single-item list takes the first branch, so it gets no right gap.
      if (parent.getChildLayoutPosition(view) == 0) {
        outRect.left = spacing;
      } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
        outRect.left = spacing >> 1;
        outRect.right = spacing;
      } else {
        outRect.left = spacing >> 1;
      }
    }
  }

  /**
   * Jump sizes for left and right on the seek bar; both are 0 unless a subclass returns something
   * else.
   */
  public int getSkipForwardMs() {
    return 0;
  }

  public int getSkipBackwardMs() {
    return 0;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void setupAnimations() {

  }

  @Override
  public void setEnableAnimation(boolean enable) {

  }

  /**
   * Ticks every second from start on a background thread, so all view work is posted to the main
   * looper. With a delay of 5000, a tick that sees userInteracted resets the count to 0, and the
   * bars hide on the fifth tick after it, when elapsedMillis reaches 5000.
   */
  public void startHideTimer() {
    if (hideTimer == null) {
      hideTimer = new Timer();
      // ticks every second; hides the controls once autoHideDelay passes without interaction
      hideTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          // While detached or with a delay of zero or less, the count stays at zero, so hiding
          // waits until both are valid again.
          if (attached && autoHideDelay > 0) {
            elapsedMillis += 1000;
            if (userInteracted) {
              elapsedMillis = 0;
              userInteracted = false;
            }
            // In states 4 and 0 the controls are shown instead and the timer stops; refreshState
            // or a new attachment starts another.
            if (player != null && (player.getPlaybackState() == 4 || player.getPlaybackState() == 0)) {
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                  int delay = autoHideDelay;
                  showControls();
                }
              });
              hideTimer.cancel();
              hideTimer = null;
            } else if (elapsedMillis >= autoHideDelay) {
              if (player != null) {
                if (player.getPlaybackState() != 4) {
                  elapsedMillis = 0;
                  userInteracted = false;
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                      hideControls();
                    }
                  });
                }
              }
            }
          } else {
            elapsedMillis = 0;
          }
        }
      }, 0, 1000);
    }
  }

  /**
   * Safe to call with no timer running; the field always ends up null so startHideTimer can create
   * a new one.
   */
  public void stopHideTimer() {
    if (hideTimer != null) {
      hideTimer.cancel();
    }
    hideTimer = null;
  }

  /**
   * Slides the bottom bar to 0 and full opacity to show it, or to 20 and transparent to hide it.
   * It returns early when already at the target offset, so repeated calls start no animation and
   * change no flags.
   */
  public void animateBottomInfo(final boolean show) {
    float translegity = 20;
    if (show) {
      translegity = 0;
    }
    float opacity = 0;
    if (show) {
      opacity = 1;
    }
    if (bottomInfo.getTranslationY() == translegity) {
      return;
    }
    bottomInfo.animate()
        .alpha(opacity)
        .translationY(translegity)
        .setDuration(200)
        .setListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {
            // Hiding clears controlsVisible at the start so keys stop being routed during the
            // fade; showing makes the bar visible before it fades in.
            if (!show) {
              controlsVisible = false;
            } else {
              bottomInfo.setVisibility(View.VISIBLE);
            }
            if (getFocusedChild() == null) {
              playButton.requestFocus();
            }
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            // After a hide the bar becomes INVISIBLE, keeping its space, and the related list
            // slides back to its resting place; after a show the controls count as visible again.
            // Both end with focus on the play button.
            if (!show) {
              bottomInfo.setVisibility(View.INVISIBLE);
              playButton.requestFocus();
              onControlsHidden();
              showRelatedPanel(PlayerControlView.this);
            } else {
              controlsVisible = true;
              playButton.requestFocus();
            }
          }

          @Override
          public void onAnimationCancel(Animator animator) {

          }

          @Override
          public void onAnimationRepeat(Animator animator) {

          }
        });
  }

  /**
   * Empty hook run after the bottom bar finishes hiding.
   */
  public void onControlsHidden() {}

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void hideControls() {
    // Stops the progress loop until something calls updateProgress again, then animates both bars
    // out.
    removeCallbacks(hideRunnable);
    animateTopInfo(false);
    animateBottomInfo(false);
  }

  @Override
  public void addListener(PlaybackListener listener) {
    navigationListeners.add(listener);
  }

  /**
   * True only for key-down events of the listed media, channel, color and digit keys; digits are
   * the ones seekByKeyCode turns into seeks.
   */
  public boolean isMediaKey(KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_MEDIA_PLAY:
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
        case KeyEvent.KEYCODE_CHANNEL_UP:
        case KeyEvent.KEYCODE_CHANNEL_DOWN:
        case KeyEvent.KEYCODE_PROG_YELLOW:
        case KeyEvent.KEYCODE_PROG_BLUE:
        // Seeking
        case KeyEvent.KEYCODE_0:
        case KeyEvent.KEYCODE_1:
        case KeyEvent.KEYCODE_2:
        case KeyEvent.KEYCODE_3:
        case KeyEvent.KEYCODE_4:
        case KeyEvent.KEYCODE_5:
        case KeyEvent.KEYCODE_6:
        case KeyEvent.KEYCODE_7:
        case KeyEvent.KEYCODE_8:
        case KeyEvent.KEYCODE_9:
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        case KeyEvent.KEYCODE_MEDIA_STOP:
        case KeyEvent.KEYCODE_MEDIA_NEXT:
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        case KeyEvent.KEYCODE_MEDIA_REWIND:
        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
          return true;
        default:
          return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Digits 1 to 9 seek to that many tenths of the duration; with 600000 ms, key 3 gives 180000.
   * Other keys leave -1 and return false without seeking.
   */
  public boolean seekByKeyCode(int keyCode) {
    long seekCueMs = -1;
    switch (keyCode) {
      case KeyEvent.KEYCODE_0:
        // Key 0 uses 1 ms rather than 0 to seek back to the start.
        seekCueMs = 1;
        break;
      case KeyEvent.KEYCODE_1:
        seekCueMs = fractionToPosition(0.1d);
        break;
      case KeyEvent.KEYCODE_2:
        seekCueMs = fractionToPosition(0.2d);
        break;
      case KeyEvent.KEYCODE_3:
        seekCueMs = fractionToPosition(0.3d);
        break;
      case KeyEvent.KEYCODE_4:
        seekCueMs = fractionToPosition(0.4d);
        break;
      case KeyEvent.KEYCODE_5:
        seekCueMs = fractionToPosition(0.5d);
        break;
      case KeyEvent.KEYCODE_6:
        seekCueMs = fractionToPosition(0.6d);
        break;
      case KeyEvent.KEYCODE_7:
        seekCueMs = fractionToPosition(0.7d);
        break;
      case KeyEvent.KEYCODE_8:
        seekCueMs = fractionToPosition(0.8d);
        break;
      case KeyEvent.KEYCODE_9:
        seekCueMs = fractionToPosition(0.9d);
        break;
    }
    if (player != null && seekCueMs >= 0) {
      player.seekTo(seekCueMs);
      return true;
    }
    return false;
  }

  /**
   * Slides the related list up by 20 and counts as interaction. The hide delay stays at 30000
   * afterwards, since nothing in this class sets it back.
   */
  public void animateRelatedIn() {
    relatedContainer.animate().translationY(-20).setListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
        userInteracted = true;
        autoHideDelay = 30000;
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        relatedScrolled = true;
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
  }

  /**
   * Fills the labels and bars from the player, or zeros without one, and reposts itself while the
   * player is in any state except 1 and 4.
   */
  public void updateProgress(boolean force) {
    if (attached == false) {
      return;
    }
    if (!isReady() && !force) {
      return;
    }

    long duration = player == null ? 0 : player.getDuration();
    long position = player == null ? 0 : player.getCurrentPosition();

    // NORMAL shows the total; REVERSE shows the time left, so 600000 ms with 150000 played shows a
    // minus sign and the formatted 450000.
    if (TimeMode.NORMAL == timeMode) {
      durationView.setText(formatTime(duration));
    } else {
      // duration not yet known
      if (duration == -9223372036854775807L) {
        durationView.setText("00:00");
      } else {
        durationView.setText(StringUtils.of("-").append(formatTime(duration - position)).toString());
      }
    }
    if (!seeking) {
      positionView.setText(formatTime(position));
    }
    if (!seeking) {
      seekBar.setProgress(positionToProgress(position));
    }

    // Buffered progress is drawn even during a drag.
    long bufferedPosition = player != null ? player.getBufferedPosition() : 0;
    seekBar.setSecondaryProgress(positionToProgress(bufferedPosition));
    // Removing any pending run first keeps a single refresh queued however often this is called.
    removeCallbacks(hideRunnable);

    int playbackState = player == null ? 1 : player.getPlaybackState();
    if (playbackState != 1 && playbackState != 4) {
      long delayMs;
      if (player.getPlayWhenReady() && playbackState == 3) {
        // While playing in state 3, the next run is timed for the next whole second of media time.
        // At 12300 ms that is 700 ms away; at 12850 it would be 150, below 200, so it becomes 1150
        // to skip a near-immediate rerun.
        long mediaTimeDelayMs = 1000 - position % 1000;
        if (mediaTimeDelayMs < 200) {
          mediaTimeDelayMs += 1000;
        }
        delayMs = mediaTimeDelayMs;
      } else {
        delayMs = 1000;
      }
      postDelayed(hideRunnable, delayMs);
    }
  }

  @Override
  public boolean isLocked() {
    return locked;
  }

  /**
   * Picks whether the duration label shows the total or the time left.
   */
  public enum TimeMode {
    NORMAL,
    REVERSE
  }

  /**
   * Same pattern as animateBottomInfo, but the top bar hides by moving up to -20 and its animation
   * does not move focus.
   */
  public void animateTopInfo(final boolean show) {
    float translegity = -20;
    if (show) {
      translegity = 0;
    }
    float opacity = 0;
    if (show) {
      opacity = 1;
    }
    // A repeated call for the state already reached returns here without touching controlsVisible.
    if (topInfo.getTranslationY() == translegity) {
      return;
    }
    topInfo.animate()
        .alpha(opacity)
        .translationY(translegity)
        .setDuration(200)
        .setListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {
            if (!show) {
              controlsVisible = false;
            } else {
              topInfo.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            if (!show) {
              topInfo.setVisibility(View.INVISIBLE);
            } else {
              controlsVisible = true;
            }
          }

          @Override
          public void onAnimationCancel(Animator animator) {

          }

          @Override
          public void onAnimationRepeat(Animator animator) {

          }
        });
  }
}
