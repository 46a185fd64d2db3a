/*
 * Builds the Freecell screen: setGame wraps each reserve, foundation and tableau pile of the game
 * in a card view, makes the game its action handler and places it in the grid, and onMeasure then
 * sizes those views. setGame has to run before the first measure pass, since onMeasure reads the
 * view arrays it creates.
 */
package com.valrovex.cardgame.games;

import android.content.Context;
import android.util.AttributeSet;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.TopCardView;
import com.valrovex.cardgame.card.view.VerticalCardListView;

public class FreecellView extends GameView {
    private Freecell game;
    private CardListView[] reserves, foundations, tableaux;

    public FreecellView(Context context) {
        super(context, 9, 4);
    }

    public FreecellView(Context context, AttributeSet attrs){
        super(context, attrs, 9, 4);
    }

    public void setGame(CardGame _game) {
        this.game = (Freecell)_game;

        reserves = new CardListView[4];
        for (int i = 0; i < 4; i++) {
            // Reserves and foundations show only their top card, while tableaux use a vertical
            // list view.
            reserves[i] = new TopCardView(getContext());
            reserves[i].setCardList(game.reserves[i]);
            reserves[i].setActions(game);
            this.addSubView(reserves[i], 0, i);
        }
        foundations = new CardListView[4];
        for (int i = 0; i < 4; i++) {
            foundations[i] = new TopCardView(getContext());
            foundations[i].setCardList(game.foundations[i]);
            foundations[i].setActions(game);
            this.addSubView(foundations[i], i, 8);
        }
        tableaux = new CardListView[8];
        for (int i = 0; i < 8; i++){
            tableaux[i] = new VerticalCardListView(this.getContext());
            tableaux[i].setCardList(game.tableaux[i]);
            tableaux[i].setActions(game);
            this.addSubView(tableaux[i], 1, i, 3, 1);
        }
    }

    protected void onMeasure(int widthSpec, int heightSpec){
        // setMeasure is called first, before the size fields below are read.
        this.setMeasure(widthSpec, heightSpec);

        // The top row fits one card plus a margin above and below, and the tableaux get the rest;
        // e.g. cardHeight 100, marginHeight 10 and screenHeight 800 give 120 and 680.
        int topRowHeight = cardHeight + marginHeight * 2;
        int bottomRowHeight = screenHeight - topRowHeight;

        for (int i = 0; i < 4; i++){
            foundations[i].setSize(columnWidth, topRowHeight);
            reserves[i].setSize(columnWidth, topRowHeight);
        }

        for (int i = 0; i < 8; i++) {
            tableaux[i].setSize(columnWidth, bottomRowHeight);
            tableaux[i].setCardSize(cardWidth, cardHeight, 0, marginWidth);
        }

        // super.onMeasure runs last, after every child has its size.
        super.onMeasure(widthSpec, heightSpec);
    }
}
