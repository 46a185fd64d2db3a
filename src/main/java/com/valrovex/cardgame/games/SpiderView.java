/*
 * Lays out the Spider screen. setGame casts the game to Spider, wraps the stock, eight foundations
 * and ten tableaux in views bound to its piles, and places them on the grid, and onMeasure sizes
 * them; setGame must run before the first measure pass.
 */
package com.valrovex.cardgame.games;

import android.content.Context;
import android.util.AttributeSet;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.TopCardView;
import com.valrovex.cardgame.card.view.VerticalCardListView;

public class SpiderView extends GameView {

	private Spider game;
	private CardListView stock;
	
	private CardListView[] foundations;
	private CardListView[] tableaux;
	
	public SpiderView(Context context) {
		super(context, 12, 5);
	}
	
	public SpiderView(Context context, AttributeSet attrs) {
		super(context, attrs, 12, 5);
	}
	
	@Override
	public void setGame(CardGame cardGame) {
		game = (Spider)cardGame;
		
		stock = new TopCardView(getContext());
		stock.setCardList(game.stock);
		stock.setActions(game);
		// The stock sits in row 4 of column 0, below four foundations.
		addSubView(stock, 4, 0);
		
		foundations = new CardListView[8];
		for (int i = 0; i < 8; i++) {
			foundations[i] = new TopCardView(getContext());
			foundations[i].setCardList(game.foundations[i]);
			// Foundations 0 to 3 fill rows 0 to 3 of column 0, foundations 4 to 7 the same rows of
			// column 11.
			if (i < 4)
				addSubView(foundations[i], i, 0);
			else
				addSubView(foundations[i], i-4, 11);
		}
		
		tableaux = new CardListView[10];
		for (int i = 0; i < 10; i++) {
			tableaux[i] = new VerticalCardListView(getContext());
			tableaux[i].setCardList(game.tableaux[i]);
			tableaux[i].setActions(game);
			addSubView(tableaux[i], 0, i+1, 5, 1); // From (0, i+1) to (4, i+1)
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasure(widthSpec, heightSpec);
		
		int topRowHeight = cardHeight + marginHeight*2;
		// Tableaux get the full screen height since they span every row in columns 1 to 10, beside
		// the side columns rather than under a top row.
		int bottomRowHeight = screenHeight;
		
    	// Set the size of the piles
		stock.setSize(columnWidth, topRowHeight);
    	for (int i = 0; i < 8; i++) {
    		foundations[i].setSize(columnWidth, topRowHeight);
    	}
    	for (int i = 0; i < 10; i++) {
    		tableaux[i].setSize(columnWidth, bottomRowHeight);
    	}
		
		super.onMeasure(widthSpec, heightSpec);
	}
}
