/*
 * Base grid layout for a game's table. Subclasses place pile views with addSubView and pass the
 * measure specs to setMeasure, which sizes every card to fit the grid. Each CardListView added is
 * kept in views, which findView searches to map a CardList to its view. Both constructors record
 * the newest instance in currentGameView, which other code compares against to tell whether a view
 * is still current.
 */
package com.valrovex.cardgame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.util.JniUtil;

import java.util.ArrayList;

public abstract class GameView extends GridLayout {
 protected final int columns;
 protected final int rows;

 protected int screenWidth;
 protected int screenHeight;
 protected int columnWidth;
 protected int cardWidth;
 protected int cardHeight;
 protected int marginWidth;
 protected int marginHeight;

 public int getScreenWidth() { return screenWidth; }
 public int getScreenHeight() { return screenHeight; }

 /**
  * The margin fraction is taken from each side of a cell, so card width and height each lose twice
  * this share.
  */
 protected static final float cardMargin = 0.08f;

 public static GameView currentGameView;

 public GameView(Context context, int _columns, int _rows) {
  super(context);
  columns = _columns;
  rows = _rows;
  currentGameView = this;
 }

 public GameView(Context context, AttributeSet attrs, int _columns, int _rows) {
  super(context, attrs);
  columns = _columns;
  rows = _rows;
  currentGameView = this;
 }

 public abstract void setGame(CardGame game);

 /**
  * Passes the origin and the measured screen size to JniUtil.distance; both sizes are zero until
  * setMeasure has run.
  */
 public int maxDistance() {
  return (int) JniUtil.distance(0, 0, screenWidth, screenHeight);
 }

 protected ArrayList<CardListView> views = new ArrayList<>();

 public Iterable<CardListView> getViews() {
  return views;
 }

 /**
  * Returns the first tracked view whose hasList matches, or null when no view holds the list.
  */
 public CardListView findView(CardList list) {
  for (CardListView view : views) {
   if (view.hasList(list)) return view;
  }
  return null;
 }

 protected void addSubView(View view, int row, int col) {
  addSubView(view, row, col, 1, 1);
 }

 protected void addSubView(View view, int row, int col, int rowSpan, int colSpan) {
  // Only CardListViews are tracked and marked primary; other views are just placed in the grid.
  if (view instanceof CardListView) {
   views.add((CardListView)view);
   ((CardListView) view).setPrimaryView();
  }
  Spec rowSpec = GridLayout.spec(row, rowSpan);
  Spec colSpec = GridLayout.spec(col, colSpan);
  addView(view, new GridLayout.LayoutParams(rowSpec, colSpec));
 }

 /**
  * Sizes a card from the column width at a 303:209 height ratio, capped by the row height.
  * Example: width 1050, 7 columns, height 1500, 4 rows gives column 150, card 150x217, row 375 so
  * no cap, margins 12 wide and 17 high, and a final card of 126x183.
  */
 protected void setMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  /* Derive card and margin sizes from the measured space */
  screenWidth = MeasureSpec.getSize(widthMeasureSpec);
  screenHeight = MeasureSpec.getSize(heightMeasureSpec);

  columnWidth = screenWidth / columns;
  cardWidth = columnWidth;
  cardHeight = cardWidth * 303 / 209;
  if (cardHeight > screenHeight / rows) {
   cardHeight = screenHeight / rows;
   cardWidth = cardHeight * 209 / 303;
  }

  marginHeight = (int)(cardHeight * cardMargin);
  marginWidth = (int)(cardWidth * cardMargin);

  cardWidth -= marginWidth * 2;
  cardHeight -= marginHeight * 2;

  // Pushes the sizes to every view tracked so far; views added later get them only on the next
  // call.
  for (CardListView v : views) {
   v.setCardSize(cardWidth, cardHeight, marginHeight, marginWidth);
  }
 }
}
