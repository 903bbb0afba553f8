/*
 * Carries out a confirmed delete behind a Yes button. Modes 0 and 1 delete the current category
 * through CategoryRepository, passing true or false as deleteCategory's second argument. They then
 * close the confirmation and category dialogs and switch the current category if the result is
 * positive. Any other mode deletes one achievement row directly through a writable database from
 * BackupDatabaseHelper. Only when a row is deleted does it reload the current category's
 * achievements and close both dialogs. Both paths close the repository or helper after the delete.
 */
package app.category.ui;

import android.app.Dialog;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import app.category.model.Category;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;

import data.CategoryRepository;

public final class DeleteConfirmListener implements View.OnClickListener
{
    public final int mode;
    public final View.OnClickListener listener;
    public final Dialog dialog;

    public DeleteConfirmListener(View.OnClickListener listener, Dialog dialog, int mode)
    {
        this.mode = mode;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // listener must be the type the mode casts to: CategoryDialogClickListener for 0 and 1,
        // DeleteAchievementListener otherwise.
        switch (mode)
        {
            case 0:
                CategoryDialogClickListener categoryDialogClickListener = (CategoryDialogClickListener) listener;
                CategoryRepository categoryRepository = new CategoryRepository(categoryDialogClickListener.dialog.getContext());

                categoryRepository.open();
                // The Category is built from the current category id and the stored app name,
                // which defaults to "All Achievements".
                Category category = new Category(MainActivity.getCurrentCategoryId(), MainActivity.preferences.getString("appName", "All Achievements"));
                int result = categoryRepository.deleteCategory(category, true);
                categoryRepository.close();

                // This toast is shown whatever result is; only the category switch below depends
                // on it.
                Toast.makeText(categoryDialogClickListener.activity.getApplicationContext(), "Category deleted successfully", Toast.LENGTH_SHORT).show();

                // Closes the confirmation dialog first, then the category dialog it was opened
                // from.
                dialog.dismiss();
                categoryDialogClickListener.dialog.dismiss();

                // Only a positive result resets the category, using the same flags as
                // CategoryDialogClickListener's default mode.
                if(result > 0)
                {
                    MainActivity.setCurrentCategory(null, true, false);
                }
                break;
            case 1:
                categoryDialogClickListener = (CategoryDialogClickListener) listener;
                categoryRepository = new CategoryRepository(categoryDialogClickListener.dialog.getContext());

                categoryRepository.open();
                category = new Category(MainActivity.getCurrentCategoryId(), MainActivity.preferences.getString("appName", "All Achievements"));
                // Same as mode 0, except that false is passed to deleteCategory.
                result = categoryRepository.deleteCategory(category, false);
                categoryRepository.close();

                Toast.makeText(categoryDialogClickListener.activity.getApplicationContext(), "Category deleted successfully", Toast.LENGTH_SHORT).show();

                dialog.dismiss();
                categoryDialogClickListener.dialog.dismiss();

                if(result > 0)
                {
                    MainActivity.setCurrentCategory(null, true, false);
                }
                break;
            default:
                // The achievement id, context and edit dialog all come from the
                // DeleteAchievementListener passed in as listener.
                DeleteAchievementListener deleteListener = (DeleteAchievementListener) listener;
                Context context = deleteListener.activity;
                int achId = deleteListener.achievementId;
                Dialog editDialog = deleteListener.dialog;

                SQLiteOpenHelper databaseHelper = new BackupDatabaseHelper(context);
                SQLiteDatabase db = null;

                try
                {
                    // getWritableDatabase can throw SQLiteException, a subclass of SQLException.
                    // The exception is logged and db stays null.
                    db = databaseHelper.getWritableDatabase();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }

                long rowCount = 0;

                try
                {
                    // achId is an int, so only digits and a minus sign can enter the where clause.
                    // A database that could not be opened deletes nothing.
                    if (db != null) rowCount = db.delete("c_TB", "id=" + achId, null);
                }
                catch(SQLException e)
                {
                    e.printStackTrace();
                }

                // A count of zero, from a missing id, a failed delete or an unopened database,
                // keeps both dialogs open and shows the failure toast.
                if (rowCount > 0)
                {
                    Toast.makeText(context.getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
                    // The list is reloaded before the dialogs close, so the row is already gone
                    // when they do.
                    MainActivity.loadAchievements(MainActivity.getCurrentCategoryId());
                    dialog.dismiss();
                    editDialog.dismiss();
                }
                else
                    Toast.makeText(context.getApplicationContext(), "Unable to save...", Toast.LENGTH_SHORT).show();

                try
                {
                    // Closing the helper also closes the database it opened.
                    databaseHelper.close();
                }
                catch (SQLException ex)
                {
                    ex.printStackTrace();
                }
                break;
        }
    }
}
