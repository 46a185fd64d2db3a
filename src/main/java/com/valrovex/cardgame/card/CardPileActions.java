/*
 * Hooks a game implements to decide whether a card may be dragged, clicked or dropped on a pile,
 * and to carry out clicks and drops.
 */
package com.valrovex.cardgame.card;

public interface CardPileActions {
    boolean canDrag(CardList fromPile, Card draggedCard);
    void onClick(CardList fromPile, Card draggedCard);
    boolean canClick(CardList fromPile, Card draggedCard);
    boolean canDrop(CardList fromPile, Card draggedCard, CardList toPile);
    void onDrop(CardList fromPile, Card draggedCard, CardList toPile);
}
