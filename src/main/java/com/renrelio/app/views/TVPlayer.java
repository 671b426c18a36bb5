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

import e.d.a.b.a0;
import e.d.a.b.e1.f_2;
import e.d.a.b.i1.c0;
import e.d.a.b.i1.g0.i_2;
import e.d.a.b.i1.g0.j_2;
import e.d.a.b.i1.o;
import e.d.a.b.k1.c_2;
import e.d.a.b.k1.h_2;
import e.d.a.b.m1.p;
import e.d.a.b.m1.r;
import e.d.a.b.n1.e_2;
import e.d.a.b.o0;
import e.d.a.b.q0;
import e.d.a.b.r0;
import e.d.a.b.x0;
import e.d.a.b.y0;

import java.util.Objects;

public class TVPlayer extends LinearLayout {

    public x0 player;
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
    public boolean playWhenReady = false;
    public PlayerEventListener playerEventListener;
    public String currentUrl = "";

    public static final int DEFAULT_VALUE = 0;

    public TVPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Activity activity = (Activity) context;
        e.d.a.b.k1.a.d_2 trackSelectionFactory;

        p bandwidthMeter = new p(null, new SparseArray<Long>(), 2000,
                e_2.a, false);
        trackSelectionFactory = new e.d.a.b.k1.a.d_2(bandwidthMeter);
        c_2 trackSelector = new c_2(
                trackSelectionFactory);

        inflate(getContext(), R.layout.view_tv_player, this);
        player = d.m.a.y(this.context, trackSelector);
        playerView = findViewById(R.id.player_view);
        AspectRatioFrameLayout layoutVideo = findViewById(R.id.layout_video);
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

        liveButton.setOnClickListener(new LiveButtonClickListener(this));

        muteIcon.setOnClickListener(new MuteClickListener(this));

        fullscreenButton.setOnClickListener(new FullscreenClickListener(this));

        playButtonLayout.setOnClickListener(new PlayClickListener(this));

    }

    public void play(String url, boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        playerView.setPlayer(player);
        Context c = context.getApplicationContext();

        String userAgent = e.d.a.b.n1.a0.r(context.getApplicationContext(),
                context.getApplicationContext().getString(R.string.app_name));
        r dataSourceFactory = new r(c, userAgent);

        HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(
                dataSourceFactory);
        x0 player = this.player;
        Uri parse = Uri.parse(url);
        i_2 hlsDataSourceFactory = mediaSourceFactory.a_4;
        j_2 hlsPlaylistParserFactory = mediaSourceFactory.b;
        o compositeSequenceableLoaderFactory = mediaSourceFactory.e_4;
        f_2 drmSessionManager = mediaSourceFactory.f;
        e.d.a.b.m1.a0 loadErrorHandlingPolicy = mediaSourceFactory.g;
        e.d.a.b.i1.g0.t.i_2.a playlistTrackerFactory = mediaSourceFactory.d;
        e.d.a.b.i1.g0.t.h_2 playlistTrackerOptions = mediaSourceFactory.c;
        Objects.requireNonNull(
            (e.d.a.b.i1.g0.t.a) playlistTrackerFactory);
        e.d.a.b.i1.g0.t.c_2 playlistTracker =
            new e.d.a.b.i1.g0.t.c_2(
                hlsDataSourceFactory,
                loadErrorHandlingPolicy,
                playlistTrackerOptions
            );
        int metadataType = mediaSourceFactory.h;
        player.b(new HlsMediaSource(parse, hlsDataSourceFactory, hlsPlaylistParserFactory, compositeSequenceableLoaderFactory, drmSessionManager, loadErrorHandlingPolicy, playlistTracker, false, metadataType, false, null, null));

        toggleButton.setVisibility(GONE);
        prevButton.setVisibility(INVISIBLE);
        rewindButton.setVisibility(INVISIBLE);
        fastForwardButton.setVisibility(INVISIBLE);
        nextButton.setVisibility(INVISIBLE);
        progressLayout.setVisibility(GONE);

        player.U(1.0f);
        player.f(this.playWhenReady);

        player.w(playerListener);
    }

    // Events not handled here fall back to the listener's default behaviour.
    public r0.a playerListener = new r0.a() {
        @Override
        public void c() {
            q0.i(this);
        }

        @Override
        public void f(boolean playWhenReady, int playbackState) {
            q0.f(this, playWhenReady, playbackState);
        }

        @Override
        public void h(int playbackState) {
            q0.g(this, playbackState);
        }

        @Override
        public void g(boolean isLoading) {
            q0.b(this, isLoading);
        }

        @Override
        public void l(y0 timeline, Object manifest, int reason) {
            q0.l(this, timeline, manifest, reason);
        }

        @Override
        public void m(int reason) {
            q0.h(this, reason);
        }

        @Override
        public void y(boolean shuffleModeEnabled) {
            q0.j(this, shuffleModeEnabled);
        }

        @Override
        public void r(y0 timeline, int reason) {
            q0.k(this, timeline, reason);
        }

        @Override
        public void n(a0 playbackParameters) {
            int buffered = DEFAULT_VALUE;
            Objects.requireNonNull(TVPlayer.this);
        }

        @Override
        public void D(boolean isPlaying) {
            playImage.setImageResource(isPlaying ? R.drawable.exo_controls_pause : R.drawable.exo_controls_play);

            if (TVPlayer.this.playerEventListener != null) {
                if (isPlaying) {
                    ((MainActivityTvListener) TVPlayer.this.playerEventListener).activity.controls.actionButton.setEnabled(true);
                }
            }
        }

        @Override
        public void A(o0 error) {
            q0.c(this, error);
        }

        @Override
        public void e(int repeatMode) {
            q0.d(this, repeatMode);
        }

        @Override
        public void v(c0 trackGroups, h_2 trackSelections) {
            q0.m(this, trackGroups, trackSelections);
        }
    };

    public void pause() {
        player.f(false);
    }

    public void resume() {
        player.f(true);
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

    public interface PlayerEventListener {

    }
}
