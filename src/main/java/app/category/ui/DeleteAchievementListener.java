/*
 * Handles the delete button of the achievement edit dialog by opening a second, untitled
 * confirmation dialog. Its Yes button gets a DeleteConfirmListener built from this listener, which
 * carries the activity, the edit dialog and the achievement id stored here. Its No button only
 * dismisses the confirmation.
 */
package app.category.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;
import com.fenradex.rogssgame.mypersonalachievements.R;

public final class DeleteAchievementListener implements View.OnClickListener {
   public final MainActivity activity;
   public final Dialog dialog;
   public final int achievementId;

   public DeleteAchievementListener(MainActivity activity, Dialog dialog, int achievementId) {
      this.activity = activity;
      this.dialog = dialog;
      this.achievementId = achievementId;
   }

   @Override
   public final void onClick(View view) {
      // Built on the edit dialog's context, and the edit dialog is not dismissed first.
      Dialog confirmDialog = new Dialog(this.dialog.getContext());
      confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      confirmDialog.setContentView(R.layout.delete_quest);
      ((Button) confirmDialog.findViewById(R.id.buttonYDelete)).setOnClickListener(new DeleteConfirmListener(this, confirmDialog, 2));
      ((Button) confirmDialog.findViewById(R.id.buttonNNo)).setOnClickListener(new DismissClickListener(confirmDialog, 4));
      confirmDialog.show();
   }
}
