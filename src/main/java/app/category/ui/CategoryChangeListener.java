package app.category.ui;

/**
 * Marks the screen that the category chooser's adapter and rows report to.
 */
public interface CategoryChangeListener
{
}
