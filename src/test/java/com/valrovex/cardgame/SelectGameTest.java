/*
 * Exercises the game selection dialog. It lists all or only popular games, shows a chosen game's
 * details, leaves the game unchanged on cancel, and deals the chosen game on OK. It also checks
 * the statistics: leaving a started Klondike counts as a loss, but a Golf game already lost is not
 * counted a second time.
 */
package com.valrovex.cardgame;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.selectgame.SelectGameDialog;
import com.valrovex.cardgame.util.Preferences;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectGameTest extends AppTestBase {

    /**
     * Clicks the select button on every call and returns the view of the fragment tagged "Select
     * Dialog", so each call opens the dialog again.
     */
    private View dialog() {
        click(R.id.select_button);
        return ((SelectGameDialog) activity.getFragmentManager().findFragmentByTag("Select Dialog")).getView();
    }

    /**
     * The rows are the children of the first child of game_list, each cast to TextView; a child of
     * any other type throws ClassCastException here.
     */
    private List<TextView> rows(View dialog) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.game_list)).getChildAt(0);
        List<TextView> list = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) list.add((TextView) rows.getChildAt(i));
        return list;
    }

    private List<String> names(View dialog) {
        List<String> names = new ArrayList<>();
        for (TextView row : rows(dialog)) names.add(row.getText().toString());
        return names;
    }

    /**
     * Clicks every row whose text equals name; if none matches, nothing is clicked and no error is
     * raised, so the later assertions catch it.
     */
    private void choose(View dialog, String name) {
        for (TextView row : rows(dialog)) if (row.getText().toString().equals(name)) row.performClick();
    }

    private String shown(View dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theDialogListsShowsAndDealsTheChosenGame() {
        start("Klondike");
        View dialog = dialog();
        assertEquals(Arrays.asList("Agnes Bernauer", "Canfield", "Forty Thieves", "Freecell", "Golf",
                "Idiot's Delight", "King Albert", "Klondike", "Spider", "Yukon"), names(dialog));
        assertEquals("Klondike", shown(dialog, R.id.game_info));

        dialog.findViewById(R.id.popular_games).performClick();
        // The popular filter narrows the ten games listed above to five, still in alphabetical
        // order.
        assertEquals(Arrays.asList("Canfield", "Forty Thieves", "Freecell", "Klondike", "Spider"), names(dialog));
        // Choosing a row only fills in the detail fields; cancel below must leave Klondike as both
        // the running and the stored game.
        choose(dialog, "Spider");
        assertEquals("Spider", shown(dialog, R.id.game_info));
        assertEquals("LONG", shown(dialog, R.id.game_time));
        assertEquals("MEDIUM", shown(dialog, R.id.game_difficulty));
        assertEquals("Mostly Skill", shown(dialog, R.id.game_skill));
        assertEquals("MEDIUM", shown(dialog, R.id.game_odds));
        assertTrue(shown(dialog, R.id.game_description).startsWith("Two decks"));

        dialog.findViewById(R.id.cancel).performClick();
        settle();
        assertEquals("Klondike", game().getName());
        assertEquals("Klondike", Preferences.getInstance().getCurrentGame().name);

        // Laying an Ace of Clubs and tapping it makes Klondike a started game. Switching to Golf
        // then records it as lost, taking gamesLost to 1, while Golf's deal leaves 16 cards in the
        // stock.
        lay(game().tableaux[0], new Card(Card.Suit.CLUB, Card.Value.ACE));
        tap(game().tableaux[0], game().tableaux[0].getTopCard());
        dialog = dialog();
        choose(dialog, "Golf");
        dialog.findViewById(R.id.ok).performClick();
        settle();
        assertEquals("Golf", game().getName());
        assertEquals("Golf", Preferences.getInstance().getCurrentGame().name);
        assertEquals(16, game().stock.size());
        assertEquals("the started game is abandoned", 1, Preferences.getStatistics("Klondike").gamesLost);
    }

    @Test
    public void aLostGameIsNotCountedAgainWhenAnotherIsChosen() {
        // The Golf loss is already recorded once, and choosing Klondike afterwards must keep
        // gamesLost at 1 instead of 2.
        loseGolf();
        assertEquals(1, Preferences.getStatistics("Golf").gamesLost);
        View dialog = dialog();
        choose(dialog, "Klondike");
        dialog.findViewById(R.id.ok).performClick();
        settle();
        assertEquals("Klondike", game().getName());
        assertEquals(1, Preferences.getStatistics("Golf").gamesLost);
    }
}
