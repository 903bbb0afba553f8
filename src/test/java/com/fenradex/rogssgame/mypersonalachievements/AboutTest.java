/*
 * Checks the About screen that opens from the main menu: its version and credits text, and the
 * intents its three buttons start, the last of which also finishes the screen. The shared helper
 * assertBackBar presses and releases a screen's back bar. It checks the pressed look, then the
 * restored look and that the screen finishes. The second test runs it on About, on the colour and
 * backup screens opened from Settings, and on Settings itself.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class AboutTest extends AppTest {

    @Test
    public void aboutShowsTheVersionAndCreditsAndItsButtonsOpenTheLinks() {
        MainActivity main = startMain();
        CategoriesTest.menu(main, "About");
        About about = follow(main, About.class);
        assertEquals("Version 1.0", text(about.getWindow().getDecorView(), R.id.textView5));
        String credits = text(about.getWindow().getDecorView(), R.id.tvLicense);
        assertTrue(credits.startsWith("Icons:"));
        assertTrue(credits.endsWith("Contact email: \ncontact@mail.example"));

        // Each click queues its started intent on the shadow activity, and getNextStartedActivity
        // takes them in order, so each one is read before the next click.
        about.findViewById(R.id.button).performClick();
        Intent profile = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        assertEquals("https://social.example/profile", profile.getDataString());
        about.findViewById(R.id.button2).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.fenradex.rogssgame.mypersonalachievements",
                shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.button3).performClick();
        // The mail button wraps its send intent in a chooser, so the send intent is taken from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(about.isFinishing());
    }

    static void assertBackBar(Activity screen) {
        ImageView arrow = screen.findViewById(R.id.left_arrow);
        TextView bar = screen.findViewById(R.id.tool_back_bar);
        long now = SystemClock.uptimeMillis();
        // Down and up are sent as separate events so the pressed state between them can be
        // checked.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(arrow.getColorFilter());
        assertEquals(Color.parseColor("#4f4f4f"), bar.getCurrentTextColor());
        assertFalse(screen.isFinishing());
        // The release comes 50 ms after the press, as in a short tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNull(arrow.getColorFilter());
        assertEquals(Color.parseColor("#ffd1d1d1"), bar.getCurrentTextColor());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backBarsGreyWhilePressedAndLeaveOnRelease() {
        MainActivity main = startMain();
        CategoriesTest.menu(main, "About");
        assertBackBar(follow(main, About.class));

        // Settings is opened from the same main screen. Each button click queues a start that
        // follow consumes before the next click.
        Settings settings = SettingsTest.openSettings(main);
        settings.findViewById(R.id.buttonColors).performClick();
        assertBackBar(follow(settings, SetColorsActivity.class));
        settings.findViewById(R.id.buttonToBackupSettings).performClick();
        assertBackBar(follow(settings, BackupSettings.class));
        // Settings is checked last, after the two screens it started have been followed.
        assertBackBar(settings);
    }
}
