/*
 * Lets a horizontal card row hand one card at a time to the activity's shared drag view and take
 * it back. setupDragView hides the chosen card in place and shows it alone in a temporary pile on
 * the drag view. clearDragView must follow it, because it reads the dragCard field that
 * setupDragView sets.
 */
package com.valrovex.cardgame.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valrovex.cardgame.CardGameActivity;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;

public class HorizontalReserveView extends HorizontalCardListView {

	public HorizontalReserveView(Context context) {
		super(context);
	}

	public HorizontalReserveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalReserveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Card taken by the last setupDragView; clearDragView reads it, so it must be set first.
	 */
	Card dragCard;
	
	@Override
	public CardListView setupDragView(int cardIndex) {
		// moving only one card at a time
		
		dragCard = list.get(cardIndex);
		
		CardList dragList = new CardList(CardList.PileType.DECK, "Drag Temp Pile");
		dragList.addNoOwner(dragCard);
		dragCard.setHidden(true);			

		CardListView dragView = CardGameActivity.instance.cardDragView;
		dragView.setVisibility(View.VISIBLE);
		dragView.setCardList(dragList);
		dragView.setSize(dWidth, dHeight);
		dragView.setCardSize(cardWidth, cardHeight, marginHeight, marginWidth);
		dragView.invalidate();
		invalidate();
		
		return dragView;
	}

	@Override
	public void clearDragView() {
		// Only a card still owned by this list is unhidden and has its pile's change trigger
		// fired; a card now in another pile is left as it is.
		if ((dragCard.getPile() == list)) { 
			dragCard.setHidden(false);
			dragCard.getPile().triggerOnChange();
		}
		CardGameActivity.instance.cardDragView.setVisibility(View.GONE);
		CardGameActivity.instance.cardDragView.invalidate();
		invalidate();
	}	
}
