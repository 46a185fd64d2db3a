/*
 * Drives the navigation drawer and the statistics panel through the activity's buttons. Nothing
 * draws the drawer's slide here, so a helper steps the main looper and the drawer's scroller by
 * hand until an opening or closing slide finishes; only then is the open state read. Each command
 * is clicked with the drawer open, and the drawer must be closed afterwards. The statistics tests
 * write results through Preferences and then read the panel's text views.
 */
package com.valrovex.cardgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.valrovex.cardgame.util.Preferences;

import org.junit.Test;

import java.time.Duration;

public class DrawerTest extends AppTestBase {

    private DrawerLayout drawerLayout() {
        return activity.findViewById(R.id.main_content);
    }

    /** Runs the drawer's slide, which nothing draws here, until it rests. */
    private void slide() {
        // A hundred 16 ms steps give the slide 1.6 seconds of looper time, and computeScroll
        // advances the drawer's scroller after each step.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout().computeScroll();
        }
    }

    private boolean open() {
        return drawerLayout().isDrawerOpen(activity.findViewById(R.id.drawer));
    }

    @Test
    public void settingsButtonOpensAndClosesTheDrawerAndEachCommandClosesIt() {
        start(null);
        click(R.id.setting_button);
        slide();
        assertTrue(open());
        click(R.id.setting_button);
        slide();
        assertFalse(open());

        int[] commands = {R.id.show_rules, R.id.hint_button, R.id.undo_button, R.id.auto_move,
                R.id.new_button, R.id.select_button, R.id.stats_button};
        for (int command : commands) {
            click(R.id.setting_button);
            slide();
            assertTrue(open());
            click(command);
            slide();
            // The resource entry name is the failure message, so a failing run names the command
            // that left the drawer open.
            assertFalse(activity.getResources().getResourceEntryName(command), open());
        }
    }

    @Test
    public void statisticsPanelShowsTheRecordedGamesUntilOk() {
        start("Klondike");
        Preferences.updateStatistics("Klondike", true, 100, 50);
        Preferences.updateStatistics("Klondike", false, -30, 20);
        Fragment panel = activity.getFragmentManager().findFragmentById(R.id.game_result);
        assertTrue(panel.isHidden());

        click(R.id.stats_button);
        assertFalse(panel.isHidden());
        assertEquals("Statistics", text(R.id.winText));
        assertEquals("Klondike", text(R.id.game_name));
        // A win followed by a loss gives one win and one loss, and the current streak of 1 is that
        // single loss.
        assertEquals("1", text(R.id.current_streak));
        assertEquals("1", text(R.id.wins));
        assertEquals("1", text(R.id.losses));
        // The balance of 70 is the two scores summed, 100 plus -30. One win in two games shows as
        // 50.0%.
        assertEquals("70", text(R.id.balance));
        assertEquals("50.0%", text(R.id.win_percent));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ok).getVisibility());

        click(R.id.ok);
        assertTrue(panel.isHidden());
    }

    @Test
    public void statisticsOfAGameNeverPlayedShowNoWins() {
        start("Klondike");
        click(R.id.stats_button);
        assertEquals("0", text(R.id.wins));
        assertEquals("0.0%", text(R.id.win_percent));
    }
}
