package app.lock;

/**
 * Holds the passcode preferences for the whole process; App sets them once.
 */
public final class LockSessionHolder {
    private static LockSessionHolder instance;

    public Object preferences;

    public static synchronized LockSessionHolder getInstance() {
        if (instance == null) {
            instance = new LockSessionHolder();
        }
        return instance;
    }
}
