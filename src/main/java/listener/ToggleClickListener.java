package listener;

import android.view.View;

import com.fenradex.rogssgame.mypersonalachievements.Settings;

/**
 * Click on the sorting toggle in Settings: shows or hides the order options and stores the choice.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final Settings settings;

    public ToggleClickListener(int mode, Settings settings) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        // Every click does the same whatever mode holds; Settings shows or hides the options and
        // stores the choice.
        settings.updateSortingOptions();
    }
}
