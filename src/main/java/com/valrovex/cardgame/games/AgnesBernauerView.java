/*
 * Lays out the Agnes Bernauer piles on screen and connects each pile view to the game, which
 * handles its clicks and drags. setGame must run before measuring, because onMeasure sizes the
 * pile views it creates. The stock, the seven reserves and the four foundations each get the
 * height of one card plus two margins. The seven tableaux share the remaining screen height.
 */
package com.valrovex.cardgame.games;

import android.content.Context;
import android.util.AttributeSet;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.TopCardView;
import com.valrovex.cardgame.card.view.VerticalCardListView;

public class AgnesBernauerView extends GameView
{
    private AgnesBernauer game;
    private CardListView stock;
    private CardListView[] reserves;
    private CardListView[] foundations;
    private CardListView[] tableaux;
	
    public AgnesBernauerView(Context context)
    {
        super(context, 9, 4);
    }
    
    public AgnesBernauerView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 9, 4);
    }

	@Override
	public void setGame(CardGame cardGame)
	{
		// The cast throws if any other CardGame is passed. Each view is given game as its actions,
		// so the game handles its input.
		this.game = (AgnesBernauer) cardGame;

		stock = new TopCardView(getContext());
		stock.setCardList(game.stock);
		stock.setActions(game);
		addSubView(stock, 0, 0);

		// The 7 here and the 7 tableau views match the reserves and tableaux arrays the game
		// exposes. A different game layout would index out of range.
		reserves = new CardListView[7];
		for (int i = 0; i < 7; i++)
		{
			reserves[i] = new TopCardView(getContext());
			reserves[i].setCardList(game.reserves[i]);
			reserves[i].setActions(game);
			addSubView(reserves[i], 0, i + 1);
		}

		foundations = new CardListView[4];
		for (int i = 0; i < 4; i++)
		{
			foundations[i] = new TopCardView(getContext());
			foundations[i].setCardList(game.foundations[i]);
			foundations[i].setActions(game);
			addSubView(foundations[i], i, 8);
		}

		tableaux = new CardListView[7];
		for (int i = 0; i < 7; i++)
		{
			tableaux[i] = new VerticalCardListView(getContext());
			tableaux[i].setCardList(game.tableaux[i]);
			tableaux[i].setActions(game);
			addSubView(tableaux[i], 1, i + 1, 3, 1);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// setMeasure runs before cardHeight, marginHeight, screenHeight and columnWidth are read.
		// super.onMeasure runs only after every child size has been set.
		setMeasure(widthMeasureSpec, heightMeasureSpec);

		int topRowHeight = cardHeight + marginHeight * 2;
		int bottomRowHeight = screenHeight - topRowHeight;

		stock.setSize(columnWidth, topRowHeight);
		for (int i = 0; i < 7; i++)
			reserves[i].setSize(columnWidth, topRowHeight);
		for (int i = 0; i < 4; i++)
			foundations[i].setSize(columnWidth, topRowHeight);

		for (int i = 0; i < 7; i++)
			tableaux[i].setSize(columnWidth, bottomRowHeight);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
