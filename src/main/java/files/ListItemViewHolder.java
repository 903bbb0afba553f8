/*
 * Finds a picker row's title, icon and layout views once, in the constructor, and keeps them in
 * final fields.
 */
package files;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.fenradex.rogssgame.mypersonalachievements.R;

/**
 * The views of one picker row.
 */
public final class ListItemViewHolder
{
    public final CheckedTextView titleText;
    public final ImageView icon;
    public final View layout;

    public ListItemViewHolder(View view)
    {
        // The title is checkable; BackupTest reads its checked state to tell picked rows.
        titleText = view.findViewById(R.id.pickerItemTitle);
        icon = view.findViewById(R.id.pickerItemIcon);
        layout = view.findViewById(R.id.pickerItemLayout);
    }
}
