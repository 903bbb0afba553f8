/*
 * Opens the app's SQLite database and copies it to and from JSON for backup and restore.
 * exportJson writes one JSON object whose keys are table names and whose values are arrays of row
 * objects. Blobs are written as Base64 text and all other values as strings. importJson reads that
 * same shape back and, inside one transaction, empties each listed table and reinserts its rows.
 * onCreate builds the current schema, and onUpgrade migrates older versions step by step to it.
 */
package app.category.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Map;

public final class BackupDatabaseHelper extends SQLiteOpenHelper {
    public BackupDatabaseHelper(Context context) {
        // Raising the version number (52 here) makes SQLiteOpenHelper call onUpgrade with the old
        // version on the next open.
        super(context, "c_DB", null, 52);
    }

    public final void exportJson(OutputStream out) throws IOException {
        Gson gson = new Gson();
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<String> tables = new ArrayList<>();
        // Every table in sqlite_master is listed. This includes sqlite_sequence, which SQLite
        // keeps for AUTOINCREMENT tables, so the id counters are exported with the data.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        JsonObject root = new JsonObject();
        for (String tableName : tables) {
            Cursor tc = db.rawQuery(String.format("SELECT * FROM %s", tableName), null);
            JsonArray array = new JsonArray();
            while (tc.moveToNext()) {
                JsonObject jo = new JsonObject();
                // Each column becomes a key in the row object. A SQL NULL stays JsonNull. Numbers
                // pass through getString, so status 1 is written as the string "1".
                for (int i = 0; i < tc.getColumnCount(); i++) {
                    String columnName = tc.getColumnName(i);
                    JsonElement value = JsonNull.INSTANCE;
                    // Blob columns are written as Base64 text
                    if (tc.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                        byte[] imageBytes = tc.getBlob(i);
                        String base64String = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        // An empty blob encodes to an empty string, not null, so it is still
                        // written as a string value.
                        if (base64String != null) {
                            value = new JsonPrimitive(base64String);
                        }
                    } else {
                        String str = tc.getString(i);
                        if (str != null) {
                            value = new JsonPrimitive(str);
                        }
                    }
                    jo.add(columnName, value);
                }
                array.add(jo);
            }
            tc.close();
            root.add(tableName, array);
        }
        // Closing this writer also closes the caller's stream, so out cannot be reused after
        // export.
        OutputStreamWriter writer = new OutputStreamWriter(out);
        // The try block closes the writer on both paths. A failure from gson.toJson is rethrown
        // after the close attempt, with any close error attached to it as a suppressed exception.
        try {
            gson.toJson(root, writer);
        } catch (Throwable error) {
            try {
                writer.close();
            } catch (Throwable closeError) {
                // A failure on close is attached to the first error instead of hiding it.
                error.addSuppressed(closeError);
            }
            throw error;
        }
        writer.close();
    }

    public final void importJson(InputStream in) {
        Gson gson = new Gson();
        SQLiteDatabase db = this.getWritableDatabase();
        InputStreamReader reader = new InputStreamReader(in);
        // The input must be a single JSON object of table-name keys; a file with another top-level
        // shape fails on this cast.
        JsonObject root = (JsonObject) gson.fromJson(new JsonReader(reader), JsonObject.class);
        // All tables are replaced in one transaction. Any exception skips
        // setTransactionSuccessful, so endTransaction rolls back every delete and insert and the
        // database is left unchanged.
        db.beginTransaction();

        try {
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                String table = entry.getKey();
                JsonArray array = entry.getValue().getAsJsonArray();
                // The table is emptied before its rows are inserted, so rows that are not in the
                // backup are dropped. Tables that are absent from the JSON are left untouched.
                db.delete(table, null, null);

                for (JsonElement val : array) {
                    JsonObject jo = val.getAsJsonObject();
                    ContentValues values = new ContentValues();

                    for (Map.Entry<String, JsonElement> col : jo.entrySet()) {
                        String key = col.getKey();
                        JsonElement raw = col.getValue();
                        // Any string value starting with "/9j/", in any column, is decoded as
                        // bytes. Other strings stay text, and SQLite's column affinity turns
                        // numeric text such as "1" back into a number in INTEGER and REAL columns.
                        if (raw instanceof JsonPrimitive && raw.getAsJsonPrimitive().isString()) {
                            String strValue = raw.getAsString();
                            // Base64 of JPEG data starts with "/9j/"
                            if (strValue.startsWith("/9j/")) {
                                byte[] imageBytes = Base64.decode(strValue, Base64.DEFAULT);
                                values.put(key, imageBytes);
                            } else {
                                values.put(key, strValue);
                            }
                        } else if (raw.isJsonNull()) {
                            // A JSON null is stored as NULL.
                            values.putNull(key);
                        } else {
                            // Numbers are stored as their string form.
                            String v = raw.getAsString();
                            values.put(key, v);
                        }
                    }

                    // SQLiteDatabase.insert returns -1 on a constraint failure instead of
                    // throwing, so a bad row is skipped without rolling back the restore.
                    db.insert(table, null, values);
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Used only for a fresh install: it creates the version 52 schema in full, so onUpgrade never
     * runs for it. SQL errors are printed and swallowed.
     */
    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            String dataTable = "CREATE TABLE c_TB (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, description TEXT NOT NULL, status INTEGER NOT NULL, medal INTEGER, create_date TEXT, edit_date TEXT, complete_date TEXT, has_progress INTEGER, current_value REAL, max_value REAL, cover_image BLOB, is_pinned INTEGER);";
            String categoryTable = "CREATE TABLE c_TB_CATEGORY (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL);";
            String categoryAchievementTable = "CREATE TABLE c_TB_ACHIEVEMENTS_CATEGORY(id INTEGER PRIMARY KEY AUTOINCREMENT,achievement_id INTEGER,category_id INTEGER)";

            sqLiteDatabase.execSQL(dataTable);
            sqLiteDatabase.execSQL(categoryTable);
            sqLiteDatabase.execSQL(categoryAchievementTable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The steps are cumulative and run in order. From version 49 all three run; from 51 only the
     * last one runs.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 50) {
            // The data table is rebuilt by rename, create, copy and drop. Only id, name,
            // description, status and medal are copied, and the new date and progress columns take
            // their defaults.
            db.execSQL("ALTER TABLE c_TB RENAME TO TempOldTable");
            db.execSQL("CREATE TABLE c_TB (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, description TEXT NOT NULL, status INTEGER NOT NULL, medal INTEGER, create_date TEXT DEFAULT NULL, edit_date TEXT DEFAULT NULL, complete_date TEXT DEFAULT NULL, has_progress INTEGER DEFAULT 0, current_value REAL DEFAULT 0, max_value REAL DEFAULT 0)");
            db.execSQL("INSERT INTO c_TB (id , name, description, status, medal) SELECT id, name, description, status, medal FROM TempOldTable");
            db.execSQL("DROP TABLE TempOldTable");
        }

        if (oldVersion < 51) {
            // IF NOT EXISTS keeps this step harmless when the category tables are already present.
            db.execSQL("CREATE TABLE IF NOT EXISTS c_TB_CATEGORY (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS c_TB_ACHIEVEMENTS_CATEGORY (id INTEGER PRIMARY KEY AUTOINCREMENT, achievement_id INTEGER, category_id INTEGER)");
        }

        if (oldVersion < 52) {
            // Adds the cover and pin columns in place; existing rows get NULL and 0.
            db.execSQL("ALTER TABLE c_TB ADD COLUMN cover_image BLOB DEFAULT NULL");
            db.execSQL("ALTER TABLE c_TB ADD COLUMN is_pinned INTEGER DEFAULT 0");
        }
    }
}
