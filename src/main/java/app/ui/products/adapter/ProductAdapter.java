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
import e.c.a.b;
import e.c.a.j_2;
import e.c.a.r.g_2;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.e_2<RecyclerView.a0> {

    public Activity activity;
    public ActionCallback itemClickListener;
    public List<NewsItem> items = new ArrayList<>();
    public int itemViewType = 1;

    public ProductAdapter(Activity activity,
                          ActionCallback itemClickListener) {

        this.activity = activity;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public int c(int position) {
        if (items.get(position) == null) return 0;
        else return itemViewType;
    }

    @Override
    public void e(RecyclerView.a0 viewHolder, @SuppressLint("RecyclerView") final int position) {
        if (viewHolder instanceof ProductViewHolder) {
            final NewsItem item = items.get(position);
            ProductViewHolder holder = (ProductViewHolder) viewHolder;
            holder.nameText.setText(item.title);
            holder.priceText.setText(item.price);
            g_2 requestOptions = new g_2().m(R.mipmap.ic_launcher).h(R.mipmap.ic_launcher).b();
            j_2 requestManager = b.d(this.activity);
            requestManager.p(requestOptions);
            requestManager.m(item.image).D(holder.productImage);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onComplete(position, item);
                }
            });
        }
    }

    @Override
    public RecyclerView.a0 f(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.a0 viewHolder;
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
