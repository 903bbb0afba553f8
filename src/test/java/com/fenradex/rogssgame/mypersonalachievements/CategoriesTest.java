/*
 * Robolectric tests drive the main screen's category features as a user would, by clicking the
 * category chooser, its buttons and rows, and the options menu. Each test seeds the category,
 * achievement and link tables with SQL, then checks the screen title, the visible rows, the four
 * medal counters and the stored rows. The inserted ids are taken to start at 1, so the tables must
 * be empty when a test begins. The static helpers find the popup menu's list among the window
 * views and read the chooser's rows as text.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoriesTest extends AppTest {

    /**
     * Depth-first search that returns the first ListView in pre-order under the view, or null when
     * none is found; the popup nests its list inside other groups, so children are searched
     * recursively.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the options menu with its button and picks the item with the given title. */
    static void menu(MainActivity main, String title) {
        main.findViewById(R.id.showMenu).performClick();
        // Lets the click's queued work run so the popup window exists before the window list is
        // read.
        idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The menu is taken to be the most recently added window; if nothing under it is a
        // ListView, the null list fails on the next line.
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Titles must match exactly, so a changed menu label ends in the AssertionError below
            // rather than a wrong click.
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static String title(MainActivity main) {
        return text(main.getWindow().getDecorView(), R.id.app_name_text);
    }

    static List<String> categoryRows(Dialog dialog) {
        RecyclerView rv = dialog.findViewById(R.id.rvCatItem);
        // A RecyclerView only has child views after a layout pass, so it is laid out before its
        // children are counted.
        layOut(rv);
        List<String> rows = new ArrayList<>();
        // Only rows that have views are read, that is, the ones laid out in the dialog.
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(text(rv.getChildAt(i), R.id.tvCategoryItem));
        }
        return rows;
    }

    @Test
    public void pickingACategoryShowsOnlyItsAchievementsAndSurvivesARestart() {
        sql("INSERT INTO c_TB_CATEGORY (title) VALUES ('Sport'), ('Books')");
        // Run has status 100 and is completed; Swim and Novel are not. Run and Swim are linked to
        // Sport (id 1) and Novel to Books (id 2).
        sql("INSERT INTO c_TB (name, description, status, medal) VALUES ('Run', '', 100, 3), ('Swim', '', 0, 2), ('Novel', '', 0, 3)");
        sql("INSERT INTO c_TB_ACHIEVEMENTS_CATEGORY (achievement_id, category_id) VALUES (1, 1), (2, 1), (3, 2)");
        MainActivity main = startMain();
        main.findViewById(R.id.showCategories).performClick();
        Dialog chooser = latestDialog();
        assertEquals("You have 2 Categories: ", text(chooser.getWindow().getDecorView(), R.id.tvNoCategories));
        assertEquals("No Category", text(chooser.getWindow().getDecorView(), R.id.btnNoCategory));
        assertEquals("All Achievements", text(chooser.getWindow().getDecorView(), R.id.btnAllAchievements));
        assertEquals(Arrays.asList("Sport", "Books"), categoryRows(chooser));

        ((RecyclerView) chooser.findViewById(R.id.rvCatItem)).getChildAt(0).performClick();
        assertFalse(chooser.isShowing());
        assertEquals("Sport", title(main));
        // The uncompleted Swim is expected ahead of the completed Run.
        assertEquals(Arrays.asList("Swim: Not completed", "Run: Completed"), rows(main));
        // Each pair is completed of total for one medal group: Swim (medal 2, open) gives 0 of 1
        // in the second pair and Run (medal 3, status 100) gives 1 of 1 in the third.
        assertEquals("0 of 0, 0 of 1, 1 of 1, 0 of 0", counters(main));

        // A second start shows whether the chosen category outlives the activity.
        MainActivity restarted = startMain();
        assertEquals("Sport", title(restarted));
        assertEquals(Arrays.asList("Swim: Not completed", "Run: Completed"), rows(restarted));

        restarted.findViewById(R.id.showCategories).performClick();
        latestDialog().findViewById(R.id.btnNoCategory).performClick();
        assertEquals("No Category", title(restarted));
        // Welcome!, which the app starts with, is the only achievement without a link row, so it
        // alone shows under No Category.
        assertEquals(Arrays.asList("Welcome!: Not completed"), rows(restarted));
        assertEquals("0 of 1, 0 of 0, 0 of 0, 0 of 0", counters(restarted));

        restarted.findViewById(R.id.showCategories).performClick();
        latestDialog().findViewById(R.id.btnAllAchievements).performClick();
        assertEquals("All Achievements", title(restarted));
        // Four rows are Run, Swim, Novel and Welcome!.
        assertEquals(4, rows(restarted).size());
    }

    @Test
    public void addCategoryMakesItCurrentAndAnEmptyTitleKeepsTheDialog() {
        MainActivity main = startMain();
        menu(main, "Add category");
        Dialog add = latestDialog();
        // Saving with an empty title gives a toast and leaves the dialog open.
        add.findViewById(R.id.btnSaveCategory).performClick();
        assertEquals("Enter a title for this Category", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());

        ((TextView) add.findViewById(R.id.etCategoryTitle)).setText("  Travel ");
        add.findViewById(R.id.btnSaveCategory).performClick();
        assertFalse(add.isShowing());
        assertEquals("Travel", title(main));
        assertEquals(Arrays.asList(), rows(main));
        assertEquals(Arrays.asList("1", "Travel"), dbRow("SELECT id, title FROM c_TB_CATEGORY"));
        // The empty table gives the new category id 1, and it becomes the current one.
        assertEquals(1L, MainActivity.getCurrentCategoryId());
    }

    @Test
    public void editCategoryRenamesTheCurrentOne() {
        sql("INSERT INTO c_TB_CATEGORY (title) VALUES ('Sprot')");
        MainActivity main = startMain();
        // The current category is set directly rather than through the chooser; Edit category
        // works on it.
        MainActivity.setCurrentCategory(new app.category.model.Category(1, "Sprot"), false, false);
        menu(main, "Edit category");
        Dialog edit = latestDialog();
        TextView field = edit.findViewById(R.id.etCategoryTitle);
        assertEquals("Sprot", field.getText().toString());
        field.setText("Sport");
        edit.findViewById(R.id.btnSaveCategory).performClick();
        assertEquals("Sport", title(main));
        assertEquals(Arrays.asList("Sport"), dbRow("SELECT title FROM c_TB_CATEGORY WHERE id = 1"));
    }

    @Test
    public void deleteCategoryWithOrWithoutItsAchievements() {
        sql("INSERT INTO c_TB_CATEGORY (title) VALUES ('Sport'), ('Books')");
        sql("INSERT INTO c_TB (name, description, status, medal) VALUES ('Run', '', 0, 3), ('Novel', '', 0, 3)");
        sql("INSERT INTO c_TB_ACHIEVEMENTS_CATEGORY (achievement_id, category_id) VALUES (1, 1), (2, 2)");
        MainActivity main = startMain();

        MainActivity.setCurrentCategory(new app.category.model.Category(1, "Sport"), false, false);
        menu(main, "Delete category");
        Dialog how = latestDialog();
        how.findViewById(R.id.btnDeleteWithAchievements).performClick();
        Dialog confirm = latestDialog();
        // No closes only the confirmation; the choice dialog and the current category stay.
        confirm.findViewById(R.id.buttonNNo).performClick();
        assertTrue(how.isShowing());
        assertEquals("Sport", title(main));
        how.findViewById(R.id.btnDeleteWithAchievements).performClick();
        // Deleting Sport with its achievements removes Run, the only achievement linked to it, and
        // the screen falls back to All Achievements.
        latestDialog().findViewById(R.id.buttonYDelete).performClick();
        assertFalse(how.isShowing());
        assertEquals("All Achievements", title(main));
        assertEquals(Arrays.asList("Welcome!: Not completed", "Novel: Not completed"), rows(main));

        MainActivity.setCurrentCategory(new app.category.model.Category(2, "Books"), false, false);
        menu(main, "Delete category");
        latestDialog().findViewById(R.id.btnDeleteKeepAchievements).performClick();
        latestDialog().findViewById(R.id.buttonYDelete).performClick();
        assertEquals("All Achievements", title(main));
        // Sport was deleted earlier, so once Books goes too the category table is empty.
        assertEquals(Arrays.asList("0"), dbRow("SELECT count(*) FROM c_TB_CATEGORY"));
        MainActivity.setCurrentCategory(null, false, true);
        // Novel is still listed, so keeping achievements removed only the category.
        assertEquals(Arrays.asList("Welcome!: Not completed", "Novel: Not completed"), rows(main));
    }

    @Test
    public void settingsAndAboutOpenTheirScreens() {
        MainActivity main = startMain();
        menu(main, "Settings");
        // Each menu choice starts an activity; getNextStartedActivity takes the oldest started
        // intent off the queue, so the second check sees About.
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(main, "About");
        assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
