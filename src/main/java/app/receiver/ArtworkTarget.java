/*
 * Glide target that, once a bitmap has loaded, stores it on the player service and posts the
 * playback notification again with that image.
 */
package app.receiver;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abccambodia.abcx.R;
import com.renrelio.app.services.PlayerService;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ArtworkTarget extends SimpleTarget<Bitmap> {

    public final PlayerService service;

    public ArtworkTarget(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        service.artwork = resource;
        // From Android O on, the image becomes the builder's large icon. Older versions instead
        // set it on both custom layouts, the expanded one and the small one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.notificationBuilder.setLargeIcon(resource);
        } else {
            service.notificationView.setImageViewBitmap(R.id.imageView_noti, resource);
            service.notificationViewSmall.setImageViewBitmap(R.id.status_bar_album_art, service.artwork);
        }
        // Posting again under the same id 101 updates the notification already showing instead of
        // adding a second one.
        service.notificationManager.notify(101, service.notificationBuilder.build());
    }

}
