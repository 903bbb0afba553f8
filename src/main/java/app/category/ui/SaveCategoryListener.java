/*
 * Validates the title typed in the add/edit category dialog and writes it to the c_TB_CATEGORY
 * table through BackupDatabaseHelper. Mode 0 inserts a new row and takes the generated id; any
 * other mode updates the row whose id is MainActivity's current category id. On success the saved
 * category becomes the activity's current one. In both outcomes a toast reports the result, the
 * helper is closed and the dialog dismissed. An empty title keeps the dialog open with a prompt.
 */
package app.category.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.category.model.Category;
import com.fenradex.rogssgame.mypersonalachievements.MainActivity;

//单击“提交”按钮时在编辑/添加类别中使用。
public final class SaveCategoryListener implements View.OnClickListener
{
    public final int mode;

    public final MainActivity activity;
    public final TextView titleView;
    public final Dialog dialog;

    public SaveCategoryListener(MainActivity activity, TextView titleView, Dialog dialog, int mode) //mode==0 添加，其他值 编辑。
    {
        this.mode = mode;
        this.activity = activity;
        this.titleView = titleView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0: //添加
            {
                // Trimming before the emptiness test rejects titles made only of spaces; for
                // example "   " trims to "" and gets the prompt instead of a write.
                if (!TextUtils.isEmpty(titleView.getText().toString().trim()))
                {
                    String title = titleView.getText().toString().trim();

                    // A new helper is opened for each click and closed below once the write has
                    // finished.
                    BackupDatabaseHelper databaseHelper = new BackupDatabaseHelper(activity);
                    SQLiteDatabase db;
                    try
                    {
                        db = databaseHelper.getWritableDatabase();
                    }
                    catch (SQLException sqlException)
                    {
                        sqlException.printStackTrace();
                        db = null;
                    }

                    Category category = new Category(title);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("title", category.title);
                    // insert returns the new row id, or -1 when the row could not be written, so
                    // only an id above 0 is treated as success.
                    long categoryID = db.insert("c_TB_CATEGORY", null, contentValues);

                    Toast toastMsg;
                    if (categoryID > 0)
                    {
                        toastMsg = Toast.makeText(activity.getApplicationContext(), "Category added!", Toast.LENGTH_SHORT);
                        // The generated id is copied into the object before it is handed to the
                        // activity, so the current category carries its database id instead of 0.
                        category.id = categoryID;
                        MainActivity.setCurrentCategory(category, false, false);
                    }
                    else toastMsg = Toast.makeText(activity.getApplicationContext(), "Unable to add...", Toast.LENGTH_SHORT);
                    toastMsg.show();

                    try
                    {
                        databaseHelper.close();
                    }
                    catch (SQLException sqlException)
                    {
                        sqlException.printStackTrace();
                    }

                    // The dialog closes after success and after a failed write alike; only an
                    // empty title leaves it open.
                    dialog.dismiss();
                }
                else Toast.makeText(activity.getApplicationContext(), "Enter a title for this Category", Toast.LENGTH_SHORT).show();
                break;
            }
            default: //编辑
            {
                if (!TextUtils.isEmpty(titleView.getText().toString().trim()))
                {
                    // The row edited is whichever category the activity holds as current at the
                    // moment of the click.
                    long categoryID = MainActivity.getCurrentCategoryId();

                    String title = titleView.getText().toString().trim();

                    BackupDatabaseHelper databaseHelper = new BackupDatabaseHelper(activity);
                    SQLiteDatabase db;
                    try
                    {
                        db = databaseHelper.getWritableDatabase();
                    }
                    catch (SQLException sqlException)
                    {
                        sqlException.printStackTrace();
                        db = null;
                    }

                    Category category = new Category(categoryID, title);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("title", category.title);
                    String whereClause = "id = ?";
                    // The id is bound to the ? placeholder as text; for example, id 7 gives
                    // whereArgs {"7"}.
                    String whereArgs[] = {String.valueOf(category.id)};
                    // update returns the number of rows changed, so 0 means no row had that id and
                    // is reported as a failure.
                    long result = db.update("c_TB_CATEGORY", contentValues, whereClause, whereArgs);

                    Toast toastMsg;
                    if (result > 0)
                    {
                        // The current category is replaced by a new object with the same id and
                        // the new title.
                        MainActivity.setCurrentCategory(category, false, false);
                        toastMsg = Toast.makeText(activity.getApplicationContext(), "Category edited", Toast.LENGTH_SHORT);
                    }
                    else toastMsg = Toast.makeText(activity.getApplicationContext(), "Unable to edit...", Toast.LENGTH_SHORT);
                    toastMsg.show();

                    try
                    {
                        databaseHelper.close();
                    }
                    catch (SQLException sqlException)
                    {
                        sqlException.printStackTrace();
                    }

                    dialog.dismiss();
                }
                else Toast.makeText(activity.getApplicationContext(), "Enter a title for this Category", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
