/*
 * Handles clicks on the passcode screen's keypad. Mode 0 clears the entry, mode 1 starts a
 * passcode reset, and any other mode treats the clicked view as a digit key. Each digit goes into
 * whichever of the four digit fields has focus, and focus then moves to the next field. Once all
 * four are filled, the code is read, the fields are cleared, and the activity's own mode decides
 * what happens. Its modes are: set a new passcode with a confirmation step, turn the passcode off,
 * check the old one before a change, or unlock. A failed check ends in resetInput. The shared
 * state is the activity's mode and pendingPasscode and the preferences held by LockSessionHolder.
 */
package app.lock;

import android.app.Activity;
import android.view.View;

import com.balram.locker.view.LockActivity;
import com.fenradex.rogssgame.mypersonalachievements.R;

public final class LockButtonListener implements View.OnClickListener {
    public final int mode;
    public final LockActivity activity;

    public LockButtonListener(LockActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {

            case 0:
                LockActivity.clearInput(activity);
                break;

            case 1:
                activity.resetPasscode();
                break;

            default:

                int number;
                final String digitStr;

                int id = view.getId();
                if (id == R.id.button0) {
                    number = 0;
                } else if (id == R.id.button1) {
                    number = 1;
                } else if (id == R.id.button2) {
                    number = 2;
                } else if (id == R.id.button3) {
                    number = 3;
                } else if (id == R.id.button4) {
                    number = 4;
                } else if (id == R.id.button5) {
                    number = 5;
                } else if (id == R.id.button6) {
                    number = 6;
                } else if (id == R.id.button7) {
                    number = 7;
                } else if (id == R.id.button8) {
                    number = 8;
                } else if (id == R.id.button9) {
                    number = 9;
                } else {
                    // A view whose id is not one of the ten digit buttons gets -1.
                    number = -1;
                }

                digitStr = String.valueOf(number);

                // The digit goes only into the focused field. The next field is emptied as it
                // takes focus, so typing over a partly filled entry replaces the later digits. The
                // fourth field keeps focus.
                if (activity.digit1.isFocused()) {

                    activity.digit1.setText(digitStr);
                    activity.digit2.requestFocus();
                    activity.digit2.setText("");

                } else if (activity.digit2.isFocused()) {
                    activity.digit2.setText(digitStr);
                    activity.digit3.requestFocus();
                    activity.digit3.setText("");

                } else if (activity.digit3.isFocused()) {

                    activity.digit3.setText(digitStr);
                    activity.digit4.requestFocus();
                    activity.digit4.setText("");

                } else if (activity.digit4.isFocused()) {
                    activity.digit4.setText(digitStr);

                }

                // The code is only handled once all four fields hold text, so the first three
                // presses just fill fields.
                if(activity.digit4.getText().toString().length()>0
                        && activity.digit3.getText().toString().length()>0
                        && activity.digit2.getText().toString().length()>0
                        && activity.digit1.getText().toString().length()>0){

                    String code = activity.digit1.getText().toString()+
                            activity.digit2.getText().toString()+
                            activity.digit3.getText().toString()+
                            activity.digit4.getText();
                    // The fields are cleared and focus returns to the first one before the code is
                    // checked, so every outcome starts the next entry fresh.
                    activity.digit1.setText("");
                    activity.digit2.setText("");
                    activity.digit3.setText("");
                    activity.digit4.setText("");
                    activity.digit1.requestFocus();


                    // In mode 0 the first entry, for example 1234, is stored in pendingPasscode
                    // and the user is asked to enter it again. A second entry of 1234 saves it and
                    // finishes with RESULT_OK. A second entry of 1243 clears pendingPasscode, asks
                    // for a new passcode and falls through to resetInput.
                    switch (activity.mode) {
                        case 0:
                            // Set new passcode - STEP 1 (user has to re-enter it)
                            if (activity.pendingPasscode == null) {
                                // Show message
                                activity.messageText.setText(R.string.reenter_passcode);
                                // Store passcode temporarily
                                activity.pendingPasscode = code;
                                return;
                            }

                            // Set new passcode - STEP 2
                            if (code.equals(activity.pendingPasscode)) {
                                activity.setResult(Activity.RESULT_OK);
                                LockSessionHolder.getInstance().preferences.save(code);
                                activity.finish();
                                return;
                            }

                            // Reset
                            activity.pendingPasscode = null;
                            // Enter new passcode
                            activity.messageText.setText(R.string.enter_passcode);
                            break;

                        case 1:
                            // Authenticate, then turn off the passcode
                            if (LockSessionHolder.getInstance().preferences.matches(code)) {
                                activity.setResult(Activity.RESULT_OK);
                                // Saving null removes the stored passcode, which turns the lock
                                // off.
                                LockSessionHolder.getInstance().preferences.save(null);
                                activity.finish();
                                return;
                            }
                            break;

                        case 2:
                            // Autenticate before passcode change
                            if (LockSessionHolder.getInstance().preferences.matches(code)) {
                                activity.messageText.setText(R.string.enter_passcode);
                                // Once the old code matches, switching the activity to mode 0
                                // makes the next two entries go through the set-and-confirm flow.
                                activity.mode = 0;
                                return;
                            }
                            break;

                        case 3:
                            // Unlock
                            if (LockSessionHolder.getInstance().preferences.matches(code)) {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                                return;
                            }
                            break;

                        // An unknown mode returns without resetInput, so nothing beyond the
                        // earlier clearing happens.
                        default:
                            return;
                    }

                    // Passcode does not match! Clear input
                    activity.resetInput();
                }

                break;
        }
    }
}
