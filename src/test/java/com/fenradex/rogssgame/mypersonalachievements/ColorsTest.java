/*
 * Tests of the colour settings screen and its effect on the main screen. For each of the twelve
 * elements the test opens the colour picker, checks that it starts from the stored colour, taps
 * the hue bar and the saturation and brightness square, confirms, and checks the saved preference
 * and the swatch tint. It then checks that cancelling keeps the saved colour and that the main
 * screen's background, counter text, row background and row name use the chosen colours. The three
 * arrays are parallel: index i pairs a button, its swatch and its preference key.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ColorsTest extends AppTest {

    /**
     * All three arrays hold twelve entries in the same order; a reordering pairs a button with the
     * wrong key or swatch.
     */
    static final int[] BUTTONS = {R.id.buttonBackground, R.id.act, R.id.boca, R.id.boua, R.id.catt, R.id.uatt,
            R.id.cadt, R.id.uadt, R.id.pbb, R.id.pbt, R.id.cast, R.id.uast};
    static final int[] SWATCHES = {R.id.logoImageView1, R.id.logoImageView2, R.id.logoImageView3, R.id.logoImageView4,
            R.id.logoImageView5, R.id.logoImageView6, R.id.logoImageView7, R.id.logoImageView8, R.id.logoImageView10,
            R.id.logoImageView11, R.id.logoImageView12, R.id.logoImageView13};
    static final String[] KEYS = {"backgroundColor", "actColor", "bocaColor", "bouaColor", "cattColor", "uattColor",
            "cadtColor", "uadtColor", "pbbColor", "pbtColor", "castColor", "uastColor"};

    static int background(View view) {
        // Only works for a ColorDrawable background; any other drawable throws ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Touches the picker's hue bar or colour square at one point, as a finger would. */
    static void touch(AlertDialog picker, int id, float x, float y) {
        // A down followed by an up at the same point makes a tap; each event is recycled after
        // dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            picker.findViewById(id).dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void eachButtonPicksTheColourOfItsElementAndTheMainScreenUsesIt() {
        MainActivity main = startMain();
        // With uastColor removed, its old colour is read back as the fallback used below.
        MainActivity.preferences.edit().remove("uastColor").apply();
        Settings settings = SettingsTest.openSettings(main);
        settings.findViewById(R.id.buttonColors).performClick();
        SetColorsActivity colors = follow(settings, SetColorsActivity.class);

        int[] chosen = new int[BUTTONS.length];
        for (int i = 0; i < BUTTONS.length; i++) {
            // The fallback here must be the colour the screen shows when the key is absent, since
            // the picker's old-colour box is compared with it.
            int before = MainActivity.preferences.getInt(KEYS[i], Color.parseColor("#b5b3b4"));
            colors.findViewById(BUTTONS[i]).performClick();
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(KEYS[i], before, background(picker.findViewById(R.id.ambilwarna_oldColor)));

            // The hue point moves 10 pixels per element, y = 5 for the first and 115 for the
            // twelfth, so each element gets a different colour.
            touch(picker, R.id.ambilwarna_viewHue, 0, 10 * i + 5);
            touch(picker, R.id.ambilwarna_viewSatBri, 200, 50);
            chosen[i] = background(picker.findViewById(R.id.ambilwarna_newColor));
            // The new colour must differ from the old one, or the later checks would pass without
            // saving anything.
            assertNotEquals(KEYS[i], before, chosen[i]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the positive button's queued work run before the preference is read.
            idle();
            assertEquals(KEYS[i], chosen[i], MainActivity.preferences.getInt(KEYS[i], 0));
            ImageView swatch = colors.findViewById(SWATCHES[i]);
            assertEquals(chosen[i], ((PorterDuffColorFilter) swatch.getColorFilter()).getColor());
        }

        // The act button is index 1; a hue is changed and then cancelled, so the stored actColor
        // must still be chosen[1].
        colors.findViewById(R.id.act).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        touch(picker, R.id.ambilwarna_viewHue, 0, 200);
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(chosen[1], MainActivity.preferences.getInt("actColor", 0));

        returnToMain();
        // Index 0 colours the main background, index 1 the gold counter text, and the first row
        // takes index 3 for its background and index 5 for its name.
        assertEquals(chosen[0], background(main.findViewById(R.id.mainliner)));
        assertEquals(chosen[1], ((TextView) main.findViewById(R.id.achiev_count_gold)).getCurrentTextColor());
        rows(main);
        View row = ((RecyclerView) main.findViewById(R.id.rv)).getChildAt(0);
        assertEquals(chosen[3], background(row.findViewById(R.id.rlBack)));
        assertEquals(chosen[5], ((TextView) row.findViewById(R.id.nameTxt)).getCurrentTextColor());
    }
}
