/*
 * Holds the piles of a solitaire-style game and the scoring and win rules shared by its variants.
 * The constructor creates the decks and one CardList per stock, waste, reserve, foundation and
 * tableau slot, and subclasses fill them in deal() and supply the name, hints, auto moves and the
 * loss test. A MoveManager set through setMoveHandler is kept in a protected field for subclasses
 * to hand CardMove objects to. Score and win are derived only from foundation sizes and the deck
 * count.
 */
package com.valrovex.cardgame;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.CardListManager;
import com.valrovex.cardgame.card.CardPileActions;
import com.valrovex.cardgame.card.Deck;
import com.valrovex.cardgame.card.move.CardMove;

public abstract class CardGame implements CardPileActions {
 public CardList stock;
 public CardList waste;
 public CardList[] reserves;
 public CardList reserve;
 public CardList[] foundations;
 public CardList[] tableaux;

 protected Deck[] deck;
 protected MoveManager moveManager;

 public interface MoveManager {
  void handleMove(CardMove move);
 }

 protected CardGame(int numDecks, int _numFoundations, int _numTableaux, int _numReserves) {
  // Runs before any pile below is constructed, so the reset cannot touch this game's own lists.
  CardListManager.getInstance().reset();

  deck = new Deck[numDecks];
  for (int d = 0; d < numDecks; d++) {
   deck[d] = new Deck();
  }

  stock = new CardList(CardList.PileType.STOCK, "Stock");
  waste = new CardList(CardList.PileType.WASTE, "Waste");

  reserves = new CardList[_numReserves];
  for (int i = 0; i < _numReserves; i++) {
   reserves[i] = new CardList(CardList.PileType.RESERVE,"Reserve");
  }
  // A shortcut to the first reserve. With zero reserves it stays null, so callers must check.
  if (_numReserves > 0) reserve = reserves[0];

  foundations = new CardList[_numFoundations];
  for (int i = 0 ; i < _numFoundations ; i++) {
   foundations[i] = new CardList(CardList.PileType.FOUNDATION, "Foundation " + i);
  }

  tableaux = new CardList[_numTableaux];
  for (int i = 0 ; i < _numTableaux ; i++) {
   tableaux[i] = new CardList(CardList.PileType.TABLEAU, "Tableau " + i);
  }
 }

 public void setMoveHandler(MoveManager mgr) {
  moveManager = mgr;
 }

 public abstract String getName();
 /**
  * Strips apostrophes and appends .html, e.g. a name It's becomes Its.html under the rules asset
  * folder.
  */
 public String getRulesFilename() { return getName().replace("'","") + ".html"; }
 public abstract void deal();
 public abstract boolean hasLost();
 public abstract MoveHint getHint();
 public abstract CardMove getAutoMove();

 public int getScore() {
  // Starts at minus 52 per deck and adds 5 per foundation card. With one deck and four full
  // foundations: -52 + 4*13*5 = 208.
  int rv = - deck.length * 52;
  for (CardList foundation : foundations) {
   rv += foundation.size() * 5;
  }
  return rv;
 }

 public boolean hasWon() {
  for (CardList foundation : foundations) {
   // A win needs exactly 13 cards on every foundation. With no foundations the loop is skipped and
   // the result is true.
   if (foundation.size() != 13) return false;
  }
  return true;
 }

 /**
  * Returns the first foundation in array order that suits sel, either an empty one whose base card
  * has sel's suit or a non-empty one whose top card does. Failing that, it returns the first empty
  * foundation, or null when none is empty.
  */
 protected CardList findFoundation(Card sel) {
  CardList emptyFoundation = null;
  for (CardList f : foundations) {
   if (f.isEmpty()) {
    if (f.getBaseCard() != null && f.getBaseCard().isSameSuit(sel)) return f;
    if (emptyFoundation == null) {
     emptyFoundation = f;
    }
   } else {
    if (f.getTopCard().isSameSuit(sel)) return f;
   }
  }

  return emptyFoundation;
 }

 /**
  * Counts empty tableau piles only, ignoring reserves and foundations.
  */
 protected int countEmptySpaces() {
  int rv = 0;
  for (CardList l: tableaux) {
   if (l.isEmpty()) rv++;
  }
  return rv;
 }

 /**
  * Inner holder naming the source pile, the card and the target pile. The activity hands it to
  * BlinkAnimator to show a hint.
  */
 public class MoveHint {
  public CardList fromPile;
  public Card moveCard;
  public CardList toPile;

  public MoveHint(CardList _fromPile, Card _moveCard, CardList _toPile) {
   fromPile = _fromPile;
   moveCard = _moveCard;
   toPile = _toPile;
  }
 }
}
