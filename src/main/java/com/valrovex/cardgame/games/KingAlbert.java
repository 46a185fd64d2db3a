/*
 * Plays a one-deck solitaire with nine tableau piles, a seven-card reserve whose every card is
 * playable, and four foundations built up by suit from the ace. Tableau cards stack downward in
 * alternating colours, and how many cards may move at once depends on countEmptySpaces. The
 * private checks isValidFromTableaux, isValidTableauxDrop and isValidMoveToFoundation decide what
 * canDrag, canDrop and onClick allow. getHint, getAutoMove and hasLost reuse those checks, and all
 * changes go through moveManager.handleMove.
 */
package com.valrovex.cardgame.games;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.move.CardMove;
import com.valrovex.cardgame.card.move.DealCard;
import com.valrovex.cardgame.card.move.MoveSingleCard;
import com.valrovex.cardgame.card.move.MoveStack;

public class KingAlbert extends CardGame {
    public KingAlbert() {
        super(1, 4, 9, 1);
    }

    @Override
    public void deal() {
        stock.addAll(deck[0]);
        stock.shuffle();

        // Tableau i gets i + 1 cards, so 1 + 2 + ... + 9 = 45, and the reserve then takes 7,
        // making 52; any card still in the stock afterwards makes deal throw.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < i + 1; j++) {
                stock.dealTo(tableaux[i], true);
            }
        }

        for (int i = 0; i < 7; i++) {
            stock.dealTo(reserve, true);
        }

        if (!stock.isEmpty()) {
            throw new Error("Developer screw up - cards left in stock!");
        }
    }

    private boolean isValidTableauxDrop(CardList fromPile, Card sel, CardList toPile) {
        boolean result = false;
        if (sel != null && fromPile != toPile) {
            // moveCount is the selected card plus every card above it; selecting index 3 of a
            // 6-card pile moves 3 cards. A reserve card always moves alone.
            int selIndex = fromPile.indexOf(sel);
            int moveCount = fromPile.size() - selIndex;
            if (fromPile.is(CardList.PileType.RESERVE))
                moveCount = 1;
            // Capacity doubles with each empty space. Onto a matching card up to 1 << emptyCount
            // cards may move, so 2 empty spaces allow 4, while an empty target pile allows half of
            // that, 2. When emptyCount is 0, Java evaluates 1 << -1 as Integer.MIN_VALUE, so a
            // drop onto an empty pile is refused.
            int emptyCount = countEmptySpaces();

            if (toPile.isEmpty()) {
                int moveSize = 1 << (emptyCount - 1);
                if (moveCount <= moveSize) {
                    result = true;
                }
            } else {
                Card topCard = toPile.getTopCard();
                // The moving card must be the opposite colour of the target's top card and one
                // rank below it.
                if (sel.isRedBlack(topCard) && sel.isOneLessThan(topCard)) {
                    int moveSize = 1 << emptyCount;
                    if (moveCount <= moveSize) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A run can be lifted only if, going upward from sel, each card is one rank below and the
     * opposite colour of the card beneath it, as in red 8, black 7, red 6. The top card alone
     * always qualifies.
     */
    private static boolean isValidFromTableaux(CardList tableau, Card sel) {
        boolean ok = true;
        if (!tableau.isTopCard(sel)) {
            Card prevCard = sel;
            for (int i = tableau.indexOf(sel) + 1; i < tableau.size(); i++) {
                Card nextCard = tableau.get(i);
                if (nextCard.isOneLessThan(prevCard) && nextCard.isRedBlack(prevCard)) {
                    prevCard = nextCard;
                } else {
                    ok = false;
                    break;
                }
            }
        }
        return ok;
    }

    private boolean isValidMoveToFoundation(CardList tableau, Card sel, CardList foundation) {
        boolean result = false;
        // Only a tableau's top card may go up; a card from any other pile, or with a null pile,
        // skips that check. A null foundation is found with findFoundation, as getHint relies on.
        if (sel != null && (tableau == null ||
                !tableau.is(CardList.PileType.TABLEAU) || sel == tableau.getTopCard())) {
            if (foundation == null) {
                foundation = findFoundation(sel);
            }
            // An empty foundation takes only an ace; otherwise the card must match the suit and be
            // one rank above the foundation's top card.
            if (foundation.isEmpty()) {
                result = sel.is(Card.Value.ACE);
            } else {
                Card fCard = foundation.getTopCard();
                if (fCard.isSameSuit(sel) && sel.isOneMoreThan(fCard)) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public boolean canClick(CardList thisPile, Card card) {
        return (thisPile.is(CardList.PileType.TABLEAU) && card == thisPile.getTopCard()) ||
                thisPile.is(CardList.PileType.RESERVE);
    }

    @Override
    public void onClick(CardList thisPile, Card card) {
        if (thisPile.is(CardList.PileType.TABLEAU) && card != null) {
            if (card == thisPile.getTopCard()) { // clicking top card on tableaux lists
                CardList foundation = findFoundation(card);
                if (isValidMoveToFoundation(thisPile, card, foundation)) {
                    moveManager.handleMove(new DealCard(thisPile, foundation, true, true));
                }
            }
        } else if (thisPile.is(CardList.PileType.RESERVE) && card != null) {
            // Any reserve card can be clicked, not just the top one, so the move names the card
            // through MoveSingleCard.
            CardList foundation = findFoundation(card);
            if (isValidMoveToFoundation(thisPile, card, foundation)) {
                moveManager.handleMove(new MoveSingleCard(thisPile, card, foundation, true));
            }
        }
    }

    @Override
    public boolean canDrag(CardList thisPile, Card card) {
        boolean result = false;
        if (card != null) {
            if (thisPile.is(CardList.PileType.TABLEAU)) {
                result = isValidFromTableaux(thisPile, card);
            } else if (thisPile.is(CardList.PileType.RESERVE) ||
                    thisPile.is(CardList.PileType.FOUNDATION)) {
                // Any card of a non-empty reserve or foundation may be dragged; where it may land
                // is decided by canDrop.
                if (!thisPile.isEmpty()) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public boolean canDrop(CardList thisPile, Card thisCard, CardList otherPile) {
        boolean result = false;
        if (thisCard != null) {
            // canDrop accepts nothing else, so the reserve takes no drops.
            if (otherPile.is(CardList.PileType.TABLEAU)) {
                result = isValidTableauxDrop(thisPile, thisCard, otherPile);
            } else if (otherPile.is(CardList.PileType.FOUNDATION)) {
                result = isValidMoveToFoundation(thisPile, thisCard, otherPile);
            }
        }
        return result;
    }

    @Override
    public void onDrop(CardList thisPile, Card thisCard, CardList otherPile) {
        // A reserve card moves alone, matching the moveCount of 1 used for it in
        // isValidTableauxDrop; other piles use MoveStack for the whole run.
        if (thisPile.is(CardList.PileType.RESERVE)) {
            moveManager.handleMove(new MoveSingleCard(thisPile, thisCard, otherPile, false));
        } else {
            moveManager.handleMove(new MoveStack(thisPile, thisCard, otherPile, false));
        }
    }

    @Override
    public MoveHint getHint() {
        // Hints are tried in this order: tableau tops to foundations, reserve cards to
        // foundations, tableau runs onto other non-empty tableaux, then reserve cards onto
        // non-empty tableaux. Moves into empty piles are never hinted.
        for (CardList fPile : tableaux) {
            Card card = fPile.getTopCard();
            if (isValidMoveToFoundation(fPile, card, null)) {
                return new MoveHint(fPile, card, findFoundation(card));
            }
        }

        for (Card card : reserve) {
            if (isValidMoveToFoundation(reserve, card, null)) {
                return new MoveHint(reserve, card, findFoundation(card));
            }
        }

        for (CardList fromPile : tableaux) {
            // prevCard is the card beneath fCard, so a run already sitting on a one-higher card of
            // the opposite colour is skipped, since moving it would only swap one valid parent for
            // another.
            Card prevCard = null;
            for (Card fCard : fromPile) {
                if (isValidFromTableaux(fromPile, fCard)) {
                    for (CardList toPile : tableaux) {
                        if (toPile != fromPile && !toPile.isEmpty()) {
                            if (isValidTableauxDrop(fromPile, fCard, toPile)) {
                                // excessive check so we don't just change black 3 onto red 4
                                if (prevCard == null || !prevCard.isRedBlack(fCard) ||
                                        !prevCard.isOneMoreThan(fCard)) {
                                    return new MoveHint(fromPile, fCard, toPile);
                                }
                            }
                        }
                    }
                }
                prevCard = fCard;
            }
        }

        for (Card card : reserve) {
            for (CardList toPile : tableaux) {
                if (!toPile.isEmpty() && isValidTableauxDrop(reserve, card, toPile)) {
                    return new MoveHint(reserve, card, toPile);
                }
            }
        }

        return null;
    }

    @Override
    public CardMove getAutoMove() {
        // lowestCard ends as the lowest foundation top value, with an empty foundation counting 0
        // and KING.value as the starting cap.
        int lowestCard = Card.Value.KING.value;
        for (CardList foundation : foundations) {
            int currCard;
            if (foundation.isEmpty()) {
                currCard = 0;
            } else {
                currCard = foundation.getTopCard().getValue().value;
            }
            if (currCard < lowestCard) {
                lowestCard = currCard;
            }
        }

        // Cards up to two above the lowest foundation are auto-moved; foundation tops with values
        // 3, 5, 6 and 4 give lowestCard 3 and safeValue 5, so a 6 stays put.
        int safeValue = lowestCard + 2;

        // Tableau tops are tried before reserve cards, and each call returns only the first
        // allowed move.
        for (CardList tableau : tableaux) {
            Card sel = tableau.getTopCard();
            if (sel == null || sel.getValue().value > safeValue)
                continue;
            CardList foundation = findFoundation(sel);
            if (isValidMoveToFoundation(tableau, sel, foundation)) {
                return new DealCard(tableau, foundation, true, true);
            }
        }

        for (Card card : reserve) {
            if (card.getValue().value > safeValue)
                continue;
            CardList foundation = findFoundation(card);
            if (isValidMoveToFoundation(reserve, card, foundation)) {
                return new MoveSingleCard(reserve, card, foundation, true);
            }
        }

        return null;
    }

    @Override
    public boolean hasLost() {
        // A loss needs both no hint and no empty space, because getHint never suggests a move into
        // an empty pile.
        return getHint() == null && countEmptySpaces() <= 0;
    }

    @Override
    public String getName() {
        return "King Albert";
    }
}
