/*
 * Shows only the highest visible card of a pile at one fixed spot, and maps every touch and every
 * card lookup to that spot.
 */
package com.valrovex.cardgame.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;

import com.valrovex.cardgame.card.Card;

/**
 * views only the top card in the pile.  drop on this top card, but don't show any stacking offset
 */

public class TopCardView extends CardListView {

	/**
	 * pass through
	 */
	public TopCardView(Context context) {
		super(context);
	}
	
	public TopCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TopCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected CardInfo findCard(float x, float y) {
		CardInfo rv = new CardInfo();

		// Touches are not bounds-checked, so any touch picks the top card; on an empty list
		// cardIndex is -1.
		rv.card = getTopCard();
		rv.cardIndex = list.size()-1;
		rv.offsetX = x - marginWidth;
		rv.offsetY = y - marginHeight;
		
		return rv;
	}

	@Override
	public Point findCard(Card card) {
		return new Point(marginWidth, marginHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int x = marginWidth;
		int y = marginHeight;
		
		// An endCard of 0 means nothing is shown, so only the empty slot is drawn.
		if (!list.isEmpty() && endCard != 0) {
			boolean drawn = false;
			int lc;
			if (endCard > 0) lc = endCard;
			else lc = list.size();

			// Scans down from endCard, or from the pile top when endCard is negative, and draws
			// only the first card that is not hidden.
			for (int i=lc-1; i>=0; i--) {
				Card card = list.get(i);
								
				if (!card.isHidden()) {
					drawCard(canvas, card, x, y);
					drawn = true;
					break;
				}
			}
			
			if (!drawn) {
				drawCard(canvas, null, x, y);
			}
		}
		else {
			drawCard(canvas, null, x, y);
		}

	}
}
