package app.category.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenradex.rogssgame.mypersonalachievements.BackupSettings;

/**
 * mode 0 starts picking a folder for backup export under request code 1002; any other mode opens a
 * JSON file for import under 1003.
 */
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
                int sdk = Build.VERSION.SDK_INT;
                int permissionCheck;
                // From API 30 on, the document tree picker grants access itself, so no storage
                // permission is asked for.
                if (sdk >= 30) {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    this.settings.startActivityForResult(intent, 1002);
                } else {
                    permissionCheck = ContextCompat.checkSelfPermission(this.settings, "android.permission.WRITE_EXTERNAL_STORAGE");
                    int readPermissionCheck = ContextCompat.checkSelfPermission(this.settings, "android.permission.READ_EXTERNAL_STORAGE");
                    // A result of 0 means granted; if either permission is missing, both are
                    // requested under the same code 1002.
                    if (permissionCheck != 0 || readPermissionCheck != 0) {
                        int requestCode = 1002;
                        BackupSettings activity = this.settings;
                        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    } else {
                        Intent intent = null;
                        // Below API 21 the intent stays null and is still passed to
                        // startActivityForResult.
                        if (sdk >= 21) {
                            intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        }
                        this.settings.startActivityForResult(intent, 1002);
                    }
                }
                break;

            default:
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= 30) {
                    // API 30+: OPEN_DOCUMENT
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("application/json");
                    this.settings.startActivityForResult(intent, 1003);
                } else {
                    // API < 30: check permission
                    int readPermissionCheck = ContextCompat.checkSelfPermission(this.settings, "android.permission.READ_EXTERNAL_STORAGE");
                    // Import needs read access only, so only that permission is requested, under
                    // code 1003.
                    if (readPermissionCheck != 0) {
                        ActivityCompat.requestPermissions(this.settings, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1003);
                    } else {
                        Intent intent = null;
                        if (sdkVersion >= 21) {
                            intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                            intent.addCategory("android.intent.category.OPENABLE");
                            intent.setType("application/json");
                        }
                        this.settings.startActivityForResult(intent, 1003);
                    }
                }
                break;
        }
    }
}
