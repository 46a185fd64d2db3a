package com.valrovex.cardgame.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;

import com.valrovex.cardgame.card.Card;

/**
 * views a list of cards horizontally.
 * If in stretch mode will compress cards horizontally to fit in the available space.  This can cause
 * cards to overlap horizontally
 * 
 * If not in stretch mode cards are spaced 1/5 card width apart.
 *
 */
public class HorizontalCardListView extends CardListView {

	private boolean stretchMode = false;
	
	public HorizontalCardListView(Context context) {
		super(context);
	}
	
	public HorizontalCardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HorizontalCardListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setStretchMode(boolean _stretchMode) {
		this.stretchMode = _stretchMode;
	}
	
	@Override
	protected CardInfo findCard(float x, float y) {
		CardInfo rv = new CardInfo();
	
		// compressedWidth is the left edge of the last card past the margin, e.g. 4 cards at
		// spacing 20 gives 60. cardSpacing comes from the last onDraw, so hit tests follow the
		// last drawn layout.
		int compressedWidth = cardSpacing * (list.size()-1);
		
		// The fully visible last card is tested before the overlapped strip, so a touch on its
		// body picks it and not the card underneath.
		if (x > (compressedWidth + cardWidth + marginWidth)) {
			// past the right edge of the last card
			return null;
		}
		else if (x > compressedWidth + marginWidth) {
			rv.card = getTopCard();
			rv.cardIndex = list.size()-1;
			rv.offsetX = x - compressedWidth - marginWidth;
		}
		else if (x < marginWidth) {
			// return null, outside of card area
			return null;
		}
		else {
			// Each earlier card owns one spacing-wide strip, e.g. margin 10, spacing 20, x 55
			// gives index 2 and offsetX 5.
			rv.cardIndex = (int)Math.floor((x - marginWidth) / cardSpacing);
			if (list.isEmpty())
				rv.card = null;
			else
				rv.card = list.get(rv.cardIndex);
			rv.offsetX = x - cardSpacing * rv.cardIndex - marginWidth;
		}
		rv.offsetY = y - marginHeight;
		
		return rv;
	}

	@Override
	public Point findCard(Card card) {
		Point point = null;
		int compressedWidth = cardSpacing * (list.size()-1);
		
		if (card == null) {
			// find the point to create an empty pile
			point = new Point(marginWidth + compressedWidth + cardSpacing, marginHeight);		
		}
		else {
			int idx = list.indexOf(card);
			if (idx == -1) 
				point = null;
			else {
				// Counts back from the last card: idx size-1 lands at marginWidth+compressedWidth,
				// and each earlier card is one spacing further left.
				point = new Point(marginWidth + compressedWidth - (list.size() - idx - 1) * cardSpacing,		
						marginHeight);
			}
		}
		
		return point;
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

		if (stretchMode) {
			// because this is horizontal, the height of the card does not matter - the width will be determined
			// by how many cards there are and how wide the view is (the first card is fixed at marginWidth
			// from the left and marginHeight from the top)
			if (this.list.size() > 1)
				cardSpacing = (width - 2 * marginWidth - cardWidth) / (list.size()-1);
			else 
				cardSpacing = cardWidth + 2 * marginWidth;
			if (cardSpacing > (cardWidth + 2 * marginWidth))
				cardSpacing = cardWidth + 2 * marginWidth;
		}
		else {
			cardSpacing = cardWidth / 5;
		}

		if (fc >= lc) {
			// suggests no place to draw - hidden so don't draw
			drawCard(canvas, null, x, y);
			return;
		}

		boolean drawn = false;
		for (int i=fc; i<lc; i++) {
			Card card = list.get(i);
			// Offsets are counted from fc, so the first drawn card always sits at marginWidth even
			// when startCard is above 0.
			int cardLeft = (i-fc) * cardSpacing;
			x = marginWidth + cardLeft;
			
			if (!card.isHidden()) {
				drawn = true;
				drawCard(canvas, card, x, y);
			}
		}

		// If every card is hidden, an empty slot is drawn at the last x instead.
		if (!drawn) {
			drawCard(canvas, null, x, y);			
		}
	}

}
