package com.fenradex.rogssgame.mypersonalachievements;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.category.ui.BackupDatabaseHelper;
import app.lock.LockSessionHolder;

import com.balram.locker.view.LockActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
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
        // Cleared first, so onCreate builds the holder for this test's application instead of
        // keeping the last test's.
        LockSessionHolder.getInstance().preferences = null;
        RuntimeEnvironment.getApplication().onCreate();
        // Every test starts locked, whatever an earlier test unlocked.
        LockActivity.unlocked = false;
    }

    /**
     * Static so returnToMain can drive the screen that startMain started in the same test.
     */
    static ActivityController<MainActivity> mainController;

    static MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mainController.get();
    }

    /** The main screen is left for another screen and comes back to the front. */
    static void returnToMain() {
        // Goes through the full leave-and-return lifecycle, so anything done in onRestart, onStart
        // or onResume runs as on a device.
        mainController.pause().stop().restart().start().resume();
        idle();
    }

    /** Starts the screen that the activity last started, with the intent it used. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with the recorded intent, so the new screen sees the same extras.
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return started;
    }

    static void idle() {
        // Posted main-thread work runs only when the looper is idled here.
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

    /** Gives a list a tall layout pass, so that it makes a view for each of its rows. */
    static void layOut(View list) {
        // 1080 by 4000 pixels is tall enough for the rows these tests make; rows below that height
        // would get no view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The rows the list shows, as "title: status". */
    static List<String> rows(MainActivity main) {
        idle();
        RecyclerView rv = main.findViewById(R.id.rv);
        layOut(rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(text(row, R.id.nameTxt) + ": " + text(row, R.id.textStatus));
        }
        return rows;
    }

    static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A press and release, as a finger gives it. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    static void longPressRow(MainActivity main, int index) {
        // Lays the list out first, so the row has a view and a position to press.
        rows(main);
        RecyclerView rv = main.findViewById(R.id.rv);
        View row = rv.getChildAt(index);
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding a full second passes the long-press timeout before the release arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The first row of a query on the app's database, each column as text. */
    static List<String> dbRow(String sql) {
        BackupDatabaseHelper helper = new BackupDatabaseHelper(RuntimeEnvironment.getApplication());
        Cursor c = helper.getReadableDatabase().rawQuery(sql, null);
        List<String> row = new ArrayList<>();
        // A query with no rows gives an empty list.
        if (c.moveToFirst()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Numbers come back as text, for example 2.5 as "2.5", and SQL NULL comes back as
                // null.
                row.add(c.getString(i));
            }
        }
        c.close();
        helper.close();
        return row;
    }

    static void sql(String statement) {
        BackupDatabaseHelper helper = new BackupDatabaseHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().execSQL(statement);
        helper.close();
    }
}
