package handlers;

import app.category.ui.AchievementItemListener;

/**
 * The row listener that AchievementAdapter sets on each holder. The edit dialog already opens
 * through RecyclerTouchListener, so a long click needs nothing more here.
 */
public final class ItemActionHolder implements AchievementItemListener
{
    public final int mode;

    public ItemActionHolder(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final void OnItemLongClick(int position)
    {
    }
}
