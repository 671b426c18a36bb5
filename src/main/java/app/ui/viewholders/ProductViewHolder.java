/*
 * Caches the container, image, name and price views of one product row; ProductAdapter fills them
 * on bind and uses layout as the tap target.
 */
package app.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.KHBTextView;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    public ImageView productImage;
    public KHBTextView nameText;
    public KHBTextView priceText;

    public ProductViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.layout);
        productImage = itemView.findViewById(R.id.img_product);
        nameText = itemView.findViewById(R.id.txt_name);
        priceText = itemView.findViewById(R.id.txt_price);
    }
}
