package com.fenradex.rogssgame.mypersonalachievements;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ColorsTest extends AppTest {

    static final int[] BUTTONS = {R.id.buttonBackground, R.id.act, R.id.boca, R.id.boua, R.id.catt, R.id.uatt,
            R.id.cadt, R.id.uadt, R.id.pbb, R.id.pbt, R.id.cast, R.id.uast};
    static final int[] SWATCHES = {R.id.logoImageView1, R.id.logoImageView2, R.id.logoImageView3, R.id.logoImageView4,
            R.id.logoImageView5, R.id.logoImageView6, R.id.logoImageView7, R.id.logoImageView8, R.id.logoImageView10,
            R.id.logoImageView11, R.id.logoImageView12, R.id.logoImageView13};
    static final String[] KEYS = {"backgroundColor", "actColor", "bocaColor", "bouaColor", "cattColor", "uattColor",
            "cadtColor", "uadtColor", "pbbColor", "pbtColor", "castColor", "uastColor"};

    static void sliders(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sliders(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    static List<SeekBar> sliders(AlertDialog picker) {
        List<SeekBar> found = new ArrayList<>();
        sliders(picker.getWindow().getDecorView(), found);
        return found;
    }

    static int shownColor(List<SeekBar> rgb) {
        return Color.rgb(rgb.get(0).getProgress(), rgb.get(1).getProgress(), rgb.get(2).getProgress());
    }

    @Test
    public void eachButtonPicksTheColourOfItsElementAndTheMainScreenUsesIt() {
        MainActivity main = startMain();
        MainActivity.preferences.edit().remove("uastColor").apply();
        Settings settings = SettingsTest.openSettings(main);
        settings.findViewById(R.id.buttonColors).performClick();
        SetColorsActivity colors = follow(settings, SetColorsActivity.class);

        for (int i = 0; i < BUTTONS.length; i++) {
            int before = MainActivity.preferences.getInt(KEYS[i], Color.parseColor("#b5b3b4"));
            colors.findViewById(BUTTONS[i]).performClick();
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            List<SeekBar> rgb = sliders(picker);
            assertEquals(KEYS[i], before, shownColor(rgb));

            rgb.get(0).setProgress(10 + i);
            rgb.get(1).setProgress(20);
            rgb.get(2).setProgress(30);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            int chosen = Color.rgb(10 + i, 20, 30);
            assertEquals(KEYS[i], chosen, MainActivity.preferences.getInt(KEYS[i], 0));
            ImageView swatch = colors.findViewById(SWATCHES[i]);
            assertEquals(chosen, ((PorterDuffColorFilter) swatch.getColorFilter()).getColor());
        }

        colors.findViewById(R.id.act).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        sliders(picker).get(0).setProgress(200);
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Color.rgb(11, 20, 30), MainActivity.preferences.getInt("actColor", 0));

        returnToMain();
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) main.findViewById(R.id.mainliner).getBackground()).getColor());
        assertEquals(Color.rgb(11, 20, 30), ((TextView) main.findViewById(R.id.achiev_count_gold)).getCurrentTextColor());
        rows(main);
        View row = ((RecyclerView) main.findViewById(R.id.rv)).getChildAt(0);
        assertEquals(Color.rgb(13, 20, 30), ((ColorDrawable) row.findViewById(R.id.rlBack).getBackground()).getColor());
        assertEquals(Color.rgb(15, 20, 30), ((TextView) row.findViewById(R.id.nameTxt)).getCurrentTextColor());
    }
}
