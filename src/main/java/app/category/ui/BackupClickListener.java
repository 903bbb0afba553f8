/*
 * Starts the backup screen's storage picker: mode 0 asks for a folder to write a backup into, and
 * any other mode asks for a JSON file to restore. On API 30 and above the system document picker
 * opens directly. On older versions the needed storage permissions are checked first. If one is
 * missing, a permission request is made instead, and the user must tap again after granting it.
 * Results come back to the BackupSettings activity under request code 1002 for the folder and 1003
 * for the file. That activity must tell the two codes apart in both its activity-result and
 * permission-result handlers.
 */
package app.category.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenradex.rogssgame.mypersonalachievements.BackupSettings;

public final class BackupClickListener implements View.OnClickListener {
    public final int mode;
    public final BackupSettings settings;

    public BackupClickListener(BackupSettings settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Branch on the running platform version: from API 30 the picker grants access to
                // the chosen tree, so no storage permission is requested.
                int sdk = Build.VERSION.SDK_INT;
                int permissionCheck;
                if (sdk >= Build.VERSION_CODES.R) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    // 1002 is the code the activity uses to recognise the folder chosen for
                    // export.
                    this.settings.startActivityForResult(intent, 1002);
                } else {
                    permissionCheck = ContextCompat.checkSelfPermission(this.settings, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int readPermissionCheck = ContextCompat.checkSelfPermission(this.settings, Manifest.permission.READ_EXTERNAL_STORAGE);
                    // If either permission is missing, both are requested under the same code 1002.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED || readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Asking for both together shows one system dialog; the answer comes back
                        // under the same code 1002 as the folder pick.
                        ActivityCompat.requestPermissions(this.settings, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
                    } else {
                        Intent intent = null;
                        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        }
                        this.settings.startActivityForResult(intent, 1002);
                    }
                }
                break;

            default:
                // Restore path: the same version split as the export branch, but only read
                // permission is needed because nothing is written to storage.
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= Build.VERSION_CODES.R) {
                    // API 30+: OPEN_DOCUMENT
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Restricting the MIME type to application/json limits the picker to files
                    // that can be backup exports.
                    intent.setType("application/json");
                    this.settings.startActivityForResult(intent, 1003);
                } else {
                    // API < 30: check permission
                    int readPermissionCheck = ContextCompat.checkSelfPermission(this.settings, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Requested under 1003, the code for the restore flow, so the permission
                        // result can be matched to a file pick rather than a folder pick.
                        ActivityCompat.requestPermissions(this.settings, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1003);
                    } else {
                        Intent intent = null;
                        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("application/json");
                        }
                        this.settings.startActivityForResult(intent, 1003);
                    }
                }
                break;
        }
    }
}
