package com.valrovex.cardgame.games;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.move.CardMove;
import com.valrovex.cardgame.card.move.DealCard;
import com.valrovex.cardgame.card.move.FlipCard;
import com.valrovex.cardgame.card.move.MoveGroup;
import com.valrovex.cardgame.card.move.MoveSingleCard;
import com.valrovex.cardgame.card.move.MoveStack;

/**
 * Forty Thieves: two decks, eight foundations and ten tableaux of four cards each.
 * Tableaux are built down by suit; the number of cards that may be moved at once
 * depends on the number of empty spaces.
 */
public class FortyThieves extends CardGame {

    public FortyThieves() {
        super(2, 8, 10, 0);
    }

    @Override
    public String getName() {
        return "Forty Thieves";
    }

    @Override
    public void deal() {
        stock.addAll(deck[0]);
        stock.addAll(deck[1]);
        stock.shuffle();

        for(int i=0; i<10; i++) {
            for(int j=0; j<4; j++) {
                stock.dealTo(tableaux[i], true);
            }
        }
    }

    private void dealFromStock() {
        if (!stock.isEmpty()) {
            MoveGroup moveGroup = new MoveGroup();
            moveGroup.addMove(new DealCard(stock, waste, true, true));
            moveManager.handleMove(moveGroup);
        }
    }

    /**
     * Validate the drop for a move between tableaux.
     * Standard rules apply, but with added checks for number of empty spaces.
     *
     * @param src the source pile of dragged cards
     * @param srcCard a card that's being dragged (the card under the finger)
     * @param dest the destination pile (under the drop card)
     * @return true for a valid drop, false of not.
     */
    private boolean isValidTableauxDrop(CardList src, Card srcCard, CardList dest) {
        if (srcCard == null || src == dest) {
            return false;
        }

        int sourceSize = src.size() - src.indexOf(srcCard);
        int emptySpaces = countEmptySpaces();

        if (dest.isEmpty()) {
            int maxCount = 1 << (emptySpaces - 1);
            return (sourceSize <= maxCount);
        }

        // If the top card is the same suit and one less, it's potentially valid.
        Card destCard = dest.getTopCard();
        if (srcCard.isSameSuit(destCard) && srcCard.isOneLessThan(destCard)) {
            // Only move if the number meets the emptyPiles requirements.
            // 1 << 1 == 2 :: 1 << 0 == 1 :: 1 << 3 == 8
            int maxCount = 1 << (emptySpaces);
            return (sourceSize <= maxCount);
        }

        return false;
    }

    private void moveCards(CardList src, Card srcCard, CardList dest) {

        // Make sure the move is valid:
        if (dest.getType() == CardList.PileType.TABLEAU) {
            if (!isValidTableauxDrop(src, srcCard, dest)) {
                return;
            }
        } else if (dest.getType() == CardList.PileType.FOUNDATION) {
            if (!isValidMoveToFoundation(srcCard, dest)) {
                return;
            }
        } else {
            return;
        }

        MoveGroup moveGroup = new MoveGroup();
        moveGroup.addMove(new MoveStack(src, srcCard, dest, false));
        moveGroup.addMove(FlipCard.flipCardAbove(src, srcCard, true));
        moveManager.handleMove(moveGroup);
    }

    /**
     * Validate cards for dragging.
     * Standard rules apply, but we need to know more about the tableaux pile.
     * @param srcCard a card to be dragged, including related cards underneath.
     * @param srcPile the actual pile the card refers to.
     * @return true if the card is draggable, false if not.
     */
    private static boolean isValidFromTableaux(CardList srcPile, Card srcCard) {
        int srcIndex = srcPile.indexOf(srcCard);
        Card cCard = srcCard;

        for (int i = srcIndex + 1; i < srcPile.size(); i++) {
            Card nCard = srcPile.get(i);
            if (!nCard.isSameSuit(cCard) || !nCard.isOneLessThan(cCard)) {
                return false;
            }
            cCard = nCard;
        }

        return true;
    }

    /**
     * Find the appropriate foundation piles to place the specified card.
     * @param card A card to find foundations for.
     * @return An array of Foundations that might be able to take in the specified card.
     */
    private CardList[] findFoundations(Card card) {
        CardList[] eFnd = new CardList[2];

        int curFnd = 0;
        // First, try to get a foundation with the same suit that's not empty.
        for (CardList fnd : foundations) {
            if (!fnd.isEmpty() && fnd.getTopCard().isSameSuit(card)) {
                eFnd[curFnd++] = fnd;
            }
        }

        if (curFnd < 2) {
            // Next, add some empty foundations.
            for (CardList fnd : foundations) {
                if (fnd.isEmpty()) {
                    eFnd[curFnd++] = fnd;
                    if (curFnd == 2) {
                        break;
                    }
                }
            }
        }

        return eFnd;
    }

    @Override
    protected CardList findFoundation(Card card) {
        CardList[] fs = findFoundations(card);
        if (isValidMoveToFoundation(card, fs[0])) return fs[0];
        if (isValidMoveToFoundation(card, fs[1])) return fs[1];
        return null;
    }

    private boolean isValidMoveToFoundation(Card card, CardList foundation) {
        if (card == null) return false;
        if (foundation != null) {
            if (foundation.isEmpty()) {
                return card.is(Card.Value.ACE);
            } else {
                return (card.isOneMoreThan(foundation.getTopCard()) && card.isSameSuit(foundation.getTopCard()));
            }
        } else {
            // We don't know the target foundation.
            // Find a suitable foundation and see if it matches.
            CardList[] fs = findFoundations(card);
            return isValidMoveToFoundation(card, fs[0]) || isValidMoveToFoundation(card, fs[1]);
        }
    }

    @Override
    public boolean canClick(CardList pile, Card card) {

        switch (pile.getType()) {
            case FOUNDATION:
            case STOCK:
            case WASTE:
                return true;

            case TABLEAU:
                // Can the card be placed on a foundation?
                if (isValidMoveToFoundation(card, null)) {
                    return true;
                }
        }

        return false;
    }

    @Override
    public void onClick(CardList src, Card srcCard) {
        switch (src.getType()) {
            case STOCK:
                dealFromStock();
                break;

            case TABLEAU:
            case WASTE:
                // Is this the top card?
                // Do we have a valid foundation?
                if (srcCard != null && srcCard == src.getTopCard()) {
                    CardList d = findFoundation(srcCard);
                    if (d != null) {
                        // Implicit move to foundation.
                        moveManager.handleMove(new DealCard(src, d, true, true));
                    }
                }
                break;

            case FOUNDATION:
                // Try waste first?
                if (isValidMoveToFoundation(waste.getTopCard(), src)) {
                    // Implicit move from waste to foundation.
                    moveManager.handleMove(new DealCard(waste, src, true, true));
                } else {
                    // Check the tableaux?
                    for (CardList t : tableaux) {
                        if (isValidMoveToFoundation(t.getTopCard(), src)) {
                            // Implicit move from tableaux to foundation.
                            moveManager.handleMove(new DealCard(t, src, true, true));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean canDrag(CardList src, Card srcCard) {
        if (srcCard != null) {
            if (src.is(CardList.PileType.TABLEAU)) {
                return isValidFromTableaux(src, srcCard);
            } else if (src.is(CardList.PileType.WASTE)) {
                return src.isTopCard(srcCard);
            }
        }
        return false;
    }

    @Override
    public boolean canDrop(CardList src, Card srcCard, CardList dest) {
        if (srcCard != null) {
            if (dest.is(CardList.PileType.TABLEAU)) {
                return isValidTableauxDrop(src, srcCard, dest);
            } else if (dest.is(CardList.PileType.FOUNDATION)) {
                return isValidMoveToFoundation(srcCard, dest);
            }
        }
        return false;
    }

    @Override
    public void onDrop(CardList src, Card srcCard, CardList dest) {
        moveCards(src, srcCard, dest);
    }

    @Override
    public MoveHint getHint() {
        // See if there are any cards on the top of the tableux pile that can go into
        // the foundation.
        for (CardList fPile : tableaux) {
            Card fCard = fPile.getTopCard();
            if (fCard != null && isValidMoveToFoundation(fCard, null)) {
                return new MoveHint(fPile, fCard, findFoundation(fCard));
            }
        }

        // See if the waste pile can be moved to the foundation.
        if (!waste.isEmpty()) {
            Card wCard = waste.getTopCard();
            if (isValidMoveToFoundation(wCard, null)) {
                return new MoveHint(waste, wCard, findFoundation(wCard));
            }
        }

        // See if the waste pile can go to the tableux.
        if (!waste.isEmpty()) {
            Card wCard = waste.getTopCard();
            for (CardList tPile : tableaux) {
                if (!tPile.isEmpty() && isValidTableauxDrop(waste, wCard, tPile)) {
                    return new MoveHint(waste, wCard, tPile);
                }
            }
        }

        // See if one of the tableux piles can go to another tableux pile.
        for (CardList fromPile : tableaux) {
            Card prevCard = null;
            for (Card fCard : fromPile) {
                if (!isValidFromTableaux(fromPile, fCard)) {
                    prevCard = fCard;
                    continue;
                }

                // Go through each non-empty tableux and check for a card of the same suit
                for (CardList toPile : tableaux) {
                    if (toPile != fromPile && !toPile.isEmpty() && isValidTableauxDrop(fromPile, fCard, toPile)) {
                        // It's technically legal to drop on a pile, but rather not do so if it's
                        // just going to reverse.
                        if (prevCard != null && prevCard.isSameSuit(fCard) && prevCard.isOneMoreThan(fCard)) {
                            continue;
                        }
                        return new MoveHint(fromPile, fCard, toPile);
                    }
                }
                prevCard = fCard;
            }
        }

        // There are no hints.
        return null;
    }

    @Override
    public CardMove getAutoMove() {
        // Are there any aces that can be put away immediately?
        for (CardList t : tableaux) {
            Card c = t.getTopCard();
            if (c != null && c.is(Card.Value.ACE)) {
                return new MoveSingleCard(t, c, findFoundation(c), true);
            }
        }

        Card wCard = waste.getTopCard();
        if (wCard != null && wCard.is(Card.Value.ACE)) {
            return new MoveSingleCard(waste, wCard, findFoundation(wCard), true);
        }

        // See if there is a top card for each foundation that can be "played on".
        for (CardList f : foundations) {
            if (!f.isEmpty()) {
                //Get the top card and search for the "next" card.
                Card fCard = f.getTopCard();
                if (!fCard.is(Card.Value.KING)) {

                    // Look in the tableaux and waste piles to see where a card might go.
                    CardList movePile = findCardPileForAutoMove(new Card(fCard.getSuit(), fCard.getValue().oneMore()));
                    if (movePile != null) {
                        return new MoveSingleCard(movePile, movePile.getTopCard(), f, true);
                    }
                }
            }
        }

        return null;
    }

    private CardList findCardPileForAutoMove(Card c) {
        boolean found = false;
        CardList cl = null;
        // Check the waste pile.
        if (c.isEqual(waste.getTopCard())) {
            cl = waste;
            found = true;
        }

        // Check the tableaux pile, but only if it's the only place we can get it.
        for (CardList t : tableaux) {
            if (c.isEqual(t.getTopCard())) {
                if (found) return null;
                cl = t;
                found = true;
            }
        }

        return cl;
    }

    @Override
    public boolean hasLost() {
        return getHint() == null && stock.isEmpty() && countEmptySpaces() == 0;
    }
}
