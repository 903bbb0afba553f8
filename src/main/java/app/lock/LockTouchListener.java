package app.lock;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.balram.locker.view.LockActivity;
import com.fenradex.rogssgame.mypersonalachievements.MainActivity;

import i.m0_2;

/**
 * mode picks how target is cast: 0 means LockActivity, 1 means MainActivity, anything else means
 * m0_2.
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
                // performClick is called before the input is cleared; the touch is not consumed,
                // so normal handling still follows.
                v.performClick();

                LockActivity.clearInput((LockActivity) target);
                break;

            case 1:
                // Darkens the add button while it is pressed and opens the dialog on release;
                // returning true consumes every event of the gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((MainActivity)target).addButton.setColorFilter(Color.parseColor("#4f4f4f"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((MainActivity)target).addButton.clearColorFilter();
                    ((MainActivity)target).showAddDialog();
                }
                return true;

            default:
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press inside the bounds of a showing z schedules r after 250 ms; any
                    // release cancels it, so only a press held that long lets r run.
                    if (((m0_2) target).z != null && ((m0_2) target).z.isShowing() &&
                            x >= 0 && x < ((m0_2) target).z.getWidth() &&
                            y >= 0 && y < ((m0_2) target).z.getHeight()) {

                        ((m0_2) target).v.
                                postDelayed(((m0_2) target).r, 250L);
                        break;
                    }
                }else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((m0_2) target).v.removeCallbacks(((m0_2) target).r);
                }
                break;
        }
        return false;
    }
}
