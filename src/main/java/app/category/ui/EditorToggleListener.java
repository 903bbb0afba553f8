/*
 * Shows or hides an editor section to match a switch and records the choice in
 * MainActivity.selectedValueMode. Checked shows the layout and sets 1; unchecked hides it, freeing
 * its space, and sets 0. Mode 0 and every other mode run the same code.
 */
package app.category.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;

public final class EditorToggleListener implements View.OnClickListener {

    public final int mode;
    public final MainActivity activity;
    public final Switch toggle;
    public final LinearLayout layout;

    public EditorToggleListener(MainActivity activity, Switch toggle, LinearLayout layout, int mode) {

        this.mode = mode;
        this.activity = activity;
        this.toggle = toggle;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {

        switch (mode) {

            case 0:
                // A Switch toggles itself before its click listener runs, so isChecked gives the
                // new state.
                if (toggle.isChecked()) {

                    layout.setVisibility(View.VISIBLE);
                            activity.selectedValueMode = 1;
                } else {

                    layout.setVisibility(View.GONE);
                            activity.selectedValueMode = 0;
                }
                break;
            default:
                if (toggle.isChecked()) {

                    layout.setVisibility(View.VISIBLE);
                            activity.selectedValueMode = 1;
                } else {

                    layout.setVisibility(View.GONE);
                            activity.selectedValueMode = 0;
                }
        }
    }
}
