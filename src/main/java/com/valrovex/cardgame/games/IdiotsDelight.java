/*
 * Plays a solitaire where the shuffled deck waits in a stock and four tableau piles get one card
 * each per deal. A tableau's top card may be discarded to the waste when another pile shows a
 * higher card of the same suit, with aces counting high. hasHigherCard is the rule shared by
 * clicks, drops, hints and the loss test, and every change goes through moveManager.handleMove.
 */
package com.valrovex.cardgame.games;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.move.CardMove;
import com.valrovex.cardgame.card.move.DealCard;
import com.valrovex.cardgame.card.move.MoveGroup;
import com.valrovex.cardgame.card.move.MoveSingleCard;

public class IdiotsDelight extends CardGame {
    public IdiotsDelight() {
        super(1, 0, 4, 0);
    }

    @Override
    public void deal() {
        stock.addAll(deck[0]);
        stock.shuffle();

        // Starts each of the four tableaux with one card; the rest stays in the stock for later
        // rounds of dealFromStock.
        for (int i = 0; i < 4; i++) {
            stock.dealTo(tableaux[i], true);
        }
    }

    private void dealFromStock() {
        if (!stock.isEmpty()) {
            // The four deals are grouped so moveManager receives a single move covering one card
            // for each tableau; an empty stock adds nothing.
            MoveGroup move = new MoveGroup();
            for (CardList t : tableaux) {
                move.addMove(new DealCard(stock, t, true, true));
            }
            moveManager.handleMove(move);
        }
    }

    @Override
    public boolean canClick(CardList thisPile, Card card) {
        return thisPile.getType() == CardList.PileType.STOCK ||
                thisPile.getType() == CardList.PileType.TABLEAU && card == thisPile.getTopCard();
    }

    /**
     * Returns true when a tableau other than the given one has a same-suit top card that beats
     * card, with an ace beating everything. For example, a 7 of hearts is beaten by a queen of
     * hearts on another pile. A null card, as from an empty pile, or an ace is never beaten.
     */
    private boolean hasHigherCard(CardList tableau, Card card) {
        boolean found = false;
        if(card != null && !card.is(Card.Value.ACE)) {
            Card topCard;
            for (CardList t : tableaux) {
                topCard = t.getTopCard();
                if (t != tableau && topCard != null && topCard.isSameSuit(card)){
                    if (topCard.is(Card.Value.ACE))
                        return true;
                    else if (topCard.getValue().value > card.getValue().value)
                        return true;
                }
            }
        }
        return found;
    }

    @Override
    public void onClick(CardList thisPile, Card card) {
        // Stock and tableau clicks are checked separately; a tableau top card moves to the waste
        // only when hasHigherCard allows the discard.
        if (thisPile.getType() == CardList.PileType.STOCK) {
            dealFromStock();
        }
        if (thisPile.getType() == CardList.PileType.TABLEAU && card == thisPile.getTopCard() &&
                hasHigherCard(thisPile, card)) {
            moveManager.handleMove(new MoveSingleCard(thisPile, card, waste, true));
        }
    }

    @Override
    public boolean canDrag(CardList thisPile, Card card) {
        return card != null && thisPile.getType() == CardList.PileType.TABLEAU &&
                thisPile.isTopCard(card);
    }

    @Override
    public boolean canDrop(CardList thisPile, Card thisCard, CardList otherPile) {
        boolean result = false;
        if (thisCard != null) {
            // Any single card may go onto an empty tableau; the waste accepts it only under the
            // same discard rule as a click.
            if (otherPile.is(CardList.PileType.TABLEAU)) {
                result = otherPile.isEmpty();
            } else if (otherPile.is(CardList.PileType.WASTE)) {
                result = hasHigherCard(thisPile, thisCard);
            }
        }
        return result;
    }

    @Override
    public void onDrop(CardList thisPile, Card thisCard, CardList otherPile) {
        moveManager.handleMove(new MoveSingleCard(thisPile, thisCard, otherPile, false));
    }

    @Override
    public MoveHint getHint() {
        // Hints only suggest discards, taking the first tableau in order whose top card can go to
        // the waste.
        for (CardList t : tableaux) {
            if (hasHigherCard(t, t.getTopCard())) {
                return new MoveHint(t, t.getTopCard(), waste);
            }
        }
        return null;
    }

    @Override
    public CardMove getAutoMove() {
        return null;
    }

    @Override
    public boolean hasLost() {
        boolean lost = false;
        // The game cannot be lost while the stock still has cards; after that, an empty tableau,
        // where a card could still be moved, or any discardable top card keeps it going.
        if (stock.isEmpty()) {
            lost = true;
            for (CardList t : tableaux) {
                if (t.isEmpty() || hasHigherCard(t, t.getTopCard())) {
                    lost = false;
                    break;
                }
            }
        }
        return lost;
    }

    @Override
    public boolean hasWon() {
        boolean won = true;
        for (CardList t : tableaux) {
            // A win needs every tableau to hold exactly one card, and that card must be an ace.
            if (t.size() != 1 || !t.getTopCard().is(Card.Value.ACE)) {
                won = false;
                break;
            }
        }
        return won;
    }

    @Override
    public int getScore() {
        // basic scoring - subtracts 1 point for each card not yet discarded
        int score = waste.size()-52;
        // bonus 500 points for making all aces
        if (hasWon())
            score = 500;
        // With 30 cards on the waste the score is 30 - 52 = -22; a win replaces this with 500.
        return score;
    }

    @Override
    public String getName() {
        return "Idiot's Delight";
    }
}
