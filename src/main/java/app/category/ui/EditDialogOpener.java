package app.category.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.category.model.Category;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;
import com.fenradex.rogssgame.mypersonalachievements.R;

import data.CategoryRepository;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Opens the edit dialog for the achievement at the given list index and wires up all its controls.
 * As the options menu's listener it opens the category dialogs, Settings and About.
 */
public final class EditDialogOpener implements IntCallback, PopupMenu.OnMenuItemClickListener {
   public final MainActivity activity;

   public EditDialogOpener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      int itemId = item.getItemId();
      if (itemId == R.id.action_add_category || itemId == R.id.action_edit_category) {
         // Mode 0 adds a category, 1 renames the current one, starting from its title.
         int mode = itemId == R.id.action_add_category ? 0 : 1;
         Dialog dialog = new Dialog(activity);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(R.layout.category_dialog);
         EditText titleView = dialog.findViewById(R.id.etCategoryTitle);
         if (mode == 1) {
            titleView.setText(MainActivity.preferences.getString("appName", "All Achievements"));
         }
         dialog.findViewById(R.id.btnSaveCategory).setOnClickListener(new SaveCategoryListener(activity, titleView, dialog, mode));
         dialog.findViewById(R.id.btnCancelCategory).setOnClickListener(new DismissClickListener(dialog, mode));
         dialog.show();
      } else if (itemId == R.id.action_delete_category) {
         // Mode 0 deletes the category with its achievements, 1 keeps them as "No Category".
         Dialog dialog = new Dialog(activity);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(R.layout.delete_category);
         dialog.findViewById(R.id.btnDeleteWithAchievements).setOnClickListener(new CategoryDialogClickListener(activity, dialog, 0));
         dialog.findViewById(R.id.btnDeleteKeepAchievements).setOnClickListener(new CategoryDialogClickListener(activity, dialog, 1));
         dialog.findViewById(R.id.btnCancelDeleteCategory).setOnClickListener(new DismissClickListener(dialog, 2));
         dialog.show();
      } else if (itemId == R.id.action_settings) {
         MainActivity.openScreen(activity, 1);
      } else if (itemId == R.id.action_about) {
         MainActivity.openScreen(activity, 2);
      } else {
         return false;
      }
      return true;
   }

   @Override
   public void onResult(int selectedIndex) {
      /** Get the achievement details */
      int id = MainActivity.achievementList.get(selectedIndex).id;
      String title = MainActivity.achievementList.get(selectedIndex).title;
      String desc = MainActivity.achievementList.get(selectedIndex).description;
      byte[] medalImage = MainActivity.achievementList.get(selectedIndex).imageBytes;
      int medal = MainActivity.achievementList.get(selectedIndex).medal;
      String createdDate = MainActivity.achievementList.get(selectedIndex).createdDate;
      String editedDate = MainActivity.achievementList.get(selectedIndex).editedDate;
      String completedDate = MainActivity.achievementList.get(selectedIndex).completedDate;
      int autoComplete = MainActivity.achievementList.get(selectedIndex).percent;
      int pinned = MainActivity.achievementList.get(selectedIndex).pinned;
      int valueMode = MainActivity.achievementList.get(selectedIndex).hasProgress;
      double currentProgress = MainActivity.achievementList.get(selectedIndex).currentProgress;
      double maxProgress = MainActivity.achievementList.get(selectedIndex).maxProgress;

      /** Initialize CategoryRepository for db: Create */
      CategoryRepository database = new CategoryRepository(activity);
      // The repository stays open until after the dialog is shown, because the category lookup
      // below queries it directly.
      database.open();

      /** Set using default image value */
      activity.usingDefaultImage = false;

      /** Initialize categories arrayList */
      activity.categories = new ArrayList<Category>();

      /** Load existing categories */
      activity.categories = database.getCategories();

      /** Initialize Dialog */
      Dialog dialog = new Dialog(activity);

      /** Set xml layout for Dialog */
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.content_main_edit);

      RelativeLayout globalLayout = dialog.findViewById(R.id.settingsContMainEditBack);

      /** Set title field */
      TextView titleView = dialog.findViewById(R.id.addTextTitle);
      titleView.setText(title);

      /** Set description field */
      TextView descView = dialog.findViewById(R.id.addDescTextAdd);
      descView.setText(desc);

      /** Get category views */
      TextView noCategoryView = dialog.findViewById(R.id.textViewCategorySelectListNoCatEdit);
      Spinner categorySpinner = dialog.findViewById(R.id.spinnerCategoryListEdit);

      /** Verify that we have some categories */
      if (activity.categories.size() > 0) {
         /** Hide no category view (TextView) */
         noCategoryView.setVisibility(View.GONE);

         /** Show category select dropdown (Spinner) */
         categorySpinner.setVisibility(View.VISIBLE);

         /** Spinner click listener */
         categorySpinner.setOnItemSelectedListener(new CategorySelectListener(1));

         /** Populate spinner with all available categories */
         ArrayAdapter categoryAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.categories);

         /** Select dropdown layout style */
         categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

         /** Attaching data adapter to spinner */
         categorySpinner.setAdapter(categoryAdapter);

         /** Check if a current category is set or the category has to be looked up for this achievement */
         if (MainActivity.getCurrentCategoryId() != -2) {
            /** Set default category */
            Category category = null;

            /** Loop through the categories */
            for (Category c : activity.categories) {
               // Matches by id rather than by object, because the loaded list holds new Category
               // instances.
               if (c.id == MainActivity.getCurrentCategoryId()) {
                  /** Remember the matching category */
                  category = c;
               }
            }
            if (category != null) {
               /** Set spinner automatically to selected category */
               categorySpinner.setSelection(categoryAdapter.getPosition(category));
            }
         } else if (MainActivity.getCurrentCategoryId() == -2) {
            /** SET CATEGORY (PRELOAD) DROPDOWN */
            long achievementCategoryId = -3;

            String loadCategory = "SELECT * FROM c_TB_ACHIEVEMENTS_CATEGORY WHERE achievement_id = " + id;

            /** Get the category id the achievement belongs to */
            Cursor achievementCategoryCursor = database.db.rawQuery(loadCategory, null);
            if (achievementCategoryCursor.moveToFirst()) {
               do {
                  // If several link rows exist, the last one read wins.
                  achievementCategoryId = achievementCategoryCursor.getLong(achievementCategoryCursor.getColumnIndex("category_id"));
               } while (achievementCategoryCursor.moveToNext());
            }
            achievementCategoryCursor.close();

            /** Get category model for found category id */
            Category rowCategory = null;

            if (achievementCategoryId > -1) {
               loadCategory = "SELECT * FROM c_TB_CATEGORY WHERE id = " + achievementCategoryId;

               /** Load the category row for that id */
               Cursor categoryPreloadCursor = database.db.rawQuery(loadCategory, null);

               if (categoryPreloadCursor.moveToFirst()) {
                  do {
                     Category category = new Category();
                     category.id = categoryPreloadCursor.getInt(categoryPreloadCursor.getColumnIndex("id"));
                     category.title = categoryPreloadCursor.getString(categoryPreloadCursor.getColumnIndex("title"));
                     rowCategory = category;
                  } while (categoryPreloadCursor.moveToNext());
               }
               categoryPreloadCursor.close();
            }

            // rowCategory is a new object, so the matching item from the loaded list is needed for
            // the adapter position.
            if (rowCategory != null) {
               /** Get the currently active category */
               Category currentCategory = null;

               /** Loop through the categories */
               for (Category c : activity.categories) {
                  if (c.id == rowCategory.id) {
                     /** Remember the matching category */
                     currentCategory = c;
                  }
               }

               /** Set spinner automatically to selected category */
               categorySpinner.setSelection(categoryAdapter.getPosition(currentCategory));
            }
         }
      } else {
         /** Hide category select dropdown (Spinner) */
         categorySpinner.setVisibility(View.GONE);

         /** Show no category view (TextView) */
         noCategoryView.setVisibility(View.VISIBLE);
      }

      /** measurement metrics */
      RadioButton rbBronze = dialog.findViewById(R.id.rbBronzeEdit);
      RadioButton rbSilver = dialog.findViewById(R.id.rbSilverEdit);
      RadioButton rbGold = dialog.findViewById(R.id.rbGoldEdit);
      RadioButton rbPlatinum = dialog.findViewById(R.id.rbPlatinumEdit);
      Switch progressSwitch = dialog.findViewById(R.id.switch1E);
      LinearLayout valuesLayout = dialog.findViewById(R.id.valuesLayoutsE);
      TextView currentTextView = dialog.findViewById(R.id.editTextCurE);
      TextView maxTextView = dialog.findViewById(R.id.editTextMaxE);

      /** Allow signed decimal numbers only */
      currentTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
      maxTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

      /** Dates */
      TextView tvCreatedDate = dialog.findViewById(R.id.tvCrD);
      TextView tvEditDate = dialog.findViewById(R.id.tvEdD);
      TextView tvCompleteDate = dialog.findViewById(R.id.tvCpD);

      /** VALUE MODE */
      /** Show or hide measurements layout */
      if (valueMode > 0) {
         /** Set switch field */
         progressSwitch.setChecked(true);
         valuesLayout.setVisibility(View.VISIBLE);

         /** Format doubles */
         // Dot as decimal separator, no grouping and no rounding whatever the locale, so the text
         // stays what Double.parseDouble reads when the dialog saves, e.g. 1234.5678.
         DecimalFormat df = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
         df.setMaximumFractionDigits(340);
         df.setDecimalSeparatorAlwaysShown(false);

         String displayCurrent = String.valueOf(df.format(currentProgress));

         String displayMax = String.valueOf(df.format(maxProgress));

         currentTextView.setText(displayCurrent);
         maxTextView.setText(displayMax);

         // Keeps the shared mode in step with the switch so the save handler reads the progress
         // fields.
         activity.selectedValueMode = 1;
      } else {
         /** Set switch field */
         progressSwitch.setChecked(false);
         valuesLayout.setVisibility(View.GONE);

         activity.selectedValueMode = 0;
      }

      /** Set switch toggle listener */
      progressSwitch.setOnClickListener(new EditorToggleListener(activity, progressSwitch, valuesLayout, 1));

      /** DISPLAY CREATED, EDITED AND COMPLETED DATES */
      if (TextUtils.isEmpty(createdDate)) {
         tvCreatedDate.setVisibility(View.GONE);
      } else {
         tvCreatedDate.setVisibility(View.VISIBLE);
         tvCreatedDate.setText("Created: " + createdDate);
      }

      if (TextUtils.isEmpty(editedDate)) {
         tvEditDate.setVisibility(View.GONE);
      } else {
         tvEditDate.setVisibility(View.VISIBLE);
         tvEditDate.setText("Edited: " + editedDate);
      }

      if (TextUtils.isEmpty(completedDate)) {
         tvCompleteDate.setVisibility(View.GONE);
      } else {
         tvCompleteDate.setVisibility(View.VISIBLE);
         tvCompleteDate.setText("Completed: " + completedDate);
      }

      /** Initialize image preview view */
      activity.otherPreviewImage = dialog.findViewById(R.id.selectedImagePreviewViewEdit);

      /** Preview a new (edit) / existing image added */
      if (medalImage != null && medalImage.length != 0) {
         /** Initialize a bitmap image */
         Bitmap image = BitmapFactory.decodeByteArray(medalImage, 0, medalImage.length);

         /** Set image */
         activity.otherPreviewImage.setImageBitmap(image);
      } else {
         /** Set using custom or default image */
         activity.usingDefaultImage = true;
      }

      /** Set medal to selected default value */
      activity.selectedMedal = medal;

      /** Set medal to selected value */
      switch(medal) {
         case 1: {
            /** Set custom value */
            rbBronze.setChecked(false);
            rbSilver.setChecked(false);
            rbGold.setChecked(true);
            rbPlatinum.setChecked(false);

            /** Set default image */
            if (activity.usingDefaultImage) {
               // Default images are applied only when no stored image exists, so a custom image is
               // never replaced here.
               activity.otherPreviewImage.setImageResource(R.mipmap.amedal);
               MainActivity.resetImagePreview(activity.otherPreviewImage);
            }

            break;
         }
         case 2: {
            /** Set custom value */
            rbBronze.setChecked(false);
            rbSilver.setChecked(true);
            rbGold.setChecked(false);
            rbPlatinum.setChecked(false);

            /** Set default image */
            if (activity.usingDefaultImage) {
               activity.otherPreviewImage.setImageResource(R.mipmap.bmedal);
               MainActivity.resetImagePreview(activity.otherPreviewImage);
            }

            break;
         }
         case 3: {
            /** Set custom value */
            rbBronze.setChecked(true);
            rbSilver.setChecked(false);
            rbGold.setChecked(false);
            rbPlatinum.setChecked(false);

            /** Set default image */
            if (activity.usingDefaultImage) {
               activity.otherPreviewImage.setImageResource(R.mipmap.cmedal);
               MainActivity.resetImagePreview(activity.otherPreviewImage);
            }

            break;
         }
         case 4: {
            /** Set custom value */
            rbBronze.setChecked(false);
            rbSilver.setChecked(false);
            rbGold.setChecked(false);
            rbPlatinum.setChecked(true);

            /** Set default image */
            if (activity.usingDefaultImage) {
               activity.otherPreviewImage.setImageResource(R.drawable.ic_trophy);
               activity.otherPreviewImage.setPadding(0, 20, 0, 0);
               // Platinum uses a tinted trophy with top padding instead of a mipmap image.
               activity.otherPreviewImage.setColorFilter(MainActivity.appContext.getResources().getColor(R.color.colorPlatinum));
            }

            break;
         }
      }

      // Each radio button gets the other three to clear plus its own code; these codes are
      // separate from the medal ids.
      rbBronze.setOnClickListener(new MedalRadioListener(activity, rbSilver, rbGold, rbPlatinum, 6));
      rbSilver.setOnClickListener(new MedalRadioListener(activity, rbBronze, rbGold, rbPlatinum, 5));
      rbGold.setOnClickListener(new MedalRadioListener(activity, rbBronze, rbSilver, rbPlatinum, 4));
      rbPlatinum.setOnClickListener(new MedalRadioListener(activity, rbSilver, rbGold, rbBronze, 7));

      Switch autoCompleted = dialog.findViewById(R.id.switch1);
      // Only the exact value 100 turns the auto-complete switch on.
      if (autoComplete == 100) {
         autoCompleted.setChecked(true);
      } else {
         autoCompleted.setChecked(false);
      }

      /** PIN ACHIEVEMENTS */
      Switch pin = dialog.findViewById(R.id.switchPin);
      if (pinned == 1) {
         pin.setChecked(true);
      } else {
         pin.setChecked(false);
      }

      /** Select image handler */
      Button chooseImageButton = (Button) dialog.findViewById(R.id.buttonSelectImageEdit);
      chooseImageButton.setOnClickListener(new MedalImageListener(activity, 2));

      /** Set default image value */
      Button setDefaultImageButton = (Button) dialog.findViewById(R.id.buttonSetDefaultImageEdit);
      // Action 3 falls to MedalImageListener's default branch, which restores the default image in
      // the edit preview.
      setDefaultImageButton.setOnClickListener(new MedalImageListener(activity, 3));

      /** Form submit handler */
      Button saveButton = (Button) dialog.findViewById(R.id.buttonSaveEdit);
      saveButton.setOnClickListener(new UpdateAchievementListener(
         activity, titleView, descView, currentTextView, maxTextView, autoCompleted, pin, categorySpinner, id, dialog));

      /** Delete achievement handler */
      Button deleteButton = (Button) dialog.findViewById(R.id.buttonDelete);
      deleteButton.setOnClickListener(new DeleteAchievementListener(activity, dialog, id));

      // Outside taps do not close the dialog, so unsaved edits are not lost by accident.
      dialog.setCanceledOnTouchOutside(false);

      dialog.show();

      /** Close CategoryRepository db connection */
      database.close();
   }
}
