/*
 * Saves edits from the achievement edit dialog built by EditDialogOpener. It parses progress as
 * the add listener does, derives the completion percent and date, and reads the pin switch. It
 * then picks the category and, unless the stock medal is shown, re-encodes the preview image.
 * Finally it hands everything, with the achievement id and the dialog, to
 * MainActivity.updateAchievement. Completion and pin values mirror how the edit dialog reads them
 * back: 100 for a completed achievement and 1 for pinned.
 */
package app.category.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.category.model.Category;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;

import java.io.ByteArrayOutputStream;

public final class UpdateAchievementListener implements View.OnClickListener {
   public final MainActivity activity;
   public final TextView titleField;
   public final TextView descField;
   public final TextView currentField;
   public final TextView maxField;
   public final Switch autoCompleteSwitch;
   public final Switch pinSwitch;
   public final Spinner categorySpinner;
   /**
    * Id of the row being edited, taken from achievementList by EditDialogOpener.
    */
   public final int achievementId;
   public final Dialog dialog;

   public UpdateAchievementListener(MainActivity activity, TextView titleField, TextView descField, TextView currentField, TextView maxField, Switch autoCompleteSwitch, Switch pinSwitch, Spinner categorySpinner, int achievementId, Dialog dialog) {
      this.activity = activity;
      this.titleField = titleField;
      this.descField = descField;
      this.currentField = currentField;
      this.maxField = maxField;
      this.autoCompleteSwitch = autoCompleteSwitch;
      this.pinSwitch = pinSwitch;
      this.categorySpinner = categorySpinner;
      this.achievementId = achievementId;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      MainActivity main = this.activity;
      main.hasProgressError = false;
      String title = this.titleField.getText().toString();
      String desc = this.descField.getText().toString();
      if (main.selectedValueMode == 1) {
         String currentText = this.currentField.getText().toString();
         String maxText = this.maxField.getText().toString();
         // Empty fields turn progress off and zero both values rather than failing.
         if (!TextUtils.isEmpty(currentText) && !TextUtils.isEmpty(maxText)) {
            try {
               main.currentProgress = Double.parseDouble(currentText);
               main.maxProgress = Double.parseDouble(maxText);
            } catch (NumberFormatException e) {
               main.hasProgressError = true;
               main.showProgressError();
            }
         } else {
            main.selectedValueMode = 0;
            main.currentProgress = 0.0D;
            main.maxProgress = 0.0D;
         }
      }

      String completedDate;
      int completion;
      // The completed switch forces completion and copies the maximum into the current progress,
      // so 3 of 10 is saved as 10 of 10 with today's date.
      if (this.autoCompleteSwitch.isChecked()) {
         completedDate = MainActivity.getTodayDate();
         main.currentProgress = main.maxProgress;
         completion = 100;
      } else if (main.currentProgress == main.maxProgress && !TextUtils.isEmpty(this.maxField.getText().toString()) && main.selectedValueMode > 0) {
         completedDate = MainActivity.getTodayDate();
         completion = 100;
      } else {
         completedDate = "";
         completion = 0;
      }

      int pinned;
      if (this.pinSwitch.isChecked()) {
         pinned = 1;
      } else {
         pinned = 0;
      }

      // The completion and pin values above are computed even after a parse error, but then
      // nothing is passed on and the user can correct the fields.
      if (!main.hasProgressError) {
         byte[] image;
         Category category;
         // With no categories the edit dialog hid the spinner, so null is passed.
         if (main.categories.size() > 0) {
            category = (Category) this.categorySpinner.getSelectedItem();
         } else {
            category = null;
         }

         // usingDefaultImage is set by the edit dialog when the stored image is empty and by the
         // default-image button; in that case no bytes are passed.
         if (main.usingDefaultImage) {
            MainActivity.updateAchievement(this.activity, title, desc, completion, main.selectedMedal, this.achievementId, this.dialog, main.selectedValueMode, main.currentProgress, main.maxProgress, completedDate, category, null, pinned);
         } else {
            // The cast requires otherPreviewImage to hold a BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable) main.otherPreviewImage.getDrawable()).getBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int longestSide = Math.max(width, height);
            /** Downscale so that the longest side is at most 1080 px */
            if (longestSide > 1080) {
               Bitmap scaled;
               // Same downscaling as the add listener: a 1500 x 3000 image becomes 540 x 1080, and
               // small images are only re-encoded as JPEG at quality 80.
               if (longestSide == height) {
                  width = width * 1080 / height;
                  scaled = Bitmap.createScaledBitmap(bitmap, width, 1080, true);
               } else if (longestSide == width) {
                  scaled = Bitmap.createScaledBitmap(bitmap, 1080, height * 1080 / width, true);
               } else {
                  scaled = Bitmap.createScaledBitmap(bitmap, 1080, 1080, true);
               }

               ByteArrayOutputStream stream = new ByteArrayOutputStream();
               scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
               image = stream.toByteArray();
            } else {
               Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
               ByteArrayOutputStream stream = new ByteArrayOutputStream();
               scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
               image = stream.toByteArray();
            }

            MainActivity.updateAchievement(this.activity, title, desc, completion, main.selectedMedal, this.achievementId, this.dialog, main.selectedValueMode, main.currentProgress, main.maxProgress, completedDate, category, image, pinned);
         }
      }

   }

}
