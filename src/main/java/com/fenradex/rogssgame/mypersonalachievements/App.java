package com.fenradex.rogssgame.mypersonalachievements;

import app.lock.LockSessionHolder;
import app.lock.PasscodePreferences;

import android.app.Application;

import com.balram.locker.view.LockActivity;

public class App extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();

        // Preferences are created only when the holder has none, so the same instance is kept for
        // the whole process and assigned to LockActivity.passcodePreferences.
        LockSessionHolder sessionHolder = LockSessionHolder.getInstance();

        PasscodePreferences prefs = sessionHolder.preferences;
        if (prefs == null) {
            sessionHolder.preferences = new PasscodePreferences(this);
        }

        prefs = sessionHolder.preferences;
        LockActivity.passcodePreferences = prefs;
    }
}
