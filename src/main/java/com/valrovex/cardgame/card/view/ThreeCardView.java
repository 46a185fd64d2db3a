/*
 * Draws at most the last three cards of a pile, fanned to the right by a fifth of the card width,
 * and maps touches and cards to places in that fan. onDraw sets cardSpacing, and both findCard
 * methods read it, so positions follow the last draw. The touch lookup asks the card-to-point
 * lookup where the top card sits, so only the top card can be picked.
 */
package com.valrovex.cardgame.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;

import com.valrovex.cardgame.card.Card;

/**
 * Shows at most the top three cards of the pile, each offset by 1/5 card width to the right.
 *
 */
public class ThreeCardView extends CardListView {
	
	public ThreeCardView(Context context) {
		super(context);
	}
	
	public ThreeCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ThreeCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected CardInfo findCard(float x, float y) {
		CardInfo rv = new CardInfo();

		// Only the top card can be picked, where it is drawn: touches left of it return null.
		Point top = findCard(getTopCard());
		// A touch at or right of the top card's left edge selects it, with no right or vertical
		// bound; e.g. three cards, cardWidth 100 and spacing 20 put that edge at marginWidth + 40.
		if (x < top.x) 
			rv = null;
		else {
			rv.card = getTopCard();
			rv.cardIndex = list.size() - 1;
			rv.offsetX = x - top.x;
			rv.offsetY = y - top.y;
		}
		
		return rv;
	}

	@Override
	public Point findCard(Card card) {
		Point point = null;
		int size = list.size();
		
		if (card == null) {
			// A null card gets the slot of the current top card: the third, second or first
			// position by pile size.
			if (size >= 3) point = new Point(cardSpacing * 2 + marginWidth, marginHeight);
			else if (size == 2) point = new Point(cardSpacing + marginWidth, marginHeight);
			else point = new Point(marginWidth, marginHeight);
		}
		else {
			int idx = list.indexOf(card);
			if (idx == -1) 
				point = null;
			else if (size >= 3) {
				if (idx == size-1) point = new Point(cardSpacing * 2+ marginWidth, marginHeight);	
				else if (idx == size-2) point = new Point(cardSpacing + marginWidth, marginHeight);
				else point = new Point(marginWidth, marginHeight);	
			} else if (size == 2) {
				if (idx == size-1) point = new Point(cardSpacing + marginWidth, marginHeight);
				else point = new Point(marginWidth, marginHeight);
			} else 
				point = new Point(marginWidth, marginHeight);
		}
		
		return point;
	}
 	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Asks for 1.4 card widths plus one margin, room for two fifth-width offsets and a full
		// card; e.g. cardWidth 100 and margin 10 give 150.
		int ndWidth = (int) (cardWidth * 1.4f) + marginWidth;
		
		if (ndWidth > dWidth) dWidth = ndWidth;
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}	
	
	@Override
	protected void onDraw(Canvas canvas) {
		int x = marginWidth;
		int y = marginHeight;
		
		if (list.isEmpty()) {
			drawCard(canvas, null, x, y);
			return;
		}
		
		int lc = list.size();
		int fc = lc - 3;
		if (fc < 0) fc = 0;

		// fc comes from the full size, so an endCard limit can shrink the window below three
		// cards, or empty it, which then draws the empty slot.
		if (this.endCard != -1)
			lc = this.endCard;
		
		cardSpacing = cardWidth / 5;

		if (fc >= lc) {
			drawCard(canvas, null, x, y);
			return;
		} else {
			boolean drawn = false;
			for (int i=fc; i<lc; i++) {
				Card card = list.get(i);
				x = marginWidth + cardSpacing * (i-fc);	
				// Hidden cards are still passed to drawCard; the empty slot is drawn on top only
				// when every card in the window is hidden.
				if (!card.isHidden()) drawn = true;
				drawCard(canvas, card, x, y);
			}
			if (!drawn)
				drawCard(canvas, null, x, y);
		}
	}
}
