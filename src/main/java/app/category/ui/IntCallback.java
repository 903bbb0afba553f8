package app.category.ui;

/**
 * Callback that delivers the adapter position of a long-pressed list row.
 */
public interface IntCallback {
    void onResult(int position);
}
