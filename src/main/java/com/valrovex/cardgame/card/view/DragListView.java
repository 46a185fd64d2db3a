package com.valrovex.cardgame.card.view;

import android.content.Context;

import com.valrovex.cardgame.card.CardList;

/**
 * Carries the cards being dragged. It shows another view's pile, which keeps that view as its
 * listener.
 */
public class DragListView extends VerticalCardListView {
	public DragListView(Context context) {
		super(context);
	}

	@Override
	public void setCardList(CardList _list) {
		list = _list;
		invalidate();
	}
}
