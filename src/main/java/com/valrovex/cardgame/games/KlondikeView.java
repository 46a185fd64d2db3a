/*
 * Builds and sizes the Klondike screen. setGame casts the game to Klondike, wraps each of its
 * piles in a view bound to that pile with the game handling actions, and places the views on
 * GameView's grid; onMeasure then sizes them. setGame must run before the first measure pass,
 * since onMeasure uses the views it creates.
 */
package com.valrovex.cardgame.games;

import android.content.Context;
import android.util.AttributeSet;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.ThreeCardView;
import com.valrovex.cardgame.card.view.TopCardView;
import com.valrovex.cardgame.card.view.VerticalCardListView;

public class KlondikeView extends GameView {

	private Klondike game;
	private CardListView stock;
	private CardListView waste;
	
	private CardListView[] foundations;
	private CardListView[] tableaux;

	public KlondikeView(Context context) {
		super(context, 7, 3);
	}
	
	public KlondikeView(Context context, AttributeSet attrs) {
		super(context, attrs, 7, 3);
	}
	
	@Override
	public void setGame(CardGame cardGame) {
		game = (Klondike)cardGame;
		
		stock = new TopCardView(getContext());
		stock.setCardList(game.stock);
		stock.setActions(game);
		// Grid arguments are row, column and optionally row and column span; the stock sits at the
		// top left.
		addSubView(stock, 0, 0);
		
		waste = new ThreeCardView(getContext());
		waste.setCardList(game.waste);
		waste.setActions(game);
		// The waste spans columns 1 and 2 of the top row, leaving columns 3 to 6 for the
		// foundations.
		addSubView(waste, 0, 1, 1, 2);
		
		foundations = new CardListView[4];
		for (int i = 0; i < 4; i++) {
			foundations[i] = new TopCardView(getContext());
			foundations[i].setCardList(game.foundations[i]);
			foundations[i].setActions(game);
			addSubView(foundations[i], 0, i + 3);
		}
		
		tableaux = new CardListView[7];
		for (int i = 0; i < 7; i++) {
			tableaux[i] = new VerticalCardListView(getContext());
			tableaux[i].setCardList(game.tableaux[i]);
			tableaux[i].setActions(game);
			// The seven tableaux fill row 1, one per column.
			addSubView(tableaux[i], 1, i);
		}

	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasure(widthSpec, heightSpec);
		
		// The top row is one card tall plus a margin above and below; the tableaux get the rest of
		// the screen height.
		int topRowHeight = cardHeight + marginHeight*2;
		int bottomRowHeight = screenHeight - topRowHeight;
		
		stock.setSize(columnWidth, topRowHeight);
		waste.setSize(columnWidth, topRowHeight);
		
		for (int i = 0; i < 4; i++) {
			foundations[i].setSize(columnWidth, topRowHeight);
		}

		for (int i = 0; i < 7; i++) {
			tableaux[i].setSize(columnWidth, bottomRowHeight);
			tableaux[i].setCardSize(cardWidth, cardHeight, 0, marginWidth);
		}
		
		super.onMeasure(widthSpec, heightSpec);
	}
}
