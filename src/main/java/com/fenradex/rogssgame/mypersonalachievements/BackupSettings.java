/*
 * Backs up and restores the app's database in two independent ways. The export and import buttons
 * check storage permission, then open the in-app file picker. handleDialogResult gets the chosen
 * path by dialog tag and copies the raw database file c_DB to or from that path; the file name
 * carries dbVersionTag. onActivityResult handles a different route: system document picker results
 * with request codes 1002 and 1003. That route streams JSON through
 * BackupDatabaseHelper.exportJson and importJson. Permission callbacks use request codes 1 and 2
 * and reopen the matching picker once access is granted.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import app.category.ui.BackupClickListener;
import app.category.ui.BackupDatabaseHelper;
import app.category.ui.BackupTouchListener;

import app.dialog.FileOrFolderFilter;
import app.dialog.FilePickerDialog;
import app.dialog.PickerHost;
import app.dialog.SelectionMode;

import files.ListItem;
import files.ListItemWithId;

import sorting.FileComparator;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implementing PickerHost supplies the handleDialogResult callback, which tells pickers apart by
 * the tag given to showFilePicker.
 */
public class BackupSettings extends AppCompatActivity implements View.OnClickListener, PickerHost {

    /**
     * Evaluates to "_db_ver_52". Raw export puts it into every file name, and raw import rejects
     * any path that lacks it.
     */
    public final String dbVersionTag = "_db_ver_" + 52;

    public Button exportButton, importButton;

    /**
     * Write comes first, so grantResults[0] in the permission callback always refers to
     * WRITE_EXTERNAL_STORAGE, whichever button asked.
     */
    public String[] storagePermissions;

    /**
     * Used only on the JSON route in onActivityResult; the raw file copy bypasses it.
     */
    public BackupDatabaseHelper databaseTransfer;

    public ImageView leftArrow;
    public TextView toolBackBar;

    /**
     * Same contract as About.setBackBarActive.
     */
    public static void setBackBarActive(BackupSettings activity, boolean isButtonTouched) {
        if (isButtonTouched) {
            activity.leftArrow.setColorFilter(Color.parseColor("#4f4f4f"));
            activity.toolBackBar.setTextColor(Color.parseColor("#4f4f4f"));
        } else {
            activity.leftArrow.clearColorFilter();
            activity.toolBackBar.setTextColor(Color.parseColor("#ffd1d1d1"));
            activity.onBackPressed();
        }
    }

    /***
     * Show file picker dialog
     *
     * @param headerText Dialogs header text
     * @param destinationFolder Destination folder
     * @param selectionMode Dialogs selection mode.
     * @param dialogTag identifier
     */
    public final void showFilePicker(String headerText, String destinationFolder, SelectionMode selectionMode, String dialogTag) {
        // A null folder falls back to the external storage root, and a null mode falls back to
        // mixed file-or-folder choice.
        if (destinationFolder == null) destinationFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (selectionMode == null) selectionMode = SelectionMode.FILE_OR_FOLDER_DIRECT_CHOICE_SELECTION;

        FilePickerDialog dialog = new FilePickerDialog();
        int choiceMode = selectionMode.choiceMode;
        if (!dialog.positiveButtonSet && choiceMode == 11) {
            dialog.positiveButtonSet = true;
            dialog.arguments.putString("simpleDialog.positiveButtonText", null);
        }
        // The dialog reads its choice mode, the mode's enum ordinal and the start folder from its
        // argument bundle under these keys.
        dialog.arguments.putInt("CustomListDialogchoiceMode", choiceMode);
        dialog.arguments.putInt("simpleListDialogcompositeMode", selectionMode.ordinal());
        dialog.arguments.putString("simpleListDialogfolderPath", destinationFolder);

        if (dialog.arguments != null) {
            // Fill the dialog with the entries of the start folder
            File[] files = new File(destinationFolder).listFiles(new FileOrFolderFilter(selectionMode.type));
            // A folder that can't be listed, e.g. unmounted storage, shows as an empty list.
            if (files == null) files = new File[0];
            dialog.arguments.putString("CustomListDialogemptyText", "List is empty!");
            List<File> fileList = Arrays.asList(files);
            // Arrays.asList is backed by the files array, so sorting the list also reorders that
            // array.
            Collections.sort(fileList, new FileComparator(1));
            // paths, names, isFileFlags and items are parallel: index i describes the same entry
            // in each. For a folder sorted to [docs, a.txt], paths[1] is a.txt's absolute path and
            // items[1] holds "a.txt" flagged as a file.
            ArrayList<ListItemWithId> items = new ArrayList<>(files.length);
            String[] paths = new String[files.length];
            String[] names = new String[files.length];
            boolean[] isFileFlags = new boolean[files.length];
            int i = 0;
            for (File file : fileList) {
                paths[i] = file.getAbsolutePath();
                names[i] = file.getName();
                isFileFlags[i] = file.isFile();
                // The item id is the name's hashCode, so two names with the same hash get the same
                // id.
                items.add(new ListItemWithId(new ListItem(names[i], isFileFlags[i]), names[i].hashCode()));
                i++;
            }
            dialog.arguments.putParcelableArrayList("simpleListDialogdata_set", items);
            dialog.arguments.putStringArray("simpleListDialogpathArray", paths);
        }

        // At least one entry must be chosen before the selection is accepted.
        dialog.arguments.putInt("CustomListDialogchoiceMin", 1);
        // The neutral, negative and positive buttons are labelled from string resources for going
        // up, opening and selecting.
        dialog.arguments.putInt("simpleDialog.neutralButtonText", R.string.button_up);
        dialog.arguments.putInt("simpleDialog.negativeButtonText", R.string.button_open);
        dialog.positiveButtonSet = true;
        dialog.arguments.putInt("simpleDialog.positiveButtonText", R.string.button_select);
        dialog.arguments.putString("simpleDialog.title", headerText);

        try {
            dialog.show(getSupportFragmentManager(), dialogTag);
        } catch (IllegalStateException e) {
            // The dialog is not shown once the activity state is saved
        }

    }

    /***
     * Get views and initialize needed values
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_settings);

        exportButton = findViewById(R.id.buttonExportDB);
        exportButton.setOnClickListener(this);
        importButton = findViewById(R.id.buttonImportDB);
        importButton.setOnClickListener(this);

        storagePermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE };

        databaseTransfer = new BackupDatabaseHelper(this); // Database import/export

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both guards need API 19 or higher; on older devices these two views get no click
            // listener.
            findViewById(R.id.button_export).setOnClickListener(new BackupClickListener(this, 0));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.button_import).setOnClickListener(new BackupClickListener(this, 1));
        }

        leftArrow = findViewById(R.id.left_arrow);
        toolBackBar = findViewById(R.id.tool_back_bar);

        // As on the about screen, the arrow and label get separate listeners, indexed 0 and 1.
        leftArrow.setOnTouchListener(new BackupTouchListener(this, 0));
        toolBackBar.setOnTouchListener(new BackupTouchListener(this, 1));

    }

    /***
     * Handle the document picker result: export the database as JSON
     *      into the chosen folder or import it from the chosen file.
     *
     * @param requestCode Activity result code
     * @param resultCode Activity result code
     * @param data Activity result data
     */

    // A choose path request code
    private final int PATH_PICKER_REQUEST = 1002;

    /**
     * Only a RESULT_OK result with non-null data gets past the two early returns. Request code
     * 1002 exports and 1003 imports; any other code passes through both blocks untouched.
     */
    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        Uri treeUri;
        if (data != null) {
            treeUri = data.getData();
        } else {
            return;
        }

        // Export: the tree URI is turned into the document of the chosen folder. A new file
        // named by the pattern achievements_yyyyMMdd_HHmmss.json is created there.
        if (requestCode == PATH_PICKER_REQUEST) {

            OutputStream outputStream = null;
            DocumentFile folder;

            // Tree documents exist only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // DocumentFile.fromTreeUri turns the granted folder URI into a document whose
                // createFile writes inside that folder.
                folder = DocumentFile.fromTreeUri(this, treeUri);
            } else {
                folder = null;
            }
            // Uses the pattern achievements_<yyyyMMdd_HHmmss>.json, with digits formatted for the
            // device locale.
            String backupName = "achievements_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".json";

            DocumentFile fileToWrite = null;
            try {
                // If creation throws, fileToWrite stays null and the export ends at the check
                // below with an error message.
                fileToWrite = folder.createFile("application/json", backupName);
            } catch (Exception e) {
                // The backup file could not be created
            }

            if (fileToWrite == null) {
                Toast.makeText(this, "Error exporting database: the backup file could not be created", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                // Output stream for the backup file
                outputStream = getContentResolver().openOutputStream(fileToWrite.getUri());

                // Export the database to the file output stream
                databaseTransfer.exportJson(outputStream);

                Toast.makeText(this,"Database exported", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                // Export I/O errors are shown as a toast, as import errors below are.
                Toast.makeText(this, "Error exporting database: " + e.getMessage(), Toast.LENGTH_LONG).show();

            } finally {
                // The finally block closes the stream after both success and failure; a failure to
                // close is only logged.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Import: 1003 reads JSON from the picked document. "Database imported" appears only after
        // importJson returns without an exception; a file that is no backup of this app, such as
        // an empty one, is reported and its transaction leaves the data as it was.
        if (requestCode == PATH_PICKER_REQUEST + 1) {
            // Input stream for restoring the database
            InputStream inputStream = null;
            try {
                // Reads the same URI held in treeUri, the single document the user picked.
                inputStream = getContentResolver().openInputStream(data.getData());

                // Import the database from the input stream
                databaseTransfer.importJson(inputStream);

                Toast.makeText(this, "Database imported", Toast.LENGTH_SHORT).show();
            } catch (IOException | RuntimeException e) {
                Toast.makeText(this, "Error importing database: " + e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(exportButton)) {

            // Export needs write access and import needs read access. Each asks for both
            // permissions at once, with request code 1 or 2 so the callback reopens the right
            // picker.
            int writeExternalStoragePermission = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, storagePermissions, 1);
            } else {
                showFilePicker(
                        "Select a folder",
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        SelectionMode.FOLDER_ONLY_SINGLE_CHOICE, "PICK_DIALOG"
                );
            }
        } else if (v.equals(importButton)) {
            int readExternalStoragePermission = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, storagePermissions, 2);
            } else {
                showFilePicker(
                        "Select a file",
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        SelectionMode.FILE_ONLY_SINGLE_CHOICE, "PICK_FILE_DIALOG"
                );
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 mirror the two onClick branches and repeat their showFilePicker calls once
        // access is granted.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showFilePicker(
                        "Select a folder",
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        SelectionMode.FOLDER_ONLY_SINGLE_CHOICE, "PICK_DIALOG"
                );
            } else {
                Toast.makeText(this, "Storage permission required", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showFilePicker(
                        "Select a file",
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        SelectionMode.FILE_ONLY_SINGLE_CHOICE, "PICK_FILE_DIALOG"
                );
            } else {
                Toast.makeText(this, "Storage permission required", Toast.LENGTH_SHORT).show();
            }

        }
        // Code 1001 only reports, in a toast, whether the first permission in the result was
        // granted.
        if (requestCode == 1001) {
            boolean writeAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            String message = (writeAccepted ? "Permission granted" : "Permission not granted");
            Toast.makeText(BackupSettings.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * Result listener for my personal file picker requester dialog
     *
     */
    @Override
    public final void handleDialogResult(String dialogTag, Bundle resultData) {
        // Get selected paths from returned inputBundle
        switch (dialogTag) {

            // Copies the database file byte for byte into the chosen folder.
            case "PICK_DIALOG": // Export
                if (resultData.containsKey("simpleListDialogselectedSinglePath")) {
                    String selectedFolderPath = resultData.getString("simpleListDialogselectedSinglePath");

                    // With no locale argument the default locale formats the date, giving names
                    // such as achievements_<yyyy_MM_dd__HH_mm_ss>_db_ver_52.ach_db.
                    String dateNow = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss").format(new Date());

                    String copyDbFileName = "achievements_" + dateNow + dbVersionTag + ".ach_db";

                    // The file that the database helper opens.
                    File fileSourcePath = getDatabasePath("c_DB");
                    File filePathDestination = new File(selectedFolderPath, copyDbFileName);

                    FileChannel src = null;
                    FileChannel dst = null;

                    try {
                        src = new FileInputStream(fileSourcePath).getChannel();
                        // FileOutputStream creates the destination file, or truncates it if a file
                        // of that name already exists.
                        dst = new FileOutputStream(filePathDestination).getChannel();
                        // Copies src.size() bytes, starting at position 0 of the destination
                        // channel.
                        dst.transferFrom(src, 0, src.size());
                        // Closing here and again in closeChannels is harmless, because closing an
                        // already closed channel has no effect.
                        src.close();
                        dst.close();

                        Toast.makeText(this, "Your database is exported: \n" + filePathDestination.getAbsolutePath(), Toast.LENGTH_LONG).show();

                    } catch (IOException e) {
                        Toast.makeText(this, "Error exporting database: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    } finally {
                        closeChannels(src, dst);
                    }
                }
                break;

            case "PICK_FILE_DIALOG": // Import

                if (resultData.containsKey("simpleListDialogselectedSinglePath")) {
                    String selectedFilePath = resultData.getString("simpleListDialogselectedSinglePath");

                    // Both parts are substring checks anywhere in the path. x_db_ver_52.ach_db
                    // passes, while x_db_ver_51.ach_db fails on the version part.
                    if (!selectedFilePath.contains(".ach_db") || !selectedFilePath.contains(dbVersionTag)) {
                        Toast.makeText(this, "Import error: \nUnsupported version or file Format", Toast.LENGTH_LONG).show();
                        // Returns from handleDialogResult, so no file is opened for a rejected
                        // path.
                        return;
                    }

                    File fileSourcePath = new File(selectedFilePath);
                    File filePathDestination = getDatabasePath("c_DB");

                    FileChannel src = null;
                    FileChannel dst = null;

                    try {
                        src = new FileInputStream(fileSourcePath).getChannel();
                        // Opening this stream truncates the live database file before the copy
                        // starts.
                        dst = new FileOutputStream(filePathDestination).getChannel();
                        dst.transferFrom(src, 0, src.size());
                        src.close();
                        dst.close();

                        Toast.makeText(this, "Your database is imported: \n" + fileSourcePath.getPath(), Toast.LENGTH_SHORT).show();

                    } catch (IOException e) {
                        Toast.makeText(this, "Error importing database: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    } finally {
                        closeChannels(src, dst);
                    }
                }
                break;
        }
    }

    /**
     * Closes the channels of a database file copy, those of them that were opened.
     */
    private static void closeChannels(FileChannel src, FileChannel dst) {
        try {
            if (src != null) src.close();
            if (dst != null) dst.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
