/*
 * Implements single-deck Klondike rules on top of CardGame. It deals the stock and seven tableau
 * piles, answers the view's click, drag and drop queries, and turns accepted actions into
 * MoveGroup objects handed to moveManager. The checks isValidTableauxDrop and
 * isValidMoveToFoundation are shared by the input handlers, getHint, getAutoMove and hasLost, so
 * changing one rule changes all of them. getHint tries moves in a fixed priority order, and
 * hasLost calls it, so a game counts as lost only when no hint exists and no tested stock card can
 * be played.
 */
package com.valrovex.cardgame.games;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.move.CardMove;
import com.valrovex.cardgame.card.move.DealCard;
import com.valrovex.cardgame.card.move.FlipCard;
import com.valrovex.cardgame.card.move.MoveGroup;
import com.valrovex.cardgame.card.move.MoveStack;

public class Klondike extends CardGame {

	/**
	 * Default layout is one deck, four foundations, seven tableaux and no reserves; the protected
	 * constructor lets subclasses pick other counts.
	 */
	public Klondike() {
		this(1, 4, 7, 0);
	}
	
	protected Klondike(int numDecks, int numFoundations, int numTableaux, int numReserves) {
		super(numDecks, numFoundations, numTableaux, numReserves);
	}
	
	@Override
	public void deal() {
		// Only the first deck is moved into the stock.
		stock.addAll(deck[0]);
		
		/* Shuffle deck */
		stock.shuffle();
		
		/* Create Tableau */
		for (int i = 0; i < 7; i++) {
			// Pile i receives i+1 cards and the face-up flag is true only for the last one, so
			// pile 0 gets a single face-up card and pile 6 gets six face-down cards under one
			// face-up card; 28 cards leave the stock in all.
			for (int j = 0; j < (i+1); j++)
				stock.dealTo(tableaux[i], j==i);
		}
	}
	
	protected void dealFromStock() {
		// Nothing happens when both stock and waste are empty.
		if (!stock.isEmpty() || !waste.isEmpty()) {
			MoveGroup move = new MoveGroup();
            // Get cards from the stock
            if (stock.isEmpty()) {
                // Turn the waste back over onto the stock
                for (int i = waste.size()-1; i >= 0; i--)
                    move.addMove(new DealCard(waste, stock, false, false));
            } else {
            	// Otherwise three stock-to-waste deals are queued with both flags true.
            	move.addMove(new DealCard(stock, waste, true, true));
            	move.addMove(new DealCard(stock, waste, true, true));
            	move.addMove(new DealCard(stock, waste, true, true));
            }
            // The whole group goes to moveManager as a single move.
            moveManager.handleMove(move);
		}
	}
	
	/**
	 * topCard is the card being placed and bottomCard the current top of the target tableau, null
	 * when that pile is empty. A null topCard is refused, an empty pile accepts only a king, and
	 * otherwise the placed card must be one rank lower than the target and pass isRedBlack against
	 * it.
	 */
	protected boolean isValidTableauxDrop(Card topCard, Card bottomCard) {
		boolean result = false;
		if (topCard != null) {
			if (bottomCard == null) {
				/* Make sure this is a king */
				result = topCard.is(Card.Value.KING);
			} else {
				if (topCard.isOneLessThan(bottomCard) &&
						topCard.isRedBlack(bottomCard))
					result = true;
			}
		}
		return result;
	}
	
	/**
	 * Any face-up tableau card may head a move; face-down cards may not.
	 */
	protected static boolean isValidFromTableaux(Card sel) {
		return sel.isFaceUp();
	}
	
	/**
	 * A null tableau skips the top-card requirement, which hasLost uses for stock cards; otherwise
	 * sel must be that pile's top card. A null foundation is resolved with findFoundation(sel). An
	 * empty foundation takes only an ace, and a non-empty one takes the same suit one rank above
	 * its top, so onto a four only the five of that suit fits.
	 */
	protected boolean isValidMoveToFoundation(CardList tableau, Card sel, CardList foundation) {
		boolean result = false;
		
		if ((sel != null) && ((tableau == null) || (sel == tableau.getTopCard()))) {
			if (foundation == null) {
				foundation = findFoundation(sel);
			}
			// See if this card can be moved to a foundation
			if (foundation.isEmpty()) {
				// Correct starting point
				result = sel.is(Card.Value.ACE);
			} else {
				// Continuation
				Card fCard = foundation.getTopCard();
				if (fCard.isSameSuit(sel) &&
						sel.isOneMoreThan(fCard))
					result = true;
			}
		}
		
		return result;
	}
	
    /**
     * Every click is refused once hasLost or hasWon is true; otherwise stock clicks are always
     * accepted, tableau and waste clicks only on their top card.
     */
    @Override
    public boolean canClick(CardList thisPile, Card card) {
        boolean result = true;
        
        /* No clicks allowed once the game is over */
        if (hasLost() || hasWon()) {
            result = false;
        } else if (thisPile.is(CardList.PileType.STOCK)) {
        	// All Stock Clicks allowed!
        } else if ((thisPile.is(CardList.PileType.TABLEAU) || thisPile.is(CardList.PileType.WASTE)) && (card == thisPile.getTopCard())) {
        	// Click on top card of Waste/Tableaux allowed
        } else {
            result = false;
        }
        
        return result;
    }
    
    @Override
    public void onClick(CardList thisPile, Card card) {
        if (thisPile.getType() == CardList.PileType.STOCK) {
            dealFromStock();
        }
		// Clicking the top card of a tableau or the waste sends it to its foundation when legal,
		// and does nothing otherwise.
		if ((thisPile.getType() == CardList.PileType.TABLEAU) ||
			(thisPile.getType() == CardList.PileType.WASTE)) {
			if ((card != null) && (card == thisPile.getTopCard())) {
				CardList foundation = findFoundation(card);
				if (isValidMoveToFoundation(thisPile, card, foundation)) {
					// Move to foundation
					MoveGroup move = new MoveGroup();
					// Tableau moves also flip the card exposed above the moved one; waste moves
					// add no flip.
					move.addMove(new DealCard(thisPile, foundation, true, true));
					/* tableaux card flip if allowed */
					if (thisPile.getType() == CardList.PileType.TABLEAU)
						move.addMove(FlipCard.flipCardAbove(thisPile, card, true));
					moveManager.handleMove(move);
				}
			}
		}
    }
    
    @Override
    public boolean canDrag(CardList thisPile, Card card) {
    	// The waste allows dragging only its top card, every other pile any face-up card; a null
    	// card or a finished game gives false.
    	boolean result = false;
    	
        if (!hasLost() && !hasWon()) {
	    	if (card != null) {
	    		if (thisPile.getType() == CardList.PileType.WASTE) {
	    			if (card == thisPile.getTopCard()) {
	    				result = true;
	    			}
	    		} else {
	    			//  Valid face up move
	    			result = card.isFaceUp();
	    		}
	    	}
        }
        return result;
    }
    
    /**
     * For foundations isValidMoveToFoundation also requires the card to be the top of its source
     * pile, so only single cards reach a foundation this way; other target types are refused.
     */
    @Override
    public boolean canDrop(CardList thisPile, Card thisCard, CardList otherPile) {
        boolean result = false;
        if (thisCard != null) {
            if (otherPile.is(CardList.PileType.TABLEAU)) {
                result =  isValidTableauxDrop(thisCard, otherPile.getTopCard());
            } else if (otherPile.is(CardList.PileType.FOUNDATION)) {
                result = isValidMoveToFoundation(thisPile, thisCard, otherPile);
            }
        }
        return result;
    }
    
    @Override
    public void onDrop(CardList fromPile, Card selectedCard, CardList toPile) {
		// Combines a MoveStack from selectedCard with a flip of the card above it in fromPile as
		// one group; no rule is checked here.
		MoveGroup move = new MoveGroup();
		move.addMove(new MoveStack(fromPile, selectedCard, toPile, false));
		move.addMove(FlipCard.flipCardAbove(fromPile, selectedCard, true));
		moveManager.handleMove(move);
    }
    
    /**
     * Tries, in order: tableau to foundation, waste to foundation, tableau to another tableau,
     * waste to tableau; the first match is returned and null means none was found.
     */
    @Override
    public MoveHint getHint() {
    	MoveHint hint = null;

    	// Check tableaux to foundation
        for (CardList fPile : tableaux) {
    		for (Card card : fPile) {
    			// Because isValidMoveToFoundation also needs the pile's top card, only each
    			// tableau's top card can match.
    			if (isValidFromTableaux(card)) {
    				if (isValidMoveToFoundation(fPile, card, null)) {
    					hint = new MoveHint(fPile, card, findFoundation(card));
    					return hint;
    				}
    			}
    		}
        }
		// Check wasteCard to foundation
		if (!waste.isEmpty()) {
			Card card = waste.getTopCard();
			if (isValidMoveToFoundation(waste, card, null)) {
				return new MoveHint(waste, card, findFoundation(card));
			}
		}

		// Check new movements
		for (CardList fPile : tableaux) {
			Card prevCard = null;
			for (int i = 0; i < fPile.size(); i++) {
				Card card = fPile.get(i);
	    		if (isValidFromTableaux(card)) {
	    			// Check to see if the card can go on another tableau
	    			for (CardList tPile : tableaux) {
	    				// The last condition skips a card already resting legally on prevCard, so
	    				// a run is not hinted back and forth between equivalent piles; with
	    				// prevCard null that test is true for a king, so a king at the bottom of a
	    				// pile is never hinted into an empty one.
	    				if ((tPile != fPile) && isValidTableauxDrop(card, tPile.getTopCard()) &&
	    					!isValidTableauxDrop(card, prevCard)) {
	    					return new MoveHint(fPile, card, tPile);
	    				}
	    			}
	    		}
	    		// prevCard is the card below the current one, face-down or not.
	    		prevCard = card;
			}
		}
		
		// Check wasteCard to tableaux
		if (!waste.isEmpty()) {
			Card card = waste.getTopCard();
			for (CardList tPile : tableaux)
				if (isValidTableauxDrop(card, tPile.getTopCard()))
					return new MoveHint(waste, card, tPile);
		}
    	
    	return hint;
    }
    
	@Override
	public CardMove getAutoMove() {
		// lowestCard becomes the smallest foundation top value, an empty foundation counting as 0.
		int lowestCard = Card.Value.KING.value;
		for (CardList foundation : foundations) {
			int currCard = foundation.isEmpty() ? 0 : foundation.getTopCard().getValue().value;
			if (currCard < lowestCard)
				lowestCard = currCard;
		}
		// Only cards at most two above that value move automatically; foundation tops of values 3,
		// 5, 4 and 6 give a safe value of 5.
		int safeValue = lowestCard + 2;
        for (CardList tableau : tableaux) {
            Card sel = tableau.getTopCard();
	    	if (sel != null) {
	    		if (sel.getValue().value <= safeValue) {
	    			CardList foundation = findFoundation(sel);
					if (isValidMoveToFoundation(tableau, sel, foundation)) {
						// Move to foundation
						MoveGroup group = new MoveGroup();
						// Only each tableau's top card is tried, and the first legal one returns
						// together with a flip of the card it exposes.
						group.addMove(new DealCard(tableau, foundation, true, true));
						/* tableaux card flip if allowed */
						group.addMove(FlipCard.flipCardAbove(tableau, sel, true));
						return group;
					}
	    		}
	    	}
        }
        // The waste top is tried last and moved alone, without a flip.
        Card sel = waste.getTopCard();
    	if (sel != null) {
    		if (sel.getValue().value <= safeValue) {
    			CardList foundation = findFoundation(sel);
				if (isValidMoveToFoundation(waste, sel, foundation)) {
					// Move to foundation
					return new DealCard(waste, foundation, true, true);
				}
    		}
    	}
		return null;
	}
    
    @Override
    public boolean hasLost() {
    	boolean result = false;
    	
    	// The loss test runs only with an empty waste and no hint; otherwise the result is false.
    	if (waste.isEmpty() && (getHint() == null)) {
			// See whether any stock card reachable by dealing could be played
    		for (int i = 0; i < stock.size(); i++) {
    			// Positions are counted from the end of the stock list, every third one plus the
    			// final one: a stock of 7 tests list indexes 4, 1 and 0.
    			if ((i+1)%3 == 0 || (i == (stock.size()-1)) ) {
	    			int cardIndex = stock.size() - i - 1;
	    			Card card = stock.get(cardIndex);
					// Returning result here yields false, since a tested card that fits a tableau
					// or a foundation lets the game go on.
					for (CardList tableau : tableaux) {
						if (isValidTableauxDrop(card, tableau.getTopCard()))
							return result;
					}
	    			if (isValidMoveToFoundation(null, card, null))
	    				return result;
    			}
    		}
    		// Reached only when no tested stock card can be played.
    		result = true;
    	}
    	
    	return result;
    }
    
    @Override
    public String getName() {
    	return "Klondike";
    }
}
