/*
 * Builds the 52 cards, suit by suit in rank order, each face down and owned by this deck, and
 * registers it as "Deck".
 */
package com.valrovex.cardgame.card;

public class Deck extends CardList {
    public Deck() {
        super(PileType.DECK, "Deck");
        ensureCapacity(52);
        for (Card.Suit suit : Card.Suit.values()) {
            for (Card.Value value : Card.Value.values()) {
                this.add(new Card(suit, value));
            }
        }
    }
}
