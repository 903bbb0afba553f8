package app.lock;

/**
 * Holds the passcode preferences for the whole process; App sets them once.
 */
public final class LockSessionHolder {
    private static LockSessionHolder instance;

    /**
     * Null until set; AppTest clears it and App sets it again.
     */
    public PasscodePreferences preferences;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized LockSessionHolder getInstance() {
        if (instance == null) {
            instance = new LockSessionHolder();
        }
        return instance;
    }
}
