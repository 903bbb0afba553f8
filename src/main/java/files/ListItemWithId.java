package files;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picker entry with its id, as handed to the picker in its arguments.
 */
public final class ListItem2 implements Parcelable
{
    public final ListItem item;
    public final long id;

    public ListItem2(ListItem item, long id)
    {
        this.item = item;
        this.id = id;
    }

    public static final Creator<ListItem2> CREATOR = new Creator<ListItem2>()
    {
        @Override
        public ListItem2 createFromParcel(Parcel in)
        {
            return new ListItem2(new ListItem(in.readString(), in.readInt() == 1), in.readLong());
        }

        @Override
        public ListItem2[] newArray(int size)
        {
            return new ListItem2[size];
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
        out.writeInt(item.isFile ? 1 : 0);
        out.writeLong(id);
    }
}
