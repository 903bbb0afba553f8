package sorting;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the file picker's list: folders first, then by name, ignoring case.
 */
public final class FileComparator implements Comparator<File>
{
    public final int mode;

    public FileComparator(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final int compare(File a, File b)
    {
        if (a.isDirectory() != b.isDirectory())
        {
            // For example, a folder named z sorts before a file named a.txt.
            return a.isDirectory() ? -1 : 1;
        }
        // Equal names that differ only in case compare as 0.
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
