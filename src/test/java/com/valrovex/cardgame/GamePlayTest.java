/*
 * Starts each game by name and checks the pile sizes and face states its deal produces. It then
 * lays chosen cards on piles and plays them with taps and drags. A refused drop shows as table
 * text that is the same before and after. The undos at the end take back the accepted moves made
 * after the saved text, and the table must then read as it did when saved.
 */
package com.valrovex.cardgame;

import static com.valrovex.cardgame.card.Card.Suit.*;
import static com.valrovex.cardgame.card.Card.Value.*;
import static org.junit.Assert.*;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;

import org.junit.Test;

/**
 * One test a game: its deal, a tap and a drag as a person makes them, a refused drop, and undo.
 */
public class GamePlayTest extends AppTestBase {

    private String score() {
        return text(R.id.score_text);
    }

    private void undo() {
        click(R.id.undo_button);
        settle();
    }

    @Test
    public void klondike() {
        start("Klondike");
        CardGame g = game();
        // In a Klondike deal, column i holds i+1 cards with only the top one face up, so column 0
        // has no face-down card and column 6 has six.
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, g.tableaux[i].size());
            assertTrue(g.tableaux[i].getTopCard().isFaceUp());
            assertEquals(i, g.tableaux[i].stream().filter(Card::isFaceDown).count());
        }
        // The seven columns take 1+2+...+7 = 28 cards, which leaves 24 of the 52 in the stock.
        assertEquals(24, g.stock.size());

        Card hidden = card(FIVE, CLUB);
        lay(g.tableaux[0], card(KING, SPADE));
        lay(g.tableaux[1], hidden, card(QUEEN, HEART));
        // The Five is turned face down after laying, so the later drag can show that a card it
        // uncovers is turned face up.
        hidden.setFaceDown();
        lay(g.tableaux[2], card(JACK, CLUB));
        lay(g.tableaux[3], card(ACE, DIAMOND));
        // One stock tap turns three cards: the stock goes from 24 to 21 and the waste holds three
        // face-up cards.
        tap(g.stock, g.stock.getTopCard());
        assertEquals(21, g.stock.size());
        assertEquals(3, g.waste.size());
        assertTrue(g.waste.stream().allMatch(Card::isFaceUp));
        String before = table();

        drag(g.tableaux[1], g.tableaux[1].getTopCard(), g.tableaux[0]);
        assertEquals("[King of Spades, Queen of Hearts]", cards(g.tableaux[0]));
        assertTrue("the card uncovered is turned", hidden.isFaceUp());
        // RecordingSoundPool notes each sound as SoundThread plays it, so the test waits until all
        // four resources are recorded rather than checking at once.
        waitFor(() -> RecordingSoundPool.played.containsAll(java.util.Arrays.asList(
                R.raw.card_shuffle, R.raw.card_deal, R.raw.card_move, R.raw.card_flip)));

        String moved = table();
        // The King, carrying its Queen, is refused on the Jack of Clubs, so the table text stays
        // as it was after the first drag.
        drag(g.tableaux[0], g.tableaux[0].get(0), g.tableaux[2]);
        assertEquals(moved, table());

        tap(g.tableaux[3], g.tableaux[3].getTopCard());
        assertEquals(1, g.foundations[0].size());
        // The first undo takes back the foundation move and lowers the score from -47 to -52.
        // After the second undo only the table text is compared, not the score.
        assertEquals("Score: -47", score());

        undo();
        assertEquals("Score: -52", score());
        undo();
        assertEquals(before, table());
    }

    @Test
    public void agnesBernauer() {
        start("Agnes Bernauer");
        CardGame g = game();
        // There are seven columns holding 1 to 7 cards (28 cards). The first foundation already
        // holds its dealt base card, and 52 - 28 - 1 = 23 cards remain in the stock.
        for (int i = 0; i < 7; i++) assertEquals(i + 1, g.tableaux[i].size());
        assertSame(g.foundations[0].get(0), g.foundations[0].getBaseCard());
        assertEquals(23, g.stock.size());

        // One tap takes seven cards from the stock (23 to 16), and afterwards every reserve holds
        // exactly one card.
        tap(g.stock, g.stock.getTopCard());
        assertEquals(16, g.stock.size());
        for (CardList r : g.reserves) assertEquals(1, r.size());

        // The base rank is five: an Ace may not start a foundation, a Five may.
        int i = 0;
        // Each foundation is emptied and given a Five as its base card, one suit per foundation in
        // the order of the Suit enum.
        for (Card.Suit suit : Card.Suit.values()) {
            g.foundations[i].clear();
            g.foundations[i++].setBaseCard(card(FIVE, suit));
        }
        lay(g.reserves[0], card(FIVE, HEART));
        lay(g.reserves[1], card(ACE, SPADE));
        String before = table();

        // The Ace is refused, so the table text is unchanged.
        drag(g.reserves[1], g.reserves[1].getTopCard(), g.foundations[3]);
        assertEquals(before, table());

        drag(g.reserves[0], g.reserves[0].getTopCard(), g.foundations[2]);
        assertEquals("[Five of Hearts]", cards(g.foundations[2]));
        assertTrue(g.reserves[0].isEmpty());

        undo();
        assertEquals(before, table());
    }

    @Test
    public void canfield() {
        start("Canfield");
        CardGame g = game();
        // The reserve holds 13 cards with only its top card face up. The foundation starts with
        // one card and the stock with 34.
        assertEquals(13, g.reserve.size());
        assertEquals(12, g.reserve.stream().filter(Card::isFaceDown).count());
        assertTrue(g.reserve.getTopCard().isFaceUp());
        for (CardList t : g.tableaux) assertEquals(1, t.size());
        assertEquals(1, g.foundations[0].size());
        assertEquals(34, g.stock.size());

        tap(g.stock, g.stock.getTopCard());
        assertEquals(3, g.waste.size());

        // The Eight of Hearts may go onto the Nine of Spades, but the Nine of Spades may not go
        // onto the Nine of Clubs.
        lay(g.tableaux[0], card(EIGHT, HEART));
        lay(g.tableaux[1], card(NINE, SPADE));
        lay(g.tableaux[2], card(NINE, CLUB));
        Card reserveTop = g.reserve.getTopCard();
        // The card under the reserve's top is kept, to check that it turns face up once the top
        // card leaves the reserve.
        Card next = g.reserve.get(g.reserve.size() - 2);
        String before = table();

        drag(g.tableaux[1], g.tableaux[1].getTopCard(), g.tableaux[2]);
        assertEquals(before, table());

        // Moving the Eight empties the first column, which is refilled with the reserve's top
        // card.
        drag(g.tableaux[0], g.tableaux[0].getTopCard(), g.tableaux[1]);
        assertEquals(2, g.tableaux[1].size());
        assertEquals("the emptied tableau is refilled from the reserve", "[" + reserveTop + "]", cards(g.tableaux[0]));
        assertTrue(next.isFaceUp());

        undo();
        assertEquals(before, table());
    }

    @Test
    public void fortyThieves() {
        start("Forty Thieves");
        CardGame g = game();
        // Every column holds four face-up cards, and 64 cards stay in the stock. One stock tap
        // then turns a single card to the waste.
        for (CardList t : g.tableaux) {
            assertEquals(4, t.size());
            assertTrue(t.stream().allMatch(Card::isFaceUp));
        }
        assertEquals(64, g.stock.size());

        tap(g.stock, g.stock.getTopCard());
        assertEquals(1, g.waste.size());

        lay(g.tableaux[0], card(NINE, CLUB));
        lay(g.tableaux[1], card(EIGHT, CLUB));
        lay(g.tableaux[2], card(EIGHT, DIAMOND));
        lay(g.tableaux[3], card(ACE, HEART));
        String before = table();

        // The Eight of Diamonds is refused on the Nine of Clubs, while the Eight of Clubs is
        // accepted on it.
        drag(g.tableaux[2], g.tableaux[2].getTopCard(), g.tableaux[0]);
        assertEquals(before, table());

        drag(g.tableaux[1], g.tableaux[1].getTopCard(), g.tableaux[0]);
        assertEquals(2, g.tableaux[0].size());
        tap(g.tableaux[3], g.tableaux[3].getTopCard());
        assertTrue(g.tableaux[3].isEmpty());
        // Summing the sizes of all foundations checks that exactly one card arrived, whichever
        // foundation took the Ace.
        assertEquals(1, java.util.Arrays.stream(g.foundations).mapToInt(CardList::size).sum());

        undo();
        undo();
        assertEquals(before, table());
    }

    @Test
    public void freecell() {
        start("Freecell");
        CardGame g = game();
        // Columns 0 to 3 get seven cards and columns 4 to 7 get six, 28 + 24 = 52 in all, which
        // leaves no stock.
        for (int i = 0; i < 8; i++) assertEquals(i < 4 ? 7 : 6, g.tableaux[i].size());
        assertTrue(g.stock.isEmpty());

        lay(g.tableaux[0], card(FIVE, SPADE));
        lay(g.tableaux[1], card(SIX, HEART));
        lay(g.tableaux[2], card(FIVE, CLUB));
        lay(g.tableaux[3], card(SIX, SPADE));
        String before = table();

        // Tapping a column's top card sends the Five of Spades to the first free cell.
        tap(g.tableaux[0], g.tableaux[0].getTopCard());
        assertEquals("[Five of Spades]", cards(g.reserves[0]));
        // The Five of Spades is refused on the Six of Spades and stays in its cell, while the Five
        // of Clubs is then accepted on the Six of Hearts.
        drag(g.reserves[0], g.reserves[0].getTopCard(), g.tableaux[3]);
        assertEquals("[Five of Spades]", cards(g.reserves[0]));
        drag(g.tableaux[2], g.tableaux[2].getTopCard(), g.tableaux[1]);
        assertEquals("[Six of Hearts, Five of Clubs]", cards(g.tableaux[1]));

        undo();
        undo();
        assertEquals(before, table());
    }

    @Test
    public void golf() {
        start("Golf");
        CardGame g = game();
        for (CardList t : g.tableaux) assertEquals(5, t.size());
        assertEquals(1, g.waste.size());
        assertEquals(16, g.stock.size());

        tap(g.stock, g.stock.getTopCard());
        assertEquals(2, g.waste.size());

        lay(g.waste, card(SEVEN, CLUB));
        lay(g.tableaux[0], card(EIGHT, DIAMOND));
        lay(g.tableaux[1], card(NINE, HEART));
        lay(g.tableaux[2], card(THREE, SPADE));
        String before = table();

        // The Eight of Diamonds is played onto the Seven of Clubs by a tap and the Nine of Hearts
        // onto it by a drag, each one rank above the waste top and of another suit. The Three of
        // Spades is refused.
        tap(g.tableaux[0], g.tableaux[0].getTopCard());
        drag(g.tableaux[1], g.tableaux[1].getTopCard(), g.waste);
        assertEquals("[Seven of Clubs, Eight of Diamonds, Nine of Hearts]", cards(g.waste));
        String played = table();
        drag(g.tableaux[2], g.tableaux[2].getTopCard(), g.waste);
        assertEquals(played, table());
        assertEquals("Score: 35", score());

        undo();
        undo();
        assertEquals(before, table());
    }

    @Test
    public void idiotsDelight() {
        start("Idiot's Delight");
        CardGame g = game();
        // Each column starts with one card, and one stock tap deals one more card to every column.
        for (CardList t : g.tableaux) assertEquals(1, t.size());
        tap(g.stock, g.stock.getTopCard());
        for (CardList t : g.tableaux) assertEquals(2, t.size());
        assertEquals(44, g.stock.size());

        lay(g.tableaux[0], card(THREE, HEART));
        lay(g.tableaux[1], card(NINE, HEART));
        // Laying no cards leaves the third column empty; the later drag fills it.
        lay(g.tableaux[2]);
        lay(g.tableaux[3], card(FIVE, CLUB), card(TWO, DIAMOND));
        String before = table();

        // The tapped Three of Hearts is discarded to the waste. The Nine of Hearts is then refused
        // there, so the table text is unchanged.
        tap(g.tableaux[0], g.tableaux[0].getTopCard());
        assertEquals("[Three of Hearts]", cards(g.waste));
        String discarded = table();
        drag(g.tableaux[1], g.tableaux[1].getTopCard(), g.waste);
        assertEquals(discarded, table());
        // The Two of Diamonds moves from the fourth column into the empty third one.
        drag(g.tableaux[3], g.tableaux[3].getTopCard(), g.tableaux[2]);
        assertEquals("[Two of Diamonds]", cards(g.tableaux[2]));

        undo();
        undo();
        assertEquals(before, table());
    }

    @Test
    public void kingAlbert() {
        start("King Albert");
        CardGame g = game();
        // Nine columns of 1 to 9 cards make 45, and with the 7 reserve cards that makes 52.
        for (int i = 0; i < 9; i++) assertEquals(i + 1, g.tableaux[i].size());
        assertEquals(7, g.reserve.size());

        Card ace = card(ACE, CLUB), five = card(FIVE, DIAMOND), seven = card(SEVEN, SPADE);
        // Reserve cards are played from any position: the Ace is tapped from the bottom of the
        // reserve, and the Five is dragged out from under the Seven.
        lay(g.reserve, ace, five, seven);
        lay(g.tableaux[0], card(SIX, SPADE));
        lay(g.tableaux[1], card(EIGHT, CLUB));
        String before = table();

        tap(g.reserve, ace);
        assertEquals("[Ace of Clubs]", cards(g.foundations[0]));
        // The Seven is refused on the Eight of Clubs and stays in the reserve, and the test checks
        // that it is not left hidden after the refused drag.
        drag(g.reserve, seven, g.tableaux[1]);
        assertEquals("[Five of Diamonds, Seven of Spades]", cards(g.reserve));
        assertFalse(seven.isHidden());
        drag(g.reserve, five, g.tableaux[0]);
        assertEquals("[Six of Spades, Five of Diamonds]", cards(g.tableaux[0]));
        assertFalse(five.isHidden());

        undo();
        undo();
        assertEquals(before, table());
    }

    @Test
    public void spider() {
        start("Spider");
        CardGame g = game();
        // The columns hold 54 cards with one face-up card each, and 50 stay in the stock, 104
        // cards in all.
        int dealt = 0;
        for (CardList t : g.tableaux) {
            dealt += t.size();
            assertEquals(1, t.stream().filter(Card::isFaceUp).count());
        }
        assertEquals(54, dealt);
        assertEquals(50, g.stock.size());

        // One stock tap takes ten cards, from 50 down to 40.
        tap(g.stock, g.stock.getTopCard());
        assertEquals(40, g.stock.size());

        Card hidden = card(THREE, CLUB);
        lay(g.tableaux[0], card(NINE, HEART));
        lay(g.tableaux[1], hidden, card(EIGHT, SPADE));
        hidden.setFaceDown();
        lay(g.tableaux[2], card(FIVE, DIAMOND));
        String before = table();

        // The Nine of Hearts is refused on the Five of Diamonds. The Eight of Spades is accepted
        // on the Nine of Hearts, a different suit, and the Three of Clubs under it turns face up.
        drag(g.tableaux[0], g.tableaux[0].getTopCard(), g.tableaux[2]);
        assertEquals(before, table());
        drag(g.tableaux[1], g.tableaux[1].getTopCard(), g.tableaux[0]);
        assertEquals("[Nine of Hearts, Eight of Spades]", cards(g.tableaux[0]));
        assertTrue(hidden.isFaceUp());

        undo();
        assertEquals(before, table());
    }

    @Test
    public void yukon() {
        start("Yukon");
        CardGame g = game();
        assertEquals(1, g.tableaux[0].size());
        // Column 0 holds one card, and column i holds i+5 cards of which i are face down. That is
        // 1 + 51 = 52, so no stock is left.
        for (int i = 1; i < 7; i++) {
            assertEquals(i + 5, g.tableaux[i].size());
            assertEquals(i, g.tableaux[i].stream().filter(Card::isFaceDown).count());
        }
        assertTrue(g.stock.isEmpty());

        Card hidden = card(TWO, CLUB);
        lay(g.tableaux[1], hidden, card(SIX, HEART), card(NINE, CLUB), card(THREE, DIAMOND));
        hidden.setFaceDown();
        lay(g.tableaux[2], card(SEVEN, SPADE));
        lay(g.tableaux[3], card(SEVEN, HEART));
        String before = table();

        // Dragging from the Six of Hearts takes the Nine and Three above it too, even though they
        // are not in sequence. The group is refused on the Seven of Hearts and accepted on the
        // Seven of Spades, and the Two of Clubs under it turns face up.
        drag(g.tableaux[1], g.tableaux[1].get(1), g.tableaux[3]);
        assertEquals(before, table());
        drag(g.tableaux[1], g.tableaux[1].get(1), g.tableaux[2]);
        assertEquals("[Seven of Spades, Six of Hearts, Nine of Clubs, Three of Diamonds]", cards(g.tableaux[2]));
        assertTrue(hidden.isFaceUp());

        undo();
        assertEquals(before, table());
    }
}
