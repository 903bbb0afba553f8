/*
 * Decides which entries of a directory listing are shown, based on the file/folder type it was
 * built with; for example, type 2 hides plain files.
 */
package app.dialog;

import java.io.File;
import java.io.FileFilter;

public final class FileOrFolderFilter implements FileFilter
{
    public final int mode;

    public FileOrFolderFilter(int mode)
    {
        this.mode = mode;
    }

    //类型 3 和 1 接受所有项，其他类型只接受文件夹。
    @Override
    public final boolean accept(File file)
    {
        return SelectionUtils.matchesMode(3, mode) ||
                SelectionUtils.matchesMode(1, mode) || file.isDirectory();
    }
}
