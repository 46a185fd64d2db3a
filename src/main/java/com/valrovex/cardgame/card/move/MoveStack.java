/*
 * Moves a card and every card above it onto another pile, one card at a time through transfer, and
 * records them so undo can send the same cards back unanimated.
 */
package com.valrovex.cardgame.card.move;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;

import java.util.ArrayList;

/**
 * Moves a card together with every card above it, keeping their order.
 */
public class MoveStack extends CardMove {
    private final CardList fromPile, toPile;
    private final Card card;
    private final boolean animate;
    private final ArrayList<Card> cards = new ArrayList<>();

    public MoveStack(CardList _fromPile, Card _card, CardList _toPile, boolean _animate) {
        fromPile = _fromPile;
        card = _card;
        toPile = _toPile;
        animate = _animate;
    }

    @Override
    public void doMove() {
        cards.clear();
        // The cards are copied first because transfer removes each one from fromPile while the
        // loop runs; card must be in fromPile, or indexOf gives -1 and subList throws.
        cards.addAll(fromPile.subList(fromPile.indexOf(card), fromPile.size()));
        for (Card c : cards) transfer(c, fromPile, toPile, animate);
    }

    @Override
    public void undoMove() {
        // Cards go back bottom first, each landing on the last, so the stack keeps its order.
        for (Card c : cards) transfer(c, toPile, fromPile, false);
    }
}
