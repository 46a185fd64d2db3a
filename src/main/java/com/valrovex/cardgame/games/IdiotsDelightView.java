/*
 * Builds the Android view for IdiotsDelight. setGame wraps the game's stock, waste and four
 * tableaux in card list views, gives each the game through setActions and places them with
 * addSubView; onMeasure then sizes them. setGame must run before the first measure, because
 * onMeasure reads the views it creates.
 */
package com.valrovex.cardgame.games;

import android.content.Context;
import android.util.AttributeSet;

import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.TopCardView;
import com.valrovex.cardgame.card.view.VerticalCardListView;

public class IdiotsDelightView extends GameView {
    // view classes
    private CardListView stock;
    private CardListView waste;
    private CardListView[] tableaux;

    // game class
    private IdiotsDelight game;

    public IdiotsDelightView(android.content.Context context) {
        super(context, 6, 3);
    }

    public IdiotsDelightView(Context context, AttributeSet attrs) {
        super(context, attrs, 6, 3);
    }

    @Override
    public void setGame(CardGame cardGame) {
        // Any other CardGame type fails this cast.
        game = (IdiotsDelight) cardGame;
        stock = new TopCardView(getContext());
        stock.setCardList(game.stock);
        stock.setActions(game);
        addSubView(stock, 0, 0);

        waste = new TopCardView(getContext());
        waste.setCardList(game.waste);
        waste.setActions(game);
        addSubView(waste, 2, 0);

        tableaux = new CardListView[4];
        for (int i = 0; i < 4; i++) {
            tableaux[i] = new VerticalCardListView(getContext());
            tableaux[i].setCardList(game.tableaux[i]);
            tableaux[i].setActions(game);
            // Tableaux take positions 1 to 4, each spanning 3 by 1 cells, which matches the
            // full-height size they get in onMeasure.
            addSubView(tableaux[i], 0, i+1, 3, 1);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // setMeasure runs first so that cardHeight, marginHeight, columnWidth and screenHeight are
        // set for this pass before sizes are computed from them.
        setMeasure(widthSpec, heightSpec);
        // Stock and waste are one card tall with a margin above and below; the tableaux take the
        // whole screen height.
        int topRowHeight = cardHeight + marginHeight * 2;
        int bottomRowHeight = screenHeight;

        stock.setSize(columnWidth, topRowHeight);

        waste.setSize(columnWidth * 2, topRowHeight);

        for (int i = 0; i < 4; i++) {
            tableaux[i].setSize(columnWidth, bottomRowHeight);
        }

        super.onMeasure(widthSpec, heightSpec);
    }
}
