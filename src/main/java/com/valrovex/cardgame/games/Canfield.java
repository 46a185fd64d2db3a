/*
 * Plays Canfield with a single deck. The reserve pile feeds a tableau automatically whenever that
 * tableau is emptied. The foundations build upward from a random base value, wrapping from king to
 * ace. Every move the player makes goes through createMove, including clicks, drops and
 * auto-moves, so the reserve refill and the flip happen in one MoveGroup. getHint is the base for
 * hasLost, which also looks ahead at stock cards the three-card deals would expose. getScore
 * rewards cards placed on foundations.
 */
package com.valrovex.cardgame.games;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.Card.Suit;
import com.valrovex.cardgame.card.Card.Value;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.CardList.PileType;
import com.valrovex.cardgame.card.move.CardMove;
import com.valrovex.cardgame.card.move.DealCard;
import com.valrovex.cardgame.card.move.FlipCard;
import com.valrovex.cardgame.card.move.MoveGroup;
import com.valrovex.cardgame.card.move.MoveStack;

public class Canfield extends CardGame
{
	public Canfield()
    {
    	super(1, 4, 4, 1);
    }

	@Override
	public void deal()
	{
		stock.addAll(deck[0]);
		stock.shuffle();

		// The reserve receives 13 cards. The first twelve are dealt with the flag false, and only
		// the last one with true.
		for (int i = 0; i < 12; i++)
			stock.dealTo(reserve, false);
		stock.dealTo(reserve, true);

		for (int i = 0; i < 4; i++)
			stock.dealTo(tableaux[i], true);

		// The next stock card sets the base of foundation 0. The other three foundations get the
		// same value in each remaining suit, filled in Suit order.
		stock.dealTo(foundations[0], true);
		Card base = foundations[0].get(0);
		foundations[0].setBaseCard(base);
		
		int i = 1;
		for (Suit suit : Suit.values())
			if (!base.is(suit))
			{
				foundations[i].setBaseCard(new Card(suit, base.getValue()));
				i++;
			}
	}
	
	private void dealFromStock()
	{
		if (!stock.isEmpty() || !waste.isEmpty())
		{
			MoveGroup move = new MoveGroup();
			// When the stock is empty, every waste card is moved back, one DealCard per card, with
			// both flags false. Otherwise three cards are dealt from the stock to the waste.
			if (stock.isEmpty())
				for (int i = waste.size() - 1; i >= 0; i--)
					move.addMove(new DealCard(waste, stock, false, false));
			else
			{
				move.addMove(new DealCard(stock, waste, true, true));
				move.addMove(new DealCard(stock, waste, true, true));
				move.addMove(new DealCard(stock, waste, true, true));
			}
			moveManager.handleMove(move);
		}
	}

	private static boolean isValidTableauxDrop(Card topCard, Card bottomCard)
	{
		// Unlike the foundation rule, an empty tableau accepts any card. On a card, the moved card
		// needs the opposite colour and one lower value, with a king allowed on an ace.
		if (topCard == null)
			return false;
		else if (bottomCard == null)
			return true;
		else
			return topCard.isRedBlack(bottomCard) && (topCard.isOneLessThan(bottomCard) ||
					(topCard.is(Value.KING) && bottomCard.is(Value.ACE)));
	}
	
	private CardMove createMove(CardList fromPile, Card selectedCard, CardList toPile, boolean shouldAnimate)
	{
		MoveGroup move = new MoveGroup();
		move.addMove(new MoveStack(fromPile, selectedCard, toPile, shouldAnimate));
		// The index check runs before the move is applied. A selected card at index 0 means the
		// tableau will be emptied, so the reserve top is moved in through a recursive createMove,
		// which also adds the reserve's own flip.
		if (fromPile.is(PileType.RESERVE))
			move.addMove(FlipCard.flipCardAbove(fromPile, selectedCard, true));
		else if (fromPile.is(PileType.TABLEAU) && fromPile.indexOf(selectedCard) == 0 && !reserve.isEmpty())
			move.addMove(createMove(reserve, reserve.getTopCard(), fromPile, true));
		return move;
	}

	private void moveCards(CardList fromPile, Card selectedCard, CardList toPile)
	{
		moveManager.handleMove(createMove(fromPile, selectedCard, toPile, false));
	}
	
	/**
	 * Accepts every card, so getHint considers every tableau card, including face-down ones.
	 */
	protected static boolean isValidFromTableaux(CardList tableau, Card sel)
	{
		return true;
	}

	private boolean isValidMoveToFoundation(CardList tableau, Card sel, CardList foundation)
	{
		if (sel == null)
			return false;
		// Only the top card of a given source may go up. The card must go to the foundation
		// findFoundation picks, starting at the base value and then rising by one in suit,
		// wrapping from king to ace.
		if (tableau != null && sel != tableau.getTopCard())
			return false;

		CardList ffound = findFoundation(sel);
		if (foundation == null)
			foundation = ffound;
		else if (foundation != ffound)
			return false;

		if (foundation.isEmpty())
			return sel.is(foundation.getBaseCard().getValue());
		else
		{
			Card fCard = foundation.getTopCard();
			return fCard.isSameSuit(sel) && (sel.isOneMoreThan(fCard) || (sel.is(Value.ACE) && fCard.is(Value.KING)));
		}
	}

	@Override
	public boolean canClick(CardList thisPile, Card card)
	{
		// Any card of the stock or reserve counts as a click. On a tableau or the waste, only the
		// top card does.
		return thisPile.getType() == PileType.STOCK ||
				thisPile.getType() == PileType.RESERVE || 
				((thisPile.getType() == PileType.TABLEAU || thisPile.getType() == PileType.WASTE) && card == thisPile.getTopCard());
	}
	
	@Override
	public void onClick(CardList thisPile, Card card)
	{
		if (thisPile.getType() == PileType.STOCK)
			dealFromStock();

		if ((thisPile.getType() == PileType.TABLEAU || thisPile.getType() == PileType.WASTE || thisPile.getType() == PileType.RESERVE) && card != null && card == thisPile.getTopCard())
		{
			CardList foundation = findFoundation(card);
			if (isValidMoveToFoundation(thisPile, card, foundation))
				moveManager.handleMove(createMove(thisPile, card, foundation, true));
		}
	}

	@Override
	public boolean canDrag(CardList thisPile, Card card)
	{
		if (card != null)
    		if (thisPile.getType() == PileType.WASTE)
    			return card == thisPile.getTopCard();
    		else
    			return card.isFaceUp();
		return false;
	}

	@Override
	public boolean canDrop(CardList thisPile, Card thisCard, CardList otherPile)
	{
		if (thisCard == null)
			return false;

		if (otherPile.getType() == PileType.TABLEAU)
			return isValidTableauxDrop(thisCard, otherPile.getTopCard());
		else if (otherPile.getType() == PileType.FOUNDATION)
			return isValidMoveToFoundation(thisPile, thisCard, otherPile);
		return false;
	}

	@Override
	public void onDrop(CardList thisPile, Card thisCard, CardList otherPile)
	{
		// No validation happens here. The drag uses shouldAnimate false.
		moveCards(thisPile, thisCard, otherPile);
	}

	/**
	 * Searches in this order and returns the first hit: foundation moves from tableaux, the
	 * reserve, then the waste; then tableau moves from tableaux, the reserve, then the waste. It
	 * never suggests the stock.
	 */
	@Override
	public MoveHint getHint()
	{
		// to foundation...
		// tableaux
		for (CardList fromPile: tableaux)
			for (Card card: fromPile)
				if (isValidFromTableaux(fromPile, card) && isValidMoveToFoundation(fromPile, card, null))
					return new MoveHint(fromPile, card, findFoundation(card));
		// reserve
		if (!reserve.isEmpty())
		{
			Card card = reserve.getTopCard();
			if (isValidMoveToFoundation(reserve, card, null))
				return new MoveHint(reserve, card, findFoundation(card));
		}
		// waste
		if (!waste.isEmpty())
		{
			Card card = waste.getTopCard();
			if (isValidMoveToFoundation(waste, card, null))
				return new MoveHint(waste, card, findFoundation(card));
		}
		
		// all other moves to tableaux...
		Card prevCard;
		// tableaux cards
		for (CardList fromPile: tableaux)
		{
			prevCard = null;
			for (int cardI = 0; cardI < fromPile.size(); cardI++)
			{
				Card card = fromPile.get(cardI);
				if (isValidFromTableaux(fromPile, card))
					for (CardList tPile: tableaux)
						if (tPile != fromPile && isValidTableauxDrop(card, tPile.getTopCard()))
						{
							// A bottom card (prevCard null) is hinted only onto a non-empty
							// tableau, because moving a whole pile into a gap gains nothing. Any
							// other card is hinted only if it does not already legally sit on its
							// predecessor.
							boolean shouldHint = false;
  		    		    	    if (prevCard == null)
    		    		    	    shouldHint = !tPile.isEmpty();
		    		    	    else
		    		    	    	shouldHint = !isValidTableauxDrop(card, prevCard);
  		    		    	    if (shouldHint)
								return new MoveHint(fromPile, card, tPile);
						}
				prevCard = card;
			}
		}
		// reserve
		if (!reserve.isEmpty())
		{
			Card card = reserve.getTopCard();
			for (CardList tPile: tableaux)
				if (isValidTableauxDrop(card, tPile.getTopCard()))
					return new MoveHint(reserve, card, tPile);
		}
		// waste
		if (!waste.isEmpty())
		{
			Card card = waste.getTopCard();
			for (CardList tPile: tableaux)
				if (isValidTableauxDrop(card, tPile.getTopCard()))
					return new MoveHint(waste, card, tPile);
		}

		return null;
	}

	private int relativeValue(Value value)
	{
		int baseValue = foundations[0].getBaseCard().getValue().value;
		return value.value < baseValue ? (value.value + 13 - baseValue) : (value.value - baseValue);
	}

	@Override
	public CardMove getAutoMove()
	{
		// 12 is the highest relative value. Empty foundations count as -1, so with any foundation
		// empty, only relative values 0 and 1 are auto-moved. Sources are tried in order:
		// tableaux, waste, reserve.
		int lowestCard = 12;

		for (CardList foundation: foundations)
		{
			int currCard = foundation.isEmpty() ? -1 : relativeValue(foundation.getTopCard().getValue());
			if (currCard < lowestCard)
				lowestCard = currCard;
		}
		int safeValue = lowestCard + 2;
		for (CardList tableau: tableaux)
		{
			Card sel = tableau.getTopCard();
			if (sel != null && relativeValue(sel.getValue()) <= safeValue)
			{
				CardList foundation = findFoundation(sel);
				if (isValidMoveToFoundation(tableau, sel, foundation))
					return createMove(tableau, sel, foundation, true);
			}
		}
		Card sel = waste.getTopCard();
		if (sel != null && relativeValue(sel.getValue()) <= safeValue)
		{
			CardList foundation = findFoundation(sel);
			if (isValidMoveToFoundation(waste, sel, foundation))
				return createMove(waste, sel, foundation, true);
		}
		sel = reserve.getTopCard();
		if (sel != null && relativeValue(sel.getValue()) <= safeValue)
		{
			CardList foundation = findFoundation(sel);
			if (isValidMoveToFoundation(reserve, sel, foundation))
				return createMove(reserve, sel, foundation, true);
		}
		return null;
	}

	@Override
	public boolean hasLost()
	{
		// Not lost while the waste holds cards or any hint exists. Next, counting i from the end
		// of the stock list, each third card and the final one are checked, matching the
		// three-card groups dealFromStock takes. With 7 cards, that means cardIndex 4, 1 and 0. If
		// any of these fits a tableau or foundation, the game is not lost.
		if (!waste.isEmpty())
			return false;
		if (getHint() != null)
			return false;

		for (int i = 0; i < stock.size(); i++)
			if ((i + 1) % 3 == 0 || i == stock.size() - 1)
			{
				int cardIndex = stock.size() - i - 1;
				Card card = stock.get(cardIndex);
				for (CardList tableau: tableaux)
					if (isValidTableauxDrop(card, tableau.getTopCard()))
						return false;
				if (isValidMoveToFoundation(null, card, null))
					return false;
			}

		return true;
	}

	@Override
	public int getScore()
	{
		// Starts at -50 and adds 5 per foundation card. The opening deal leaves one foundation
		// card, giving -45, and all 52 cards give 210.
		int rv = -50;
		for (CardList foundation: foundations)
			rv += foundation.size() * 5;
		return rv;
	}

	@Override
	public String getName()
	{
		return "Canfield";
	}

}
