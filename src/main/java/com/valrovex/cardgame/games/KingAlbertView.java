/*
 * Builds the Android view for KingAlbert. setGame wraps the game's reserve, four foundations and
 * nine tableaux in card list views, gives each the game through setActions and places them with
 * addSubView; onMeasure sizes them from the measured card and column sizes. setGame must run
 * before the first measure, since onMeasure reads the views it creates, and its cast accepts only
 * a KingAlbert game.
 */
package com.valrovex.cardgame.games;

import android.content.Context;
import android.util.AttributeSet;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.HorizontalReserveView;
import com.valrovex.cardgame.card.view.TopCardView;
import com.valrovex.cardgame.card.view.VerticalCardListView;

public class KingAlbertView extends GameView {
    // view classes
    private CardListView reserve;
    private CardListView[] foundations;
    private CardListView[] tableaux;

    // game class
    private KingAlbert game;

    public KingAlbertView(android.content.Context context) {
        super(context, 9, 3);
    }

    public KingAlbertView(Context context, AttributeSet attrs) {
        super(context, attrs, 9, 3);
    }

    @Override
    public void setGame(CardGame cardGame) {
        game = (KingAlbert) cardGame;
        reserve = new HorizontalReserveView(getContext());
        ((HorizontalReserveView)reserve).setStretchMode(true);
        reserve.setCardList(game.reserve);
        reserve.setActions(game);
        // The reserve spans 1 by 4 cells, matching the columnWidth * 4 width it gets in onMeasure,
        // and the foundations follow at positions 5 to 8.
        addSubView(reserve, 0, 0, 1, 4);

        foundations = new CardListView[4];
        for (int i = 0; i < 4; i++) {
            foundations[i] = new TopCardView(getContext());
            foundations[i].setCardList(game.foundations[i]);
            foundations[i].setActions(game);
            addSubView(foundations[i], 0, i+5);
        }

        tableaux = new CardListView[9];
        for (int i = 0; i < 9; i++) {
            tableaux[i] = new VerticalCardListView(getContext());
            tableaux[i].setCardList(game.tableaux[i]);
            tableaux[i].setActions(game);
            addSubView(tableaux[i], 1, i);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // setMeasure runs first so the card, margin, column and screen sizes read below are set
        // for this pass.
        setMeasure(widthSpec, heightSpec);
        int topRowHeight = cardHeight + marginHeight * 2;
        // The tableaux get whatever height remains below the top row of reserve and foundations.
        int bottomRowHeight = screenHeight - topRowHeight;

        reserve.setSize(columnWidth * 4, topRowHeight);

        for (int i = 0; i < 4; i++) {
            foundations[i].setSize(columnWidth, topRowHeight);
        }

        for (int i = 0; i < 9; i++) {
            tableaux[i].setSize(columnWidth, bottomRowHeight);
            tableaux[i].setCardSize(cardWidth, cardHeight, 0, marginWidth);
        }

        // super.onMeasure is called last, once every subview has been given its size.
        super.onMeasure(widthSpec, heightSpec);
    }
}
