package app.category.ui;

/**
 * Callback that delivers one integer count.
 */
public interface IntCallback {
    void onResult(int count);
}
