/*
 * Touch handler whose target is cast according to mode. In mode 0 every event performs a click and
 * clears the lock screen's digit input. In mode 1 the main screen's add button is tinted while
 * pressed, and releasing it removes the tint and opens the add dialog.
 */
package app.lock;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.balram.locker.view.LockActivity;
import com.fenradex.rogssgame.mypersonalachievements.MainActivity;

/**
 * mode picks how target is cast: 0 means LockActivity, 1 means MainActivity; any other mode does
 * nothing.
 */
public final class LockTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int mode;

    public LockTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                // This runs for every action in a gesture, so the click and the clearing repeat on
                // each touch event.
                v.performClick();

                LockActivity.clearInput((LockActivity) target);
                break;

            case 1:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((MainActivity)target).addButton.setColorFilter(Color.parseColor("#4f4f4f"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((MainActivity)target).addButton.clearColorFilter();
                    ((MainActivity)target).showAddDialog();
                }
                // Mode 1 consumes the gesture so that ACTION_UP arrives and the dialog opens;
                // other modes return false and leave the event to the view.
                return true;
        }
        return false;
    }
}
