/*
 * Closes the given dialog when clicked. code selects a case, but every case, including unknown
 * codes, only calls dismiss, so any value has the same effect.
 */
package app.category.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener
{
    public final int code;
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog, int code)
    {
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        switch (code)
        {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
