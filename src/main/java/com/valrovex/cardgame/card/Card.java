/*
 * A playing card with a fixed suit and rank, plus display state that changes: face up or down,
 * hidden while a move animation runs, highlighted for hints, and flip progress. It also keeps a
 * back-reference to the pile holding it. The enums carry file-name stems that build the card's
 * image asset name, and display names used by toString. Rank helpers compare the 1-based numeric
 * value, so the Ace is low.
 */
package com.valrovex.cardgame.card;

public class Card {
    private Suit suit;
    private Value value;
    private boolean faceUp;
    private boolean hidden;
    private boolean highlighted;
    /**
     * Updated only by CardList adds. Removal from a pile does not clear it.
     */
    private CardList currentPile = null;
    /**
     * 1.0 means fully turned; FlipAnimator drives it from 0 to 1 during a flip.
     */
    private float flipPercent = 1.0f;

    public enum Suit {
        CLUB("clubs", "Clubs"),
        DIAMOND("diamonds", "Diamonds"),
        HEART("hearts", "Hearts"),
        SPADE("spades", "Spades");
        private Suit(String _fileName, String _name) {
            this.fileName = _fileName;
            this.name = _name;
        }
        public final String fileName;
        public final String name;
    }

    public enum Value {
        ACE(1, "ace", "Ace"),
        TWO(2, "2", "Two"),
        THREE(3, "3", "Three"),
        FOUR(4, "4", "Four"),
        FIVE(5, "5", "Five"),
        SIX(6, "6", "Six"),
        SEVEN(7, "7", "Seven"),
        EIGHT(8, "8", "Eight"),
        NINE(9, "9", "Nine"),
        TEN(10, "10", "Ten"),
        JACK(11, "jack", "Jack"),
        QUEEN(12, "queen", "Queen"),
        KING(13, "king", "King");
        private Value(int _value, String _fileName, String _name) {
            this.value = _value;
            this.fileName = _fileName;
            this.name = _name;
        }
        public Value oneMore() {
            // values() is 0-based, so indexing with the 1-based value gives the next rank: TWO (2)
            // returns index 2, which is THREE. KING (13) has no next rank, and index 13 throws
            // ArrayIndexOutOfBoundsException.
            return Value.values()[value]; // Value:0 base. value is 1 base. :-/
        }

        public Value oneLessRolling() {
            // Wraps below Ace. ACE gives 0, which becomes 13 and returns index 12, KING. FIVE
            // gives 4, which returns index 3, FOUR.
            int val = value - 1;
            if (val == 0) val = 13;
            return Value.values()[val - 1]; // Value:0 base. value is 1 base. :-/
        }

        public final String fileName;
        public final String name;
        public final int value;
    }

    /**
     * A new card is face down, not hidden, not highlighted, fully flipped and in no pile.
     */
    public Card(Suit _suit, Value _value) {
        suit = _suit;
        value = _value;
        faceUp = false;
    }

    public boolean isRed() {
        return suit == Suit.HEART || suit == Suit.DIAMOND;
    }

    public boolean isBlack() {
        return suit == Suit.CLUB || suit == Suit.SPADE;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean _highligted) {
        highlighted = _highligted;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean _hidden) {
        synchronized (this) {
            hidden = _hidden;
        }
    }

    public float getFlipPercent() {
        return flipPercent;
    }

    public void setFlipPercent(float _flipPercent) {
        flipPercent = _flipPercent;
    }

    public Suit getSuit() {
        return suit;
    }

    public Value getValue() {
        return value;
    }

    public boolean isFaceUp() {
        return faceUp;
    }

    public boolean isFaceDown() {
        return !faceUp;
    }

    /**
     * Every suit is either red or black, so this is true exactly when the two colours differ.
     */
    public boolean isRedBlack(Card other) {
        return (isRed() && other.isBlack()) || (isBlack() && other.isRed());
    }

    /**
     * Compares rank numbers only, ignoring suit: a Two is one less than a Three, but a King is not
     * one less than an Ace.
     */
    public boolean isOneLessThan(Card other) {
        return (value.value == other.value.value - 1);

    }

    public boolean isOneMoreThan(Card other) {
        return (value.value == other.value.value + 1);

    }

    public boolean is(Value _value) {
        return value == _value;
    }

    public boolean is(Suit _suit) {
        return suit == _suit;
    }

    public boolean isSameSuit(Card other) {
        return suit == other.suit;
    }

    public void setFaceUp() {
        faceUp = true;
    }

    public void setFaceDown() {
        faceUp = false;
    }

    /**
     * Example: QUEEN of HEART gives "queen_of_hearts.svg".
     */
    public String getFilename() {
        return value.fileName + "_of_" + suit.fileName + ".svg";
    }

    /**
     * Package-private, so only CardList, in this package, sets the owner when it adds a card.
     */
    void setPile(CardList pile) {
        currentPile = pile;
    }

    public CardList getPile() { return currentPile; }

    /**
     * equals is not overridden, so list removal and lookup match by object identity. isEqual is
     * the suit-and-rank comparison.
     */
    public int hashCode() {
        return this.suit.hashCode() + this.value.hashCode();
    }

    public String toString() {
        return this.value.name + " of " + this.suit.name;
    }

    public boolean isEqual(Card other) {
        // A null argument gives false.
        return (other != null && other.value == value && other.suit == suit);
    }
}
