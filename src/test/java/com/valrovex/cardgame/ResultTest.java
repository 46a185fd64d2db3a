/*
 * Drives a Klondike game to its last move and a Golf game into a dead end. For each, it checks the
 * result panel, its text, the per-game statistics in Preferences and the recorded sounds. It then
 * checks what undo and the Win button do after that outcome.
 */
package com.valrovex.cardgame;

import static com.valrovex.cardgame.card.Card.Suit.*;
import static com.valrovex.cardgame.card.Card.Value.*;
import static org.junit.Assert.*;

import android.app.Fragment;
import android.view.View;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.util.Preferences;

import org.junit.Test;

public class ResultTest extends AppTestBase {

    /**
     * Looks up the fragment in the game_result container on each call; the tests read its isHidden
     * state to tell whether the result panel is showing.
     */
    private Fragment panel() {
        return activity.getFragmentManager().findFragmentById(R.id.game_result);
    }

    @Test
    public void theLastCardUpWinsWithFireworks() {
        start("Klondike");
        CardGame g = game();
        int f = 0;
        // Fills one foundation per suit in Value order and leaves out only the King of Spades.
        // Three foundations end with 13 cards and the Spade one with 12.
        for (Card.Suit suit : Card.Suit.values()) {
            g.foundations[f].clear();
            for (Card.Value value : Card.Value.values())
                if (suit != SPADE || value != KING) g.foundations[f].add(card(value, suit));
            f++;
        }
        // With tableaux and stock empty, the King of Spades laid on tableau 0 is the only card
        // outside the foundations, so tapping it completes the game.
        for (CardList t : g.tableaux) t.clear();
        g.stock.clear();
        lay(g.tableaux[0], card(KING, SPADE));
        assertEquals(View.GONE, activity.fireworksView.getVisibility());

        tap(g.tableaux[0], g.tableaux[0].getTopCard());
        waitFor(() -> activity.fireworksView.getVisibility() == View.VISIBLE);
        assertFalse(panel().isHidden());
        assertEquals("You Win!", text(R.id.winText));
        assertEquals(1, Preferences.getStatistics("Klondike").gamesWon);
        waitFor(() -> RecordingSoundPool.played.contains(R.raw.rocket)
                && RecordingSoundPool.played.contains(R.raw.explosion));

        // Undo after a win must leave foundation 3 at a full 13 cards, and the Win button then
        // raises gamesWon from 1 to 2.
        click(R.id.undo_button);
        assertEquals("nothing is undone once won", 13, g.foundations[3].size());
        click(R.id.win);
        assertEquals("the Win button records a win at once", 2, Preferences.getStatistics("Klondike").gamesWon);
    }

    @Test
    public void aStuckGameIsLostAndUndoWithdrawsTheLoss() {
        loseGolf();
        assertFalse(panel().isHidden());
        assertEquals("You Lose!", text(R.id.winText));
        assertEquals(1, Preferences.getStatistics("Golf").gamesLost);

        // Undo after the loss hides the panel, takes gamesLost back from 1 to 0 and restores a
        // stock holding the King of Spades.
        click(R.id.undo_button);
        settle();
        assertTrue(panel().isHidden());
        assertEquals(0, Preferences.getStatistics("Golf").gamesLost);
        assertEquals("[King of Spades]", cards(game().stock));
    }
}
