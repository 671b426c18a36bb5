/*
 * Holds the text views and divider of one comment row, found once by id so CommentAdapter can set
 * text, line limits and visibility on each bind.
 */
package app.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.KHTextView;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    public KHTextView posterName;
    public KHTextView dateText;
    public KHTextView commentText;
    public KHTextView repliesText;
    public View dividerView;

    public CommentViewHolder(View itemView) {
        super(itemView);

        LinearLayout layout = itemView.findViewById(R.id.layout);
        ImageView posterImage = itemView.findViewById(R.id.img_poster);
        posterName = itemView.findViewById(R.id.txt_poster);
        commentText = itemView.findViewById(R.id.txt_comment);
        dateText = itemView.findViewById(R.id.txt_date);
        repliesText = itemView.findViewById(R.id.txt_replies);
        // The divider comes from view_left; CommentAdapter shows it only on non-first rows in
        // thread view.
        dividerView = itemView.findViewById(R.id.view_left);
    }
}
