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

import d.h.c.g_2;
import d.h.c.h_2;
import d.s.e.a;

import e.c.a.b;
import e.c.a.i_2;
import e.c.a.j_2;
import e.c.a.t.e_2;
import e.d.a.b.b0;
import e.d.a.b.f1.f_2;
import e.d.a.b.i1.c0;
import e.d.a.b.i1.v;
import e.d.a.b.k1.c_2;
import e.d.a.b.m1.k;
import e.d.a.b.m1.p;
import e.d.a.b.m1.r;
import e.d.a.b.m1.u;
import e.d.a.b.n1.a0;
import e.d.a.b.o0;
import e.d.a.b.q0;
import e.d.a.b.r0;
import e.d.a.b.s;
import e.d.a.b.x0;
import e.d.a.b.y0;

import app.radio.core.data.Analytics;
import app.receiver.ArtworkTarget;
import app.receiver.MediaButtonReceiver;
import app.radio.core.util.NetworkUtils;

public class PlayerService extends IntentService implements r0.a {
    public static b0 player;
    public p sourceFactory;
    public k.a dataSourceFactory;
    public AudioManager audioManager;
    public static PlayerService instance;


    public static Boolean isPlaying() {
        return player != null && player.o();
    }

    public PowerManager.WakeLock wakeLock;
    public ComponentName mediaButtonReceiver;
    public h_2 notificationBuilder;
    public NotificationManager notificationManager;
    public RemoteViews notificationView, notificationViewSmall;
    public Bitmap artwork;
    public Boolean firstPlayback = true;
    public BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            try {
                if (player.o()) {
                    if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        player.f(false);
                    }
                }
            } catch (Exception e) {
                e.toString();
            }
        }
    };
    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (player.o()) {
                    togglePlayPause();
                }
            } catch (Exception e) {
                e.toString();
            }
        }
    };
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            try {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    if (player.o()) {
                        togglePlayPause();
                    }
                }
            } catch (Exception e) {
                e.toString();
            }
        }
    };

    public PlayerService() {
        super(null);
    }

    public final void playUrl(String url) {
        firstPlayback = true;
        try {
            dataSourceFactory = new r(getApplicationContext(), a0.r(this, "SampleApp"));
            e.d.a.b.e1.f_2<e.d.a.b.e1.h_2> drmSessionManager = e.d.a.b.e1.f_2.a;
            f_2 extractorsFactory = new f_2();
            u loadErrorCustomPolicy = new u();
            Uri uri = Uri.parse(url);
            v mediaSource = new v(uri, dataSourceFactory, extractorsFactory, drmSessionManager, loadErrorCustomPolicy, null, 1024 * 1024, null);
            player.b(mediaSource);
            player.f(true);
        } catch (Exception e) {
            e.toString();
        }
    }




    @Override
    public void v(c0 trackGroups, e.d.a.b.k1.h_2 trackSelections) {
    }

    @Override
    public void r(y0 timeline, int reason) {
        q0.k(this, timeline, reason);
    }

    @Override
    public void A(o0 playbackParameters) {

    }

    @Override
    public void c() {
    }

    @Override
    public void g(boolean isLoading) {
    }

    @Override
    public void D(boolean playWhenReady) {
        q0.a(this, playWhenReady);
    }

    @Override
    public void f(boolean playWhenReady, int playbackState) {
        // 3: the player is ready
        if (playbackState == 3 && playWhenReady) {
            if (firstPlayback) {
                firstPlayback = false;
                if (notificationBuilder == null) {
                    notificationView = new RemoteViews(getPackageName(), R.layout.layout_notification);
                    notificationViewSmall = new RemoteViews(getPackageName(), R.layout.layout_noti_small);

                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    notificationIntent.putExtra("isnoti", true);
                    PendingIntent intent = PendingIntent.getActivity(this, 0,
                            notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                    Intent prevIntent = new Intent(this, PlayerService.class);
                    prevIntent.setAction("action.ACTION_PREVIOUS");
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



                    notificationBuilder = new h_2(this);
                    notificationBuilder.d(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
                    notificationBuilder.c(getString(R.string.app_name));
                    notificationBuilder.i = -1;
                    notificationBuilder.g = intent;
                    notificationBuilder.q.icon = R.drawable.ic_notification;

                    notificationBuilder.q.tickerText = h_2.b(getString(R.string.app_name));


                    final String NOTIFICATION_CHANNEL_ID = "onlinemp3_ch_1";
                    notificationBuilder.o = NOTIFICATION_CHANNEL_ID;

                    // only alert once
                    notificationBuilder.q.flags |= 0x00000008;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), 2);
                        this.notificationManager.createNotificationChannel(channel);

                        MediaSessionCompat mediaSessionCompat = new MediaSessionCompat(getApplicationContext(), getString(R.string.app_name));
                        mediaSessionCompat.a_4.a(3);

                        a mediaStyle = new a();
                        mediaStyle.c = mediaSessionCompat.a_4.b();
                        mediaStyle.b = new int[]{0, 1};

                        // Cancel intent: a media stop key sent to the app's media button receiver
                        Context applicationContext = getApplicationContext();
                        ComponentName receiverComponent = d.s.f.a.a(applicationContext);
                        PendingIntent cancelIntent = null;
                        if (receiverComponent == null) {
                            Log.w("MediaButtonReceiver",
                                    "A unique media button receiver could not be found in the given context, so couldn't build a pending intent.");
                        } else {
                            Intent mediaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
                            mediaButtonIntent.setComponent(receiverComponent);
                            mediaButtonIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(0, 86));
                            cancelIntent = PendingIntent.getBroadcast(applicationContext, 86, mediaButtonIntent, 0);
                        }
                        mediaStyle.d = cancelIntent;
                        if (notificationBuilder.k != mediaStyle) {
                            notificationBuilder.k = mediaStyle;
                            mediaStyle.a(notificationBuilder);
                        }

                        notificationBuilder.b.add(new g_2(
                                R.mipmap.ic_noti_pause,
                                "Pause",
                                pplayIntent
                        ));


                        notificationBuilder.b.add(new g_2(
                                R.mipmap.ic_noti_close,
                                "Close",
                                pcloseIntent
                        ));

                        notificationBuilder.c("Demo 107.50 Mhz");
                        notificationBuilder.f = h_2.b("Live Now");

                    } else {






                        this.notificationView.setOnClickPendingIntent(R.id.imageView_noti_play, pplayIntent);
                        this.notificationView.setOnClickPendingIntent(R.id.imageView_noti_next, pnextIntent);
                        this.notificationView.setOnClickPendingIntent(R.id.imageView_noti_prev, pprevIntent);
                        this.notificationView.setOnClickPendingIntent(R.id.imageView_noti_close, pcloseIntent);
                        this.notificationViewSmall.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
                        this.notificationView.setImageViewResource(R.id.imageView_noti_play, android.R.drawable.ic_media_pause);
                        this.notificationView.setTextViewText(R.id.textView_noti_name, "Demo FM 107.50 Mhz");
                        this.notificationViewSmall.setTextViewText(R.id.status_bar_track_name, "Demo FM");
                        this.notificationView.setTextViewText(R.id.textView_noti_artist, "Live Now");
                        this.notificationViewSmall.setTextViewText(R.id.status_bar_artist_name, "Demo FM 107.50 Mhz");


                        notificationBuilder.m = notificationViewSmall;
                        notificationBuilder.n = notificationView;


                    }

                    startForeground(101, notificationBuilder.a());
                    loadArtwork();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder.c("Demo FM 107.50 Mhz");
                        notificationBuilder.f = h_2.b("Live Now");
                    } else {
                        notificationView.setTextViewText(R.id.textView_noti_name, "Demo FM 107.50 Mhz");
                        notificationView.setTextViewText(R.id.textView_noti_artist, "Live Now");
                        notificationViewSmall.setTextViewText(R.id.status_bar_artist_name, "Demo FM 107.50 Mhz");
                        notificationViewSmall.setTextViewText(R.id.status_bar_track_name, "Live Now");
                    }

                    loadArtwork();
                    updateNotification(player.o());
                }

            } else {
                updateNotification(player.o());
            }

            d.r.a.a.a(getApplicationContext()).c(new Intent("com.movieshub.app.PLAY"));

        }





        boolean isHeld = wakeLock.isHeld();
        if (playWhenReady) {
            if (!isHeld) {
                wakeLock.acquire(60 * 1000L);
            }
        } else {
            if (isHeld) {
                wakeLock.release();
            }
        }
    }

    @Override
    public void e(int repeatMode) {
        q0.d(this, repeatMode);
    }

    @Override
    public void m(int reason) {

    }

    @Override
    public void y(boolean isActive) {

    }

    @Override
    public void l(y0 timeline, Object manifest, int reason) {
    }

    @Override
    public void n(e.d.a.b.a0 error) {
        player.f(false);
        refreshState();
    }

    @Override
    public void h(int reason) {

    }


    public final void refreshState() {
    }

    public final void loadArtwork() {
        try {
            j_2 requestManager = b.e(getApplicationContext());
            i_2 request = new i_2(requestManager.j, requestManager, Bitmap.class, requestManager.k_2)
                    .a(j_2.t).E(R.mipmap.ic_launcher);
            request.C(new ArtworkTarget(this), null, request, e_2.a);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("RestrictedApi")
    public final void updateNotification(Boolean isPlaying) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                notificationBuilder.b.remove(1);

                Intent playIntent = new Intent(this, PlayerService.class);
                playIntent.setAction("action.ACTION_TOGGLE");
                PendingIntent pplayIntent = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

                if (isPlaying) {

                    notificationBuilder.b.add(1, new g_2(
                            R.mipmap.ic_noti_pause,
                            "Pause",
                            pplayIntent
                    ));
                } else {
                    notificationBuilder.b.add(1, new g_2(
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


            notificationManager.notify(101, notificationBuilder.a());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void togglePlayPause() {
        if (player.o()) {
            player.f(false);
            d.r.a.a.a(getApplicationContext()).c(new Intent("com.movieshub.app.PAUSE"));
        } else {
            player.f(true);
        }

        player.o();
        refreshState();
        updateNotification(player.o());
    }


    @Override
    public void onCreate() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);


        try {
            registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        } catch (Exception e) {
            e.printStackTrace();
        }

        sourceFactory = new p(null, new SparseArray<Long>(), 2000, e.d.a.b.n1.e_2.a, false);
        c_2 trackSelector = new c_2(new e.d.a.b.k1.a.d_2(sourceFactory));

        dataSourceFactory = new r(getApplicationContext(), a0.r(getApplicationContext(), "onlinemp3"), sourceFactory);
        x0 exoPlayer = d.m.a.y(getApplicationContext(), trackSelector);
        player = exoPlayer;
        exoPlayer.W();
        exoPlayer.c.h.addIfAbsent(new s.a(this));


        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.setReferenceCounted(false);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        try {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            ((s) player).q(false);
            player.a();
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

    @Override
    public void onHandleIntent(Intent intent) {

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String command = intent.getAction();

            switch (command) {
                case "action.ACTION_PLAY":

                    playUrl(Analytics.getInstance(getApplicationContext()).radioUrl);
                    break;

                case "action.ACTION_TOGGLE":

                    togglePlayPause();
                    break;
                case "action.ACTION_STOP":

                    stopPlayback(intent);
                    break;

                case "action.ACTION_PREVIOUS":

                    if (!NetworkUtils.isConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                        break;
                    }


                    break;
                case "action.ACTION_NEXT":

                    if (!NetworkUtils.isConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                        break;
                    }

                    break;
                case "action.ACTION_SEEKTO":
                    Bundle bundle = intent.getExtras();
                    long playpos = bundle.getLong("seekto");
                    s pl = (s) player;
                    pl.m(pl.G(), (int) playpos);
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    public final void stopPlayback(Intent intent) {
        try {
            d.r.a.a.a(getApplicationContext()).c(new Intent("com.movieshub.app.PAUSE"));

            player.f(false);
            refreshState();
            ((s) player).q(false);
            player.a();
            player = null;
            try {
                audioManager.abandonAudioFocus(audioFocusListener);

                audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);

                unregisterReceiver(phoneStateReceiver);
                unregisterReceiver(noisyReceiver);

            } catch (Exception e) {
                e.printStackTrace();
            }

            stopService(intent);
            stopForeground(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
