/*
 * Tests both backup paths reached from Settings. The first is JSON export and import through the
 * system document picker. The second copies the database file out and back through the app's own
 * file picker dialog. dump snapshots every row of the three tables as typed text, with blobs in
 * Base64, so the states before and after can be compared exactly. Picker helpers find the dialog
 * fragment by tag, lay out its list to read or click rows by name, and press its buttons. Error
 * tests check the toast text and that the database is left as it was.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Base64;
import android.widget.CheckedTextView;
import android.widget.ListView;

import app.category.ui.BackupDatabaseHelper;
import app.dialog.FilePickerDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode lets Bitmap.compress in jpeg do real encoding.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackupTest extends AppTest {

    /**
     * Each test gets a new empty folder, which serves as the JSON export target.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Settings queues the start of BackupSettings, and follow starts it with that intent.
     */
    static BackupSettings openBackup(MainActivity main) {
        Settings settings = SettingsTest.openSettings(main);
        settings.findViewById(R.id.buttonToBackupSettings).performClick();
        return follow(settings, BackupSettings.class);
    }

    /** Every row of the app's tables, blobs as Base64. */
    static List<String> dump() {
        BackupDatabaseHelper helper = new BackupDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        for (String table : new String[]{"c_TB", "c_TB_CATEGORY", "c_TB_ACHIEVEMENTS_CATEGORY"}) {
            // Tables go in a fixed order and rows in id order, so two dumps of the same data
            // compare equal as lists.
            Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM " + table + " ORDER BY id", null);
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder(table);
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Each value carries its column type code, so an import that stored a number
                    // as text would not match the snapshot.
                    row.append(c.getType(i) == Cursor.FIELD_TYPE_BLOB
                            ? " blob:" + Base64.encodeToString(c.getBlob(i), Base64.NO_WRAP)
                            : " " + c.getType(i) + ":" + c.getString(i));
                }
                rows.add(row.toString());
            }
            c.close();
        }
        helper.close();
        return rows;
    }

    /**
     * A small solid-colour picture compressed to JPEG, used as a cover_image blob.
     */
    static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    @Test
    public void jsonExportThenImportGivesBackTheExportedRows() throws Exception {
        MainActivity main = startMain();
        // ContentValues carries the JPEG bytes into the insert as a blob.
        ContentValues cover = new ContentValues();
        cover.put("name", "Covered");
        cover.put("description", "with picture");
        cover.put("status", 100);
        cover.put("medal", 4);
        cover.put("current_value", 1.5);
        cover.put("cover_image", jpeg());
        BackupDatabaseHelper helper = new BackupDatabaseHelper(main);
        helper.getWritableDatabase().insert("c_TB", null, cover);
        helper.close();
        sql("INSERT INTO c_TB_CATEGORY (title) VALUES ('Sport')");
        // The fresh install's Welcome! row has id 1, so id 2 is Covered. Linking it to Sport puts
        // rows in all three tables.
        sql("INSERT INTO c_TB_ACHIEVEMENTS_CATEGORY (achievement_id, category_id) VALUES (2, 1)");
        // This snapshot is what the import must give back exactly.
        List<String> exported = dump();

        BackupSettings backup = openBackup(main);
        backup.findViewById(R.id.button_export).performClick();
        ShadowActivity.IntentForResult export = shadowOf(backup).getNextStartedActivityForResult();
        assertEquals(1002, export.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, export.intent.getAction());
        Uri tree = FolderDocumentsProvider.serve(folder.getRoot());
        // The result is delivered as if the user chose the temporary folder, and the export file
        // is expected there at once.
        shadowOf(backup).receiveResult(export.intent, Activity.RESULT_OK, new Intent().setData(tree));

        File[] files = folder.getRoot().listFiles();
        assertEquals(1, files.length);
        // Exactly one file, named with an eight-digit and a six-digit group.
        assertTrue(files[0].getName().matches("achievements_\\d{8}_\\d{6}\\.json"));
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(files[0].toPath()), "UTF-8")).getAsJsonObject();
        assertTrue(json.has("c_TB") && json.has("c_TB_CATEGORY") && json.has("c_TB_ACHIEVEMENTS_CATEGORY"));
        // Index 1 is the Covered row, whose blob is written as a string.
        assertTrue(json.getAsJsonArray("c_TB").get(1).getAsJsonObject().get("cover_image").getAsString().startsWith("/9j/"));

        // A deletion, a rename and an extra row. Equality with the snapshot afterwards shows the
        // import replaces table contents rather than merging into them.
        sql("DELETE FROM c_TB WHERE id = 1");
        sql("UPDATE c_TB_CATEGORY SET title = 'Changed'");
        sql("INSERT INTO c_TB (name, description, status) VALUES ('After', '', 0)");

        backup.findViewById(R.id.button_import).performClick();
        ShadowActivity.IntentForResult open = shadowOf(backup).getNextStartedActivityForResult();
        assertEquals(1003, open.requestCode);
        assertEquals("application/json", open.intent.getType());
        // The exported file's document uri is built from the tree uri and its name.
        Uri picked = DocumentsContract.buildDocumentUriUsingTree(tree, "root/" + files[0].getName());
        shadowOf(backup).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals("Database imported", ShadowToast.getTextOfLatestToast());
        assertEquals(exported, dump());
    }

    @Test
    public void jsonBackupErrorsAreReported() throws Exception {
        BackupSettings backup = openBackup(startMain());
        backup.findViewById(R.id.button_export).performClick();
        Intent export = shadowOf(backup).getNextStartedActivityForResult().intent;
        Uri tree = FolderDocumentsProvider.serve(folder.getRoot());
        // With the provider's full flag set, the export is expected to fail and say so in a toast.
        FolderDocumentsProvider.full = true;
        shadowOf(backup).receiveResult(export, Activity.RESULT_OK, new Intent().setData(tree));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error exporting database"));

        // A picked file that is no backup, here an empty one, is reported and changes nothing.
        backup.findViewById(R.id.button_import).performClick();
        Intent open = shadowOf(backup).getNextStartedActivityForResult().intent;
        // An empty file is created inside the served folder so that it can be picked.
        new File(folder.getRoot(), "empty.json").createNewFile();
        Uri picked = DocumentsContract.buildDocumentUriUsingTree(tree, "root/empty.json");
        shadowOf(backup).receiveResult(open, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error importing database"));
        // Only the starting row is there, so the failed import removed and added nothing.
        assertEquals(Arrays.asList("Welcome!"), dbRow("SELECT name FROM c_TB"));
    }

    @Test
    public void importStoresAJsonNullAsNull() {
        String backup = "{\"c_TB\":[{\"id\":\"7\",\"name\":\"Hand made\",\"description\":\"\",\"status\":\"0\","
                + "\"edit_date\":null,\"cover_image\":null}]}";
        // importJson is called directly on a byte stream, with no picker.
        new BackupDatabaseHelper(RuntimeEnvironment.getApplication())
                .importJson(new java.io.ByteArrayInputStream(backup.getBytes()));
        // Both JSON nulls are read back as Java null, that is SQL NULL and not the text null, and
        // id 7 is kept from the JSON.
        assertEquals(Arrays.asList("7", "Hand made", null, null), dbRow("SELECT id, name, edit_date, cover_image FROM c_TB"));
    }

    /**
     * Runs the looper first so a pending fragment show has finished before the lookup by tag.
     */
    static FilePickerDialog picker(BackupSettings backup, String tag) {
        idle();
        return (FilePickerDialog) backup.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The picker's rows, as "name" or "[name]" when checked. */
    static List<String> pickerRows(FilePickerDialog dialog) {
        ListView list = dialog.getDialog().findViewById(R.id.pickerList);
        // The tall layout pass makes a view for each row.
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckedTextView title = list.getChildAt(i).findViewById(R.id.pickerItemTitle);
            rows.add(title.isChecked() ? "[" + title.getText() + "]" : title.getText().toString());
        }
        return rows;
    }

    static void check(FilePickerDialog dialog, String name) {
        ListView list = dialog.getDialog().findViewById(R.id.pickerList);
        // pickerRows runs first only for its layout pass, so the rows exist as child views to
        // search.
        pickerRows(dialog);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((CheckedTextView) list.getChildAt(i).findViewById(R.id.pickerItemTitle)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void press(FilePickerDialog dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void databaseFileExportAndImportThroughThePicker() throws Exception {
        // A folder with a subfolder and a plain text file at the top of external storage.
        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "Backups/Old").mkdirs();
        Files.write(new File(storage, "notes.txt").toPath(), "not a backup".getBytes());
        // Both storage permissions are granted before the screen opens, so the picker can list
        // files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        BackupSettings backup = openBackup(main);

        backup.findViewById(R.id.buttonExportDB).performClick();
        FilePickerDialog dialog = picker(backup, "PICK_DIALOG");
        // The export picker lists folders only; notes.txt is not shown.
        assertEquals(Arrays.asList("Backups"), pickerRows(dialog));
        check(dialog, "Backups");
        assertEquals(Arrays.asList("[Backups]"), pickerRows(dialog));
        // Negative with a folder checked opens it, showing its subfolder Old.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog = picker(backup, "PICK_DIALOG");
        assertEquals(Arrays.asList("Old"), pickerRows(dialog));
        // Neutral goes back up one level.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        dialog = picker(backup, "PICK_DIALOG");
        assertEquals(Arrays.asList("Backups"), pickerRows(dialog));
        check(dialog, "Backups");
        // Positive with Backups checked copies the database file into it.
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        File[] copies = new File(storage, "Backups").listFiles((dir, name) -> name.endsWith(".ach_db"));
        assertEquals(1, copies.length);
        // The copy's name has digit groups and the .ach_db extension.
        assertTrue(copies[0].getName().matches("achievements_\\d{4}_\\d{2}_\\d{2}__\\d{2}_\\d{2}_\\d{2}_db_ver_52\\.ach_db"));

        // Added after the copy, so restoring the copy can be seen to remove it.
        sql("INSERT INTO c_TB (name, description, status, medal) VALUES ('Later', '', 0, 3)");
        backup.findViewById(R.id.buttonImportDB).performClick();
        dialog = picker(backup, "PICK_FILE_DIALOG");
        // The import picker lists the plain file as well as the folder.
        assertEquals(Arrays.asList("Backups", "notes.txt"), pickerRows(dialog));
        check(dialog, "notes.txt");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Import error: \nUnsupported version or file Format", ShadowToast.getTextOfLatestToast());
        // The count stays at 2, Welcome! plus Later, so the refused file changed nothing.
        assertEquals(Arrays.asList("2"), dbRow("SELECT count(*) FROM c_TB"));

        backup.findViewById(R.id.buttonImportDB).performClick();
        dialog = picker(backup, "PICK_FILE_DIALOG");
        check(dialog, "Backups");
        // Enters Backups so that the copy can be checked there.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog = picker(backup, "PICK_FILE_DIALOG");
        check(dialog, copies[0].getName());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your database is imported"));
        // The main screen is cycled to the front so it reloads from the restored file, which has
        // no Later row.
        returnToMain();
        assertEquals(Arrays.asList("Welcome!: Not completed"), rows(main));
    }

    @Test
    public void storageErrorsOfTheDatabaseFileBackupAreReported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BackupSettings backup = openBackup(startMain());

        // Storage that is not there, as when unmounted, shows an empty picker.
        File storage = Environment.getExternalStorageDirectory();
        // Nothing has been written to the storage folder in this test, so the delete removes it.
        Files.deleteIfExists(storage.toPath());
        backup.findViewById(R.id.buttonExportDB).performClick();
        FilePickerDialog dialog = picker(backup, "PICK_DIALOG");
        assertEquals(Arrays.asList(), pickerRows(dialog));
        // The picker shows its empty-list text.
        assertEquals("List is empty!", text(dialog.getDialog().getWindow().getDecorView(), R.id.pickerEmpty));
        dialog.dismiss();

        // A backup that is gone when it is copied is reported, and the database stays.
        storage.mkdirs();
        File copy = new File(storage, "achievements_2026_01_01__00_00_00_db_ver_52.ach_db");
        // One byte is enough, because the file is gone before it is read.
        Files.write(copy.toPath(), new byte[]{1});
        backup.findViewById(R.id.buttonImportDB).performClick();
        dialog = picker(backup, "PICK_FILE_DIALOG");
        check(dialog, copy.getName());
        // Deleted after it is checked in the picker but before Positive, so the copy step finds no
        // file.
        copy.delete();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error importing database"));
        // The database still holds only its starting row.
        assertEquals(Arrays.asList("Welcome!"), dbRow("SELECT name FROM c_TB"));
    }
}
