/*
 * Shows press feedback on the settings screen's back bar. Touching the view turns the bar on and
 * lifting the finger turns it off, through Settings' static setBackBarActive. The mode field is
 * stored, but both of its branches do the same thing.
 */
package app.category.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fenradex.rogssgame.mypersonalachievements.Settings;

public final class SettingsTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Settings settings;

    public SettingsTouchListener(Settings settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        // Only ACTION_DOWN and ACTION_UP are acted on; any other action leaves the bar's state
        // unchanged.
        switch (mode) {

            case 0:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Settings.setBackBarActive(settings, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Settings.setBackBarActive(settings, false);
                }
                break;

            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Settings.setBackBarActive(settings, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Settings.setBackBarActive(settings, false);
                }
                break;
        }
        // Returning true consumes ACTION_DOWN, so ACTION_UP is also sent here and the bar is
        // turned off.
        return true;
    }
}
