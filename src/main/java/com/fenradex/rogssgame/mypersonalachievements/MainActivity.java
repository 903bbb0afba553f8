/*
 * Main screen of a personal achievement tracker: it keeps achievements in the SQLite table c_TB,
 * links each one to at most one category through rows in c_TB_ACHIEVEMENTS_CATEGORY, and shows
 * them in a RecyclerView with per-medal "completed of total" counters. The current category id and
 * display title live in shared preferences, and every add, edit or category switch writes the
 * database and then calls loadAchievements with that id to rebuild the shared list. The list,
 * adapter, views, preferences and context are static so that helper listener classes can call the
 * static methods directly. onCreate must run before any of those methods, because it assigns every
 * static field they read.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import app.lock.LockTouchListener;

import app.category.ui.BackupDatabaseHelper;
import app.category.ui.AchievementAdapter;
import app.category.ui.DismissClickListener;
import app.category.ui.CategoryDialogClickListener;
import app.category.ui.OkClickListener;
import app.category.ui.CategorySelectListener;
import app.category.ui.EditorToggleListener;
import app.category.ui.MedalRadioListener;
import app.category.ui.TitleUpdateRunnable;
import app.category.ui.MedalImageListener;
import app.category.ui.SaveAchievementListener;
import app.category.ui.EditDialogOpener;
import app.category.ui.RecyclerTouchListener;
import app.category.ui.CategoryChangeListener;
import app.category.ui.CategoryAdapter;

import app.category.model.Achievement;
import app.category.model.Category;

import data.CategoryRepository;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balram.locker.view.LockActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Builds on LockActivity from the locker library and passes itself as the CategoryChangeListener
 * to each CategoryAdapter it creates in showCategoryDialog.
 */
public class MainActivity extends LockActivity implements CategoryChangeListener {

    /**
     * Created once in onCreate over achievementList; loadAchievements attaches it to the
     * RecyclerView again after each rebuild.
     */
    public static AchievementAdapter adapter;
    /**
     * The list the adapter displays. It is final and is refilled in place (cleared, then filled),
     * so the adapter always holds the same reference and sees every reload.
     */
    public static final ArrayList<Achievement> achievementList = new ArrayList<Achievement>();
    /**
     * The four lists below are scratch buckets for one loadAchievements call. They are filled only
     * when "useSorting" is on, then appended to achievementList in the configured order.
     */
    public static final ArrayList<Achievement> progressAchievements = new ArrayList<Achievement>();
    public static final ArrayList<Achievement> completedAchievements = new ArrayList<Achievement>();
    public static final ArrayList<Achievement> pinnedAchievements = new ArrayList<Achievement>();
    public static final ArrayList<Achievement> plainAchievements = new ArrayList<Achievement>();
    public static RecyclerView recyclerView;
    /**
     * Static so the static methods can update the title, counters and empty-state text. They stay
     * null until onCreate runs findViewById.
     */
    public static TextView appNameText,
            bronzeCountText, silverCountText, goldCountText, platinumCountText,
            noAchievementsText;

    /**
     * These point at the same view ids as bronzeCountText and the other counters. onResume uses
     * them only to apply the counter text color.
     */
    public TextView bronzeText, silverText, goldText, platinumText;
    public ArrayList<Category> categories = new ArrayList<Category>();            //Define list for Categories
    /**
     * Set to true each time the add dialog opens, and to false once an image returns in
     * onActivityResult.
     */
    public boolean usingDefaultImage;
    /**
     * Target of request code 100 in onActivityResult. otherPreviewImage below is the target of
     * request code 101.
     */
    public ImageView previewImage = null;
    public ImageView otherPreviewImage = null;

    public LinearLayout mainLayout;
    /**
     * Medal codes as counted in loadAchievements: 1 gold, 2 silver, 3 bronze, 4 platinum.
     * showAddDialog resets this to 3 together with checking the bronze radio button.
     */
    public int selectedMedal = 3;                           //Default is Bronze
    /**
     * showAddDialog resets this to 0 at the same moment it hides the current/max value fields.
     */
    public int selectedValueMode = 0;
    public double currentProgress = 0.00;
    public double maxProgress = 0.00;
    public boolean hasProgressError;

    /**
     * Assigned in onCreate. Every static method reads category and sorting settings from here, so
     * calling them earlier would fail.
     */
    public static SharedPreferences preferences;
    public static Context appContext;

    /**
     * Maps a screen id to an activity: 1 opens Settings and 2 opens About. Any other id returns
     * without starting anything.
     */
    public static void openScreen(MainActivity sourceAct, int screenId) {
        Class<?> targetAct;
        switch (screenId) {
            case 1:
                targetAct = Settings.class;
                break;
            case 2:
                targetAct = About.class;
                break;
            default:
                return;
        }
        sourceAct.startActivity(new Intent(sourceAct, targetAct));
    }

    /**
     * -2 (the default when nothing is saved yet) means all achievements, -1 means achievements
     * without a category, and any other value is a category row id. loadAchievements branches on
     * exactly these cases.
     */
    public static long getCurrentCategoryId() {
        return preferences.getLong("currentCategoryId", -2);
    }

    public ImageButton addButton, menuButton, categoriesButton;

    /**
     * Overwrites every editable column of the c_TB row with this id and stamps edit_date with
     * today. create_date is left as it was. The category link is changed only when a category is
     * passed. On success it reloads the current category and closes the dialog; on failure the
     * dialog stays open so the user can retry.
     */
    public static void updateAchievement(MainActivity sourceAct, String name, String description, int status,
                                         int medal, int achievementId, Dialog dialog, int hasProgress,
                                         double curProg, double maxProg, String completeDate,
                                         Category category, byte[] coverImage, int isPinned) {
        SQLiteOpenHelper achievementHelper = new BackupDatabaseHelper(sourceAct);
        SQLiteDatabase database = null;
        try {
            database = achievementHelper.getWritableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        long achievResult = 0;
        String editDate = getTodayDate();
        // The link table maps achievement_id to category_id. loadAchievements reads it through
        // joins.
        String categoriesTableName = "c_TB_ACHIEVEMENTS_CATEGORY";
        try {
            //Save Achievement data to Main table (without categories)
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("description", description);
            cv.put("status", status);
            cv.put("medal", medal);
            cv.put("edit_date", editDate);
            cv.put("complete_date", completeDate);
            cv.put("has_progress", hasProgress);
            cv.put("current_value", curProg);
            cv.put("max_value", maxProg);
            cv.put("cover_image", coverImage);
            cv.put("is_pinned", isPinned);

            // A null category leaves any existing link row alone, so the achievement keeps its
            // previous category.
            if (category != null) {
                final long achievementIdLong = achievementId;
                // Counts the link rows for this achievement. If there is at least one, all of them
                // get the new category_id; otherwise one new link row is inserted. This keeps a
                // single category per achievement without creating duplicate rows.
                final Cursor c = database.rawQuery("SELECT count(*) FROM " + categoriesTableName
                        + " WHERE achievement_id = "
                        + achievementIdLong, null);
                if (c.getCount() > 0 && c.moveToFirst() && c.getInt(0) > 0) {
                    final long categoryId = category.id;
                    ContentValues cvCA = new ContentValues();
                    cvCA.put("category_id", categoryId);
                    database.update(categoriesTableName, cvCA, "achievement_id"
                            + " = ? ", new String[]{String.valueOf(achievementIdLong)});
                } else {
                    final long categoryId = category.id;
                    ContentValues cvCA = new ContentValues();
                    cvCA.put("achievement_id", achievementIdLong);
                    cvCA.put("category_id", categoryId);
                    database.insert(categoriesTableName, null, cvCA);
                }
                c.close();
            }
            //Update Achievement, table c_TB.
            achievResult = database.update("c_TB", cv, "id"
                    + "=" + achievementId, null);                      //Editing

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reloading before dismissing makes the list and counters show the edited row as soon as
        // the dialog closes.
        if (achievResult > 0) {
            Toast.makeText(sourceAct.getApplicationContext(), "Well done!", Toast.LENGTH_SHORT).show();
            loadAchievements(getCurrentCategoryId());
            dialog.dismiss();
        } else {
            Toast.makeText(sourceAct.getApplicationContext(), "Unable to save...", Toast.LENGTH_SHORT).show();
        }
        // The helper is closed on both the success and the failure path.
        try {
            achievementHelper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the current day as four-digit year, two-digit month and two-digit day joined by
     * dots, using the device locale. The result is stored as text in create_date, edit_date and
     * complete_date.
     */
    public static String getTodayDate() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        Date value = new Date();
        return dateFormat.format(value);
    }

    /**
     * Clears the padding and the color filter so that a newly set bitmap or the default medal icon
     * fills the view without a tint.
     */
    public static void resetImagePreview(ImageView img) {
        img.setPadding(0, 0, 0, 0);
        img.setColorFilter(null);
    }

    /**
     * Rebuilds achievementList from the database for one category id (-2 all, -1 uncategorized,
     * other values a category), counts medals, orders the rows by the sorting preferences, and
     * updates the empty-state and counter views. It reads the static views and preferences, so
     * onCreate must have run first.
     */
    public static void loadAchievements(long categoryId) {
        achievementList.clear();
        completedAchievements.clear();
        pinnedAchievements.clear();
        plainAchievements.clear();
        progressAchievements.clear();

        SQLiteOpenHelper achievementHelper = new BackupDatabaseHelper(appContext);
        SQLiteDatabase database = null;
        try {
            database = achievementHelper.getWritableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Cursor cursor;
        // Newest rows come first in every branch. When sorting is off this is the final order
        // below the pinned items.
        String sortClause = "id DESC";
        // The explicit column list fixes the order that the cursor index reads rely on: 0 id
        // through 12 is_pinned.
        if (categoryId == -2) {
            cursor = database.query("c_TB", new String[]{"id", "name", "description", "status", "medal",
                            "create_date", "edit_date", "complete_date", "has_progress", "current_value",
                            "max_value", "cover_image", "is_pinned"}, null, null,
                    null, null, sortClause);
        } else if (categoryId == -1) {
            // The LEFT JOIN keeps achievements that have no link row (achievement_id IS NULL) as
            // well as those explicitly linked to category -1. c_TB.* returns the c_TB columns in
            // table order, which the index reads below depend on.
            String query = "SELECT c_TB.* FROM c_TB "
                    + "LEFT JOIN c_TB_ACHIEVEMENTS_CATEGORY "
                    + "ON c_TB.id = c_TB_ACHIEVEMENTS_CATEGORY.achievement_id "
                    + "WHERE c_TB_ACHIEVEMENTS_CATEGORY.achievement_id IS NULL "
                    + "OR c_TB_ACHIEVEMENTS_CATEGORY.category_id = -1 "
                    + "ORDER BY " + sortClause;
            cursor = database.rawQuery(query, null);
        } else {
            // The implicit join lists the c_TB columns first and the link columns after them, so
            // indices 0 to 12 still read the achievement fields, and index 0 is ach.id.
            String selectQuery = "SELECT * FROM c_TB ach, c_TB_ACHIEVEMENTS_CATEGORY ac"
                    + " WHERE ach.id = ac.achievement_id"
                    + " AND ac.category_id = '" + categoryId + "'"
                    + " ORDER BY " + sortClause;
            cursor = database.rawQuery(selectQuery, null);
        }
        // Per-medal totals and counts of completed rows (status 100), used for the header
        // counters.
        int totalBCount = 0;
        int totalSCount = 0;
        int totalGCount = 0;
        int totalPCount = 0;
        int completedBCount = 0;
        int completedSCount = 0;
        int completedGCount = 0;
        int completedPCount = 0;

        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String desc = cursor.getString(2);
            int status = cursor.getInt(3);
            int medal = cursor.getInt(4);
            String createDate = cursor.getString(5);
            String editDate = cursor.getString(6);
            String completeDate = cursor.getString(7);
            int hasProgress = cursor.getInt(8);
            double currentValue = cursor.getDouble(9);
            double maxValue = cursor.getDouble(10);
            byte[] coverImage = cursor.getBlob(11);
            int isPinned = cursor.getInt(12);

            Achievement newEntry = new Achievement(id, title, desc, status, medal, createDate, editDate,
                    completeDate, hasProgress, currentValue, maxValue, coverImage, isPinned);

            // Each row adds to the total of its medal, and also to the completed count if its
            // status is 100. A row with any other medal code is counted nowhere but is still
            // listed.
            if (medal == 1) {
                totalGCount++;
                if (status == 100) {
                    completedGCount++;
                }
            }
            if (medal == 2) {
                totalSCount++;
                if (status == 100) {
                    completedSCount++;
                }
            }
            if (medal == 3) {
                totalBCount++;
                if (status == 100) {
                    completedBCount++;
                }
            }
            if (medal == 4) {
                totalPCount++;
                if (status == 100) {
                    completedPCount++;
                }
            }
            // Unpinned rows are split into completed, in-progress (has_progress 1) and plain
            // buckets when "useSorting" is on. With sorting off they go straight into
            // achievementList in query order.
            if (isPinned != 1) {
                if (status == 100) {       //(are completed)
                    if (preferences.getBoolean("useSorting", true)) {
                        completedAchievements.add(newEntry);
                    } else {
                        achievementList.add(newEntry);
                    }
                } else {                   //(are not completed)
                    // This branch holds rows that are not completed and have no progress tracking,
                    // which form the plain bucket.
                    if (hasProgress != 1) {
                        if (hasProgress != 1 && status != 100) {
                            if (preferences.getBoolean("useSorting", true)) {
                                plainAchievements.add(newEntry);
                            } else {
                                achievementList.add(newEntry);
                            }
                        }
                    } else {               //(have progress)
                        if (preferences.getBoolean("useSorting", true)) {
                            progressAchievements.add(newEntry);
                        } else {
                            achievementList.add(newEntry);
                        }
                    }
                }
            }
            // Pinned rows skip the buckets entirely and are collected separately, so each row
            // lands in exactly one place.
            if (isPinned == 1) {
                pinnedAchievements.add(newEntry);
            }
        }
        cursor.close();
        // Pinned rows are inserted at the front whatever the sorting setting. With sorting off the
        // list is therefore pinned rows followed by the rest in id DESC order.
        achievementList.addAll(0, pinnedAchievements);
        // Orders the buckets after the pinned rows. Example: firstCompleted true and
        // firstWithProgress false give pinned, completed, plain, progress. Both false give pinned,
        // plain, progress, completed. Both preferences default to true.
        if (preferences.getBoolean("useSorting", true)) {
            if (preferences.getBoolean("firstCompleted", true)) {
                achievementList.addAll(completedAchievements);
                if (preferences.getBoolean("firstWithProgress", true)) {
                    achievementList.addAll(progressAchievements);
                    achievementList.addAll(plainAchievements);
                } else {
                    achievementList.addAll(plainAchievements);
                    achievementList.addAll(progressAchievements);
                }
            } else {
                if (preferences.getBoolean("firstWithProgress", true)) {
                    achievementList.addAll(progressAchievements);
                    achievementList.addAll(plainAchievements);
                } else {
                    achievementList.addAll(plainAchievements);
                    achievementList.addAll(progressAchievements);
                }
                achievementList.addAll(completedAchievements);
            }
        }
        // Setting the adapter again makes the RecyclerView pick up the rebuilt list without an
        // explicit notify call.
        if (achievementList.size() >= 0) {
            recyclerView.setAdapter(adapter);
        }
        try {
            achievementHelper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // An empty list hides the RecyclerView and shows the "no achievements" text instead.
        if (achievementList.size() <= 0) {
            noAchievementsText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noAchievementsText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Example: two gold rows, one of them with status 100, make the gold counter read "1 of
        // 2".
        bronzeCountText.setText(completedBCount + " of " + totalBCount);
        silverCountText.setText(completedSCount + " of " + totalSCount);
        goldCountText.setText(completedGCount + " of " + totalGCount);
        platinumCountText.setText(completedPCount + " of " + totalPCount);
    }

    /**
     * Saves the chosen title and id to preferences and reloads. A non-null category takes priority
     * over both flags. With a null category, isAllAch selects id -2 and isNoCat selects -1. If
     * both flags are false, nothing is saved or loaded and only the title size is adjusted.
     */
    public static void setCurrentCategory(Category category, Boolean isAllAch, Boolean isNoCat) {
        if (category != null) {
            appNameText.setText(category.title);
            preferences.edit().putString("appName", category.title). apply();
            preferences.edit().putLong("currentCategoryId", category.id). apply();
            loadAchievements(category.id);
        } else {
            if (isAllAch) {
                appNameText.setText("All Achievements");
                preferences.edit().putString("appName", "All Achievements"). apply();
                preferences.edit().putLong("currentCategoryId", -2). apply();
                loadAchievements(-2);
            } else if (isNoCat) {
                Log.e("setCurrentCategory", "3+ - else if (noCategory)");
                appNameText.setText("No Category");
                preferences.edit().putString("appName", "No Category"). apply();
                preferences.edit().putLong("currentCategoryId", -1). apply();
                loadAchievements(-1);
            }
        }
        //Autoset size to fit in one line
        if (appNameText.getLineCount() > 1) {
            appNameText.setTextSize(16);
        } else if (appNameText.getLineCount() == 0) {
            appNameText.setTextSize(10);
        } else {
            appNameText.setTextSize(20);
        }
    }

    /**
     * Inserts a new row with status 0, not pinned, today's create_date and null edit and complete
     * dates. When hasProgress is 0, both values are forced to 0.00 whatever was passed. The
     * category link uses the new row id, so it can only be written after the main insert.
     */
    public final void addAchievement(String title, String desc, int medal, int hasProgress, double currentValue,
                                double maxValue, Category category, byte[] coverImage) {

        SQLiteOpenHelper achievementHelper = new BackupDatabaseHelper(MainActivity.this);
        SQLiteDatabase database = null;
        try {
            database = achievementHelper.getWritableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        long newRowId = 0;
        String categoriesTableName = "c_TB_ACHIEVEMENTS_CATEGORY";
        if (hasProgress == 0) {
            currentValue = 0.00;
            maxValue = 0.00;
        }
        String createDate = getTodayDate();
        try {
            //Save Achievement data to Main table (without categories)
            ContentValues cv = new ContentValues();
            cv.put("name", title);
            cv.put("description", desc);
            cv.put("status", 0);
            cv.put("medal", medal);
            cv.put("create_date", createDate);
            cv.put("edit_date", (String) null);
            cv.put("complete_date", (String) null);
            cv.put("has_progress", hasProgress);
            cv.put("current_value", currentValue);
            cv.put("max_value", maxValue);
            cv.put("cover_image", coverImage);
            cv.put("is_pinned", 0);
            // insert returns -1 on failure, which fails the newRowId > 0 check below just like the
            // 0 set in the catch.
            newRowId = database.insert("c_TB", "id", cv);
            if (category != null) {
                final long categoryId = category.id;
                ContentValues cvCA = new ContentValues();
                cvCA.put("achievement_id", newRowId);
                cvCA.put("category_id", categoryId);
                database.insert(categoriesTableName, null, cvCA);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            newRowId = 0;
        }
        if (newRowId > 0) {
            Toast.makeText(getApplicationContext(), "Added! Good luck!", Toast.LENGTH_SHORT).show();
            loadAchievements(getCurrentCategoryId());
        } else {
            Toast.makeText(getApplicationContext(), "Unable to save...", Toast.LENGTH_SHORT).show();
        }
        Log.d("SAVED! ", "");
        try {
            achievementHelper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the add dialog from scratch each time. It reloads the categories, resets the medal to
     * bronze, hides progress and shows the default image, then wires listeners that read and write
     * this activity's fields. SaveAchievementListener receives the dialog's input views and the
     * dialog itself so it can read them and close the dialog.
     */
    public final void showAddDialog() {
        final CategoryRepository catRepo = new CategoryRepository(MainActivity.this);
        catRepo.open();
        usingDefaultImage = true;
        categories = new ArrayList<Category>();         //Define list for Categories
        categories = catRepo.getCategories();           //Fill with current categories
        Dialog achieveAddDialog = new Dialog(this);
        achieveAddDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        achieveAddDialog.setContentView(R.layout.content_main);
        RelativeLayout dialogMainLayout = (RelativeLayout) achieveAddDialog.findViewById(R.id.settingsContMainBack);

        TextView addTextTitle = (TextView) achieveAddDialog.findViewById(R.id.addTextTitle);
        TextView addDescText = (TextView) achieveAddDialog.findViewById(R.id.addDescTextAdd);

        RadioButton rbBronze = (RadioButton) achieveAddDialog.findViewById(R.id.rbBronze);
        RadioButton rbSilver = (RadioButton) achieveAddDialog.findViewById(R.id.rbSilver);
        RadioButton rbGold = (RadioButton) achieveAddDialog.findViewById(R.id.rbGold);
        RadioButton rbPlatinum = (RadioButton) achieveAddDialog.findViewById(R.id.rbPlatinum);

        TextView textViewCategorySelectListNoCat =
                (TextView) achieveAddDialog.findViewById(R.id.textViewCategorySelectListNoCat);
        Spinner spinnerCategoryList = (Spinner) achieveAddDialog.findViewById(R.id.spinnerCategoryList);
        // The spinner is shown only when at least one category exists; otherwise a "no category"
        // text takes its place.
        if (categories.size() > 0) {                    //Set OnItemSelect listener for Categories
            textViewCategorySelectListNoCat.setVisibility(View.GONE);
            spinnerCategoryList.setVisibility(View.VISIBLE);
            spinnerCategoryList.setOnItemSelectedListener(new CategorySelectListener(0));
            ArrayAdapter<Category> dataAdapter2 = new ArrayAdapter<Category>(MainActivity.this,
                    android.R.layout.simple_spinner_item, categories);
            dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCategoryList.setAdapter(dataAdapter2);
            Category foundCat = null;
            // Preselects the category being viewed. For -2 or -1 nothing matches, so the spinner
            // keeps its first item. If several categories shared an id, the last one would win.
            for (Category c: categories) {
                if (c.id == getCurrentCategoryId()) {
                    foundCat = c;
                }
            }
            if (foundCat != null) {
                spinnerCategoryList.setSelection(dataAdapter2.getPosition(foundCat));
            }
        } else {
            spinnerCategoryList.setVisibility(View.GONE);
            textViewCategorySelectListNoCat.setVisibility(View.VISIBLE);
        }

        final Switch valSw = (Switch) achieveAddDialog.findViewById(R.id.switch1);
        final LinearLayout valuesLayouts = (LinearLayout) achieveAddDialog.findViewById(R.id.valuesLayouts);
        final TextView currentValue = (TextView) achieveAddDialog.findViewById(R.id.editTextCur);
        final TextView maxValue = (TextView) achieveAddDialog.findViewById(R.id.editTextMax);

        // Lets the value fields accept digits, a decimal point and a sign. showProgressError
        // describes the expected format.
        currentValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        maxValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        valuesLayouts.setVisibility(View.GONE);                             //Default - Hide Current\Max
        selectedValueMode = 0;

        valSw.setOnClickListener(new EditorToggleListener(this,valSw, valuesLayouts, 0));

        // The checked radio button and selectedMedal are set together so they agree when the
        // dialog opens.
        rbBronze.setChecked(true);                                  //Set Bronze
        selectedMedal = 3;

        previewImage = (ImageView) achieveAddDialog.findViewById(R.id.selectedImagePreviewView);
        if (usingDefaultImage) {
            previewImage.setImageResource(R.mipmap.cmedal);
            resetImagePreview(previewImage);
        }

        // Each medal button's listener gets the other three buttons plus a distinct index from 0
        // to 3.
        rbGold.setOnClickListener(new MedalRadioListener(this,
                rbBronze, rbSilver, rbPlatinum, 0));
        rbSilver.setOnClickListener(new MedalRadioListener(this,
                rbBronze, rbGold, rbPlatinum, 1));
        rbBronze.setOnClickListener(new MedalRadioListener(this,
                rbSilver, rbGold, rbPlatinum, 2));
        rbPlatinum.setOnClickListener(new MedalRadioListener(this,
                rbBronze, rbSilver, rbGold, 3));

        // Both image buttons share one listener class, told apart by mode 0 for picking an image
        // and mode 1 for the default image.
        Button selectImageBut = (Button) achieveAddDialog.findViewById(R.id.buttonSelectImage);
        selectImageBut.setOnClickListener(new MedalImageListener(this, 0));

        Button defImageBut = (Button) achieveAddDialog.findViewById(R.id.buttonSetDefaultImage);
        defImageBut.setOnClickListener(new MedalImageListener(this, 1));

        Button buttonSave = (Button) achieveAddDialog.findViewById(R.id.buttonAdd);
        buttonSave.setOnClickListener(new SaveAchievementListener(this, currentValue,
                maxValue, spinnerCategoryList, addTextTitle, addDescText, achieveAddDialog));

        Button buttonCancel = (Button) achieveAddDialog.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new DismissClickListener(achieveAddDialog, 3));

        // Touching outside does not close the dialog, so it ends only through its own buttons.
        achieveAddDialog.setCanceledOnTouchOutside(false);
        achieveAddDialog.show();
        // The repository can be closed here because the categories were already copied into the
        // list held by the spinner adapter.
        catRepo.close();
    }

    /**
     * Shows a fixed explanation of the accepted number format for the progress values, with one OK
     * button.
     */
    public final void showProgressError() {
        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setTitle(null)
                .setMessage("Something is wrong with the current or final value of Achievement progress." + "\n\n"
                        + "A point (small dot) used to separate the whole number part from the fractional part of a number." + "\n\n"
                        + "Also do not use commas, spaces or letters." + "\n\n"
                        + "Example: \"0.015\" or \"12500.450\"" + "\n\n")
                .setPositiveButton("OK", new OkClickListener())
                .show();
    }

    /**
     * The order matters here. The cursor window size is raised first, preferences and static views
     * are assigned next, and only then does loadAchievements run, because it depends on all of
     * them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_achievements);

        // Sets the static sCursorWindowSize field of CursorWindow through reflection to 100 MB, so
        // that cursors opened afterwards can hold rows with large cover_image blobs. If the field
        // cannot be reached, the exception is printed and the default size stays.
        try {
            final String field = "sCursorWindowSize";
            Field f = CursorWindow.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, 100 * 1024 * 1024); //100MB
        } catch (Exception e) {
            e.printStackTrace();
        }

        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        mainLayout = (LinearLayout) findViewById(R.id.mainliner);

        bronzeText = (TextView) findViewById(R.id.achiev_count_bronze);
        silverText = (TextView) findViewById(R.id.achiev_count_silver);
        goldText = (TextView) findViewById(R.id.achiev_count_gold);
        platinumText = (TextView) findViewById(R.id.achiev_count_platinum);

        ImageView platinumIco = (ImageView) findViewById(R.id.achiev_count_platinum_icon);
        platinumIco.setColorFilter(appContext.getResources().getColor(R.color.colorPlatinum));

        appNameText = (TextView) findViewById(R.id.app_name_text);
        // post queues the runnable on the UI thread, so it runs after the current setup and layout
        // work.
        appNameText.post(new TitleUpdateRunnable());

        // These use the same view ids as bronzeText and the others above, so both field sets refer
        // to the same four views.
        bronzeCountText = (TextView) findViewById(R.id.achiev_count_bronze);
        silverCountText = (TextView) findViewById(R.id.achiev_count_silver);
        goldCountText = (TextView) findViewById(R.id.achiev_count_gold);
        platinumCountText = (TextView) findViewById(R.id.achiev_count_platinum);

        noAchievementsText = (TextView) findViewById(R.id.tvNoAchievements);

        addButton = (ImageButton) findViewById(R.id.addIco);                //Add Achievement button
        menuButton = (ImageButton) findViewById(R.id.showMenu);
        categoriesButton = (ImageButton) findViewById(R.id.showCategories);
        String iconsHexColor = "#FFFFFF";
        int iconsColor = Color.parseColor(iconsHexColor);
        menuButton.setColorFilter(iconsColor);
        categoriesButton.setColorFilter(iconsColor);
        // The add button responds through LockTouchListener created with mode 1, not through a
        // plain click listener.
        addButton.setOnTouchListener(new LockTouchListener(1, this));

        //Init RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter wraps the shared static list, which loadAchievements refills in place.
        adapter = new AchievementAdapter(this, achievementList);
        recyclerView.setAdapter(adapter);

        //Get App Title
        String stateText = preferences.getString("appName", "All Achievements");
        // Restores the title saved by setCurrentCategory, falling back to "All Achievements" on
        // first start.
        appNameText.setText(stateText);
        loadAchievements(getCurrentCategoryId());

        //Handle TOUCH events (click or long press)
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new EditDialogOpener(this)));
    }

    /**
     * Runs after onCreate and on every return to the screen. It seeds first-run data, runs the
     * one-time image shrinking pass, then reloads the list and applies the saved colors. On a cold
     * start loadAchievements therefore runs in both onCreate and here.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // On first run it inserts a gold (medal 1) welcome achievement with no category. It then
        // turns sorting off, stores default colors and selects the all-achievements view (-2).
        // firstRun is cleared right after, so this runs once.
        if(preferences.getBoolean("firstRun", true)) {
            addAchievement("Welcome!",
                    "Use LONG PRESS to edit this Achievement." +
                            " Set 'Achievement completed' and press SAVE! Good luck!"
                    ,1, 0, 0.00, 0.00, null, null);

            preferences.edit().putBoolean("firstRun", false). apply();
            preferences.edit().putBoolean("useSorting", false). apply();
            preferences.edit().putInt("backgroundColor", Color.parseColor("#202125")). apply();        //Main background
            preferences.edit().putInt("actColor", Color.parseColor("#ffffff")). apply();               //Achievements Counter text color
            preferences.edit().putInt("bocaColor", Color.parseColor("#029868")). apply();     //Item background (completed)
            preferences.edit().putInt("bouaColor", Color.parseColor("#3a3f45")). apply();                //Item background (uncompleted)
            preferences.edit().putInt("cattColor", Color.parseColor("#ffffff")). apply();                 //Item text TITLE (completed)
            preferences.edit().putInt("uattColor", Color.parseColor("#e6e6e6")). apply();                  //Item text TITLE (uncompleted)
            preferences.edit().putInt("cadtColor", Color.parseColor("#f3fff7")). apply();                    //Item text DESC (completed)
            preferences.edit().putInt("uadtColor", Color.parseColor("#cecece")). apply();                 //Item text DESC (uncompleted)
            preferences.edit().putInt("pbbColor", Color.parseColor("#ffffff")). apply();                //Progress bar background color
            preferences.edit().putInt("pbtColor", Color.parseColor("#ffffff")). apply();                //Progress bar line color
            preferences.edit().putInt("castColor", Color.parseColor("#f9fffb")). apply();                  //Item % status (completed)
            preferences.edit().putInt("uastColor", Color.parseColor("#b5b3b4")). apply();                  //Item % status (uncompleted)
            preferences.edit().putString("appName", "All Achievements"). apply();
            preferences.edit().putLong("currentCategoryId", -2). apply();
        }
        // One-time pass, on by default. It re-encodes every stored cover image and then clears the
        // flag, even if no row had an image.
        if (preferences.getBoolean("autoResizeImages", true)) {
            //Get all data from the database in order to check all images
            ArrayList<Achievement> achievementsList = new ArrayList<Achievement>(); //Empty
            SQLiteOpenHelper achievementHelper = new BackupDatabaseHelper(appContext);
            SQLiteDatabase database = null;
            try {
                database = achievementHelper.getWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            String sortClause = "id DESC";
            Cursor cursor = database.query("c_TB", new String[]{"id", "name", "description", "status", "medal",
                            "create_date", "edit_date", "complete_date", "has_progress", "current_value",
                            "max_value", "cover_image", "is_pinned"}, null, null,
                    null, null, sortClause);        //All
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String title = cursor.getString(1);
                String desc = cursor.getString(2);
                int status = cursor.getInt(3);
                int medal = cursor.getInt(4);
                String createDate = cursor.getString(5);
                String editDate = cursor.getString(6);
                String completeDate = cursor.getString(7);
                int hasProgress = cursor.getInt(8);
                double currentValue = cursor.getDouble(9);
                double maxValue = cursor.getDouble(10);
                byte[] coverImage = cursor.getBlob(11);
                int isPinned = cursor.getInt(12);

                Achievement newAch = new Achievement(id, title, desc, status, medal, createDate, editDate, completeDate,
                        hasProgress, currentValue, maxValue, coverImage,  isPinned);
                // Only rows with a non-empty cover blob are collected for re-encoding; rows using
                // the default image are skipped.
                if (coverImage != null) {
                    if (coverImage.length > 0) {            //Add item (has a custom cover)
                        achievementsList.add(newAch);
                    }
                }
            }
            cursor.close();
            if (achievementsList.size() > 0) {
                // Caps the longer side at 1080 and keeps the aspect ratio using integer
                // arithmetic. Example: 4000x3000 becomes 1080x810 (3000*1080/4000), and 1500x3000
                // becomes 540x1080.
                final int maxSideLength = 1080;
                Achievement changeAchievement = null;
                byte[] coverImage;
                for (int i = 0; i < achievementsList.size(); i++) {
                    changeAchievement = achievementsList.get(i);
                    coverImage = changeAchievement.imageBytes;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(coverImage, 0, coverImage.length);
                    int w;
                    int h;
                    Bitmap resized = bitmap;
                    w = bitmap.getWidth();
                    h = bitmap.getHeight();
                    int largest = Math.max(w, h);
                    // Images already within the limit are scaled to their own size, so they are
                    // still re-encoded below.
                    if (largest <= maxSideLength) {
                        //Use original size
                        int newW = w;
                        int newH = h;
                        resized = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
                    } else {
                        //Resize according to max side
                        int newW = 0;
                        int newH = 0;
                        if (largest == h) { //Height is largest
                            newW = w * maxSideLength / h;
                            newH = maxSideLength;
                        } else {
                            if (largest == w) { //Width is largest
                                newW = maxSideLength;
                                newH = h * maxSideLength / w;
                            } else {
                                newW = maxSideLength;
                                newH = maxSideLength;
                            }
                        }
                        resized = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
                    }
                    // Every processed image is written back as JPEG at quality 80, whether or not
                    // it was scaled.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();          //Compress
                    resized.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    byte[] imageAsBytes = baos.toByteArray();
                    //Save the resized bitmap
                    int achievementId = changeAchievement.id;
                    try {
                        ContentValues cv = new ContentValues();
                        cv.put("cover_image", imageAsBytes);
                        database.update("c_TB", cv, "id"
                                + "=" + achievementId, null);      //Where id==ID
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // The count covers all re-encoded images, including those that kept their original
                // size.
                Toast.makeText(getApplicationContext(), achievementsList.size() + " image(s) compressed to improve performance", Toast.LENGTH_LONG).show();
            }
            try {
                achievementHelper.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Clearing the flag here makes the pass run once, unless something sets
            // "autoResizeImages" to true again.
            preferences.edit().putBoolean("autoResizeImages", false). apply();
        }
        //Recall the state data
        String stateText = preferences.getString("appName", "All Achievements");
        // Reloading on each resume brings in any changes made on other screens, such as sorting
        // options or categories.
        appNameText.setText(stateText);
        loadAchievements(getCurrentCategoryId());
        // The fallback colors match the values seeded on first run, so the screen looks the same
        // if a key is missing.
        mainLayout.setBackgroundColor(preferences.getInt("backgroundColor", Color.parseColor("#202125")));
        bronzeText.setTextColor(preferences.getInt("actColor", Color.parseColor("#ffffff")));
        silverText.setTextColor(preferences.getInt("actColor", Color.parseColor("#ffffff")));
        goldText.setTextColor(preferences.getInt("actColor", Color.parseColor("#ffffff")));
        platinumText.setTextColor(preferences.getInt("actColor", Color.parseColor("#ffffff")));
    }

    /**
     * Lists the user's categories in a dialog. The two fixed buttons use
     * CategoryDialogClickListener with modes 2 and 3, and the CategoryAdapter receives the dialog
     * and this activity so that picking an item can reach them.
     */
    public final void showCategoryDialog() {
        final CategoryRepository catRepo = new CategoryRepository(MainActivity.this);
        catRepo.open();
        Dialog menuDialog = new Dialog(this);
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.setContentView(R.layout.select_category);
        TextView tvNoCategories = (TextView) menuDialog.findViewById(R.id.tvNoCategories);
        Button btnNoCategory = (Button) menuDialog.findViewById(R.id.btnNoCategory);
        Button btnAllAchievements = (Button) menuDialog.findViewById(R.id.btnAllAchievements);
        RecyclerView rvItem = (RecyclerView) menuDialog.findViewById(R.id.rvCatItem);

        ArrayList<Category> categoryList = new ArrayList<Category>();
        categoryList = catRepo.getCategories();           //Fill with current categories
        if (categoryList.size() > 0) {
            tvNoCategories.setText("You have " + categoryList.size() + " Categories: ");
        } else {
            tvNoCategories.setText("You have no your own Categories yet. You can add a new Category in the options menu.");
        }
        btnNoCategory.setOnClickListener(new CategoryDialogClickListener(this, menuDialog, 2));
        btnAllAchievements.setOnClickListener(new CategoryDialogClickListener(this, menuDialog,3));

        //Set RecyclerView
        rvItem.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list was read before the repository is closed below, so the adapter does not need
        // the open repository.
        rvItem.setAdapter(new CategoryAdapter(categoryList, this, menuDialog, this));

        menuDialog.setCanceledOnTouchOutside(false);
        menuDialog.show();
        catRepo.close();
    }

    /**
     * The menu inflated from menu_items is handled by EditDialogOpener, the same class used for
     * list touches.
     */
    public void showPopup(View v) {
        PopupMenu menuHelper = new PopupMenu(this, v);
        menuHelper.setOnMenuItemClickListener(new EditDialogOpener(MainActivity.this));
        menuHelper.getMenuInflater().inflate(R.menu.menu_items, menuHelper.getMenu());
        menuHelper.show();
    }

    /**
     * Handles results from image picking. Only RESULT_OK is handled; the returned URI is opened
     * through the content resolver and decoded into a bitmap. An IOException while opening or
     * closing the stream is printed and leaves the previews unchanged.
     */
    @Override
    public final void onActivityResult(int curActReqCode, int resultCode, Intent imgReturnIntent) {
        super.onActivityResult(curActReqCode, resultCode, imgReturnIntent);
        if (resultCode == RESULT_OK) {
            try {
                // The flag turns false before the request code is checked, so even a code other
                // than 100 or 101 clears it while leaving both previews untouched.
                usingDefaultImage = false;
                final Uri imageUri = imgReturnIntent.getData();
                final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                switch (curActReqCode) {
                    // Request code 100 goes to the add dialog's preview and 101 to the other
                    // preview. The decoded bitmap is only shown here; the chosen image is not
                    // saved at this point.
                    case 100:                                       //previewImage
                        resetImagePreview(previewImage);
                        previewImage.setImageBitmap(selectedImage);
                        break;
                    case 101:                                       //otherPreviewImage
                        resetImagePreview(otherPreviewImage);
                        otherPreviewImage.setImageBitmap(selectedImage);
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a View parameter, the shape of a click handler, and simply opens the category dialog.
     */
    public void showCategories(View view) {
        showCategoryDialog();
    }
}
