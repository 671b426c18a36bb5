/*
 * Custom view that wraps an ExoPlayer and its PlayerView to play HLS streams. The constructor
 * inflates the layout, builds the player with an adaptive track selector, finds the controls and
 * attaches click listeners that each get this view. play then prepares a media source for the
 * given URL, hides the seek and skip controls and registers an event listener that keeps the play
 * button icon in step with playback. pause, resume, stop and release pass straight to the player,
 * and a released player can't be used again.
 */
package com.renrelio.app.views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abccambodia.abcx.R;
import com.renrelio.app.listeners.FullscreenClickListener;
import com.renrelio.app.listeners.LiveButtonClickListener;
import com.renrelio.app.listeners.MuteClickListener;
import com.renrelio.app.listeners.PlayClickListener;
import app.ui.main.MainActivityTvListener;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

public class TVPlayer extends LinearLayout {

    /**
     * Built once in the constructor and shared by every method; the click listeners reach it
     * through this view.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public Context context;
    public FrameLayout fullscreenButton;
    public ImageView fullscreenIcon;
    public ImageView muteIcon;
    public LinearLayout progressLayout;
    public TextView liveButton;
    public InfoView infoView;
    public LinearLayout prevButton;
    public LinearLayout rewindButton;
    public LinearLayout toggleButton;
    public LinearLayout playButtonLayout;
    public ImageView playImage;
    public LinearLayout fastForwardButton;
    public LinearLayout nextButton;
    /**
     * Last value passed to play; pause and resume change the player directly without updating it.
     */
    public boolean playWhenReady = false;
    /**
     * When set, it is cast to MainActivityTvListener in the playing callback, so it must be that
     * type or the cast throws ClassCastException.
     */
    public PlayerEventListener playerEventListener;
    public String currentUrl = "";

    public TVPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;

        // Adaptive selection lets the player switch between the stream's quality variants as
        // bandwidth changes.
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(
                trackSelectionFactory);

        inflate(getContext(), R.layout.view_tv_player, this);
        player = new SimpleExoPlayer.Builder(this.context).setTrackSelector(trackSelector).build();
        playerView = findViewById(R.id.player_view);
        AspectRatioFrameLayout layoutVideo = findViewById(R.id.layout_video);
        // These controls live in the PlayerView's controller layout, so they are looked up through
        // playerView rather than this view.
        fullscreenButton = playerView.findViewById(R.id.exo_full_button);
        fullscreenIcon = playerView.findViewById(R.id.exo_full_icon);
        muteIcon = playerView.findViewById(R.id.exo_mute_icon);
        progressLayout = playerView.findViewById(R.id.layout_progress);
        liveButton = playerView.findViewById(R.id.btn_live);
        infoView = findViewById(R.id.info_view);
        prevButton = findViewById(R.id.prev);
        rewindButton = findViewById(R.id.rew);
        toggleButton = findViewById(R.id.toggle);
        playButtonLayout = findViewById(R.id.btn_play);
        playImage = findViewById(R.id.img_play);
        LinearLayout pauseButton = findViewById(R.id.pause);
        fastForwardButton = findViewById(R.id.fast);
        nextButton = findViewById(R.id.next);

        // Each listener gets this view so it can reach the player and the public controls.
        liveButton.setOnClickListener(new LiveButtonClickListener(this));

        muteIcon.setOnClickListener(new MuteClickListener(this));

        fullscreenButton.setOnClickListener(new FullscreenClickListener(this));

        playButtonLayout.setOnClickListener(new PlayClickListener(this));

    }

    public void play(String url, boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        playerView.setPlayer(player);

        // Every source created here uses the application context and a user agent built from the
        // app name.
        String userAgent = Util.getUserAgent(context.getApplicationContext(),
                context.getApplicationContext().getString(R.string.app_name));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context.getApplicationContext(), userAgent);

        HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(
                dataSourceFactory);
        // prepare loads the stream but does not start it; playback starts only once playWhenReady
        // is true below.
        player.prepare(mediaSourceFactory.createMediaSource(Uri.parse(url)));

        toggleButton.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps these buttons' space in the layout, while the toggle
        // and progress bar are removed from it.
        prevButton.setVisibility(INVISIBLE);
        rewindButton.setVisibility(INVISIBLE);
        fastForwardButton.setVisibility(INVISIBLE);
        nextButton.setVisibility(INVISIBLE);
        progressLayout.setVisibility(GONE);

        // Restores full volume on each call, whatever volume was set before.
        player.setVolume(1.0f);
        player.setPlayWhenReady(this.playWhenReady);

        player.addListener(playerListener);
    }

    // Events not handled here fall back to the listener's default behaviour.
    public Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int reason) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Shows the pause icon while playing and the play icon otherwise, so the button offers
            // the opposite action.
            playImage.setImageResource(isPlaying ? R.drawable.exo_controls_pause : R.drawable.exo_controls_play);

            if (TVPlayer.this.playerEventListener != null) {
                // Once playback actually starts, the activity's row1 is enabled; nothing here
                // disables it again when playback stops.
                if (isPlaying) {
                    ((MainActivityTvListener) TVPlayer.this.playerEventListener).activity.binding.row1.setEnabled(true);
                }
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
    };

    public void pause() {
        // Only clears playWhenReady; the player keeps its buffer and position, so resume continues
        // from the same point.
        player.setPlayWhenReady(false);
    }

    public void resume() {
        player.setPlayWhenReady(true);
    }

    public void stop() {
        // The player instance stays usable after stop, but play must be called again to prepare a
        // new source.
        player.stop();
    }

    public void release() {
        // Frees the player's codecs and resources; a released player can't be prepared again, so
        // this belongs at the end of the view's life.
        player.release();
    }

    public FrameLayout getFullscreenButton() {
        return fullscreenButton;
    }

    public ImageView getFullscreenImage() {
        return fullscreenIcon;
    }

    public ImageView getMuteButton() {
        return muteIcon;
    }

    public void setPlayerEvent(PlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    /**
     * Marker type with no methods; here it is used only through the MainActivityTvListener cast in
     * the playing callback.
     */
    public interface PlayerEventListener {

    }
}
