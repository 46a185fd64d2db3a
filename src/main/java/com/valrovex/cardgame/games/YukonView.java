/*
 * Lays out a Yukon game. setGame casts the game to Yukon, binds four foundation views and seven
 * tableau views to its piles with the game handling actions, and onMeasure sizes them, so setGame
 * must run before measuring. No stock or waste view is created.
 */
package com.valrovex.cardgame.games;

import android.content.Context;
import android.util.AttributeSet;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.TopCardView;
import com.valrovex.cardgame.card.view.VerticalCardListView;

public class YukonView extends GameView {

	private Yukon game;
	
	private CardListView[] foundations;
	private CardListView[] tableaux;
	
	public YukonView(Context context) {
		super(context, 8, 4);
	}
	
	public YukonView(Context context, AttributeSet attrs) {
		super(context, attrs, 8, 4);
	}
	
	@Override
	public void setGame(CardGame cardGame) {
		game = (Yukon)cardGame;
		
		foundations = new CardListView[4];
		for (int i = 0; i < 4; i++) {
			foundations[i] = new TopCardView(getContext());
			foundations[i].setCardList(game.foundations[i]);
			foundations[i].setActions(game);
			// The foundations stack in rows 0 to 3 of column 0.
			addSubView(foundations[i], i, 0);
		}
		
		tableaux = new CardListView[7];
		for (int i = 0; i < 7; i++) {
			tableaux[i] = new VerticalCardListView(getContext());
			tableaux[i].setCardList(game.tableaux[i]);
			tableaux[i].setActions(game);
			// Each tableau spans all four rows of its own column, columns 1 to 7.
			addSubView(tableaux[i], 0, i+1, 4, 1); // From (0, i+1) to (3, i+1)
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasure(widthSpec, heightSpec);
		
		int topRowHeight = cardHeight + marginHeight*2;
		// Tableaux get the full screen height because no top row sits above them; only the
		// foundations use the one-card-plus-margins height.
		int bottomRowHeight = screenHeight;
		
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
