/*
 * Shows press feedback on the colour settings screen's back bar. ACTION_DOWN turns the bar on and
 * ACTION_UP turns it off, through SetColorsActivity's static setBackBarActive. The stored mode
 * makes no difference, because both branches make the same calls.
 */
package app.category.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fenradex.rogssgame.mypersonalachievements.SetColorsActivity;

public final class SetColorsTouchListener implements View.OnTouchListener {
    public final int mode;
    public final SetColorsActivity activity;

    public SetColorsTouchListener(SetColorsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        // Move and cancel events change nothing, so a gesture cancelled before ACTION_UP leaves
        // the bar on.
        switch (mode) {

            case 0:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SetColorsActivity.setBackBarActive(activity, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    SetColorsActivity.setBackBarActive(activity, false);
                }
                break;

            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SetColorsActivity.setBackBarActive(activity, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    SetColorsActivity.setBackBarActive(activity, false);
                }
                break;
        }
        // Returning true for ACTION_DOWN keeps the rest of the gesture, including ACTION_UP,
        // coming to this listener.
        return true;
    }
}
