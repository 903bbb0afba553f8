package app.dialog;

import android.os.Bundle;

/**
 * The screen that gets the file picker's result.
 */
public interface PickerHost
{
    /**
     * dialogTag names the picker that sent the result, so one host can serve more than one picker.
     */
    void handleDialogResult(String dialogTag, Bundle resultData);
}
