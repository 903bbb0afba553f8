/*
 * Starts the main screen twice in one test: the first start shows the title, the counters and one
 * Welcome! row and stores the background colour, and the second start adds no second row.
 */
package com.fenradex.rogssgame.mypersonalachievements;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void firstStartSeedsTheWelcomeAchievementOnce() {
        MainActivity main = startMain();
        assertEquals("All Achievements", AppTest.text(main.getWindow().getDecorView(), R.id.app_name_text));
        assertEquals("0 of 1, 0 of 0, 0 of 0, 0 of 0", counters(main));
        assertEquals(Arrays.asList("Welcome!: Not completed"), rows(main));
        // With a default of 0, this passes only if the first start stored the colour.
        assertEquals(Color.parseColor("#202125"), MainActivity.preferences.getInt("backgroundColor", 0));

        MainActivity again = startMain();
        assertEquals(Arrays.asList("Welcome!: Not completed"), rows(again));
        assertEquals("0 of 1, 0 of 0, 0 of 0, 0 of 0", counters(again));
    }
}
