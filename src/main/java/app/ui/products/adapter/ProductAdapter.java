/*
 * Shows products in a RecyclerView, with a null entry in items standing for a loading row.
 * getItemViewType returns 0 for null and itemViewType otherwise, onCreateViewHolder inflates
 * item_loading or item_product from that, and onBindViewHolder fills product rows with title,
 * price and an image loaded through Glide. A tap on a row goes to itemClickListener with the
 * position and item captured at bind time.
 */
package app.ui.products.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;

import app.callback.ActionCallback;
import app.model.comment.NewsItem;
import app.ui.viewholders.LoadingViewHolder;
import app.ui.viewholders.ProductViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ActionCallback itemClickListener;
    public List<NewsItem> items = new ArrayList<>();
    /**
     * Type for non-null items; it must differ from 0, which onCreateViewHolder reserves for the
     * loading row, or products would get the loading layout and stay empty.
     */
    public int itemViewType = 1;

    public ProductAdapter(Activity activity,
                          ActionCallback itemClickListener) {

        this.activity = activity;
        this.itemClickListener = itemClickListener;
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
        if (viewHolder instanceof ProductViewHolder) {
            final NewsItem item = items.get(position);
            ProductViewHolder holder = (ProductViewHolder) viewHolder;
            holder.nameText.setText(item.title);
            holder.priceText.setText(item.price);
            // The launcher icon shows while the image loads and also when loading fails, and the
            // result is center-cropped to fill the view.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).centerCrop();
            // Glide is given the activity, so the request follows that activity's lifecycle.
            Glide.with(activity).applyDefaultRequestOptions(requestOptions).load(item.image).into(holder.productImage);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check lets the adapter be built without a listener; taps then do
                    // nothing.
                    if (itemClickListener != null)
                        itemClickListener.onComplete(position, item);
                }
            });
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
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            viewHolder = new ProductViewHolder(itemView);
        }
        return viewHolder;
    }
}
