/*
 * Tests single rules of the games, either by calling canDrop and canDrag directly or by tapping
 * and dragging cards laid on piles. The rules cover turning the waste back onto the stock, how
 * many cards a column move may carry, and what a foundation or waste pile accepts. One helper runs
 * the same waste-turning check for both Klondike and Canfield.
 */
package com.valrovex.cardgame;

import static com.valrovex.cardgame.card.Card.Suit.*;
import static com.valrovex.cardgame.card.Card.Value.*;
import static org.junit.Assert.*;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;

import org.junit.Test;

/**
 * The rules the games' moves rest on.
 */
public class GameRulesTest extends AppTestBase {

    /**
     * Sets a card face up and returns it, so it can be built and added in one expression inside a
     * loop.
     */
    private static Card faceUp(Card card) {
        card.setFaceUp();
        return card;
    }

    /**
     * With the stock empty, a tap on the stock turns the waste over: the order reverses and the
     * cards go face down. A second tap turns all three back face up in their first order. Undoing
     * both taps puts the cards back in the waste and leaves the stock empty.
     */
    private void turnWasteBack(String name) {
        start(name);
        CardGame g = game();
        Card a = card(TWO, CLUB), b = card(NINE, HEART), c = card(FOUR, SPADE);
        g.stock.clear();
        lay(g.waste, a, b, c);
        lay(g.tableaux[0], card(FIVE, HEART));

        // Null is passed as the card because the tapped stock is empty.
        tap(g.stock, null);
        assertEquals("[Four of Spades, Nine of Hearts, Two of Clubs]", cards(g.stock));
        assertTrue(g.stock.stream().allMatch(Card::isFaceDown));
        assertTrue(g.waste.isEmpty());

        tap(g.stock, g.stock.getTopCard());
        assertEquals("[Two of Clubs, Nine of Hearts, Four of Spades]", cards(g.waste));
        assertTrue(g.waste.stream().allMatch(Card::isFaceUp));

        activity.moveManager.undoLastMove();
        activity.moveManager.undoLastMove();
        assertEquals("[Two of Clubs, Nine of Hearts, Four of Spades]", cards(g.waste));
        assertTrue(g.stock.isEmpty());
    }

    @Test
    public void klondikeTurnsTheWasteBackOntoTheStock() {
        turnWasteBack("Klondike");
    }

    @Test
    public void canfieldTurnsTheWasteBackOntoTheStock() {
        turnWasteBack("Canfield");
    }

    @Test
    public void aWasteCardIsTakenWhereverItShows() {
        start("Klondike");
        CardGame g = game();
        lay(g.waste, card(SEVEN, CLUB));
        lay(g.tableaux[0], card(EIGHT, HEART));
        drag(g.waste, g.waste.getTopCard(), g.tableaux[0]);
        assertEquals("[Eight of Hearts, Seven of Clubs]", cards(g.tableaux[0]));
    }

    @Test
    public void tappingAnEmptyWasteDoesNothing() {
        start("Canfield");
        String before = table();
        tap(game().waste, null);
        assertEquals(before, table());
        stop();

        start("Forty Thieves");
        lay(game().foundations[0], card(ACE, CLUB));
        before = table();
        tap(game().waste, null);
        assertEquals(before, table());
    }

    @Test
    public void freecellMovesAsManyCardsAsFreeCellsAndColumnsAllow() {
        start("Freecell");
        CardGame g = game();
        lay(g.tableaux[0], card(EIGHT, HEART), card(SEVEN, CLUB), card(SIX, DIAMOND));
        lay(g.tableaux[1], card(NINE, SPADE));
        lay(g.tableaux[2], card(EIGHT, DIAMOND));
        for (CardList r : g.reserves) lay(r, card(KING, HEART));
        Card three = g.tableaux[0].get(0), two = g.tableaux[0].get(1);

        // Every free cell holds a King, so this two-card run cannot be moved onto the Eight of
        // Diamonds.
        assertFalse(g.canDrop(g.tableaux[0], two, g.tableaux[2]));
        lay(g.reserves[0]);
        // Freeing one cell allows the two-card run, but the three-card run is still refused on the
        // Nine of Spades.
        assertTrue(g.canDrop(g.tableaux[0], two, g.tableaux[2]));
        assertFalse(g.canDrop(g.tableaux[0], three, g.tableaux[1]));
        lay(g.tableaux[3]);
        // Adding an empty column lets the three-card run onto the Nine: one free cell plus one,
        // doubled once, gives 4.
        assertTrue("(1 free cell + 1) x 2^1 empty column", g.canDrop(g.tableaux[0], three, g.tableaux[1]));
        // When the drop goes into the only empty column, that column cannot hold cards on the way,
        // so the limit falls back to 2: three cards are refused and two are allowed.
        assertFalse("the empty target is no staging column", g.canDrop(g.tableaux[0], three, g.tableaux[3]));
        assertTrue(g.canDrop(g.tableaux[0], two, g.tableaux[3]));
    }

    @Test
    public void aFreeCellTakesOneCardOnly() {
        start("Freecell");
        CardGame g = game();
        lay(g.tableaux[0], card(NINE, DIAMOND), card(EIGHT, CLUB));
        lay(g.reserves[0]);
        // Dragging the Nine with the Eight on it is refused; only the single top card is accepted
        // by the cell.
        drag(g.tableaux[0], g.tableaux[0].get(0), g.reserves[0]);
        assertTrue(g.reserves[0].isEmpty());
        drag(g.tableaux[0], g.tableaux[0].get(1), g.reserves[0]);
        assertEquals("[Eight of Clubs]", cards(g.reserves[0]));
        assertEquals("[Nine of Diamonds]", cards(g.tableaux[0]));
    }

    @Test
    public void kingAlbertMovesAsManyCardsAsEmptyColumnsAllow() {
        start("King Albert");
        CardGame g = game();
        lay(g.tableaux[0], card(EIGHT, HEART), card(SEVEN, CLUB));
        lay(g.tableaux[1], card(NINE, SPADE));
        Card run = g.tableaux[0].get(0);

        // With no empty column the two-card run is refused. One empty column lets it onto the Nine
        // but not into that same empty column, which needs a second empty column.
        assertFalse(g.canDrop(g.tableaux[0], run, g.tableaux[1]));
        lay(g.tableaux[2]);
        assertTrue(g.canDrop(g.tableaux[0], run, g.tableaux[1]));
        assertFalse(g.canDrop(g.tableaux[0], run, g.tableaux[2]));
        lay(g.tableaux[3]);
        assertTrue(g.canDrop(g.tableaux[0], run, g.tableaux[2]));
    }

    @Test
    public void spiderTakesOnlyAFullSuitRunToAFoundation() {
        start("Spider");
        CardGame g = game();
        Card hidden = card(THREE, CLUB);
        lay(g.tableaux[0], hidden);
        hidden.setFaceDown();
        // The first column gets all thirteen values of Spades, face up in descending order, over a
        // face-down card. The second column gets twelve of them, without the last one.
        for (int v = 12; v >= 0; v--) g.tableaux[0].add(faceUp(card(Card.Value.values()[v], SPADE)));
        CardList noAce = g.tableaux[1];
        noAce.clear();
        for (int v = 12; v >= 1; v--) noAce.add(faceUp(card(Card.Value.values()[v], SPADE)));
        String before = table();

        // The twelve-card run is refused. The full thirteen go to the foundation, and the card
        // they covered turns face up.
        drag(noAce, noAce.get(0), g.foundations[0]);
        assertEquals(before, table());

        drag(g.tableaux[0], g.tableaux[0].get(1), g.foundations[0]);
        assertEquals(13, g.foundations[0].size());
        assertEquals("[Three of Clubs]", cards(g.tableaux[0]));
        assertTrue(hidden.isFaceUp());
    }

    @Test
    public void agnesBernauerTurnsTheCornerFromKingToAce() {
        start("Agnes Bernauer");
        CardGame g = game();
        CardList hearts = null;
        // The hearts foundation is found by the suit of its base card.
        for (CardList f : g.foundations) if (f.getBaseCard().is(HEART)) hearts = f;
        lay(hearts, card(KING, HEART));
        lay(g.tableaux[0], card(ACE, HEART));
        lay(g.tableaux[1], card(ACE, CLUB));
        lay(g.tableaux[2], card(KING, DIAMOND));

        // The King of Diamonds is accepted on the Ace of Clubs. With the King of Hearts on top,
        // the hearts foundation accepts the Ace of Hearts but refuses the Ace of Clubs.
        assertTrue(g.canDrop(g.tableaux[2], g.tableaux[2].getTopCard(), g.tableaux[1]));
        assertTrue(g.canDrop(g.tableaux[0], g.tableaux[0].getTopCard(), hearts));
        assertFalse(g.canDrop(g.tableaux[1], g.tableaux[1].getTopCard(), hearts));
    }

    @Test
    public void golfPlaysNothingOntoAKing() {
        start("Golf");
        CardGame g = game();
        lay(g.waste, card(KING, CLUB));
        lay(g.tableaux[0], card(QUEEN, HEART));
        // A King on the waste accepts nothing, not even a Queen; once a Jack is on top, the Queen
        // is accepted.
        assertFalse(g.canDrop(g.tableaux[0], g.tableaux[0].getTopCard(), g.waste));
        lay(g.waste, card(JACK, CLUB));
        assertTrue(g.canDrop(g.tableaux[0], g.tableaux[0].getTopCard(), g.waste));
    }

    @Test
    public void idiotsDelightRanksTheAceHighest() {
        start("Idiot's Delight");
        CardGame g = game();
        lay(g.tableaux[0], card(KING, SPADE));
        lay(g.tableaux[1], card(ACE, SPADE));
        lay(g.tableaux[2], card(FIVE, HEART));
        lay(g.tableaux[3], card(FOUR, CLUB));
        // While the Ace of Spades shows, the King of Spades may go to the waste but the Ace may
        // not. The Four of Clubs is refused even with a Five of Hearts showing.
        assertTrue(g.canDrop(g.tableaux[0], g.tableaux[0].getTopCard(), g.waste));
        assertFalse(g.canDrop(g.tableaux[1], g.tableaux[1].getTopCard(), g.waste));
        assertFalse(g.canDrop(g.tableaux[3], g.tableaux[3].getTopCard(), g.waste));
    }

    @Test
    public void fortyThievesMovesRunsByEmptyColumns() {
        start("Forty Thieves");
        CardGame g = game();
        lay(g.tableaux[0], card(EIGHT, HEART), card(SEVEN, HEART));
        lay(g.tableaux[1], card(NINE, HEART));
        Card run = g.tableaux[0].get(0);
        lay(g.tableaux[3], card(EIGHT, HEART), card(SEVEN, CLUB));
        // A pair of mixed suits cannot be dragged. A same-suit pair is refused on the Nine until
        // an empty column exists.
        assertFalse("a run is built by suit", g.canDrag(g.tableaux[3], g.tableaux[3].get(0)));
        assertFalse(g.canDrop(g.tableaux[0], run, g.tableaux[1]));
        lay(g.tableaux[2]);
        assertTrue(g.canDrop(g.tableaux[0], run, g.tableaux[1]));
    }
}
