package app.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The saved passcode, kept under the key "APPLOCK".
 */
public final class PasscodePreferences {
    public final SharedPreferences sharedPreferences;

    public PasscodePreferences(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Saves the code; null removes it, which turns the lock off.
     */
    public final void save(String code) {
        if (code == null) {
            // apply changes the in-memory value at once and writes to disk in the background.
            sharedPreferences.edit().remove("APPLOCK").apply();
        } else {
            sharedPreferences.edit().putString("APPLOCK", code).apply();
        }
    }

    public final boolean matches(String code) {
        // Throws on a null code; with no saved code getString returns null, so no code matches.
        return code.equals(sharedPreferences.getString("APPLOCK", null));
    }
}
