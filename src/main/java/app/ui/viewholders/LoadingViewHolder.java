/*
 * Empty holder for the loading-placeholder row that adapters create for null list entries.
 */
package app.ui.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
