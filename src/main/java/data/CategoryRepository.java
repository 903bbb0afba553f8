package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.category.model.Category;
import app.category.ui.BackupDatabaseHelper;

import yuku.ambilwarna.AmbilWarnaDialog;

import com.fenradex.rogssgame.mypersonalachievements.MainActivity;
import com.fenradex.rogssgame.mypersonalachievements.SetColorsActivity;

import java.util.ArrayList;

/**
 * Reads and deletes categories in c_TB_CATEGORY. Built with a preference key, it is also the colour
 * picker's listener that stores the chosen colour under that key.
 */
public final class CategoryRepository implements AmbilWarnaDialog.OnAmbilWarnaListener
{
    public final Context context;
    public final BackupDatabaseHelper helper;
    public SQLiteDatabase db;
    public String preferenceKey;
    public int mode;

    public CategoryRepository(Context context)
    {
        this.context = context;
        this.helper = new BackupDatabaseHelper(context);
    }

    public CategoryRepository(Context context, String preferenceKey, int mode)
    {
        this(context);
        this.preferenceKey = preferenceKey;
        this.mode = mode;
    }

    public final void open()
    {
        // Must run before getCategories or deleteCategory, which both use db.
        db = helper.getWritableDatabase();
    }

    public final void close()
    {
        helper.close();
    }

    public final ArrayList<Category> getCategories()
    {
        ArrayList<Category> categories = new ArrayList<Category>();
        // Sorted by id, so the list comes back in ascending id order.
        Cursor cursor = db.query("c_TB_CATEGORY", new String[]{"id", "title"}, null, null, null, null, "id");
        while (cursor.moveToNext())
        {
            categories.add(new Category(cursor.getLong(0), cursor.getString(1)));
        }
        cursor.close();
        return categories;
    }

    /**
     * Removes the category and its link rows; with withAchievements its achievements go too,
     * otherwise they are left with no category. Returns the number of rows deleted.
     */
    public final int deleteCategory(Category category, boolean withAchievements)
    {
        String[] args = {String.valueOf(category.id)};
        int deleted = 0;
        if (withAchievements)
        {
            // Runs before the link rows go, since the subquery finds the achievements through
            // those links.
            deleted += db.delete("c_TB", "id IN (SELECT achievement_id FROM c_TB_ACHIEVEMENTS_CATEGORY WHERE category_id = ?)", args);
        }
        // With withAchievements false, the achievements stay in c_TB with no link to any category.
        deleted += db.delete("c_TB_ACHIEVEMENTS_CATEGORY", "category_id = ?", args);
        deleted += db.delete("c_TB_CATEGORY", "id = ?", args);
        // The sum covers all three tables; for example 2 achievements, 2 links and 1 category give
        // 5.
        return deleted;
    }

    @Override
    public final void onOk(AmbilWarnaDialog dialog, int color)
    {
        // Stored under the key given at construction; with the one-argument constructor that key
        // is null.
        MainActivity.preferences.edit().putInt(preferenceKey, color).apply();
        // Only the colours screen refreshes its swatches; any other context just has the value
        // stored.
        if (context instanceof SetColorsActivity)
        {
            ((SetColorsActivity) context).loadColorSwatches();
        }
    }

    @Override
    public final void onCancel(AmbilWarnaDialog dialog)
    {
    }
}
