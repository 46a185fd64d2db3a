/*
 * Lays out a Forty Thieves game: setGame creates a view for the stock, eight foundations, a
 * horizontal waste and ten vertical tableaux. It binds each view to the matching FortyThieves
 * pile, hands it the game as its actions, and places it at a grid position. onMeasure sizes three
 * bands: the stock and foundations, then the waste across the full screen width, then the
 * tableaux, which share whatever height remains. setGame must come first, since onMeasure uses the
 * views it builds.
 */
package com.valrovex.cardgame.games;

import android.content.Context;
import android.util.AttributeSet;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.HorizontalCardListView;
import com.valrovex.cardgame.card.view.TopCardView;
import com.valrovex.cardgame.card.view.VerticalCardListView;

public class FortyThievesView extends GameView {
    private FortyThieves game;

    private CardListView stock;
    private CardListView waste;
    private CardListView[] foundations;
    private CardListView[] tableaux;

    public FortyThievesView(Context context) {
        super(context, 10, 4);
    }

    public FortyThievesView(Context context, AttributeSet attrs) {
        super(context, attrs, 10, 4);
    }

    @Override
    public void setGame(CardGame cardGame) {
        game = (FortyThieves) cardGame;

        stock = new TopCardView(getContext());
        stock.setCardList(game.stock);
        stock.setActions(game);
        addSubView(stock, 0, 0);

        // Foundations
        foundations = new CardListView[8];
        for (int i = 0; i < 8; i++) {
            foundations[i] = new TopCardView(getContext());
            foundations[i].setCardList(game.foundations[i]);
            foundations[i].setActions(game);
            // With i from 0 to 7 the foundations fill slots 2 through 9, leaving slot 1 beside the
            // stock unused.
            addSubView(foundations[i], 0, i + 2);
        }

        waste = new HorizontalCardListView(getContext());
        waste.setCardList(game.waste);
        waste.setActions(game);
        // The waste alone is added with the extra arguments 1, 10, in its own band above the
        // tableaux.
        addSubView(waste, 1, 0, 1, 10);

        // Tableaux
        tableaux = new CardListView[10];
        for (int i = 0; i < 10; i++) {
            tableaux[i] = new VerticalCardListView(getContext());
            tableaux[i].setCardList(game.tableaux[i]);
            tableaux[i].setActions(game);
            addSubView(tableaux[i], 2, i);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.setMeasure(widthSpec, heightSpec);

        int topHeight = cardHeight + marginHeight * 2;
        // Two top-height bands are subtracted, one for the stock and foundations and one for the
        // waste; with topHeight 120 and a 1000-pixel screen, each tableau gets 760.
        int bottomHeight = screenHeight - topHeight * 2;

        stock.setSize(columnWidth, topHeight);

        waste.setSize(screenWidth, topHeight);

        // Foundation
        for (int i = 0; i < 8; i++) {
            foundations[i].setSize(columnWidth, topHeight);
        }

        for (int i = 0; i < 10; i++) {
            tableaux[i].setSize(columnWidth, bottomHeight);
            // Only the tableaux are given an explicit card size here, with the card dimensions and
            // marginWidth.
            tableaux[i].setCardSize(cardWidth, cardHeight, 0, marginWidth);
        }

        super.onMeasure(widthSpec, heightSpec);
    }
}
