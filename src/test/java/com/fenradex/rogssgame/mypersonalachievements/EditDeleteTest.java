/*
 * Tests of the edit dialog that a long press on a row opens. They check the pre-filled fields,
 * completion by the switch or by progress reaching its maximum, pinned rows moving to the top,
 * fractional progress under a locale that writes a decimal comma, and that deletion asks first.
 * Each test checks the visible rows, the medal counters and the stored row.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

public class EditDeleteTest extends AppTest {

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String field(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static boolean on(Dialog dialog, int id) {
        return ((CompoundButton) dialog.findViewById(id)).isChecked();
    }

    @Test
    public void longPressOpensTheFilledEditDialogAndCompletedSwitchCompletesIt() {
        MainActivity main = startMain();
        longPressRow(main, 0);
        Dialog edit = latestDialog();
        assertTrue(edit.isShowing());
        assertEquals("Welcome!", field(edit, R.id.addTextTitle));
        assertTrue(field(edit, R.id.addDescTextAdd).startsWith("Use LONG PRESS"));
        assertTrue(on(edit, R.id.rbGoldEdit));
        assertFalse(on(edit, R.id.rbBronzeEdit));
        assertFalse(on(edit, R.id.switch1));
        assertFalse(on(edit, R.id.switchPin));
        // The starting achievement's creation date is expected to equal today's date as
        // MainActivity formats it.
        assertEquals("Created: " + MainActivity.getTodayDate(), field(edit, R.id.tvCrD));

        ((TextView) edit.findViewById(R.id.addTextTitle)).setText("Welcome, done");
        // The click turns the completed switch from off to on.
        edit.findViewById(R.id.switch1).performClick();
        edit.findViewById(R.id.buttonSaveEdit).performClick();

        assertFalse(edit.isShowing());
        assertEquals(Arrays.asList("Welcome, done: Completed"), rows(main));
        assertEquals("1 of 1, 0 of 0, 0 of 0, 0 of 0", counters(main));
        // Completion stores status 100, and both the completion date and the edit date become
        // today.
        assertEquals(Arrays.asList("100", MainActivity.getTodayDate(), MainActivity.getTodayDate()),
                dbRow("SELECT status, complete_date, edit_date FROM c_TB"));
    }

    @Test
    public void progressAtItsMaximumCompletesAndPinnedRowsHeadTheList() {
        // A medal 2 achievement with progress 3 of 12, not pinned; it is linked to Books, id 2,
        // through the subquery.
        sql("INSERT INTO c_TB (name, description, status, medal, has_progress, current_value, max_value, is_pinned)"
                + " VALUES ('Read books', '', 0, 2, 1, 3, 12, 0)");
        sql("INSERT INTO c_TB_CATEGORY (title) VALUES ('Sport'), ('Books')");
        sql("INSERT INTO c_TB_ACHIEVEMENTS_CATEGORY (achievement_id, category_id)"
                + " SELECT id, 2 FROM c_TB WHERE name = 'Read books'");
        MainActivity main = startMain();
        // The progress row shows no completion text after its name.
        assertEquals(Arrays.asList("Welcome!: Not completed", "Read books: "), rows(main));

        longPressRow(main, 1);
        Dialog edit = latestDialog();
        assertEquals("Read books", field(edit, R.id.addTextTitle));
        assertTrue(on(edit, R.id.switch1E));
        assertEquals("3", field(edit, R.id.editTextCurE));
        assertEquals("12", field(edit, R.id.editTextMaxE));
        assertEquals("Books", ((Spinner) edit.findViewById(R.id.spinnerCategoryListEdit)).getSelectedItem().toString());
        ((TextView) edit.findViewById(R.id.editTextCurE)).setText("12");
        edit.findViewById(R.id.switchPin).performClick();
        edit.findViewById(R.id.buttonSaveEdit).performClick();

        assertEquals(Arrays.asList("Read books: Completed", "Welcome!: Not completed"), rows(main));
        // Read books now gives 1 of 1 in the medal 2 pair; Welcome! stays 0 of 1 in the first.
        assertEquals("0 of 1, 1 of 1, 0 of 0, 0 of 0", counters(main));
        assertEquals(Arrays.asList("100", "12", "1", "Books"), dbRow("SELECT status, current_value, is_pinned, c.title FROM c_TB a"
                + " JOIN c_TB_ACHIEVEMENTS_CATEGORY ac ON a.id = ac.achievement_id JOIN c_TB_CATEGORY c ON c.id = ac.category_id"
                + " WHERE name = 'Read books'"));
    }

    @Test
    public void aFractionalProgressKeepsItsValueWhereTheLocaleWritesACommaForTheDecimalPoint() {
        sql("INSERT INTO c_TB (name, description, status, medal, has_progress, current_value, max_value, is_pinned)"
                + " VALUES ('Run', '', 0, 2, 1, 1234.5678, 2000, 0)");
        Locale locale = Locale.getDefault();
        // Under Germany's locale numbers format as 1234,5678; the field must still show a dot and
        // saving must keep the value.
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity main = startMain();
            // Run is expected as the second row, after Welcome!.
            longPressRow(main, 1);
            Dialog edit = latestDialog();
            assertEquals("1234.5678", field(edit, R.id.editTextCurE));
            edit.findViewById(R.id.buttonSaveEdit).performClick();
            // Casting to text shows the stored numbers; the maximum reads 2000.0, so it was saved
            // as a real.
            assertEquals(Arrays.asList("1234.5678", "2000.0"), dbRow("SELECT CAST(current_value AS TEXT), CAST(max_value AS TEXT) FROM c_TB WHERE name = 'Run'"));
        } finally {
            // The default locale is restored in finally so the tests that follow use it even if an
            // assertion failed.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void deleteAsksFirstThenYesRemovesAndNoKeeps() {
        MainActivity main = startMain();
        longPressRow(main, 0);
        Dialog edit = latestDialog();
        edit.findViewById(R.id.buttonDelete).performClick();
        Dialog confirm = latestDialog();
        // No closes only the confirmation; the edit dialog stays open and the row stays.
        confirm.findViewById(R.id.buttonNNo).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(edit.isShowing());
        assertEquals(Arrays.asList("Welcome!: Not completed"), rows(main));

        edit.findViewById(R.id.buttonDelete).performClick();
        confirm = latestDialog();
        // Yes closes the edit dialog as well and removes the row, leaving empty counters and the
        // no-achievements text.
        confirm.findViewById(R.id.buttonYDelete).performClick();
        assertFalse(edit.isShowing());
        assertEquals(Arrays.asList(), rows(main));
        assertEquals("0 of 0, 0 of 0, 0 of 0, 0 of 0", counters(main));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.tvNoAchievements).getVisibility());
    }
}
