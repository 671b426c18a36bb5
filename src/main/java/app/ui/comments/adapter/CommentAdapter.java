/*
 * Feeds a RecyclerView with comments, where a null entry in items stands for a loading row.
 * getItemViewType maps null to type 0 and any other entry to itemViewType, onCreateViewHolder
 * picks a loading or comment layout from that type, and onBindViewHolder fills only comment rows.
 * The isThreadView flag switches between a thread layout with no reply link and a list layout
 * whose reply link reports taps through itemClickListener. appendComments drops a trailing null
 * placeholder before adding the next page.
 */
package app.ui.comments.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;

import app.callback.ActionCallback;
import app.model.comment.Comment;
import app.ui.viewholders.CommentViewHolder;
import app.ui.viewholders.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ActionCallback itemClickListener;
    public List<Comment> items = new ArrayList<>();
    /**
     * View type for non-null entries; it must stay non-zero, since onCreateViewHolder treats 0 as
     * the loading row and comment rows would then get the loading layout and never be filled.
     */
    public int itemViewType = 1;
    public boolean isThreadView = false;

    public CommentAdapter(Activity activity,
                          ActionCallback itemClickListener,
                          boolean isThreadView) {

        this.itemClickListener = itemClickListener;
        this.isThreadView = isThreadView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) return 0;
        else return itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        if (viewHolder instanceof CommentViewHolder) {
            final Comment item = items.get(position);
            CommentViewHolder holder = (CommentViewHolder) viewHolder;
            holder.commentText.setText(item.commentText);
            holder.dateText.setText(item.dateText);
            holder.posterName.setText(item.posterName);
            // In a thread the first row hides its divider and later rows show it; every row allows
            // up to 20 lines and the reply link is hidden.
            if (isThreadView) {
                if (position == 0) {
                    holder.commentText.setMaxLines(20);
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.commentText.setMaxLines(20);
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                holder.repliesText.setVisibility(View.GONE);
            } else {
                // Outside a thread the text is cut to 4 lines and the link always shows, reading
                // for example "View 3 Replies" when replyCount is 3, or "Reply comment" when it is
                // 0 or less.
                holder.commentText.setMaxLines(4);
                holder.dividerView.setVisibility(View.GONE);
                if (item.replyCount > 0) {
                    holder.repliesText.setVisibility(View.VISIBLE);
                    holder.repliesText.setText(String.format("View %d Replies", item.replyCount));
                } else {
                    holder.repliesText.setVisibility(View.VISIBLE);
                    holder.repliesText.setText("Reply comment");
                }
                // The listener captures position and item as they were at this bind, so a tap
                // reports those values; a null itemClickListener makes the tap do nothing.
                holder.repliesText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null)
                            itemClickListener.onComplete(position, item);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            viewHolder = new CommentViewHolder(itemView);
        }
        return viewHolder;
    }

    public void appendComments(List<Comment> comments) {
        // drop the trailing loading placeholder before appending
        if (!items.isEmpty() && items.get(items.size() - 1) == null) {
            // Removing and notifying first makes the insert start where the placeholder was; for
            // example 10 comments plus a null give size 11, the null is removed at 10, and the new
            // comments are inserted from position 10.
            int position = items.size() - 1;
            items.remove(position);
            notifyItemRemoved(position);
        }
        int start = items.size();
        items.addAll(comments);
        notifyItemRangeInserted(start, comments.size());
    }
}
