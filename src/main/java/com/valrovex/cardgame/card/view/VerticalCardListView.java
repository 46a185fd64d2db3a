package com.valrovex.cardgame.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;

import com.valrovex.cardgame.card.Card;

/**
 * views a list of cards vertically. Compresses to fit space that is available. Would be cool
 * if this could all be moved to CardListView, but cannot determine orientation of card otherwise
 * 
 * The cards will be compressed in the Y direction to fit the view height (spacing is at most
 * a fifth of the card height)
 *
 */
public class VerticalCardListView extends CardListView {
	
	public VerticalCardListView(Context context) {
		super(context);
	}

	public VerticalCardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalCardListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected CardInfo findCard(float x, float y) {
		CardInfo rv = new CardInfo();
	
		// Top of the last card past the margin. cardSpacing is whatever the last onDraw computed.
		int compressedHeight = cardSpacing * (list.size()-1);
		
		if (y > (compressedHeight + cardHeight + marginHeight)) {
			// return null - not inside of our area
			return null;
		}
		else if (y > compressedHeight + marginHeight) {
			rv.card = getTopCard();
			rv.cardIndex = list.size()-1;
			rv.offsetY = y - compressedHeight - marginHeight;
		}
		else if (y < marginHeight) {
			// return null - not inside area
			return null;
		}
		else {
			// Example: margin 10, spacing 16, y 45 gives index 2 and offsetY 3.
			rv.cardIndex = (int)Math.floor((y - marginHeight) / cardSpacing);
			if (list.isEmpty())
				rv.card = null;
			else
				rv.card = list.get(rv.cardIndex);
			rv.offsetY = y - cardSpacing * rv.cardIndex - marginHeight;
		}
		rv.offsetX = x - marginWidth;
		
		return rv;
	}

	@Override
	public Point findCard(Card card) {
		Point point = null;
		int compressedHeight = cardSpacing * (list.size()-1);
		
		if (card == null) {
			// find the point to create an empty pile
			point = new Point(marginWidth, marginHeight + compressedHeight + cardSpacing);		
		}
		else {
			int idx = list.indexOf(card);
			if (idx == -1) 
				point = null;
			else {
				point = new Point(marginWidth, marginHeight + compressedHeight - (list.size() - idx - 1) * cardSpacing);		
			}
		}
		
		return point;
	}

	/**
	 * Example: height 500, cardHeight 100, margin 10, 5 cards gives 390/4 = 97, capped to a fifth
	 * of the card height, 20. A size of 1 or less gives 0.
	 */
	protected int calcCardSpacing(int size) {
		int cs = 0;
		if (size <= 1) cs = 0;
		else
			cs = (height-cardHeight-marginHeight) / (size-1);
		if (cs > (cardHeight * 0.2f)) cs = (int)(cardHeight * 0.2f);
		return cs;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int x = marginWidth;
		int y = marginHeight;
		
		if (list.isEmpty()) {
			drawCard(canvas, null, x, y);
			return;
		}
		
		int fc = startCard;
		int lc = endCard;
		
		if (fc == -1) fc = 0;
		if (lc == -1) lc = list.size();

		// Spacing depends on the visible count lc-fc. It is set before the fc >= lc check, so hit
		// tests still get a value.
		cardSpacing = calcCardSpacing(lc-fc);

		if (fc >= lc) {
			// suggests no place to draw - hidden so don't draw
			drawCard(canvas, null, x, y);
			return;
		}

		boolean drawn = false;
		for (int i=fc; i<lc; i++) {
			Card card = list.get(i);
			int cardTop = (i-fc) * cardSpacing;
			y = marginHeight + cardTop;
			
			
			// A DragListView counts as drawn even when its cards are hidden, so it never gets the
			// empty-slot placeholder.
			if (!card.isHidden() || this instanceof DragListView) drawn = true;
			drawCard(canvas, card, x, y);
		}

		if (!drawn) {
			drawCard(canvas, null, x, y);			
		}
	}
	
}
