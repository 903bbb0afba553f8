/*
 * Tests of achievement cover pictures through the add and edit dialogs. A solid red PNG of a given
 * size is served through the shadowed content resolver as the picker's result. The tests check the
 * preview, the JPEG bytes stored in the database scaled so the longer side is 1080, the row's
 * image, and the reset to the medal picture. A further test stores an oversized PNG directly and
 * checks that one resume recompresses it and clears the autoResizeImages flag.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.category.ui.BackupDatabaseHelper;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Native graphics makes compress and decode produce real image bytes and sizes, which the JPEG and
 * dimension checks need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverImageTest extends AppTest {

    static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Answers the picker that the activity started with a picture of the given size. */
    static void pick(MainActivity main, int requestCode, int width, int height) {
        // Takes the activity's next start for a result; it must be a chooser under the expected
        // request code.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        // A separate URI per request code; once the stream is registered, opening this URI yields
        // the PNG bytes.
        Uri picture = Uri.parse("content://media/external/images/" + requestCode);
        shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png(width, height)));
        // Delivers RESULT_OK with the picture URI to the activity, as the picker would.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    static byte[] storedCover(String name) {
        // Opens the app's database through a new helper and closes it again, so the result is read
        // straight from storage.
        BackupDatabaseHelper helper = new BackupDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT cover_image FROM c_TB WHERE name = ?", new String[]{name});
        // null when no achievement has this name.
        byte[] cover = c.moveToFirst() ? c.getBlob(0) : null;
        c.close();
        helper.close();
        return cover;
    }

    static void assertJpegWithin1080(byte[] cover, int width, int height) {
        // FF D8 is the JPEG start-of-image marker, so the stored bytes are a JPEG rather than the
        // PNG that was picked.
        assertEquals((byte) 0xFF, cover[0]);
        assertEquals((byte) 0xD8, cover[1]);
        Bitmap stored = BitmapFactory.decodeByteArray(cover, 0, cover.length);
        assertEquals(width, stored.getWidth());
        assertEquals(height, stored.getHeight());
    }

    @Test
    public void pickedPictureIsShownSavedAsJpegAndShownInTheRow() {
        MainActivity main = startMain();
        touch(main.addButton);
        Dialog add = latestDialog();
        ((TextView) add.findViewById(R.id.addTextTitle)).setText("Trip");
        add.findViewById(R.id.buttonSelectImage).performClick();
        // 3000 by 2000 is scaled so the longer side is 1080: width 1080, height 2000 × 1080 / 3000
        // = 720.
        pick(main, 100, 3000, 2000);
        ImageView preview = add.findViewById(R.id.selectedImagePreviewView);
        // The preview keeps the full 3000-pixel bitmap; the scaling only shows up in what is
        // saved.
        assertEquals(3000, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        add.findViewById(R.id.buttonAdd).performClick();

        assertJpegWithin1080(storedCover("Trip"), 1080, 720);
        rows(main);
        RecyclerView rv = main.findViewById(R.id.rv);
        ImageView rowImage = rv.getChildAt(0).findViewById(R.id.achImageModel);
        assertTrue(rowImage.getDrawable() instanceof BitmapDrawable);

        // The edit dialog picks under request 101; Default image goes back to the medal.
        longPressRow(main, 0);
        Dialog edit = latestDialog();
        edit.findViewById(R.id.buttonSelectImageEdit).performClick();
        // A portrait 800 by 1600 is scaled by its height: 1080 high and 800 × 1080 / 1600 = 540
        // wide.
        pick(main, 101, 800, 1600);
        edit.findViewById(R.id.buttonSaveEdit).performClick();
        assertJpegWithin1080(storedCover("Trip"), 540, 1080);

        longPressRow(main, 0);
        edit = latestDialog();
        edit.findViewById(R.id.buttonSetDefaultImageEdit).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.selectedImagePreviewViewEdit)).getDrawable()).getBitmap();
        // sameAs compares pixels, so the preview must be the medal mipmap itself.
        assertTrue(shown.sameAs(((BitmapDrawable) main.getDrawable(R.mipmap.cmedal)).getBitmap()));
        edit.findViewById(R.id.buttonSaveEdit).performClick();
        // Saving with the default picture leaves no stored cover.
        assertNull(storedCover("Trip"));
    }

    @Test
    public void storedCoversAreRecompressedOnceOnResume() {
        MainActivity main = startMain();
        BackupDatabaseHelper helper = new BackupDatabaseHelper(main);
        ContentValues cv = new ContentValues();
        cv.put("name", "Big");
        cv.put("description", "");
        cv.put("status", 0);
        // The 2000 by 1000 PNG is written straight to the table, without going through the app's
        // own resizing.
        cv.put("cover_image", png(2000, 1000));
        helper.getWritableDatabase().insert("c_TB", null, cv);
        helper.close();
        MainActivity.preferences.edit().putBoolean("autoResizeImages", true).apply();

        // A new start brings the activity to resume, where the flag is acted on.
        startMain();
        assertJpegWithin1080(storedCover("Big"), 1080, 540);
        // The flag ends up false, so the recompression runs only once.
        assertFalse(MainActivity.preferences.getBoolean("autoResizeImages", true));
    }
}
