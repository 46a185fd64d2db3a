/*
 * Draws cards in flight between piles on a layer above the table. An animator registers its card
 * with startAnimation, updates its position with setCardPosition and ends with stopAnimation,
 * which shows the card in its pile again and hides this view once no flight is left. Every access
 * to flights holds its lock, and onDraw paints a copy taken under that lock.
 */
package com.valrovex.cardgame.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.valrovex.cardgame.animators.MoveAnimator;
import com.valrovex.cardgame.card.Card;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Draws the cards in flight between piles above the table; gone while none flies. Positions come
 * from MoveAnimator's timer threads by way of the UI thread.
 */
public class CardMoveAnimationView extends View {
	private static class Flight {
		final MoveAnimator animator;
		int x, y;

		Flight(MoveAnimator _animator, int _x, int _y) {
			animator = _animator;
			x = _x;
			y = _y;
		}
	}

	/**
	 * Keyed by card, so a second animation of the same card replaces the first, which shouldMove
	 * then refuses. Insertion order is draw order, later cards on top; replacing a flight keeps
	 * its place.
	 */
	private final LinkedHashMap<Card, Flight> flights = new LinkedHashMap<>();
	private int cardWidth, cardHeight;

	public CardMoveAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCardSize(CardListView view) {
		cardWidth = view.cardWidth;
		cardHeight = view.cardHeight;
	}

	public void startAnimation(Card card, int x, int y, MoveAnimator animator) {
		synchronized (flights) {
			flights.put(card, new Flight(animator, x, y));
		}
		setVisibility(View.VISIBLE);
		invalidate();
	}

	/**
	 * False while a newer animation holds the card.
	 */
	public boolean shouldMove(Card card, MoveAnimator animator) {
		synchronized (flights) {
			Flight flight = flights.get(card);
			return flight == null || flight.animator == animator;
		}
	}

	public void setCardPosition(Card card, int x, int y) {
		synchronized (flights) {
			Flight flight = flights.get(card);
			// A position for a card whose flight has ended is dropped.
			if (flight == null) return;
			flight.x = x;
			flight.y = y;
		}
		invalidate();
	}

	/**
	 * The card shows again in its pile.
	 */
	public void stopAnimation(Card card) {
		boolean none;
		synchronized (flights) {
			flights.remove(card);
			// Read under the same lock as the removal, so a flight started meanwhile cannot be
			// missed.
			none = flights.isEmpty();
		}
		card.setHidden(false);
		card.getPile().triggerOnChange();
		if (none) setVisibility(View.GONE);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		ArrayList<Map.Entry<Card, Flight>> copy;
		synchronized (flights) {
			// Drawing works on the copy, outside the lock, so the timers are not held up.
			copy = new ArrayList<>(flights.entrySet());
		}
		for (Map.Entry<Card, Flight> e : copy)
			CardListView.paintCard(getContext(), canvas, e.getKey(), e.getValue().x, e.getValue().y, cardWidth, cardHeight, false);
	}
}
