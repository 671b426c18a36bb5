package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.abccambodia.abcx.R;
import com.renrelio.app.ui.comment.activities.ReplyActivity;

import androidx.core.content.ContextCompat;

/**
 * Enables the send button and tints it with the primary colour only while the reply box holds
 * non-blank text.
 */
public class ReplyTextWatcher implements TextWatcher {
    public final ReplyActivity activity;

    public ReplyTextWatcher(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The text is read from the field, not from charSequence, and whitespace alone counts as
        // empty.
        if (activity.binding.txtComment.getText().toString().trim().length() > 0) {
            activity.binding.btnSend.setEnabled(true);
            activity.binding.btnSend.setColorFilter(ContextCompat.getColor(activity.context, R.color.colorPrimary));
        } else {
            activity.binding.btnSend.setEnabled(false);
            activity.binding.btnSend.setColorFilter(ContextCompat.getColor(activity.context, R.color.colorPrimaryDisable));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
