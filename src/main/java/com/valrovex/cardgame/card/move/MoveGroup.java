package com.valrovex.cardgame.card.move;

import java.util.ArrayList;

/**
 * Moves done as one: in order, and undone in reverse.
 */
public class MoveGroup extends CardMove {
    private final ArrayList<CardMove> moves = new ArrayList<>();

    public void addMove(CardMove move) {
        moves.add(move);
    }

    @Override
    public void doMove() {
        for (CardMove move : moves) move.doMove();
    }

    @Override
    public void undoMove() {
        for (int i = moves.size() - 1; i >= 0; i--) moves.get(i).undoMove();
    }
}
