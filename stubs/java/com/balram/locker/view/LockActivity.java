/*
 * Stand-in for the app-lock library's LockActivity (the library is not served by any registry).
 * As a base class it asks for the passcode (type 3) when one is saved and no code was entered
 * right since the process started, and closes the screen when the passcode screen is left
 * without success.
 * Started itself with the extra "type" (0 enable, 1 disable, 2 change, 3 unlock) it is the
 * passcode screen; the project's app.lock classes do the checking.
 */
package com.balram.locker.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lock.DigitInputFilter;
import app.lock.LockButtonListener;
import app.lock.LockTouchListener;
import app.lock.PasscodePreferences;
import app.lock.ShakeThread;

import com.fenradex.rogssgame.mypersonalachievements.R;

public class LockActivity extends AppCompatActivity {
    public static final int UNLOCK = 3;

    public static PasscodePreferences passcodePreferences;
    public static boolean unlocked;

    public EditText digit1, digit2, digit3, digit4;
    public int mode = -1;
    public String pendingPasscode;
    public TextView messageText;
    private boolean askedForCode;
    private boolean left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass() != LockActivity.class) {
            return;
        }
        setContentView(R.layout.lock_screen);
        mode = getIntent().getIntExtra("type", UNLOCK);
        messageText = findViewById(R.id.lockMessage);
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            messageText.setText(message);
        }
        digit1 = findViewById(R.id.lockDigit1);
        digit2 = findViewById(R.id.lockDigit2);
        digit3 = findViewById(R.id.lockDigit3);
        digit4 = findViewById(R.id.lockDigit4);
        for (EditText digit : new EditText[]{digit1, digit2, digit3, digit4}) {
            digit.setFilters(new InputFilter[]{new DigitInputFilter()});
            digit.setOnTouchListener(new LockTouchListener(0, this));
        }
        int[] keys = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (int key : keys) {
            findViewById(key).setOnClickListener(new LockButtonListener(this, 2));
        }
        digit1.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getClass() != LockActivity.class && !unlocked && !isFinishing() && passcodePreferences != null
                && passcodePreferences.sharedPreferences.contains("APPLOCK")) {
            if (askedForCode) {
                // Back from the passcode screen without the right code: the screen closes.
                finish();
                return;
            }
            askedForCode = true;
            Intent unlock = new Intent(this, LockActivity.class);
            unlock.putExtra("type", UNLOCK);
            startActivity(unlock);
        }
    }

    @Override
    public void onBackPressed() {
        left = true;
        super.onBackPressed();
    }

    /** The passcode screen finishes by itself only after a right code; any success counts. */
    @Override
    public void finish() {
        if (getClass() == LockActivity.class && !left) {
            unlocked = true;
        }
        super.finish();
    }

    /** Shakes the screen and clears the digits after a wrong code. */
    public void resetInput() {
        runOnUiThread(new ShakeThread(this));
    }

    /** Starts the entry over: no first code held, the first prompt shown again. */
    public void resetPasscode() {
        pendingPasscode = null;
        messageText.setText(R.string.enter_passcode);
        clearInput(this);
    }

    public static void clearInput(LockActivity activity) {
        activity.digit1.setText("");
        activity.digit2.setText("");
        activity.digit3.setText("");
        activity.digit4.setText("");
        activity.digit1.requestFocus();
    }
}
