package files;

/**
 * A file or folder shown in the picker: its name and whether it is a file.
 */
public final class ListItem
{
    public final String name;
    /**
     * false marks a folder.
     */
    public final boolean isFile;

    public ListItem(String name, boolean isFile)
    {
        this.name = name;
        this.isFile = isFile;
    }
}
