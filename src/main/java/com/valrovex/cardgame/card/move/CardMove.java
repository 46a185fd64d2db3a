package com.valrovex.cardgame.card.move;

import com.valrovex.cardgame.animators.MoveAnimator;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;

/**
 * One step of play that CardMoveManager can do and take back.
 */
public abstract class CardMove {
    public abstract void doMove();
    public abstract void undoMove();

    /**
     * Puts card on top of toPile and takes it out of fromPile. An animated move starts while the
     * card stands in both piles, since MoveAnimator asks both pile views where it is.
     */
    protected static void transfer(Card card, CardList fromPile, CardList toPile, boolean animate) {
        toPile.add(card);
        if (animate) MoveAnimator.startMove(card, fromPile, toPile);
        else card.setHidden(false);
        fromPile.remove(card);
    }
}
