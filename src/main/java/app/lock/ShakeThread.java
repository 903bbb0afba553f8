package app.lock;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.balram.locker.view.LockActivity;
import com.fenradex.rogssgame.mypersonalachievements.R;

/**
 * When run, shakes the lock layout with the shake animation, empties all four digit fields and
 * returns focus to the first one, ready for a new attempt.
 */
public final class ShakeThread extends Thread {
    public final LockActivity activity;

    public ShakeThread(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
        // The animation is started on the ll_applock container, so the whole keypad area shakes
        // rather than a single field.
        activity.findViewById(R.id.ll_applock).startAnimation(shakeAnimation);
        activity.digit1.setText("");
        activity.digit2.setText("");
        activity.digit3.setText("");
        activity.digit4.setText("");
        activity.digit1.requestFocus();
    }
}
