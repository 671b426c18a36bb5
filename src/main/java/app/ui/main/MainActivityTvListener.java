/*
 * Holds the main activity as a TV player event listener but overrides none of the interface's
 * methods.
 */
package app.ui.main;

import com.renrelio.app.ui.activities.MainActivity;
import com.renrelio.app.views.TVPlayer;

public class MainActivityTvListener implements TVPlayer.PlayerEventListener {
    public final MainActivity activity;

    public MainActivityTvListener(MainActivity activity) {
        this.activity = activity;
    }

}
