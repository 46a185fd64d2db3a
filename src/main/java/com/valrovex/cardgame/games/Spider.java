/*
 * Implements two-deck Spider rules on CardGame. It deals ten tableau piles, deals one card onto
 * each pile per stock click, and turns drops into MoveStack groups handed to moveManager. A stack
 * is movable only when it is a same-suit descending sequence down to the pile's end, and a
 * king-to-ace run goes to an empty foundation by drag or through getAutoMove. getHint tries three
 * move kinds in fixed order, and hasLost reports a loss once no hint exists and the stock is
 * empty.
 */
package com.valrovex.cardgame.games;

import android.widget.Toast;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.CardGameActivity;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.move.CardMove;
import com.valrovex.cardgame.card.move.DealCard;
import com.valrovex.cardgame.card.move.FlipCard;
import com.valrovex.cardgame.card.move.MoveGroup;
import com.valrovex.cardgame.card.move.MoveStack;

public class Spider extends CardGame {
	
	public Spider() {
		super(2, 8, 10, 0);
	}
	
	@Override
	public void deal() {
		stock.addAll(deck[0]);
		stock.addAll(deck[1]);
		
		/* Shuffle deck */
		stock.shuffle();
		
		/* Create Tableau */
		for (int i = 0; i < 10; i++) {
			// Piles 0, 3, 6 and 9 get five face-down cards and the rest four, each topped by one
			// face-up card, so 54 cards are dealt.
			if ((i == 0) || (i == 3) || (i == 6) || (i == 9)) {
				for (int j = 0; j < 5; j++)
					stock.dealTo(tableaux[i], false);
				stock.dealTo(tableaux[i], true);
			} else {
				for (int j = 0; j < 4; j++)
					stock.dealTo(tableaux[i], false);
				stock.dealTo(tableaux[i], true);
			}
		}
	}
	
	private void dealFromStock() {
		if (!stock.isEmpty()) {
			MoveGroup move = new MoveGroup();
			// Each deal puts one face-up card on every one of the ten tableaux, grouped as one
			// move.
			for (int i = 0; i < 10; i++) {
				move.addMove(new DealCard(stock, tableaux[i], true, true));
			}
            moveManager.handleMove(move);
		}
	}

	/**
	 * An empty pile accepts any card; otherwise only rank matters, the placed card being one below
	 * the target's top whatever its suit.
	 */
	private static boolean isValidTableauxDrop(Card topCard, Card bottomCard) {
		return (bottomCard == null) || (topCard.getValue().value == (bottomCard.getValue().value-1));
	}
	
	private void moveCards(CardList fromPile, Card selectedCard, CardList toPile) {
		// Only valid tableau runs move, and the target is checked before the group is built.
		if ((fromPile.getType() == CardList.PileType.TABLEAU) && isValidFromTableaux(fromPile, selectedCard)) {
			boolean isValid = false;
			if (toPile.getType() == CardList.PileType.TABLEAU) {
				isValid = isValidTableauxDrop(selectedCard, toPile.getTopCard());
			} else if (toPile.getType() == CardList.PileType.FOUNDATION) {
				isValid = isValidMoveToFoundation(fromPile, selectedCard, toPile);
			}
			if (isValid) {
				MoveGroup move = new MoveGroup();
				move.addMove(new MoveStack(fromPile, selectedCard, toPile, false));
				move.addMove(FlipCard.flipCardAbove(fromPile, selectedCard, true));
				moveManager.handleMove(move);
			}
		}
	}

	/**
	 * Each card after sel must share sel's suit and be one below the card before it: a nine
	 * followed by an eight and a seven of its suit passes, a card of another suit between them
	 * fails. A top card alone passes.
	 */
	private static boolean isValidFromTableaux(CardList tableau, Card sel) {
		boolean result = false;

		Card.Value value = sel.getValue();
		int idx = tableau.indexOf(sel);
		for (int i = idx + 1; i < tableau.size(); i++) {
			Card card = tableau.get(i);
			if (!card.isSameSuit(sel) || (card.getValue().value != (value.value-1)))
				return result;
			value = card.getValue();
		}

		return true;
	}
	
	/**
	 * Accepts only a king heading a valid run that ends in an ace, a full king-to-ace run. A null
	 * otherPile is accepted for hints and auto moves; otherwise it must be an empty foundation.
	 */
	private static boolean isValidMoveToFoundation(CardList thisPile, Card sel, CardList otherPile) {
		boolean result = false;
		
		if (sel.is(Card.Value.KING) && isValidFromTableaux(thisPile, sel)) {
			if (thisPile.getTopCard().is(Card.Value.ACE)) {
				if (otherPile == null)
					result = true;
				else if (otherPile.isEmpty() &&
						 (otherPile.getType() == CardList.PileType.FOUNDATION))
					result = true;
			}
		}
		
		return result;
	}
	
	private boolean noEmptySlots() {
		boolean result = true;
		
		for (CardList t : tableaux) {
			if (t.isEmpty()) {
				result = false;
				break;
			}
		}
		return result;
	}
	
	@Override
    public boolean canClick(CardList thisPile, Card card) {
        boolean result = false;
		// A stock click is refused while any tableau is empty, showing a toast as a side effect of
		// this query; an empty stock is refused silently.
		if (thisPile.is(CardList.PileType.STOCK) && !thisPile.isEmpty()) {
			if (noEmptySlots()) {
				result = true;
			} else {
				Toast.makeText(CardGameActivity.instance, "Please fill empty piles", Toast.LENGTH_SHORT).show();
			}
		}
        return result;
    }
    
    @Override
    public void onClick(CardList thisPile, Card card) {
        if (thisPile.getType() == CardList.PileType.STOCK) {
            dealFromStock();
        }
    }
    
    @Override
    public boolean canDrag(CardList thisPile, Card card) {
    	return ((thisPile.getType() == CardList.PileType.TABLEAU) &&
    			(card != null) && !card.isFaceDown()) && isValidFromTableaux(thisPile, card);
    }
    
    @Override
    public boolean canDrop(CardList thisPile, Card thisCard, CardList otherPile) {
        return (otherPile.getType() == CardList.PileType.TABLEAU) ? isValidTableauxDrop(thisCard, otherPile.getTopCard()) :
               ((otherPile.getType() == CardList.PileType.FOUNDATION) ? isValidMoveToFoundation(thisPile, thisCard, otherPile) :
               false);
    }
    
    @Override
    public void onDrop(CardList thisPile, Card thisCard, CardList otherPile) {
    	moveCards(thisPile, thisCard, otherPile);
    }
    
    @Override
    public String getName() {
    	return "Spider";
    }
    
    @Override
    public MoveHint getHint() {
    	// Passes: full runs to an empty foundation, then same-suit runs onto an empty pile or a
    	// same-suit card one higher, then runs onto an empty pile or any card one higher.
    	MoveHint hint = null;

    	// See if we can move a King to a foundation
    	for (CardList tableau : tableaux) {
    		for (Card card : tableau) {
    			if ( card.isFaceUp() &&
    					card.is(Card.Value.KING) &&
    					isValidMoveToFoundation(tableau, card, null)	) {
					hint = new MoveHint(tableau, card, findEmptyFoundation());
					return hint;
    			}
    		}
    	}
    	
    	// See if we can move a chain of cards that is in 
    	// sequence and same suit to another tableau
    	for (CardList tableau : tableaux) {
    		Card prevCard = null;
    		for (Card card : tableau) {
    			// A face-down card can't be moved and heads no run.
    			if (card.isFaceDown()) continue;
    			// Only the head of each same-suit descending segment is tested, so a run is not
    			// hinted apart.
    			if ((prevCard == null) ||
    				!card.isSameSuit(prevCard) ||
    				!card.isOneLessThan(prevCard)) {
    				prevCard = card;
    				if (isValidFromTableaux(tableau, card)) {
    					for (CardList dest : tableaux) {
    						Card destCard = dest.getTopCard();
    						if ((destCard == null) ||
    							(card.isSameSuit(destCard) && card.isOneLessThan(destCard)))
    							return new MoveHint(tableau, card, dest);
    					}
    				}
    			} else
    				prevCard = card;
    		}
    	}    	
    
    	// See if we can move any chain of cards
    	// to another tableau
    	for (CardList tableau : tableaux) {
    		Card prevCard = null;
    		for (Card card : tableau) {
    			// A face-down card can't be moved and heads no run.
    			if (card.isFaceDown()) continue;
    			// Here heads ignore suit, so a card one below its predecessor is skipped even when
    			// suits differ, and the destination may be any suit.
    			if ((prevCard == null) ||
    				!card.isOneLessThan(prevCard)) {
    				prevCard = card;
    				if (isValidFromTableaux(tableau, card)) {
    					for (CardList dest : tableaux) {
    						Card destCard = dest.getTopCard();
    						if ((destCard == null) ||
    							card.isOneLessThan(destCard))
    							return new MoveHint(tableau, card, dest);
    					}
    				}
    			} else
    				prevCard = card;
    		}
    	}
    	
    	return hint;
    }
    
	/**
	 * Returns the first empty foundation, or null when none is empty.
	 */
	private CardList findEmptyFoundation() {
		for (CardList cardList : foundations) {
			if (cardList.isEmpty()) {
				return cardList;
			}
		}
		return null;
	}

	@Override
	public CardMove getAutoMove() {
    	MoveGroup move = null;
    	
    	// See if we can move a King to a foundation
    	for (CardList tableau : tableaux) {
    		for (Card card : tableau) {
    			if ( card.isFaceUp() &&
    					(card.getValue() == Card.Value.KING) &&
    					isValidMoveToFoundation(tableau, card, null)	) {
    				move = new MoveGroup();
    				// The whole run moves to the first empty foundation and the exposed card is
    				// flipped, as one group.
    				move.addMove(new MoveStack(tableau, card, findEmptyFoundation(), true));
    				move.addMove(FlipCard.flipCardAbove(tableau, card, true));
    				return move;
    			}
    		}
    	}
    	
		return move;
	}

	@Override
	public boolean hasLost() {
		// A non-empty stock can still be dealt, so it alone prevents a loss.
		return ((getHint() == null) &&
			   stock.isEmpty());
	}
}
