/*
 * Lays out a Canfield game on a GameView: setGame builds one view for each Canfield pile (stock,
 * waste, reserve, four foundations and four tableaux), binds it to the matching list in the model,
 * hands it the game as its actions, and places it at a grid position. onMeasure then sizes the
 * views in two bands. The top band is one card height plus two margins, and the tableaux share the
 * rest of the screen height. setGame must run before the first measure, because onMeasure
 * dereferences the views it creates.
 */
package com.valrovex.cardgame.games;

import android.content.Context;
import android.util.AttributeSet;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.ThreeCardView;
import com.valrovex.cardgame.card.view.TopCardView;
import com.valrovex.cardgame.card.view.VerticalCardListView;

public class CanfieldView extends GameView {
    private Canfield game;

    private CardListView stock;
    private CardListView reserve;
    private CardListView waste;
    private CardListView[] foundations;
    private CardListView[] tableaux;

    public CanfieldView(Context context) {
        super(context, 7, 3);
    }

    public CanfieldView(Context context, AttributeSet attrs) {
        super(context, attrs, 7, 3);
    }

    @Override
    public void setGame(CardGame cardGame) {
        // The cast throws ClassCastException if any other CardGame subclass is passed.
        game = (Canfield) cardGame;

        stock = new TopCardView(getContext());
        stock.setCardList(game.stock);
        stock.setActions(game);
        addSubView(stock, 0, 0);

        waste = new ThreeCardView(getContext());
        waste.setCardList(game.waste);
        waste.setActions(game);
        addSubView(waste, 0, 1);

        reserve = new ThreeCardView(getContext());
        reserve.setCardList(game.reserve);
        reserve.setActions(game);
        addSubView(reserve, 1, 0, 1, 2);

        // Foundations
        foundations = new CardListView[4];
        for (int i = 0; i < 4; i++) {
            foundations[i] = new TopCardView(getContext());
            foundations[i].setCardList(game.foundations[i]);
            foundations[i].setActions(game);
            // With i from 0 to 3 the foundations take slots 2 through 5, after the stock at 0 and
            // the waste at 1.
            addSubView(foundations[i], 0, i + 2);
        }

        // Tableaux
        tableaux = new CardListView[4];
        for (int i = 0; i < 4; i++) {
            tableaux[i] = new VerticalCardListView(getContext());
            tableaux[i].setCardList(game.tableaux[i]);
            tableaux[i].setActions(game);
            addSubView(tableaux[i], 1, i + 2);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Runs before the sizes below are computed from cardHeight, marginHeight, columnWidth and
        // screenHeight.
        super.setMeasure(widthSpec, heightSpec);

        int topHeight = cardHeight + marginHeight * 2;
        // For example, cardHeight 100 and marginHeight 10 give topHeight 120, so a 1000-pixel
        // screen leaves 880 for each tableau.
        int bottomHeight = screenHeight - topHeight;
        reserve.setSize(columnWidth, topHeight);

        stock.setSize(columnWidth, topHeight);
        // The waste is the only view given twice the column width.
        waste.setSize(columnWidth * 2, topHeight);

        // Foundation
        for (int i = 0; i < 4; i++) {
            foundations[i].setSize(columnWidth, topHeight);
        }

        // Vertical cards
        for (int i = 0; i < 4; i++) {
            tableaux[i].setSize(columnWidth, bottomHeight);
        }

        // Called last, after every child view has been given its size.
        super.onMeasure(widthSpec, heightSpec);
    }
}
