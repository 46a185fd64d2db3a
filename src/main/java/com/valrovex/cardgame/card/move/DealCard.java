package com.valrovex.cardgame.card.move;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.util.SoundThread;

/**
 * Moves the top card of fromPile, as it is when the move runs, faced as asked. An empty fromPile
 * makes it do nothing.
 */
public class DealCard extends CardMove {
    private final CardList fromPile, toPile;
    private final boolean faceUp, animate;
    private Card card;
    private boolean wasFaceUp;

    public DealCard(CardList _fromPile, CardList _toPile, boolean _faceUp, boolean _animate) {
        fromPile = _fromPile;
        toPile = _toPile;
        faceUp = _faceUp;
        animate = _animate;
    }

    @Override
    public void doMove() {
        card = fromPile.getTopCard();
        if (card == null) return;
        wasFaceUp = card.isFaceUp();
        if (faceUp) card.setFaceUp();
        else card.setFaceDown();
        transfer(card, fromPile, toPile, animate);
        SoundThread.play(SoundThread.SOUND_DEAL);
    }

    @Override
    public void undoMove() {
        if (card == null) return;
        transfer(card, toPile, fromPile, false);
        if (wasFaceUp) card.setFaceUp();
        else card.setFaceDown();
    }
}
