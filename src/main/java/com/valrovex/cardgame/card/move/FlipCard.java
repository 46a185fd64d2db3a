package com.valrovex.cardgame.card.move;

import com.valrovex.cardgame.animators.FlipAnimator;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;

/**
 * Turns a face-down card face up; undo turns it back.
 */
public class FlipCard extends CardMove {
    private final Card card;
    private final boolean animate;
    private boolean flipped;

    private FlipCard(Card _card, boolean _animate) {
        card = _card;
        animate = _animate;
    }

    /**
     * The flip of the card lying just below card in pile, built before card leaves. It does nothing
     * when there is no such card or it is already face up when the move runs.
     */
    public static CardMove flipCardAbove(CardList pile, Card card, boolean animate) {
        int index = pile.indexOf(card);
        return new FlipCard(index > 0 ? pile.get(index - 1) : null, animate);
    }

    @Override
    public void doMove() {
        flipped = card != null && card.isFaceDown();
        if (!flipped) return;
        card.setFaceUp();
        if (animate) FlipAnimator.startMove(card);
        else card.getPile().triggerOnChange();
    }

    @Override
    public void undoMove() {
        if (!flipped) return;
        card.setFaceDown();
        card.setFlipPercent(1.0f);
        card.getPile().triggerOnChange();
    }
}
