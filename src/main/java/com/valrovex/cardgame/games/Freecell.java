/*
 * Implements the rules of Freecell: the deck is shuffled and dealt into eight tableau piles, and
 * each user action goes through a can-check and then an on-handler that passes a CardMove to
 * moveManager. Drags are limited by isValidFromTableaux, which needs a descending, alternating run
 * from the chosen card up. Drops are limited by isValidTableauxDrop, which caps the run length by
 * the number of empty reserves and empty spaces. getHint looks for foundation moves first, then
 * reserve-to-tableau and tableau-to-tableau moves, and hasLost counts no hint plus no empty space
 * or reserve as a loss. getAutoMove only sends low cards to the foundations.
 */
package com.valrovex.cardgame.games;

import android.util.Log;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.CardList.PileType;
import com.valrovex.cardgame.card.move.CardMove;
import com.valrovex.cardgame.card.move.DealCard;
import com.valrovex.cardgame.card.move.MoveSingleCard;
import com.valrovex.cardgame.card.move.MoveStack;

public class Freecell extends CardGame {
    private static String LOGTAG = "Freecell";

    public Freecell(){
        super(1, 4, 8, 4);
    }

    public void deal(){
        stock.addAll(deck[0]);
        stock.shuffle();

        for (int i = 0; i < 8; i++){
            // The first four piles get 7 cards and the last four get 6, so 28 + 24 = 52 cards
            // leave the stock.
            int numCards = i < 4 ? 7 : 6;
            for (int j = 0; j < numCards; j++){
                 stock.dealTo(tableaux[i], true);
            }
        }

        // A card still in the stock means the deck and the deal counts disagree, so this fails
        // loudly instead of starting a game with a card missing.
        if (!stock.isEmpty())
            throw new Error("Developer screw up - cards left in stock!");
    }

    private int countEmptyReserves(){
        int rv = 0;
        for (CardList r : reserves){
            if (r.isEmpty())
                rv++;
        }
        return rv;
    }

    private boolean isValidTableauxDrop(CardList fromPile, Card sel, CardList toPile){
        if (sel == null)
            return false;
        if (fromPile == toPile)
            return false;

        // figure out the number of cards we're trying to move
        int selIndex = fromPile.indexOf(sel);
        // Every card from sel to the top of the pile moves; e.g. sel at index 3 of a 6-card pile
        // gives 3 cards.
        int moveCount = fromPile.size() - selIndex;
        // A reserve shows one card, so a drag from it always moves just that card.
        if (fromPile.is(PileType.RESERVE))
            moveCount = 1;

        int emptyCount = countEmptySpaces();
        int reserveCount = countEmptyReserves();

        if (toPile.isEmpty()) {
            // The exponent is one lower than for a non-empty target, halving the limit; e.g. 2
            // free reserves and 2 empty spaces give 3 × 2 = 6 cards. With emptyCount 0 the factor
            // is 0.5 and the int cast truncates, so 1 free reserve gives 1 card.
            int moveSize = (int) ((reserveCount + 1) * Math.pow(2, emptyCount - 1));
            Log.d(LOGTAG, "Move to empty pile: " + emptyCount + " empty piles, " + reserveCount + " available reserves, so can move " + moveSize + " cards and are trying to move " + moveCount + " cards");
            return moveCount <= moveSize;
        }else{
            Card topCard = toPile.getTopCard();
            // Only sel is checked against the target; the order of the cards above sel is checked
            // by isValidFromTableaux when dragging and hinting.
            if (sel.isRedBlack(topCard) && sel.isOneLessThan(topCard)) {
                // E.g. 2 free reserves and 1 empty space allow (2 + 1) × 2 = 6 cards.
                int moveSize = (int) ((reserveCount + 1) * Math.pow(2, emptyCount));
                Log.d(LOGTAG, "Move to non-empty pile: " + emptyCount + " empty piles, " + reserveCount + " available reserves, so can move " + moveSize + " cards and are trying to move " + moveCount + " cards");
                return moveCount <= moveSize;
            }
            return false;
        }
    }

    private static boolean isValidFromTableaux(CardList tableau, Card sel){
        // A lone top card can always be picked up.
        if (tableau.isTopCard(sel))
            return true;

        // make sure the rest of them are valid-ish
        Card prevCard = sel;
        // Walks upward from the card after sel, and each card must pass isOneLessThan and
        // isRedBlack against the one before it; e.g. 9♠ 8♥ 7♣ passes.
        for (int i = tableau.indexOf(sel) + 1; i < tableau.size(); i++){
            Card nextCard = tableau.get(i);
            if (!nextCard.isOneLessThan(prevCard) || !nextCard.isRedBlack(prevCard))
                return false;
            prevCard = nextCard;
        }

        return true;
    }

    private boolean isValidMoveToFoundation(CardList tableau, Card sel, CardList foundation){
        if (sel == null)
            return false;
        // From a tableau only the top card may go up; reserves and other piles skip this check.
        if (tableau != null && tableau.is(PileType.TABLEAU) && sel != tableau.getTopCard())
            return false;

        // Callers that pass null, such as getHint, let findFoundation pick the pile for sel.
        if (foundation == null)
            foundation = findFoundation(sel);
        // An empty foundation takes only an ace; otherwise the card must match the suit and be one
        // higher than the foundation's top card.
        if (foundation.isEmpty()){
            return sel.is(Card.Value.ACE);
        }else{
            Card fCard = foundation.getTopCard();
            return fCard.isSameSuit(sel) && sel.isOneMoreThan(fCard);
        }
    }

    public boolean canClick(CardList thisPile, Card card){
        // Reserve piles are clickable even when empty; onClick then gets a null card and returns.
        return (thisPile.is(PileType.TABLEAU) && card == thisPile.getTopCard())
                || thisPile.is(PileType.RESERVE);
    }

    public void onClick(CardList thisPile, Card card){
        if (card == null)
            return;

        if (thisPile.is(PileType.TABLEAU)){
            if (card == thisPile.getTopCard()){
                // A click on a tableau's top card first tries its foundation and, failing that,
                // parks the card in the first empty reserve; with no empty reserve nothing
                // happens.
                CardList foundation = findFoundation(card);
                if (isValidMoveToFoundation(thisPile, card, foundation))
                    moveManager.handleMove(new DealCard(thisPile, foundation, true, true));
                else{
                    // find reserve and deal to that
                    for (CardList r : reserves) {
                        if (r.isEmpty()){
                            moveManager.handleMove(new DealCard(thisPile, r, true, true));
                            return;
                        }
                    }
                }
            }
        }else if (thisPile.is(CardList.PileType.RESERVE)){
            // By click, a reserve card can only go to a foundation.
            CardList foundation = findFoundation(card);
            if (isValidMoveToFoundation(thisPile, card, foundation))
                moveManager.handleMove(new MoveSingleCard(thisPile, card, foundation, true));
        }
    }

    public boolean canDrag(CardList thisPile, Card card){
        boolean allowed = false;
        if (card != null) {
            if (thisPile.is(PileType.TABLEAU))
                allowed = isValidFromTableaux(thisPile, card);
            else if (thisPile.is(CardList.PileType.RESERVE) && !thisPile.isEmpty())
                allowed = true;
        }
        return allowed;
    }

    public boolean canDrop(CardList thisPile, Card thisCard, CardList otherPile){
        boolean allowed = false;

        if (thisCard != null) {
            // Reserves hold one card, so the dragged card must be the top of its pile and the
            // reserve must be empty.
            if (otherPile.is(PileType.RESERVE))
                allowed = otherPile.isEmpty() && thisPile.isTopCard(thisCard);
            else if (otherPile.is(PileType.TABLEAU))
                allowed = isValidTableauxDrop(thisPile, thisCard, otherPile);
            else if (otherPile.is(PileType.FOUNDATION))
                allowed = isValidMoveToFoundation(thisPile, thisCard, otherPile);
        }

        return allowed;
    }


    public void onDrop(CardList thisPile, Card thisCard, CardList otherPile){
        // Reserve cards move alone; from a tableau the move is a MoveStack starting at thisCard,
        // matching the run counted in isValidTableauxDrop.
        if (thisPile.is(CardList.PileType.RESERVE)){
            moveManager.handleMove(new MoveSingleCard(thisPile, thisCard, otherPile, false));
        }else{
            moveManager.handleMove(new MoveStack(thisPile, thisCard, otherPile, false));
        }
    }

    @Override
    public MoveHint getHint() {
        // Returns the first match in a fixed order: tableau tops to foundations, reserves to
        // foundations, reserves onto tableaux, then tableau runs onto other tableaux. Empty
        // targets are skipped in the last two, so a move into an empty pile or reserve is never
        // hinted. A null top card is rejected by isValidMoveToFoundation.
        for (CardList fPile : tableaux){ // check tableaux for moves to foundations
            Card card = fPile.getTopCard();
            if (isValidMoveToFoundation(fPile, card, null))
                return new MoveHint(fPile, card, findFoundation(card));
        }
        for (CardList fPile : reserves){ // check reserves for moves to foundations
            Card card = fPile.getTopCard();
            if (isValidMoveToFoundation(fPile, card, null))
                return new MoveHint(fPile, card, findFoundation(card));
        }

        for (CardList fromPile : reserves){ // try to pull off a reserves
            Card fCard = fromPile.getTopCard();
            if (fCard != null) {
                for (CardList toPile : tableaux) {
                    if (!toPile.isEmpty() && isValidTableauxDrop(fromPile, fCard, toPile))
                        return new MoveHint(fromPile, fCard, toPile);
                }
            }
        }

        for (CardList fromPile : tableaux){ // try to pull off a tableaux
            // prevCard is the card just before fCard in the pile.
            Card prevCard = null;
            for (Card fCard : fromPile){
                if (isValidFromTableaux(fromPile, fCard)){
                    for (CardList toPile : tableaux){
                        // The last clause skips a card that already sits in order on prevCard,
                        // e.g. a 7♥ on an 8♠, so a hint never just splits a run; only a run's base
                        // card is offered.
                        if (toPile != fromPile && !toPile.isEmpty() && isValidTableauxDrop(fromPile, fCard, toPile)
                                && !((prevCard != null) && prevCard.isRedBlack(fCard) && prevCard.isOneMoreThan(fCard)))
                            return new MoveHint(fromPile, fCard, toPile);
                    }
                }
                prevCard = fCard;
            }
        }

        return null;
    }

    public CardMove getAutoMove(){
        // An empty foundation counts as 0, and starting at the king's value keeps the minimum
        // right when every foundation is full.
        int lowestCard = Card.Value.KING.value;
        for (CardList foundation : foundations){
            int currCard = foundation.isEmpty() ? 0 : foundation.getTopCard().getValue().value;
            if (currCard < lowestCard)
                lowestCard = currCard;
        }
        // E.g. foundations topped by 5, 3 and 4 with one empty give lowest 0 and safeValue 2, so
        // only aces and twos move.
        int safeValue = lowestCard + 2; // only cards up to two above the lowest foundation are moved automatically

        // Returns one move at a time, trying tableau tops before reserves.
        for (CardList tableau: tableaux){ // check tableaux for moves to foundations
            Card sel = tableau.getTopCard();
            if (sel != null && sel.getValue().value <= safeValue){
                CardList foundation = findFoundation(sel);
                if (isValidMoveToFoundation(tableau, sel, foundation))
                    return new DealCard(tableau, foundation, true, true);
            }
        }
        for (CardList res : reserves){ // check reserves for moves to foundations
            Card sel = res.getTopCard();
            if (sel != null && sel.getValue().value <= safeValue) {
                CardList foundation = findFoundation(sel);
                if (isValidMoveToFoundation(res, sel, foundation))
                    return new DealCard(res, foundation, true, true);
            }
        }
        return null;
    }

    public boolean hasLost(){
        // getHint never suggests a move into an empty pile, so any empty space or reserve keeps
        // the game from counting as lost.
        return (getHint() == null) && (countEmptySpaces() <= 0) && (countEmptyReserves() <= 0);
    }

    public String getName(){
        return "Freecell";
    }
}
