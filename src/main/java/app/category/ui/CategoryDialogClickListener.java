/*
 * Handles a button in a category dialog, choosing the action by mode. Modes 0 and 1 open a second,
 * untitled confirmation dialog. Its Yes button gets a DeleteConfirmListener built from this
 * listener with the same mode, and its No button only dismisses it. The outer dialog stays open
 * until the delete is confirmed. Mode 2 and every other mode change the current category through
 * MainActivity.setCurrentCategory, close the dialog and show a toast.
 */
package app.category.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;
import com.fenradex.rogssgame.mypersonalachievements.R;

public final class CategoryDialogClickListener implements View.OnClickListener
{
    public final int mode;
    public final MainActivity activity;
    public final Dialog dialog;

    public CategoryDialogClickListener(MainActivity activity, Dialog dialog, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0:
                // The confirmation dialog uses the outer dialog's context.
                Dialog dOptions = new Dialog(dialog.getContext());
                dOptions.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dOptions.setContentView(R.layout.delete_quest);

                Button buttonYesDelete = (Button) dOptions.findViewById(R.id.buttonYDelete);
                // Passing this listener lets DeleteConfirmListener read activity and dialog back
                // from it, so a confirmed delete can close both dialogs.
                buttonYesDelete.setOnClickListener(new DeleteConfirmListener(this, dOptions, 0));

                Button buttonNoDelete = (Button) dOptions.findViewById(R.id.buttonNNo);
                buttonNoDelete.setOnClickListener(new DismissClickListener(dOptions, 0));

                dOptions.show();
                break;
            case 1:
                dOptions = new Dialog(dialog.getContext());
                dOptions.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dOptions.setContentView(R.layout.delete_quest);

                buttonYesDelete = (Button) dOptions.findViewById(R.id.buttonYDelete);
                buttonYesDelete.setOnClickListener(new DeleteConfirmListener(this, dOptions, 1));

                buttonNoDelete = (Button) dOptions.findViewById(R.id.buttonNNo);
                buttonNoDelete.setOnClickListener(new DismissClickListener(dOptions, 1));

                dOptions.show();
                break;
            case 2:
                // Mode 2 and the default case differ only in the two boolean flags passed.
                MainActivity.setCurrentCategory(null, false, true);
                dialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "Category changed", Toast.LENGTH_SHORT).show();
                break;
            default:
                MainActivity.setCurrentCategory(null, true, false);
                dialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "Category changed", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
