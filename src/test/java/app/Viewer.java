package app;

import android.provider.Settings;

import app.api.ApiClient;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;

// What a real phone and the other viewers supply to the comment screens
public final class Viewer {

    // a phone has an id, Robolectric's none: the comment forms send it
    public static void giveDeviceId() {
        // This sets ANDROID_ID for the whole application, so call it before a comment screen is
        // built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /**
     * Posts through the API the way another viewer would, so an open screen sees it only after it
     * fetches again.
     */
    public static void commentElsewhere(String postId, String text) throws Exception {
        ApiClient.createApi().postComment("6808", "android", Map.of("postid", postId, "content", text)).execute();
    }

    public static void replyElsewhere(String commentId, String text) throws Exception {
        ApiClient.createApi().postReply("6808", "android", Map.of("commentid", commentId, "content", text)).execute();
    }
}
