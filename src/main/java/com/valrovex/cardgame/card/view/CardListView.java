/*
 * Draws one pile and turns touches on it into calls on a CardPileActions. A touch down picks the
 * card under the finger through the subclass's findCard. Once the finger passes the touch slop
 * over a draggable card, setupDragView splits the pile: this view stops before that card, the
 * shared drag view shows the rest, and placeDragView keeps it under the finger. On release the
 * drop goes to another view under the finger that accepts it, and clearDragView joins the pile
 * again; a release without movement is a click.
 */
package com.valrovex.cardgame.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.valrovex.cardgame.CardGameActivity;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardImageLibrary;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.CardPileActions;
import com.valrovex.cardgame.svgutil.SVGDrawable;

/**
 * Draws one pile and turns touches on it into the game's clicks, drags and drops. startCard and
 * endCard limit the cards shown, -1 meaning no limit.
 */
public abstract class CardListView extends View implements CardList.PileChangeListener {
	protected CardList list;
	protected CardPileActions actions;
	protected int cardWidth, cardHeight;
	protected int marginWidth, marginHeight;
	protected int cardSpacing;
	protected int startCard = -1, endCard = -1;
	protected int width, height;
	/**
	 * dWidth and dHeight are what onMeasure reports; setSize sets them together with width and
	 * height.
	 */
	protected int dWidth, dHeight;
	private boolean primary = false;

	/**
	 * State of the current gesture, set afresh on each ACTION_DOWN.
	 */
	private CardInfo touched;
	private float downX, downY;
	private boolean moved;
	private CardListView activeDragView;

	public static class CardInfo {
		public Card card;
		public int cardIndex;
		public float offsetX, offsetY;
	}

	public CardListView(Context context) {
		super(context);
	}

	public CardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCardList(CardList _list) {
		list = _list;
		// Registering as the pile's listener makes any change to the pile redraw this view.
		list.setListener(this);
		postInvalidate();
	}

	/**
	 * May be called from a timer thread, hence postInvalidate.
	 */
	@Override
	public void onPileChanged(CardList pile) {
		postInvalidate();
	}

	public void setActions(CardPileActions _actions) {
		actions = _actions;
	}

	public void setSize(int w, int h) {
		dWidth = width = w;
		dHeight = height = h;
	}

	public void setCardSize(int _cardWidth, int _cardHeight, int _marginHeight, int _marginWidth) {
		cardWidth = _cardWidth;
		cardHeight = _cardHeight;
		marginHeight = _marginHeight;
		marginWidth = _marginWidth;
	}

	/**
	 * A primary view shows a pile of the game; it skips hidden cards, which another view draws.
	 */
	public void setPrimaryView() {
		primary = true;
	}

	public boolean hasList(CardList _list) {
		return list == _list;
	}

	public Card getTopCard() {
		return list.getTopCard();
	}

	protected abstract CardInfo findCard(float x, float y);

	public abstract Point findCard(Card card);

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes from setSize, whatever the layout's measure specs ask.
		setMeasuredDimension(dWidth, dHeight);
	}

	protected void drawCard(Canvas canvas, Card card, int x, int y) {
		if (card != null && card.isHidden() && primary) return;
		// A highlighted pile highlights every card it draws, the empty slot included, since a null
		// card still passes here.
		boolean highlighted = list.isHighlighted() || (card != null && card.isHighlighted());
		paintCard(getContext(), canvas, card, x, y, cardWidth, cardHeight, highlighted);
	}

	/**
	 * Draws a face, a back or, for null, the empty slot. A turning card narrows to its middle
	 * showing its old side, then widens showing its new one; a highlighted card shows faded.
	 */
	static void paintCard(Context context, Canvas canvas, Card card, int x, int y, int w, int h, boolean highlighted) {
		float flip = card == null ? 1.0f : card.getFlipPercent();
		String file = CardImageLibrary.CARD_EMPTY;
		if (card != null)
			file = card.isFaceUp() == (flip >= 0.5f) ? card.getFilename() : CardImageLibrary.CARD_BACK;
		SVGDrawable image = CardImageLibrary.getInstance().getImage(file, context);
		// The inset is w·(1−|1−2·flip|)/2, zero at flip 0 and 1 and w/2 at 0.5; with w 100 and
		// flip 0.25 it is 100·0.5/2 = 25, so the card draws 50 wide, centred.
		int inset = (int) (w * (1.0f - Math.abs(1.0f - 2.0f * flip)) / 2);
		image.setBounds(x + inset, y, x + w - inset, y + h);
		if (highlighted) image.setAlpha(128);
		image.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the gesture to whatever lies behind this view.
		if (actions == null) return false;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touched = findCard(event.getX(), event.getY());
				downX = event.getX();
				downY = event.getY();
				moved = false;
				activeDragView = null;
				// Returning false on a spot with no card means this view gets no more events of
				// the gesture, so the later cases can use touched.
				return touched != null;
			case MotionEvent.ACTION_MOVE:
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// moved latches: once past the slop it stays true even if the finger comes back,
				// so the release no longer counts as a click.
				moved |= Math.hypot(event.getX() - downX, event.getY() - downY) > slop;
				// The drag view is set up at most once per gesture, on the first move past the
				// slop over a card the game lets drag.
				if (activeDragView == null && moved && touched.card != null && actions.canDrag(list, touched.card))
					activeDragView = setupDragView(touched.cardIndex);
				if (activeDragView != null) placeDragView(event);
				return true;
			case MotionEvent.ACTION_UP:
				if (activeDragView != null) {
					// A release over no accepting view just ends the drag and leaves the pile as
					// it was.
					CardListView target = findDropView(event);
					if (target != null) actions.onDrop(list, touched.card, target.list);
					clearDragView();
					activeDragView = null;
				} else if (!moved && actions.canClick(list, touched.card)) {
					actions.onClick(list, touched.card);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture rejoins the pile without a drop or a click.
				if (activeDragView != null) clearDragView();
				activeDragView = null;
				return true;
		}
		return false;
	}

	/**
	 * Keeps the touched card under the finger.
	 */
	private void placeDragView(MotionEvent event) {
		int[] here = new int[2], parent = new int[2];
		getLocationOnScreen(here);
		((View) activeDragView.getParent()).getLocationOnScreen(parent);
		// This view's screen position minus the drag view parent's, plus the finger, minus the
		// touch offset in the card and the margin: view at 100, parent at 0, finger at 30, offset
		// 10 and margin 5 give 115.
		activeDragView.setX(here[0] - parent[0] + event.getX() - touched.offsetX - marginWidth);
		activeDragView.setY(here[1] - parent[1] + event.getY() - touched.offsetY - marginHeight);
	}

	/**
	 * The other pile view of the game under the finger, if the game accepts the drop there.
	 */
	private CardListView findDropView(MotionEvent event) {
		int[] here = new int[2], there = new int[2];
		getLocationOnScreen(here);
		// The finger in screen coordinates, so views anywhere in the game can be tested against
		// it.
		float x = here[0] + event.getX(), y = here[1] + event.getY();
		for (CardListView view : GameView.currentGameView.getViews()) {
			view.getLocationOnScreen(there);
			// The first match in getViews order wins; this view is skipped, so a drop on the pile
			// the cards came from never counts.
			if (view != this && x >= there[0] && x < there[0] + view.getWidth() &&
					y >= there[1] && y < there[1] + view.getHeight() &&
					actions.canDrop(list, touched.card, view.list))
				return view;
		}
		return null;
	}

	/**
	 * This view keeps the cards below cardIndex; the drag view shows the rest.
	 */
	public CardListView setupDragView(int cardIndex) {
		CardListView dragView = CardGameActivity.instance.cardDragView;
		endCard = cardIndex;
		dragView.setCardList(list);
		dragView.startCard = cardIndex;
		// The drag view takes this view's sizes, so its cards line up with those left behind.
		dragView.setSize(dWidth, dHeight);
		dragView.setCardSize(cardWidth, cardHeight, marginHeight, marginWidth);
		dragView.setVisibility(View.VISIBLE);
		dragView.invalidate();
		invalidate();
		return dragView;
	}

	public void clearDragView() {
		CardListView dragView = CardGameActivity.instance.cardDragView;
		// Both limits back at -1 show the whole pile in this view again.
		endCard = -1;
		dragView.startCard = -1;
		dragView.setVisibility(View.GONE);
		invalidate();
	}
}
