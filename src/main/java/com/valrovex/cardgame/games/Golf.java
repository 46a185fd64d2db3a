/*
 * Implements the rules of Golf: five cards are dealt face up to each of seven tableaux and one to
 * the waste, and the rest stay in the stock. Only a tableau's top card can move, and it goes to
 * the waste when it is one above or one below the waste's top card, unless that card is a king; a
 * stock click deals a new waste card instead. The game is won when every tableau is empty and lost
 * when no tableau move or stock card is left.
 */
package com.valrovex.cardgame.games;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.CardList.PileType;
import com.valrovex.cardgame.card.move.CardMove;
import com.valrovex.cardgame.card.move.DealCard;
import com.valrovex.cardgame.card.move.MoveSingleCard;

public class Golf extends CardGame{

    public Golf(){
        super(1, 0, 7, 0);
    }

    public void deal(){
        stock.addAll(deck[0]);
        stock.shuffle();

        for (int i = 0; i < 7; i++){
            for (int j = 0; j < 5; j++){
                stock.dealTo(tableaux[i], true);
            }
        }
        // The waste starts with one card, so isValidMoveToWaste always has a top card to compare
        // with.
        stock.dealTo(waste, true);
    }

    private void dealFromStock(){
        if (!stock.isEmpty())
            moveManager.handleMove(new DealCard(stock, waste, true, true));
    }

    private static boolean isValidFromTableaux(CardList tableau, Card sel){
        return tableau.isTopCard(sel);
    }

    public boolean canClick(CardList thisPile, Card card){
        // Clicks are refused once the game is won or lost; otherwise the stock takes any click and
        // a tableau only its top card.
        return !(hasLost() || hasWon() ||
                (!thisPile.is(PileType.STOCK) && !(thisPile.is(PileType.TABLEAU) && (card == thisPile.getTopCard()))));
    }

    private boolean isValidMoveToWaste(Card crd){
        Card wste = waste.getTopCard();
        // A king on the waste blocks every tableau card, so play goes on only from the stock;
        // otherwise e.g. a 7 accepts a 6 or an 8.
        return !wste.is(Card.Value.KING) && (wste.isOneLessThan(crd) || wste.isOneMoreThan(crd));
    }

    public void onClick(CardList thisPile, Card card){
        if (thisPile.getType() == CardList.PileType.STOCK)
            dealFromStock();
        if ((thisPile.getType() == CardList.PileType.TABLEAU) && (card != null) && (card == thisPile.getTopCard())
                && isValidMoveToWaste(card)){
            moveManager.handleMove(new DealCard(thisPile, waste, true, true));
        }
    }

    public boolean canDrag(CardList thisPile, Card card){
        return (!hasLost() && !hasWon() && (card != null) && (thisPile.getType() == CardList.PileType.TABLEAU) && (card == thisPile.getTopCard()));
    }

    public boolean canDrop(CardList thisPile, Card thisCard, CardList otherPile) {
        return (thisCard != null) && otherPile.is(PileType.WASTE) && isValidMoveToWaste(thisCard);
    }

    public void onDrop(CardList thisPile, Card thisCard, CardList otherPile){
        moveManager.handleMove(new MoveSingleCard(thisPile, thisCard, otherPile, false));
    }

    @Override
    public MoveHint getHint(){
        for (CardList fPile : tableaux){ // check tableaux for moves to waste
            // isValidFromTableaux accepts only the top card, so each pile offers one candidate.
            for (Card crd : fPile)
                if (isValidFromTableaux(fPile, crd) && isValidMoveToWaste(crd))
                    return new MoveHint(fPile, crd, waste);
        }

        // A non-empty stock always gives a hint, with no card and the waste as target, so hasLost
        // stays false until the stock is used up.
        if (!stock.isEmpty())
            return new MoveHint(stock, null, waste);
        return null;
    }

    public CardMove getAutoMove() {
        return null;
    }

    @Override
    public int getScore(){
        int cnt = 0;
        for (CardList t : tableaux)
            cnt += t.size();
        // E.g. 10 cards left gives (25 × 5) − 35 = 90; an untouched deal scores −35 and a cleared
        // one 140.
        return ((35 - cnt) * 5) - 35; // 5 points per cleared card, less 35
    }

    public boolean hasWon(){
        for (CardList t : tableaux){
            if (!t.isEmpty())
                return false;
        }
        return true;
    }

    public boolean hasLost(){
        return !hasWon() && getHint() == null;
    }

    public String getName(){
        return "Golf";
    }
}
