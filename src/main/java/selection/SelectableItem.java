package selection;

/**
 * One entry of the picker list with its id and whether it is checked.
 */
public final class SelectableItem
{
    public final Object item;
    public final Long id;
    /**
     * Starts unchecked; item and id are fixed, and only checked changes.
     */
    public boolean checked;

    public SelectableItem(Object item, Long id)
    {
        this.item = item;
        this.id = id;
    }
}
