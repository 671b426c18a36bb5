/*
 * RecyclerView adapter for a news list in which a null entry stands for a loading row.
 * getItemViewType maps null to type 0 and any other entry to newsViewType. onCreateViewHolder
 * inflates the loading or news layout from that type, and onBindViewHolder fills in only news
 * rows. The list is held by reference, so setItems shares the caller's list, and removeLoading and
 * addItems change that same list.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.callback.ActionCallback;
import app.model.comment.NewsItem;
import app.ui.viewholders.LoadingViewHolder;
import app.ui.viewholders.NewsViewHolder;
import com.renrelio.app.helper.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<NewsItem> items = new ArrayList<>();
    public Activity activity;
    public ActionCallback listener;
    /**
     * Type returned for non-null items. Any value other than 0 inflates the news layout, so
     * setting it to 0 would show loading rows for real items.
     */
    public int newsViewType = 1;

    public NewsAdapter(Activity activity, ActionCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 0 always means the loading row, and every other type gets a news holder.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            return new NewsViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return 0;
        } else {
            return newsViewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Loading holders get nothing bound and show their inflated layout as it is.
        if (holder instanceof NewsViewHolder) {
            final NewsItem item = items.get(position);
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            newsViewHolder.titleText.setText(item.title);
            newsViewHolder.dateText.setText(DialogHelper.formatDate(item.date, activity));
            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).centerCrop();
            // The launcher icon shows while the image loads and when it fails, and centerCrop
            // fills the image view.
            Glide.with(activity).applyDefaultRequestOptions(requestOptions).load(item.image).into(newsViewHolder.newsImage);
            // item.type must not be null here. Only the type video, in any letter case, shows the
            // play icon.
            newsViewHolder.playIcon.setVisibility(item.type.equalsIgnoreCase("video") ? View.VISIBLE : View.GONE);

            // The listener field is read at click time, so a null listener leaves the row inert.
            // The position reaches the callback boxed as an Integer.
            newsViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onComplete(position, item);
                    }
                }
            });
        }
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row. Later
     * removeLoading and addItems calls edit the passed list, so it must be mutable.
     */
    public void setItems(List<NewsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // drop the trailing loading placeholder before appending
    public void removeLoading() {
        // An empty list makes get(-1) throw. For five items ending in null, index 4 is removed and
        // only that row is animated out.
        if (items.get(items.size() - 1) == null) {
            int last = items.size() - 1;
            items.remove(last);
            notifyItemRemoved(last);
        }
    }

    public void addItems(List<NewsItem> newItems) {
        // The start is read before addAll. With 10 items and 3 new ones, rows 10 to 12 are
        // announced as inserted.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }
}
