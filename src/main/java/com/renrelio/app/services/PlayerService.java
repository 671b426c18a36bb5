/*
 * Streams one audio URL through a static ExoPlayer held by a started service, and keeps a
 * foreground media notification in step with play and pause. onCreate builds the player, wake lock
 * and notification manager, requests audio focus and registers receivers for phone calls and noisy
 * audio output. onStartCommand turns action strings, including those fired by the notification's
 * buttons, into calls to playUrl, togglePlayPause, stopPlayback or a seek. The player reports back
 * through onPlayerStateChanged, which builds the notification and enters the foreground on the
 * first ready-and-playing state, refreshes it on later ones and manages the wake lock. Local PLAY
 * and PAUSE broadcasts tell in-app listeners about changes.
 */
package com.renrelio.app.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.abccambodia.abcx.R;
import com.renrelio.app.ui.activities.MainActivity;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import app.comment.fetch.ApiRepository;
import app.receiver.ArtworkTarget;
import app.receiver.MediaButtonReceiver;
import com.renrelio.app.helper.DialogHelper;

/**
 * Registered as the player's listener in onCreate; most callbacks are deliberately empty, and only
 * state changes and errors are acted on.
 */
public class PlayerService extends IntentService implements Player.EventListener {
    /**
     * Static so other classes and isPlaying can read playback without binding; created in onCreate
     * and set to null by stopPlayback.
     */
    public static ExoPlayer player;
    public DefaultBandwidthMeter bandwidthMeter;
    public DataSource.Factory dataSourceFactory;
    public AudioManager audioManager;
    public static PlayerService instance;


    /**
     * Reports the requested state (play-when-ready), not whether audio is sounding, so a buffering
     * stream already counts as playing; false whenever the player is null.
     */
    public static Boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    /**
     * Partial, non-reference-counted lock taken and dropped in onPlayerStateChanged as
     * play-when-ready changes.
     */
    public PowerManager.WakeLock wakeLock;
    public ComponentName mediaButtonReceiver;
    public NotificationCompat.Builder notificationBuilder;
    public MediaSessionCompat mediaSessionCompat;
    public NotificationManager notificationManager;
    public RemoteViews notificationView, notificationViewSmall;
    public Bitmap artwork;
    /**
     * Set by playUrl and cleared by the first ready-and-playing state, which decides whether
     * onPlayerStateChanged builds or merely refreshes the notification.
     */
    public Boolean firstPlayback = true;
    /**
     * Pauses directly through the player rather than togglePlayPause, so no PAUSE broadcast or
     * notification refresh is issued here.
     */
    public BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // A null player or a missing state extra throws inside this block and is absorbed by
            // the catch.
            try {
                if (player.getPlayWhenReady()) {
                    if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        player.setPlayWhenReady(false);
                    }
                }
            } catch (Exception e) {
                e.toString();
            }
        }
    };
    /**
     * Fires when audio output becomes noisy, such as headphones being unplugged; going through
     * togglePlayPause also sends PAUSE and updates the notification.
     */
    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (player.getPlayWhenReady()) {
                    togglePlayPause();
                }
            } catch (Exception e) {
                e.toString();
            }
        }
    };
    /**
     * Only losses are handled; regaining focus does not resume playback on its own.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            try {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    if (player.getPlayWhenReady()) {
                        togglePlayPause();
                    }
                }
            } catch (Exception e) {
                e.toString();
            }
        }
    };

    /**
     * Because onStartCommand is overridden without calling super, intents never reach the
     * IntentService worker or onHandleIntent, and every command runs on the main thread.
     */
    public PlayerService() {
        super(null);
    }

    /**
     * Resetting firstPlayback makes the next ready-and-playing state refresh the notification text
     * and artwork; any failure, including a null player, is swallowed.
     */
    public final void playUrl(String url) {
        firstPlayback = true;
        try {
            // Replaces the factory built in onCreate, so the source below uses this user agent and
            // no bandwidth meter.
            dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(this, "SampleApp"));
            DrmSessionManager drmSessionManager = DrmSessionManager.DUMMY;
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            DefaultLoadErrorHandlingPolicy loadErrorCustomPolicy = new DefaultLoadErrorHandlingPolicy();
            Uri uri = Uri.parse(url);
            // A progressive source reads the URL as one stream; the interval of 1024 * 1024 =
            // 1,048,576 bytes is how often the loader checks whether to keep loading.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setDrmSessionManager(drmSessionManager).setLoadErrorHandlingPolicy(loadErrorCustomPolicy).setContinueLoadingCheckIntervalBytes(1024 * 1024).createMediaSource(uri);
            // Preparing replaces whatever source the player held before, so a second call switches
            // streams.
            player.prepare(mediaSource);
            // Playback starts once the player reaches READY, which then drives
            // onPlayerStateChanged.
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.toString();
        }
    }




    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onIsPlayingChanged(boolean playWhenReady) {
    }

    /**
     * Notification work happens only for READY with play-when-ready set; the wake lock logic at
     * the end runs for every state change.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY && playWhenReady) {
            // Three cases: first play with no builder builds everything and goes foreground; first
            // play after an earlier playUrl only refreshes text and artwork; any later ready state
            // only swaps the play or pause control.
            if (firstPlayback) {
                firstPlayback = false;
                if (notificationBuilder == null) {
                    notificationView = new RemoteViews(getPackageName(), R.layout.layout_notification);
                    notificationViewSmall = new RemoteViews(getPackageName(), R.layout.layout_noti_small);

                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    notificationIntent.putExtra("isnoti", true);
                    // Opens MainActivity as a launcher start with the extra "isnoti" set, so the
                    // activity can tell it was opened from the notification.
                    PendingIntent intent = PendingIntent.getActivity(this, 0,
                            notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                    Intent prevIntent = new Intent(this, PlayerService.class);
                    prevIntent.setAction("action.ACTION_PREVIOUS");
                    // All service PendingIntents share request code 0 but differ by action, and
                    // intents with different actions do not match, so each button keeps its own
                    // PendingIntent.
                    PendingIntent pprevIntent = PendingIntent.getService(this, 0, prevIntent, PendingIntent.FLAG_IMMUTABLE);

                    Intent playIntent = new Intent(this, PlayerService.class);
                    playIntent.setAction("action.ACTION_TOGGLE");
                    PendingIntent pplayIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

                    Intent nextIntent = new Intent(this, PlayerService.class);
                    nextIntent.setAction("action.ACTION_NEXT");
                    PendingIntent pnextIntent = PendingIntent.getService(this, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);

                    Intent closeIntent = new Intent(this, PlayerService.class);
                    closeIntent.setAction("action.ACTION_STOP");
                    PendingIntent pcloseIntent = PendingIntent.getService(this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE);



                    notificationBuilder = new NotificationCompat.Builder(this);
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
                    notificationBuilder.setContentTitle(getString(R.string.app_name));
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
                    notificationBuilder.setContentIntent(intent);
                    notificationBuilder.setSmallIcon(R.drawable.ic_notification);

                    notificationBuilder.setTicker(getString(R.string.app_name));


                    // Must match the channel created below on O and above, or the notification has
                    // no channel there.
                    final String NOTIFICATION_CHANNEL_ID = "onlinemp3_ch_1";
                    notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                    // only alert once
                    notificationBuilder.setOnlyAlertOnce(true);

                    // O and above use a MediaStyle notification with system-drawn actions; older
                    // versions wire the custom RemoteViews layouts instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                        this.notificationManager.createNotificationChannel(channel);

                        // Created only on this branch, which is why onDestroy null-checks it
                        // before release.
                        mediaSessionCompat = new MediaSessionCompat(getApplicationContext(), getString(R.string.app_name));
                        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

                        MediaStyle mediaStyle = new MediaStyle();
                        mediaStyle.setMediaSession(mediaSessionCompat.getSessionToken());
                        // Indices refer to the actions added below: 0 is play or pause and 1 is
                        // Close; updateNotification keeps play or pause at index 0.
                        mediaStyle.setShowActionsInCompactView(0, 1);

                        // Cancel intent: a media stop key sent to the app's media button receiver
                        Context applicationContext = getApplicationContext();
                        // Returns a component only when the app declares exactly one media button
                        // receiver; otherwise the cancel intent stays null.
                        ComponentName receiverComponent = androidx.media.session.MediaButtonReceiver.getMediaButtonReceiverComponent(applicationContext);
                        PendingIntent cancelIntent = null;
                        if (receiverComponent == null) {
                            Log.w("MediaButtonReceiver",
                                    "A unique media button receiver could not be found in the given context, so couldn't build a pending intent.");
                        } else {
                            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                            mediaButtonIntent.setComponent(receiverComponent);
                            mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                            // The request code is the stop key code itself, keeping this broadcast
                            // PendingIntent distinct from others sent to the same receiver.
                            cancelIntent = PendingIntent.getBroadcast(applicationContext, KeyEvent.KEYCODE_MEDIA_STOP, mediaButtonIntent, 0);
                        }
                        mediaStyle.setCancelButtonIntent(cancelIntent);
                        notificationBuilder.setStyle(mediaStyle);

                        // Starts as Pause because this branch runs only while play-when-ready is
                        // true; the action list is edited directly, which updateNotification
                        // relies on.
                        notificationBuilder.mActions.add(new NotificationCompat.Action(
                                R.mipmap.ic_noti_pause,
                                "Pause",
                                pplayIntent
                        ));


                        notificationBuilder.mActions.add(new NotificationCompat.Action(
                                R.mipmap.ic_noti_close,
                                "Close",
                                pcloseIntent
                        ));

                        notificationBuilder.setContentTitle("Demo 107.50 Mhz");
                        notificationBuilder.setContentText("Live Now");

                    } else {






                        // Every custom button fires a service action handled in onStartCommand;
                        // the collapsed layout exposes only close.
                        this.notificationView.setOnClickPendingIntent(R.id.imageView_noti_play, pplayIntent);
                        this.notificationView.setOnClickPendingIntent(R.id.imageView_noti_next, pnextIntent);
                        this.notificationView.setOnClickPendingIntent(R.id.imageView_noti_prev, pprevIntent);
                        this.notificationView.setOnClickPendingIntent(R.id.imageView_noti_close, pcloseIntent);
                        this.notificationViewSmall.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
                        // Shows the pause icon because playback is active when this runs.
                        this.notificationView.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_pause);
                        this.notificationView.setTextViewText(R.id.textView_noti_name, "Demo FM 107.50 Mhz");
                        this.notificationViewSmall.setTextViewText(R.id.status_bar_track_name, "Demo FM");
                        this.notificationView.setTextViewText(R.id.textView_noti_artist, "Live Now");
                        this.notificationViewSmall.setTextViewText(R.id.status_bar_artist_name, "Demo FM 107.50 Mhz");


                        notificationBuilder.setCustomContentView(notificationViewSmall);
                        notificationBuilder.setCustomBigContentView(notificationView);


                    }

                    // Uses id 101, the same id updateNotification posts under, so later updates
                    // replace this notification instead of adding one.
                    startForeground(101, notificationBuilder.build());
                    // Loads the launcher bitmap through Glide into ArtworkTarget.
                    loadArtwork();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder.setContentTitle("Demo FM 107.50 Mhz");
                        notificationBuilder.setContentText("Live Now");
                    } else {
                        notificationView.setTextViewText(R.id.textView_noti_name, "Demo FM 107.50 Mhz");
                        notificationView.setTextViewText(R.id.textView_noti_artist, "Live Now");
                        notificationViewSmall.setTextViewText(R.id.status_bar_artist_name, "Demo FM 107.50 Mhz");
                        notificationViewSmall.setTextViewText(R.id.status_bar_track_name, "Live Now");
                    }

                    loadArtwork();
                    // Rebuilds and reposts so the updated text and current play or pause control
                    // appear together.
                    updateNotification(player.getPlayWhenReady());
                }

            } else {
                updateNotification(player.getPlayWhenReady());
            }

            // Sent on every ready-and-playing state change, including resumes from
            // togglePlayPause, which itself sends only PAUSE.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.movieshub.app.PLAY"));

        }





        // Acquired only when not held, so the 60,000 ms timeout counts from the first acquisition;
        // once it lapses, the next state change with play-when-ready set takes it again.
        boolean isHeld = wakeLock.isHeld();
        if (playWhenReady) {
            if (!isHeld) {
                wakeLock.acquire(60 * 1000L);
            }
        } else {
            if (isHeld) {
                // Because the lock is not reference-counted, this single release frees it however
                // many times it was acquired.
                wakeLock.release();
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isActive) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Clearing play-when-ready leads to a state change that releases the wake lock through
        // onPlayerStateChanged.
        player.setPlayWhenReady(false);
        refreshState();
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {

    }


    public final void refreshState() {
    }

    /**
     * Load failures are only printed; the notification keeps the large icon set when it was built.
     */
    public final void loadArtwork() {
        try {
            Glide.with(getApplicationContext()).asBitmap().load(R.mipmap.ic_launcher).into(new ArtworkTarget(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires the builder created in onPlayerStateChanged; if it is missing the exception is
     * caught and nothing is posted.
     */
    @SuppressLint("RestrictedApi")
    public final void updateNotification(Boolean isPlaying) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Removes the current play or pause action at index 0 so its replacement takes the
                // same slot and stays in the compact view.
                notificationBuilder.mActions.remove(0);

                Intent playIntent = new Intent(this, PlayerService.class);
                playIntent.setAction("action.ACTION_TOGGLE");
                // Both replacements point at the same toggle action; only the icon and label
                // reflect the state passed in.
                PendingIntent pplayIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

                if (isPlaying) {

                    notificationBuilder.mActions.add(0, new NotificationCompat.Action(
                            R.mipmap.ic_noti_pause,
                            "Pause",
                            pplayIntent
                    ));
                } else {
                    notificationBuilder.mActions.add(0, new NotificationCompat.Action(
                            R.mipmap.ic_noti_play,
                            "Play",
                            pplayIntent
                    ));
                }


            } else {
                if (isPlaying) {
                    this.notificationView.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_pause);
                } else {
                    this.notificationView.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_play);
                }
            }


            // Reposting under id 101 replaces the foreground notification in place.
            notificationManager.notify(101, notificationBuilder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only pausing broadcasts PAUSE here; a resume is announced by onPlayerStateChanged once the
     * player reports READY.
     */
    public final void togglePlayPause() {
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.movieshub.app.PAUSE"));
        } else {
            player.setPlayWhenReady(true);
        }

        refreshState();
        // Reads the state back from the player so the notification matches what was just set.
        updateNotification(player.getPlayWhenReady());
    }


    @Override
    public void onCreate() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested once per service creation, not on each playUrl.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        // Routes hardware media keys to the app's MediaButtonReceiver through the AudioManager.
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);


        try {
            registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        } catch (Exception e) {
            e.printStackTrace();
        }

        bandwidthMeter = new DefaultBandwidthMeter.Builder(getApplicationContext()).build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());

        // Built with the bandwidth meter but replaced by playUrl before any source is created.
        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "onlinemp3"), bandwidthMeter);
        // The adaptive selector is attached to the player built here; every later call in this
        // service uses this static instance.
        player = new SimpleExoPlayer.Builder(getApplicationContext()).setTrackSelector(trackSelector).build();
        player.addListener(this);


        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // One release frees the lock regardless of how often it was acquired, matching the single
        // release calls in this class.
        wakeLock.setReferenceCounted(false);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The IntentService superclass sets up its worker here, after the fields above are ready.
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        // A failure inside the inner block is absorbed there; a failure before it, such as a
        // player already set to null by stopPlayback, skips the unregister steps.
        try {
            if (mediaSessionCompat != null) mediaSessionCompat.release();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            player.stop(false);
            player.release();
            try {
                audioManager.abandonAudioFocus(audioFocusListener);
                unregisterReceiver(phoneStateReceiver);
                unregisterReceiver(noisyReceiver);


                audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);

            } catch (Exception e) {
                e.toString();
            }
        } catch (Exception e) {
            e.toString();
        }

        super.onDestroy();

    }

    /**
     * Never reached because onStartCommand does not pass intents to the superclass.
     */
    @Override
    public void onHandleIntent(Intent intent) {

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String command = intent.getAction();

            switch (command) {
                case "action.ACTION_PLAY":

                    // The stream address comes from the radioUrl field of the ApiRepository
                    // singleton.
                    playUrl(ApiRepository.getInstance(getApplicationContext()).radioUrl);
                    break;

                case "action.ACTION_TOGGLE":

                    togglePlayPause();
                    break;
                case "action.ACTION_STOP":

                    stopPlayback(intent);
                    break;

                case "action.ACTION_PREVIOUS":

                    // Shows the no-connection message when DialogHelper.isOnline reports no
                    // network.
                    if (!DialogHelper.isOnline(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                        break;
                    }


                    break;
                case "action.ACTION_NEXT":

                    if (!DialogHelper.isOnline(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                        break;
                    }

                    break;
                case "action.ACTION_SEEKTO":
                    // Reads the target position from the "seekto" extra, which Bundle.getLong
                    // returns as 0 when absent, and seeks within the current window.
                    Bundle bundle = intent.getExtras();
                    long playpos = bundle.getLong("seekto");
                    player.seekTo(player.getCurrentWindowIndex(), (int) playpos);
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * Announces PAUSE first, then stops and releases the player before dropping the static
     * reference, so no caller reaches a released player through it.
     */
    public final void stopPlayback(Intent intent) {
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.movieshub.app.PAUSE"));

            player.setPlayWhenReady(false);
            refreshState();
            player.stop(false);
            player.release();
            // From here isPlaying reports false, and receiver callbacks that touch the player fall
            // into their catch blocks.
            player = null;
            try {
                audioManager.abandonAudioFocus(audioFocusListener);

                audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);

                unregisterReceiver(phoneStateReceiver);
                unregisterReceiver(noisyReceiver);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The notification intents name this service explicitly, so stopService ends it;
            // stopForeground(true) also removes the notification.
            stopService(intent);
            stopForeground(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
