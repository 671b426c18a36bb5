/*
 * Keeps the send button of VideoActivity's comment box in step with its text: enabled and tinted
 * colorPrimary when the trimmed text is non-empty, disabled and tinted colorPrimaryDisable
 * otherwise.
 */
package app.ui.videos.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.abccambodia.abcx.R;
import com.renrelio.app.ui.videos.activities.VideoActivity;

import androidx.core.content.ContextCompat;

public class CommentInputWatcher implements TextWatcher {

    public final VideoActivity activity;

    public CommentInputWatcher(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence text, int i, int i1, int i2) {
        // Reads the field itself and trims it, so input of only spaces leaves the button disabled.
        if (activity.binding.txtComment.getText().toString().trim().length() > 0) {
            activity.binding.btnSend.setEnabled(true);
            activity.binding.btnSend.setColorFilter(ContextCompat.getColor(activity.context, R.color.colorPrimary));
        } else {
            activity.binding.btnSend.setEnabled(false);
            activity.binding.btnSend.setColorFilter(ContextCompat.getColor(activity.context, R.color.colorPrimaryDisable));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {}
}
