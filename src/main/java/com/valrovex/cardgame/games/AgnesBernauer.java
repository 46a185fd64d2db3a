/*
 * Plays a Klondike-style patience whose foundations start from a randomly drawn base card rather
 * than a fixed rank. Both tableau and foundation sequences wrap around from king to ace. deal adds
 * the base card to the inherited layout. Clicks, drags and hints all use the same pair of rules,
 * isValidTableauxDrop and isValidMoveToFoundation. getHint also decides loss: the game is lost
 * once it finds nothing, which can only happen after the stock is empty.
 */
package com.valrovex.cardgame.games;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.Card.Suit;
import com.valrovex.cardgame.card.Card.Value;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.CardList.PileType;
import com.valrovex.cardgame.card.move.CardMove;
import com.valrovex.cardgame.card.move.DealCard;
import com.valrovex.cardgame.card.move.FlipCard;
import com.valrovex.cardgame.card.move.MoveGroup;

public class AgnesBernauer extends Klondike
{
	public AgnesBernauer()
	{
		super(1, 4, 7, 7);
	}

	@Override
	public void deal()
	{
		super.deal();

		// The first card left in the stock becomes the base of foundation 0. Each of the other
		// three foundations gets a base of the same value in one of the remaining suits, filled in
		// Suit order.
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

	@Override
	protected void dealFromStock()
	{
		if (!stock.isEmpty())
		{
			MoveGroup move = new MoveGroup();
			// cnt limits the deal to the cards left in the stock. With 3 cards left and 7
			// reserves, only the first three reserves get a card before the loop breaks.
			int cnt = stock.size();
			for (CardList r: reserves)
			{
				move.addMove(new DealCard(stock, r, true, true));
				if (--cnt == 0)
					break;
			}
			moveManager.handleMove(move);
		}
	}

	@Override
	protected boolean isValidTableauxDrop(Card topCard, Card bottomCard)
	{
		// An empty tableau accepts only the value oneLessRolling gives for the foundation base
		// value. Otherwise the card must be of the opposite colour and one lower, and a king may
		// also go on an ace.
		if (topCard == null)
			return false;
		else if (bottomCard == null)
			return topCard.is(foundations[0].getBaseCard().getValue().oneLessRolling());
		else
			return topCard.isRedBlack(bottomCard) && (topCard.isOneLessThan(bottomCard) ||
					(topCard.is(Value.KING) && bottomCard.is(Value.ACE)));
	}

	@Override
	protected boolean isValidMoveToFoundation(CardList tableau, Card sel, CardList foundation)
	{
		if (sel == null)
			return false;
		// When a source pile is given, only its top card may go up. The target must be the
		// foundation findFoundation assigns to the card's suit. An empty foundation takes only the
		// base value. After that, cards climb by one in suit, going from king to ace.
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
		// Once the game is won or lost, clicks are ignored. Any card of the stock is clickable,
		// but only the top card of a tableau or reserve.
		if (hasLost() || hasWon())
			return false;
		
		return thisPile.is(PileType.STOCK) || ((thisPile.is(PileType.TABLEAU) || thisPile.is(PileType.RESERVE)) && card == thisPile.getTopCard());
	}

	@Override
	public void onClick(CardList thisPile, Card card)
	{
		if (thisPile.getType() == PileType.STOCK)
			dealFromStock();

		if ((thisPile.getType() == PileType.TABLEAU || thisPile.getType() == PileType.RESERVE) && card != null && card == thisPile.getTopCard())
		{
			CardList foundation = findFoundation(card);
			if (isValidMoveToFoundation(thisPile, card, foundation))
			{
				MoveGroup move = new MoveGroup();
				move.addMove(new DealCard(thisPile, foundation, true, true));
				// Only a tableau source needs the flip. It goes in the same MoveGroup as the deal,
				// so the move manager handles both together.
				if (thisPile.getType() == PileType.TABLEAU)
					move.addMove(FlipCard.flipCardAbove(thisPile, card, true));
				moveManager.handleMove(move);
			}
		}
	}

	@Override
	public boolean canDrag(CardList thisPile, Card card)
	{
		if (!hasLost() && !hasWon() && card != null)
		{
    		if (thisPile.getType() == PileType.RESERVE)
    			return card == thisPile.getTopCard();
    		else
    			return card.isFaceUp();
		}
		return false;
	}

	/**
	 * Candidates are searched in a fixed order, and the first one found is returned: tableau cards
	 * to foundations, reserve tops to foundations, tableau to tableau, reserve tops to tableaux,
	 * and finally the stock while it still holds cards.
	 */
	@Override
	public MoveHint getHint()
	{
		// to foundation...
		// tableaux
		for (CardList fromPile: tableaux)
			for (Card card: fromPile)
				if (isValidFromTableaux(card) && isValidMoveToFoundation(fromPile, card, null))
					return new MoveHint(fromPile, card, findFoundation(card));
		// reserves
		for (CardList rPile: reserves)
			if (!rPile.isEmpty())
			{
				Card card = rPile.getTopCard();
				if (isValidMoveToFoundation(rPile, card, null))
					return new MoveHint(rPile, card, findFoundation(card));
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
				if (isValidFromTableaux(card))
					for (CardList tPile: tableaux)
						if (tPile != fromPile && isValidTableauxDrop(card, tPile.getTopCard()))
							if (!isValidTableauxDrop(card, prevCard))
								return new MoveHint(fromPile, card, tPile);
				prevCard = card;
			}
		}
		// reserves
		for (CardList rPile: reserves)
			if (!rPile.isEmpty())
			{
				Card card = rPile.getTopCard();
				for (CardList tPile: tableaux)
					if (isValidTableauxDrop(card, tPile.getTopCard()))
						return new MoveHint(rPile, card, tPile);
			}
		
		// stock
		if (!stock.isEmpty())
			return new MoveHint(stock, null, null);
		
		return null;
	}

	private int relativeValue(Value value)
	{
		// Returns the distance above the base value, wrapping at 13. With a base value of 5, a 7
		// gives 2 and a 3 gives 3 + 13 - 5 = 11.
		int baseValue = foundations[0].getBaseCard().getValue().value;
		return value.value < baseValue ? (value.value + 13 - baseValue) : (value.value - baseValue);
	}

	@Override
	public CardMove getAutoMove()
	{
		// Finds the lowest relative top over all foundations, with an empty foundation counting as
		// -1. Only cards at most two above that are auto-moved. For example, with one foundation
		// empty, safeValue is 1, so only base or base-plus-one cards move.
		int lowestCard = Value.KING.value;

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
				{
					MoveGroup move = new MoveGroup();
					move.addMove(new DealCard(tableau, foundation, true, true));
					move.addMove(FlipCard.flipCardAbove(tableau, sel, true));
					return move;
				}
			}
		}
		for (CardList rPile: reserves)
		{
			Card sel = rPile.getTopCard();
			if (sel != null && relativeValue(sel.getValue()) <= safeValue)
			{
				CardList foundation = findFoundation(sel);
				if (isValidMoveToFoundation(rPile, sel, foundation))
					return new DealCard(rPile, foundation, true, true);
			}
		}
		return null;
	}

	@Override
	public boolean hasLost()
	{
		// getHint returns a stock hint whenever the stock has cards, so a loss is reported only
		// once the stock is empty and no other move remains.
		return getHint() == null;
	}

	@Override
	public String getName()
	{
		return "Agnes Bernauer";
	}
}
