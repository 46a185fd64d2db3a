/*
 * Lays out Golf: setGame binds a top-card view each to the stock and waste and a vertical list
 * view to each of the seven tableaux, placing them in the grid, and onMeasure sizes them. setGame
 * must run before measuring, as onMeasure uses the views it creates.
 */
package com.valrovex.cardgame.games;

import android.content.Context;
import android.util.AttributeSet;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.TopCardView;
import com.valrovex.cardgame.card.view.VerticalCardListView;

public class GolfView extends GameView{
    private Golf game;
    private CardListView stock, waste;
    private CardListView[] tableaux;

    public GolfView(Context context){
        super(context, 7, 2);
    }

    public GolfView(Context context, AttributeSet attrs){
        super(context, attrs, 7, 2);
    }

    public void setGame(CardGame _game) {
        this.game = (Golf)_game;
        stock = new TopCardView(this.getContext());
        stock.setCardList(game.stock);
        stock.setActions(game);
        this.addSubView(stock, 1, 0);
        waste = new TopCardView(this.getContext());
        waste.setCardList(game.waste);
        waste.setActions(game);
        this.addSubView(waste, 1, 1);
        tableaux = new CardListView[7];
        for (int i = 0; i < 7; i++){
            tableaux[i] = new VerticalCardListView(this.getContext());
            tableaux[i].setCardList(game.tableaux[i]);
            tableaux[i].setActions(game);
            this.addSubView(tableaux[i], 0, i);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // setMeasure is called before the size fields below are read.
        this.setMeasure(widthSpec, heightSpec);

        // E.g. cardHeight 100 and marginHeight 10 give 100 + 80 + 20 = 200; the tableaux use this
        // row, and the stock and waste get the remaining screen height.
        int topRowHeight = (int)(cardHeight + (cardHeight * .2f * 4f) + (marginHeight * 2)); // one full card plus four 20% card offsets and margins
        int bottomRowHeight = screenHeight - topRowHeight;

        for (int i = 0; i < 7; i++){
            tableaux[i].setSize(columnWidth, topRowHeight);
        }
        stock.setSize(columnWidth, bottomRowHeight);
        waste.setSize(columnWidth, bottomRowHeight);

        super.onMeasure(widthSpec, heightSpec);
    }
}
