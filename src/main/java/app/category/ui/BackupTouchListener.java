/*
 * Lights the back bar on the backup settings screen while the view is pressed and turns it off
 * when the finger lifts. The bar state is changed through BackupSettings' static setBackBarActive,
 * so the listener only forwards press and release. Both values of mode lead to the same calls.
 */
package app.category.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fenradex.rogssgame.mypersonalachievements.BackupSettings;

public final class BackupTouchListener implements View.OnTouchListener {
    public final int mode;
    public final BackupSettings settings;

    public BackupTouchListener(BackupSettings settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Events other than ACTION_DOWN and ACTION_UP, such as ACTION_CANCEL, leave the bar as it
        // was.
        switch (mode) {
            case 0:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BackupSettings.setBackBarActive(settings, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    BackupSettings.setBackBarActive(settings, false);
                }
                break;

            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BackupSettings.setBackBarActive(settings, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    BackupSettings.setBackBarActive(settings, false);
                }
                break;
        }
        // Returning true for ACTION_DOWN claims the gesture, so the later ACTION_UP reaches this
        // listener to turn the bar off.
        return true;
    }
}
