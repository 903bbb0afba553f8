/*
 * Saves a new achievement from the add dialog. When progress is switched on it parses the progress
 * fields, then picks the category from the spinner and turns the preview into JPEG bytes unless
 * the stock medal is shown. It passes everything to MainActivity.addAchievement and closes the
 * dialog. Progress values, medal, value mode and the image flag live on the activity and are set
 * by the dialog's other listeners before this click.
 */
package app.category.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.category.model.Category;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;

import java.io.ByteArrayOutputStream;

public final class SaveAchievementListener implements View.OnClickListener {
   public final MainActivity activity;
   public final TextView currentField;
   public final TextView maxField;
   public final Spinner categorySpinner;
   public final TextView titleField;
   public final TextView descField;
   public final Dialog dialog;

   public SaveAchievementListener(MainActivity activity, TextView currentField, TextView maxField, Spinner categorySpinner, TextView titleField, TextView descField, Dialog dialog) {
      this.activity = activity;
      this.currentField = currentField;
      this.maxField = maxField;
      this.categorySpinner = categorySpinner;
      this.titleField = titleField;
      this.descField = descField;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Set back to true only when parsing fails, which keeps the dialog open.
      activity.hasProgressError = false;
      if (activity.selectedValueMode == 1) {
         String currentText = this.currentField.getText().toString();
         String maxText = this.maxField.getText().toString();
         // Both fields must be filled for progress to count; if either is empty, the value mode
         // drops to 0 and both values are zeroed, so the achievement is saved without progress.
         if (!TextUtils.isEmpty(currentText) && !TextUtils.isEmpty(maxText)) {
            try {
               activity.currentProgress = Double.parseDouble(currentText);
               activity.maxProgress = Double.parseDouble(maxText);
            } catch (NumberFormatException e) {
               // On a parse error currentProgress may already hold the new value while maxProgress
               // keeps the old one; nothing is saved because hasProgressError blocks the rest.
               activity.hasProgressError = true;
               activity.showProgressError();
            }
         } else {
            activity.selectedValueMode = 0;
            activity.currentProgress = 0.0D;
            activity.maxProgress = 0.0D;
         }
      }

      if (!activity.hasProgressError) {
         byte[] image;
         Category category;
         // With no categories there is nothing to select, so the achievement is saved with a null
         // category.
         if (activity.categories.size() > 0) {
            category = (Category) this.categorySpinner.getSelectedItem();
         } else {
            category = null;
         }

         // When the stock medal is shown, null is passed in place of image bytes.
         if (activity.usingDefaultImage) {
            this.activity.addAchievement(this.titleField.getText().toString(), this.descField.getText().toString(), activity.selectedMedal, activity.selectedValueMode, activity.currentProgress, activity.maxProgress, category, null);
         } else {
            // The cast requires the preview's drawable to be a BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int longestSide = Math.max(width, height);
            /** Downscale so that the longest side is at most 1080 px */
            if (longestSide > 1080) {
               Bitmap scaled;
               // Scales by the longest side and keeps the aspect ratio with integer division: 3000
               // x 4000 becomes 810 x 1080, 4000 x 3000 becomes 1080 x 810, and a 2000 x 2000
               // square takes this first branch and becomes 1080 x 1080.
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
               // Images within 1080 px keep their size but still pass through a scaled copy and
               // JPEG encoding at quality 80, so every stored custom image is JPEG and loses any
               // transparency.
               Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
               ByteArrayOutputStream stream = new ByteArrayOutputStream();
               scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
               image = stream.toByteArray();
            }

            this.activity.addAchievement(this.titleField.getText().toString(), this.descField.getText().toString(), activity.selectedMedal, activity.selectedValueMode, activity.currentProgress, activity.maxProgress, category, image);
         }

         // Reached only when parsing succeeded or was skipped; after a parse error the dialog
         // stays open for correction.
         this.dialog.dismiss();
      }
   }
}
