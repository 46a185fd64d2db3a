/*
 * Checks that turning on the auto-move toggle sends a playable Ace to a foundation with no tap,
 * and then sends the Two of Hearts there too once a drag uncovers it. It also checks that the
 * toggle's checked state is kept when the game is stopped and started again.
 */
package com.valrovex.cardgame;

import static com.valrovex.cardgame.card.Card.Suit.*;
import static com.valrovex.cardgame.card.Card.Value.*;
import static org.junit.Assert.*;

import android.widget.ToggleButton;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;

import org.junit.Test;

public class AutoMoveTest extends AppTestBase {

    @Test
    public void theToggleIsKeptAndSafeCardsGoUpByThemselves() {
        start("Klondike");
        CardGame g = game();
        Card ace = card(ACE, HEART), two = card(TWO, HEART);
        // Clearing every column before laying cards fixes which card sits on top of each one.
        for (CardList t : g.tableaux) t.clear();
        lay(g.tableaux[0], card(NINE, CLUB), ace);
        lay(g.tableaux[1], card(KING, CLUB));
        lay(g.tableaux[2], two, card(QUEEN, DIAMOND));
        // The toggle starts unchecked, so finding it checked after the restart shows that the
        // click was stored.
        assertFalse(((ToggleButton) activity.findViewById(R.id.auto_move)).isChecked());

        click(R.id.auto_move);
        waitFor(() -> ace.getPile() != g.tableaux[0]);
        settle();
        assertTrue(ace.getPile().is(CardList.PileType.FOUNDATION));

        // Moving the Queen onto the King uncovers the Two of Hearts, which should then follow the
        // Ace onto the same foundation pile.
        drag(g.tableaux[2], g.tableaux[2].getTopCard(), g.tableaux[1]);
        waitFor(() -> two.getPile() == ace.getPile());
        settle();

        stop();
        start("Klondike");
        assertTrue(((ToggleButton) activity.findViewById(R.id.auto_move)).isChecked());
    }
}
