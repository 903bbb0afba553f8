package com.fenradex.rogssgame.mypersonalachievements;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app under Robolectric as a launcher would (the manifest's Application,
 * then its launcher Activity through create, start and resume) and prints the main screen.
 * Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the class named by the manifest's launch intent means the test follows the
        // manifest; the cast fails if the launcher is not MainActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs posted main-thread work, so the counters and rows are filled in before they are
        // printed.
        idle();
        View screen = main.getWindow().getDecorView();
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + launcher.getName());
        System.out.println("Title: " + text(screen, R.id.app_name_text));
        System.out.println("Gold: " + text(screen, R.id.achiev_count_gold) + ", silver: " + text(screen, R.id.achiev_count_silver)
                + ", bronze: " + text(screen, R.id.achiev_count_bronze) + ", platinum: " + text(screen, R.id.achiev_count_platinum));
        for (String row : rows(main)) {
            System.out.println("Row: " + row);
        }
    }
}
