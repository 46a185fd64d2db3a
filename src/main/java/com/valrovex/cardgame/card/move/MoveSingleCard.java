package com.valrovex.cardgame.card.move;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;

/**
 * Moves one given card, which need not be the top of its pile; undo puts it back where it was.
 */
public class MoveSingleCard extends CardMove {
    private final CardList fromPile, toPile;
    private final Card card;
    private final boolean animate;
    private int index;

    public MoveSingleCard(CardList _fromPile, Card _card, CardList _toPile, boolean _animate) {
        fromPile = _fromPile;
        card = _card;
        toPile = _toPile;
        animate = _animate;
    }

    @Override
    public void doMove() {
        index = fromPile.indexOf(card);
        transfer(card, fromPile, toPile, animate);
    }

    @Override
    public void undoMove() {
        toPile.remove(card);
        card.setHidden(false);
        fromPile.add(index, card);
    }
}
