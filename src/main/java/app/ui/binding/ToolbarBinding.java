/*
 * Binds an existing app bar view to typed references for its back and share buttons and its title,
 * checking that each required child is present before building the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.abccambodia.abcx.R;
import com.renrelio.app.views.KHMoulTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarBinding {

    public final AppBarLayout appBar;
    public final ImageView backButton;
    public final ImageView shareButton;
    public final KHMoulTextView title;

    public ToolbarBinding(AppBarLayout rootLayout, AppBarLayout appBar, ImageView backButton, ImageView shareButton,
                          Toolbar toolbar, KHMoulTextView title) {
        this.appBar = appBar;
        this.backButton = backButton;
        this.shareButton = shareButton;
        this.title = title;
    }

    /**
     * The view must be an AppBarLayout or the cast throws ClassCastException. Children are looked
     * up in a fixed order, and the first one missing stops the search.
     */
    public static ToolbarBinding bind(View view) {
        AppBarLayout appBar = (AppBarLayout) view;
        // id of the view being looked up, reported if it is missing
        int id = R.id.btn_back;
        ImageView backButton = view.findViewById(R.id.btn_back);
        if (backButton != null) {
            id = R.id.btn_share;
            ImageView shareButton = view.findViewById(R.id.btn_share);
            if (shareButton != null) {
                id = R.id.tool_bar;
                Toolbar toolbar = view.findViewById(R.id.tool_bar);
                if (toolbar != null) {
                    id = R.id.txt_title;
                    KHMoulTextView title = view.findViewById(R.id.txt_title);
                    if (title != null) {
                        return new ToolbarBinding(appBar, appBar, backButton, shareButton, toolbar, title);
                    }
                }
            }
        }
        // Example: if btn_back is found but btn_share is not, id was last set to btn_share, so the
        // exception message names that resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
