/*
 * Caches the views of one video row by id: the tap target layout, thumbnail, title, date and view
 * count, which VideoAdapter sets on each bind. The thumbnail comes from the img_video id and the
 * count from txt_view.
 */
package app.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.KHBTextView;
import com.renrelio.app.views.KHTextView;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    public ImageView thumbnailImage;
    public KHBTextView titleText;
    public KHTextView dateText;
    public KHTextView viewCountText;

    public VideoViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.layout);
        thumbnailImage = itemView.findViewById(R.id.img_video);
        titleText = itemView.findViewById(R.id.txt_title);
        dateText = itemView.findViewById(R.id.txt_date);
        viewCountText = itemView.findViewById(R.id.txt_view);
    }
}
