/*
 * Cancels the dialog on any button press, whichever button was pressed.
 */
package app.category.ui;

import android.content.DialogInterface;

public final class OkClickListener
        implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
