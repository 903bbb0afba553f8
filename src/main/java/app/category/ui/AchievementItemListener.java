package app.category.ui;

/**
 * Told of a long click on a list row, with the row's adapter position.
 */
public interface AchievementItemListener
{
    /**
     * Called once for each long click with the row's adapter position; the row itself is looked up
     * by the implementer.
     */
    void OnItemLongClick(int position);
}
