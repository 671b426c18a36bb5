/*
 * Caches the views of one news row by id: a clickable container, title, date, news image and a
 * play icon. An adapter can then bind each row without repeating the lookups.
 */
package app.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.KHBTextView;
import com.renrelio.app.views.KHTextView;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    public KHBTextView titleText;
    public KHTextView dateText;
    public ImageView newsImage;
    public ImageView playIcon;

    public NewsViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.layout);
        titleText = itemView.findViewById(R.id.txt_title);
        dateText = itemView.findViewById(R.id.txt_date);
        newsImage = itemView.findViewById(R.id.img_news);
        playIcon = itemView.findViewById(R.id.img_play);
    }
}
