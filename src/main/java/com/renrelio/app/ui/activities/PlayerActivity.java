/*
 * Plays the URL passed in the "url" extra in a full-screen player whose fullscreen button shows
 * the exit icon and acts as back. The player is stopped on back and on destroy, paused in onPause
 * and resumed in onResume.
 */
package com.renrelio.app.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.abccambodia.abcx.R;
import com.renrelio.app.base.BaseActivity;
import app.ui.binding.PlayerBinding;

public class PlayerActivity extends BaseActivity {

    public PlayerBinding binding;

    public String url;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == binding.player.getFullscreenButton()) {
                // Going through onBackPressed makes the fullscreen button stop the player the same
                // way the system back key does.
                onBackPressed();
            }
        }
    };

    @Override
    public void onBackPressed() {
        try {
            binding.player.stop();
        } catch (Exception ignored) {
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = PlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // url is null when the starting intent carries no "url" extra, and it is passed to play
        // unchanged.
        url = getIntent().getStringExtra("url");
        binding.player.getFullscreenImage().setImageResource(R.drawable.ic_fullscreen_exit);
        binding.player.getFullscreenButton().setOnClickListener(clickListener);
        binding.player.play(url, true);
    }

    @Override
    public void onDestroy() {
        try {
            binding.player.stop();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.player.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        binding.player.resume();
    }
}
