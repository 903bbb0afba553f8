/*
 * Drives the main screen's add dialog with touches, typed text and clicks. Each check then reads
 * the list rows, the medal counters or the database. The helpers let the main looper run after
 * each action, so queued work is done before the next check. The tests cover a full add with
 * progress and a new category, the four medal buttons acting as one choice, progress text that
 * does not parse, and progress with a blank final value.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class AchievementsTest extends AppTest {

    static Dialog openAddDialog(MainActivity main) {
        // The add button gets real down and up events through touch, and the newest dialog is
        // taken as the one it opened.
        touch(main.addButton);
        return latestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void addStoresTheAchievementWithProgressAndCategory() {
        // Books exists before the screen starts and Sport is added through the menu afterwards.
        // The spinner is expected to have Sport, the category added last, selected.
        sql("INSERT INTO c_TB_CATEGORY (title) VALUES ('Books')");
        MainActivity main = startMain();
        CategoriesTest.menu(main, "Add category");
        Dialog category = latestDialog();
        type(category, R.id.etCategoryTitle, "Sport");
        click(category, R.id.btnSaveCategory);
        Dialog add = openAddDialog(main);
        type(add, R.id.addTextTitle, "Run 10 km");
        type(add, R.id.addDescTextAdd, "Before summer");
        click(add, R.id.rbGold);
        click(add, R.id.switch1);
        type(add, R.id.editTextCur, "2.5");
        type(add, R.id.editTextMax, "10");
        assertEquals("Sport", ((Spinner) add.findViewById(R.id.spinnerCategoryList)).getSelectedItem().toString());
        click(add, R.id.buttonAdd);

        assertFalse(add.isShowing());
        assertEquals(Arrays.asList("Run 10 km: " + MainActivity.getTodayDate()), rows(main));
        // Counters read gold, silver, bronze, platinum. The new gold row is not completed, so gold
        // shows 0 of 1.
        assertEquals("0 of 1, 0 of 0, 0 of 0, 0 of 0", counters(main));
        // status 0 means not completed, medal 1 is gold and has_progress 1 is on. The join through
        // the link table proves the row was tied to Sport.
        assertEquals(Arrays.asList("Run 10 km", "Before summer", "0", "1", MainActivity.getTodayDate(), "1", "2.5", "10", "Sport"),
                dbRow("SELECT name, description, status, medal, create_date, has_progress, current_value, max_value, c.title"
                        + " FROM c_TB a JOIN c_TB_ACHIEVEMENTS_CATEGORY ac ON a.id = ac.achievement_id"
                        + " JOIN c_TB_CATEGORY c ON c.id = ac.category_id"));
    }

    @Test
    public void eachMedalButtonSelectsItsMedalAndClearsTheOthers() {
        MainActivity main = startMain();
        Dialog add = openAddDialog(main);
        int[] buttons = {R.id.rbGold, R.id.rbSilver, R.id.rbBronze, R.id.rbPlatinum};
        // medal runs 1 to 4 in the same order as buttons, so buttons[medal - 1] is the one just
        // clicked, and only it may be checked.
        for (int medal = 1; medal <= 4; medal++) {
            click(add, buttons[medal - 1]);
            assertEquals(medal, main.selectedMedal);
            for (int other : buttons) {
                assertEquals(other == buttons[medal - 1], ((CompoundButton) add.findViewById(other)).isChecked());
            }
        }
        type(add, R.id.addTextTitle, "Platinum one");
        click(add, R.id.buttonAdd);
        // The last click was platinum, so the saved row counts in the fourth counter.
        assertEquals("0 of 1, 0 of 0, 0 of 0, 0 of 1", counters(main));
    }

    @Test
    public void progressThatIsNotANumberShowsTheErrorAndKeepsTheDialog() {
        MainActivity main = startMain();
        // A comma decimal and letters both fail to parse. Each pass opens a fresh dialog, expects
        // the error alert over it, and dismisses the alert.
        for (String bad : new String[]{"1,5", "abc"}) {
            Dialog add = openAddDialog(main);
            type(add, R.id.addTextTitle, "Bad progress");
            click(add, R.id.switch1);
            type(add, R.id.editTextCur, bad);
            type(add, R.id.editTextMax, "10");
            click(add, R.id.buttonAdd);
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(error.isShowing());
            assertTrue(((TextView) error.findViewById(android.R.id.message)).getText().toString()
                    .startsWith("Something is wrong with the current or final value"));
            assertTrue(add.isShowing());
            error.dismiss();
        }
        // Only the starting Welcome! row remains, so neither failed attempt saved anything.
        assertEquals(Arrays.asList("Welcome!: Not completed"), rows(main));
    }

    @Test
    public void emptyProgressFieldsSaveWithProgressOff() {
        MainActivity main = startMain();
        Dialog add = openAddDialog(main);
        type(add, R.id.addTextTitle, "No values");
        click(add, R.id.switch1);
        type(add, R.id.editTextCur, "5");
        click(add, R.id.buttonAdd);
        assertFalse(add.isShowing());
        // The final value was left blank, so the row saves with progress off and both values 0,
        // even though 5 was typed as the current value.
        assertEquals(Arrays.asList("0", "0", "0"),
                dbRow("SELECT has_progress, current_value, max_value FROM c_TB WHERE name = 'No values'"));
        // The new row is listed before Welcome!.
        assertEquals(Arrays.asList("No values: Not completed", "Welcome!: Not completed"), rows(main));
    }
}
