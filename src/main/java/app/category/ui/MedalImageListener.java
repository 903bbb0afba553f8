/*
 * Serves the image buttons of the add and edit achievement dialogs; one action value picks either
 * an image picker launch or a reset of the preview to the stock medal picture. Actions 0 and 1 act
 * on the add dialog's previewImage, and 2 and every other value act on the edit dialog's
 * otherPreviewImage. The reset reads the medal code already stored in selectedMedal and sets
 * usingDefaultImage, which the save and update listeners check so that they pass no image bytes.
 */
package app.category.ui;

import android.content.Intent;
import android.view.View;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;
import com.fenradex.rogssgame.mypersonalachievements.R;

public final class MedalImageListener implements View.OnClickListener {
   /**
    * Chooses the branch below; EditDialogOpener passes 2 for its select button and 3 for its
    * default button.
    */
   public final int action;
   public final MainActivity activity;

   public MedalImageListener(MainActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0: {
            /** Open image picker */
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The add dialog's picker uses request code 100 and the edit dialog's picker in case 2
            // uses 101, so a returned result can be matched to its dialog.
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
            return;
         }
         case 1:
            /** Restore the default medal image in the preview */
            activity.usingDefaultImage = true;
            // Medal codes follow the edit dialog's radio buttons: 1 gold, 3 bronze and 4 platinum,
            // while 2 or any unknown value falls to the default silver picture.
            switch (activity.selectedMedal) {
               case 1:
                  MainActivity.resetImagePreview(activity.previewImage);
                  activity.previewImage.setImageResource(R.mipmap.amedal);
                  break;
               case 3:
                  MainActivity.resetImagePreview(activity.previewImage);
                  activity.previewImage.setImageResource(R.mipmap.cmedal);
                  break;
               case 4:
                  // The platinum trophy skips resetImagePreview and instead gets a top padding of
                  // 20 and a platinum tint, as the edit dialog also does for it.
                  activity.previewImage.setImageResource(R.drawable.ic_trophy);
                  activity.previewImage.setPadding(0, 20, 0, 0);
                  activity.previewImage.setColorFilter(MainActivity.appContext.getResources().getColor(R.color.colorPlatinum));
                  break;
               default:
                  MainActivity.resetImagePreview(activity.previewImage);
                  activity.previewImage.setImageResource(R.mipmap.bmedal);
                  break;
            }
            return;
         case 2: {
            /** Open image picker (edit) */
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
            return;
         }
         // Reached by action 3 and by any value other than 0 to 2.
         default:
            /** Restore the default medal image in the preview (edit) */
            activity.usingDefaultImage = true;
            switch (activity.selectedMedal) {
               case 1:
                  MainActivity.resetImagePreview(activity.otherPreviewImage);
                  activity.otherPreviewImage.setImageResource(R.mipmap.amedal);
                  break;
               case 3:
                  MainActivity.resetImagePreview(activity.otherPreviewImage);
                  activity.otherPreviewImage.setImageResource(R.mipmap.cmedal);
                  break;
               case 4:
                  activity.otherPreviewImage.setImageResource(R.drawable.ic_trophy);
                  activity.otherPreviewImage.setPadding(0, 20, 0, 0);
                  activity.otherPreviewImage.setColorFilter(MainActivity.appContext.getResources().getColor(R.color.colorPlatinum));
                  break;
               default:
                  MainActivity.resetImagePreview(activity.otherPreviewImage);
                  activity.otherPreviewImage.setImageResource(R.mipmap.bmedal);
                  break;
            }
      }
   }
}
