/*
 * Exercises the hint button. A playable card is highlighted, unhighlighted and highlighted again
 * before it finally stops, and when no move exists a toast reports it. The Spider case also calls
 * hasLost and getHint on the game directly.
 */
package com.valrovex.cardgame;

import static com.valrovex.cardgame.card.Card.Suit.*;
import static com.valrovex.cardgame.card.Card.Value.*;
import static org.junit.Assert.*;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HintTest extends AppTestBase {

    @Test
    public void hintedCardBlinksThenStops() {
        start("Klondike");
        CardGame g = game();
        Card ace = card(ACE, SPADE);
        for (CardList t : g.tableaux) t.clear();
        lay(g.tableaux[3], card(TEN, HEART), ace);

        click(R.id.hint_button);
        // Waiting for on, then off, then on catches at least one blink; settle lets the rest of
        // the animation run before the final check.
        waitFor(ace::isHighlighted);
        waitFor(() -> !ace.isHighlighted());
        waitFor(ace::isHighlighted);
        settle();
        assertFalse(ace.isHighlighted());
    }

    @Test
    public void withNoMoveTheToastSaysSo() {
        start("Klondike");
        CardGame g = game();
        for (CardList t : g.tableaux) t.clear();
        click(R.id.hint_button);
        assertEquals("No moves found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spiderHintsNoFaceDownCard() {
        start("Spider");
        CardGame g = game();
        g.stock.clear();
        Card hidden = card(FIVE, SPADE), four = card(FOUR, SPADE);
        for (CardList t : g.tableaux) lay(t, card(KING, HEART));
        lay(g.tableaux[0], hidden, four);
        hidden.setFaceDown();
        lay(g.tableaux[1], card(SIX, SPADE));

        click(R.id.hint_button);
        // The Four of Spades has no face-up Five to go to, and the face-down Five under it is not
        // offered onto the Six, so the game also counts as lost.
        assertEquals("No moves found", ShadowToast.getTextOfLatestToast());
        assertTrue(g.hasLost());

        lay(g.tableaux[2], card(FIVE, HEART));
        // Once a Five of Hearts shows, the Four becomes the hinted card.
        assertSame(four, g.getHint().moveCard);
    }
}
