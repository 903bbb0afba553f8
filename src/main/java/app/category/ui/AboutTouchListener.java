/*
 * Lights the About screen's back bar while a finger is on the view and turns it off when the
 * finger lifts. The bar state lives in the About activity and is changed through its static
 * setBackBarActive, so this listener keeps no state of its own. The mode value is stored, but both
 * branches give the same result.
 */
package app.category.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fenradex.rogssgame.mypersonalachievements.About;

public final class AboutTouchListener implements View.OnTouchListener {
    public final int mode;
    public final About about;

    public AboutTouchListener(About about, int mode) {
        this.mode = mode;
        this.about = about;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        // Only ACTION_DOWN and ACTION_UP change the bar; moves and cancels leave it in its current
        // state.
        switch (mode) {
            case 0:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    About.setBackBarActive(about, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    About.setBackBarActive(about, false);
                }
                break;

            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    About.setBackBarActive(about, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    About.setBackBarActive(about, false);
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener, so the matching ACTION_UP arrives and turns the bar off.
        return true;
    }
}
