/*
 * Reacts to spinner selections according to mode. Modes 0 and 1 only turn the shown selection
 * white. Mode 2 stores the firstCompleted preference and any other mode stores firstWithProgress,
 * in each case true for position 0 and false for position 1.
 */
package app.category.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;

public final class CategorySelectListener
        implements AdapterView.OnItemSelectedListener
{
    public final int mode;

    public CategorySelectListener(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        switch (mode)
        {
            // getChildAt(0) is the spinner's view for the selected item, and the cast requires it
            // to be a TextView.
            case 0:
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                break;
            case 1:
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                break;
            case 2:
                // Positions other than 0 and 1 leave the stored value unchanged. apply() writes
                // the preference to disk asynchronously.
                switch (position)
                {
                    case 0:
                        MainActivity.preferences.edit().putBoolean("firstCompleted", true).apply();
                        break;
                    case 1:
                        MainActivity.preferences.edit().putBoolean("firstCompleted", false).apply();
                        break;
                }
                break;
            default:
                switch (position)
                {
                    case 0:
                        MainActivity.preferences.edit().putBoolean("firstWithProgress", true).apply();
                        break;
                    case 1:
                        MainActivity.preferences.edit().putBoolean("firstWithProgress", false).apply();
                        break;
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent)
    {
        // No mode reacts when the selection becomes empty.
        switch (mode)
        {
            case 0:
                break;
            case 1:
                break;
            default:
        }
    }
}
