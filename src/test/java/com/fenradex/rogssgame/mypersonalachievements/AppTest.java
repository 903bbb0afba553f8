package com.fenradex.rogssgame.mypersonalachievements;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lock.LockSessionHolder;

import com.balram.locker.view.LockActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test is a fresh install: the process-wide passcode holder is made again for this test's
 * application, as App does at a real start, and nothing is unlocked yet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshProcess() {
        LockSessionHolder.getInstance().preferences = null;
        RuntimeEnvironment.getApplication().onCreate();
        LockActivity.unlocked = false;
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String counters(MainActivity main) {
        View v = main.getWindow().getDecorView();
        return text(v, R.id.achiev_count_gold) + ", " + text(v, R.id.achiev_count_silver) + ", "
                + text(v, R.id.achiev_count_bronze) + ", " + text(v, R.id.achiev_count_platinum);
    }

    /** The rows the list shows, as "title: status". */
    static List<String> rows(MainActivity main) {
        idle();
        RecyclerView rv = main.findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(text(row, R.id.nameTxt) + ": " + text(row, R.id.textStatus));
        }
        return rows;
    }
}
