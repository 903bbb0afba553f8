/*
 * Unit checks of two small filters: the input filter on the passcode boxes accepts only a single
 * digit, and the file picker's filter shows folders in every mode but files only in a mode that
 * selects files.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;

import app.dialog.FileOrFolderFilter;
import app.dialog.SelectionMode;
import app.lock.DigitInputFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class RulesTest extends AppTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void passcodeBoxesTakeOneDigitOnly() {
        DigitInputFilter filter = new DigitInputFilter();
        SpannableString empty = new SpannableString("");
        // An InputFilter returns null to accept the edit as typed or a replacement to use instead;
        // "" drops it. "7" passes as "7", while a letter and the two characters "12" are dropped.
        assertEquals("7", filter.filter("7", 0, 1, empty, 0, 0));
        assertEquals("", filter.filter("a", 0, 1, empty, 0, 0));
        assertEquals("", filter.filter("12", 0, 2, empty, 0, 0));
        // Deleting a character, with an empty source over the range 0 to 1 of the existing text,
        // returns null and is allowed.
        assertNull(filter.filter("", 0, 0, empty, 0, 1));
    }

    @Test
    public void pickerShowsFilesOnlyWhenTheModeTakesFiles() throws Exception {
        File file = folder.newFile("a.ach_db");
        File dir = folder.newFolder("dir");
        FileOrFolderFilter folders = new FileOrFolderFilter(SelectionMode.FOLDER_ONLY_SINGLE_CHOICE.type);
        FileOrFolderFilter files = new FileOrFolderFilter(SelectionMode.FILE_ONLY_SINGLE_CHOICE.type);
        assertFalse(folders.accept(file));
        assertTrue(folders.accept(dir));
        assertTrue(files.accept(file));
        // A file-selecting mode still accepts folders, so the user can move through them.
        assertTrue(files.accept(dir));
    }
}
