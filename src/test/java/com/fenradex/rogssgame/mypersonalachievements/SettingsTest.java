/*
 * Robolectric tests for the Settings screen: the sorting switch and order spinners, and enabling,
 * changing and disabling a passcode, plus the unlock prompt on start. The helpers drive the
 * passcode flow in order. openSettings reaches Settings through the menu, lockRequest takes and
 * checks the passcode screen it started, and lockScreen builds that screen. enter taps its keypad,
 * and answer hands its result back. State is shared through the lock session's passcode
 * preferences and the static MainActivity.preferences, which the asserts read directly.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.ToggleButton;

import app.lock.LockSessionHolder;
import app.lock.PasscodePreferences;

import com.balram.locker.view.LockActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SettingsTest extends AppTest {

    /**
     * Picks the menu item titled Settings on the main screen and returns the activity that follow
     * finds it started.
     */
    static Settings openSettings(MainActivity main) {
        CategoriesTest.menu(main, "Settings");
        return follow(main, Settings.class);
    }

    static PasscodePreferences passcode() {
        // The tests read the "APPLOCK" key in these shared preferences to tell whether a code is
        // saved.
        return LockSessionHolder.getInstance().preferences;
    }

    static void enter(LockActivity lock, String code) {
        int[] keys = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        // Each character picks its button by digit - '0', so the code must hold only the digits 0
        // to 9; any other character falls outside the ten-entry array.
        for (char digit : code.toCharArray()) {
            lock.findViewById(keys[digit - '0']).performClick();
        }
    }

    /** The passcode screen that the activity started for a result, and its request. */
    static ShadowActivity.IntentForResult lockRequest(Activity from, int type) {
        // Takes the next started-for-result intent off the shadow's queue, so each call checks a
        // new request; its type extra and request code must both equal type, such as 0 to enable.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(LockActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(type, started.intent.getIntExtra("type", -1));
        assertEquals(type, started.requestCode);
        return started;
    }

    static LockActivity lockScreen(ShadowActivity.IntentForResult request) {
        // setup runs the passcode screen through create, start and resume, so its mode comes from
        // the request's type extra.
        return Robolectric.buildActivity(LockActivity.class, request.intent).setup().get();
    }

    /** The passcode screen that a protected screen started on its resume. */
    static LockActivity unlockScreen(Activity from) {
        android.content.Intent started = shadowOf(from).getNextStartedActivity();
        // Type 3 is the unlock mode, which a protected screen requests on resume while a code is
        // saved.
        assertEquals(3, started.getIntExtra("type", -1));
        return Robolectric.buildActivity(LockActivity.class, started).setup().get();
    }

    static void answer(Activity from, ShadowActivity.IntentForResult request, LockActivity lock) {
        // Passes the passcode screen's result code back with no data; idle then runs queued work
        // so the reaction, such as a toast or new button text, can be asserted.
        shadowOf(from).receiveResult(request.intent, shadowOf(lock).getResultCode(), null);
        idle();
    }

    @Test
    public void sortingToggleAndOrderSpinnersDecideTheListOrder() {
        // Done has status 100, Half has progress and Pinned is pinned, so each sorting rule moves
        // a different row.
        sql("INSERT INTO c_TB (name, description, status, medal, has_progress, is_pinned) VALUES"
                + " ('Done', '', 100, 3, 0, 0), ('Half', '', 0, 3, 1, 0), ('Plain', '', 0, 3, 0, 0), ('Pinned', '', 0, 3, 0, 1)");
        MainActivity main = startMain();
        // With sorting off, only the pinned row is lifted to the top.
        assertEquals(Arrays.asList("Pinned", "Welcome!", "Plain", "Half", "Done"), titles(main));

        Settings settings = openSettings(main);
        ToggleButton toggle = settings.findViewById(R.id.toggleButtonSortingOnOff);
        assertFalse(toggle.isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.sortingOptions).getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sortingOptions).getVisibility());
        // The default of false means this passes only if the toggle wrote true.
        assertTrue(MainActivity.preferences.getBoolean("useSorting", false));
        returnToMain();
        // With sorting on and both spinners at index 0, the completed row follows Pinned, then the
        // row with progress, then the rest.
        assertEquals(Arrays.asList("Pinned", "Done", "Half", "Welcome!", "Plain"), titles(main));

        ((Spinner) settings.findViewById(R.id.spinnerAllAchieve)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.spinnerUncopletedAchieve)).setSelection(1);
        idle();
        // Defaults of true make these pass only if the spinner choices really wrote false.
        assertFalse(MainActivity.preferences.getBoolean("firstCompleted", true));
        assertFalse(MainActivity.preferences.getBoolean("firstWithProgress", true));
        returnToMain();
        // Index 1 of each spinner turns off completed-first and progress-first, so the order falls
        // back to the unsorted one.
        assertEquals(Arrays.asList("Pinned", "Welcome!", "Plain", "Half", "Done"), titles(main));

        toggle.performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.sortingOptions).getVisibility());
        assertFalse(MainActivity.preferences.getBoolean("useSorting", true));
        returnToMain();
        // Turning sorting off again leaves that same order.
        assertEquals(Arrays.asList("Pinned", "Welcome!", "Plain", "Half", "Done"), titles(main));
    }

    static java.util.List<String> titles(MainActivity main) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (String row : rows(main)) {
            // Rows read as "title: state", so "Welcome!: Not completed" gives "Welcome!"; a title
            // with its own colon would be cut there.
            titles.add(row.substring(0, row.indexOf(':')));
        }
        return titles;
    }

    @Test
    public void enablePasscodeNeedsTheSameCodeTwice() {
        MainActivity main = startMain();
        Settings settings = openSettings(main);
        Button onOff = settings.findViewById(R.id.bt_on_off);
        assertEquals("Enable passcode", onOff.getText().toString());
        // Change stays disabled while no code is saved.
        assertFalse(settings.findViewById(R.id.bt_change).isEnabled());

        onOff.performClick();
        ShadowActivity.IntentForResult request = lockRequest(settings, 0);
        LockActivity lock = lockScreen(request);
        enter(lock, "1234");
        assertEquals("Re-enter passcode", lock.messageText.getText().toString());
        // A second entry that differs from the first starts over at the first prompt and saves
        // nothing.
        enter(lock, "5678");
        assertEquals("Enter passcode", lock.messageText.getText().toString());
        assertFalse(lock.isFinishing());
        assertFalse(passcode().sharedPreferences.contains("APPLOCK"));

        enter(lock, "2468");
        enter(lock, "2468");
        // Two equal entries close the screen and store the code.
        assertTrue(lock.isFinishing());
        assertTrue(passcode().matches("2468"));
        answer(settings, request, lock);
        assertEquals("Passcode set up", ShadowToast.getTextOfLatestToast());
        assertEquals("Disable passcode", onOff.getText().toString());
        assertTrue(settings.findViewById(R.id.bt_change).isEnabled());
    }

    @Test
    public void nextStartAsksForTheCodeBeforeTheMainScreen() {
        passcode().save("2468");
        MainActivity main = startMain();
        LockActivity lock = unlockScreen(main);
        // Leaving by back sets the left flag, so finish does not mark the session unlocked and the
        // main screen closes when it resumes.
        lock.onBackPressed();
        returnToMain();
        assertTrue(main.isFinishing());

        main = startMain();
        lock = unlockScreen(main);
        enter(lock, "1111");
        assertFalse(lock.isFinishing());
        // A wrong code keeps the screen open, starts the shake animation and clears the digits.
        assertNotNull(lock.findViewById(R.id.ll_applock).getAnimation());
        assertEquals("", lock.digit1.getText().toString());
        enter(lock, "2468");
        assertTrue(lock.isFinishing());
        returnToMain();
        assertFalse(main.isFinishing());
        // After the right code the main screen starts no further passcode screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void changeAsksForTheOldCodeAndDisableRemovesIt() {
        passcode().save("2468");
        MainActivity main = startMain();
        LockActivity lock = unlockScreen(main);
        // Unlocking first keeps the main screen open so its menu can be used.
        enter(lock, "2468");
        returnToMain();
        Settings settings = openSettings(main);

        settings.findViewById(R.id.bt_change).performClick();
        ShadowActivity.IntentForResult request = lockRequest(settings, 2);
        lock = lockScreen(request);
        assertEquals("Enter old passcode", lock.messageText.getText().toString());
        enter(lock, "1357");
        // Type 2 asks for the old code before a new one; a wrong old code keeps the screen open.
        assertFalse(lock.isFinishing());
        enter(lock, "2468");
        assertEquals("Enter passcode", lock.messageText.getText().toString());
        enter(lock, "1357");
        enter(lock, "1357");
        assertTrue(lock.isFinishing());
        assertTrue(passcode().matches("1357"));
        answer(settings, request, lock);

        settings.findViewById(R.id.bt_on_off).performClick();
        request = lockRequest(settings, 1);
        lock = lockScreen(request);
        // Disabling checks against the code just changed, so the earlier 2468 is refused and 1357
        // is accepted.
        enter(lock, "2468");
        assertFalse(lock.isFinishing());
        enter(lock, "1357");
        assertTrue(lock.isFinishing());
        answer(settings, request, lock);
        assertFalse(passcode().sharedPreferences.contains("APPLOCK"));
        assertEquals("Enable passcode", ((Button) settings.findViewById(R.id.bt_on_off)).getText().toString());
    }
}
