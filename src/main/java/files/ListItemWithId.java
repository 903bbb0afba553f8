/*
 * Pairs a picker entry with a long id and flattens both into a Parcel for the picker's arguments.
 * writeToParcel and CREATOR must handle the same three values in the same order.
 */
package files;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picker entry with its id, as handed to the picker in its arguments.
 */
public final class ListItemWithId implements Parcelable
{
    public final ListItem item;
    public final long id;

    public ListItemWithId(ListItem item, long id)
    {
        this.item = item;
        this.id = id;
    }

    public static final Creator<ListItemWithId> CREATOR = new Creator<ListItemWithId>()
    {
        @Override
        public ListItemWithId createFromParcel(Parcel in)
        {
            // Java evaluates arguments left to right, so the string, int and long are read back in
            // the order they were written. The int 1 means a file.
            return new ListItemWithId(new ListItem(in.readString(), in.readInt() == 1), in.readLong());
        }

        @Override
        public ListItemWithId[] newArray(int size)
        {
            return new ListItemWithId[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(item.name);
        // The boolean travels as an int: 1 for a file, 0 for a folder.
        out.writeInt(item.isFile ? 1 : 0);
        out.writeLong(id);
    }
}
