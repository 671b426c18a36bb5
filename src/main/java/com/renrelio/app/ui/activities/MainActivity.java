/*
 * Runs the main screen: it inflates the thread layout, sizes the embedded player, routes taps on
 * every tappable view through one shared click listener and opens the other screens from it. On
 * creation it applies the locale and flag icon stored under "app_lang". When online it asks
 * ApiRepository for server status with a ServerStatusCallback; when offline it shows a dialog with
 * a FinishAffinityCallback. Playback state lives in PlayerService, and the play and pause
 * receivers registered in onResume re-enable row 1 and call updateButtons so the header follows
 * that state.
 */
package com.renrelio.app.ui.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.abccambodia.abcx.R;
import com.renrelio.app.services.PlayerService;
import com.renrelio.app.base.BaseActivity;
import app.ui.binding.ThreadLayoutBinding;
import com.renrelio.app.ui.comment.activities.CommentActivity;
import app.ui.main.FinishAffinityCallback;
import app.ui.main.MainActivityTvListener;
import app.ui.main.ServerStatusCallback;
import com.renrelio.app.ui.products.activities.ProductActivity;
import com.renrelio.app.ui.videos.activities.VideosActivity;
import app.comment.fetch.ApiRepository;
import com.renrelio.app.helper.DialogHelper;
import com.renrelio.app.helper.Preferences;

public class MainActivity extends BaseActivity {

    public ThreadLayoutBinding binding;
    /**
     * Compares v by reference against each bound view, so a tap only acts if it comes from the
     * exact instance registered in onCreate.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == binding.player.getFullscreenButton()) {
                openVideoPlayer();
            }
            if (v == binding.separator) {
                openYoutubeChannel();
            }
            if (v == binding.avatar) {
                changeLanguage();
            }
            if (v == binding.row1) {
                // Row 1 is disabled before toggling playback and re-enabled only by a play or
                // pause broadcast or by updateButtons while the service plays, so repeated taps
                // cannot queue several start or stop intents to PlayerService.
                binding.row1.setEnabled(false);
                listenButtonClick();
            }
            if (v == binding.row4) {
                openVideoActivity();
            }
            if (v == binding.row3) {
                openProductActivity();
            }
            if (v == binding.row2) {
                openNewsActivity();
            }
            if (v == binding.textHeader) {
                openCommentActivity();
            }

        }
    };
    /**
     * Registered for the play action in onResume; the pause receiver below does the same for the
     * pause action, so either broadcast unlocks row 1 and refreshes the header.
     */
    public BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            binding.row1.setEnabled(true);
            updateButtons();
        }
    };
    public BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            binding.row1.setEnabled(true);
            updateButtons();
        }
    };

    @Override
    public void onBackPressed() {
        // Player failures are swallowed, so the default back handling still runs after the stop
        // attempt.
        try {
            binding.player.stop();
        } catch (Exception ignored) {
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before inflation so that the inflated views use strings for the chosen
        // language: 0, which is also the default when the key is unset, selects Khmer, and any
        // other value selects English.
        Preferences pref = Preferences.get(getApplicationContext());
        if (pref.preferences.getInt("app_lang", 0) == 0) {
            setLocale("km");
        } else {
            setLocale("en");
        }

        binding = ThreadLayoutBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        // Assigned before the dialog, repository and click-handler code below, all of which build
        // intents or dialogs with context.
        context = this;


        Preferences prefs = Preferences.get(context);
        if (prefs.preferences.getInt("app_lang", 0) == 0) {
            binding.avatar.setImageResource(R.drawable.ic_kh);
        } else {
            binding.avatar.setImageResource(R.drawable.ic_en);
        }
        // keep the player at a 16:9 aspect ratio
        int screenWidth = DialogHelper.screenWidth(context) * 720 / 1280;
        // Example: a 1080-pixel-wide screen gives 1080 * 720 / 1280 = 607 after integer division;
        // multiplying before dividing keeps the fraction from truncating to 0.
        binding.left.getLayoutParams().height = screenWidth;
        binding.left.requestLayout();

        binding.avatar.setOnClickListener(clickListener);
        binding.row1.setOnClickListener(clickListener);
        binding.row2.setOnClickListener(clickListener);
        binding.separator.setOnClickListener(clickListener);
        binding.row3.setOnClickListener(clickListener);
        binding.row4.setOnClickListener(clickListener);
        binding.textHeader.setOnClickListener(clickListener);
        binding.player.getFullscreenButton().setOnClickListener(clickListener);
        binding.player.setPlayerEvent(new MainActivityTvListener(this));
        if (DialogHelper.isOnline(this)) {
            binding.info.showLoading();
            ApiRepository.getInstance(this).retrieveServer(new ServerStatusCallback(this));
        } else {
            DialogHelper.showDialog(context, getString(R.string.no_internet), getString(R.string.app_name) + getString(R.string.cannot_fetch_data_from_server), new FinishAffinityCallback(this));
        }

        updateButtons();

        ApiRepository repository= ApiRepository.getInstance(context);
        // Fetches the address in the ip.lookup.url system property, or the built-in default, with
        // a null callback, so the reply is not handled here; this runs whether or not the device
        // is online.
        repository.getUrl(System.getProperty("ip.lookup.url", "https://whoer.net/"),null);
    }

    @Override
    public void onDestroy() {
        // Each unregister has its own try, so a failure for one receiver does not skip the other
        // or the player stop.
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(playReceiver);
        } catch (Exception e) {
            e.toString();
        }
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(pauseReceiver);
        } catch (Exception e) {
            e.toString();
        }

        try {
            binding.player.stop();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Unregistering first stops a receiver from being registered twice when onResume runs
        // again, since onPause never unregisters them; they therefore stay registered while
        // another screen is in front.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(playReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(pauseReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(playReceiver, new IntentFilter("com.movieshub.app.PLAY"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(pauseReceiver, new IntentFilter("com.movieshub.app.PAUSE"));
        updateButtons();
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            binding.player.pause();
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    /**
     * While the service plays, row 1 is enabled, the right panel is shown and the caption reads
     * watch; otherwise the panel is gone and the caption reads listen. The live icon is the same
     * in both cases, and the idle branch leaves row 1's enabled state as it was.
     */
    public final void updateButtons() {
        if (PlayerService.isPlaying()) {
            try {
                binding.row1.setEnabled(true);
                binding.right.setVisibility(View.VISIBLE);
                binding.thumb.setImageResource(R.drawable.ic_live);
                binding.caption.setText(R.string.watch);
            } catch (Exception e) {
            }
        } else {
            binding.right.setVisibility(View.GONE);
            binding.thumb.setImageResource(R.drawable.ic_live);
            binding.caption.setText(R.string.listen);
        }
    }

    private void openVideoPlayer() {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("url", ApiRepository.getInstance(this).tvUrl);
        startActivity(intent);
    }

    private void openYoutubeChannel() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.youtube.com/channel/" + "YOUR_YOUTUBE_CHANNEL_ID")));
        } catch (Exception ignored) {
        }
    }

    // toggles the app language between Khmer (0) and English (1)
    private void changeLanguage() {
        Preferences pref = Preferences.get(context);
        Preferences editPref;
        if (pref.preferences.getInt("app_lang", 0) == 0) {
            editPref = Preferences.get(context);
            editPref.editor.putInt("app_lang", 1);
        } else {
            editPref = Preferences.get(context);
            editPref.editor.putInt("app_lang", 0);
        }
        // commit writes synchronously, so the new value is stored before recreate() reruns
        // onCreate, which reads app_lang again to choose the locale and icon.
        editPref.editor.commit();
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction("action.ACTION_STOP");
        startService(intent);
        recreate();
    }

    /**
     * Switches the two players in opposite directions: if the service is playing, it is stopped
     * and the embedded player resumed; otherwise the embedded player is paused and the service
     * told to play.
     */
    private void listenButtonClick() {
        if (PlayerService.isPlaying()) {
            if (PlayerService.isPlaying()) {
                Intent intent = new Intent(context, PlayerService.class);
                intent.setAction("action.ACTION_STOP");
                startService(intent);
            }
            try {
                binding.player.resume();
            } catch (Exception ignored) {
            }
        } else {
            try {
                binding.player.pause();
            } catch (Exception ignored) {
            }
            Intent intent = new Intent(context, PlayerService.class);
            intent.setAction("action.ACTION_PLAY");
            startService(intent);
        }
    }

    // asks for an update when the server's app version is above this one
    public void showAppUpdatableDialog() {
        try {
            // Example: a server androidVersion of 12 against an installed versionCode of 11 shows
            // the dialog, while equal values show nothing; any exception during the lookup is
            // swallowed and no dialog appears.
            if (ApiRepository.getInstance(context).androidVersion > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                new AlertDialog.Builder(context).setTitle(R.string.update_available).setMessage(R.string.update_message)
                        .setPositiveButton(R.string.update, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + getPackageName()))))
                        .setNegativeButton(R.string.later, null).show();
            }
        } catch (Exception ignored) {
        }
    }

    private void openVideoActivity() {
        startActivity(new Intent(context, VideosActivity.class));
    }

    private void openProductActivity() {
        startActivity(new Intent(context, ProductActivity.class));
    }

    private void openNewsActivity() {
        startActivity(new Intent(context, NewsActivity.class));
    }

    private void openCommentActivity() {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("url", ApiRepository.getInstance(this).tvUrl);
        startActivity(intent);
    }

}
