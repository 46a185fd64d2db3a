package com.valrovex.cardgame.games;

/**
 * Klondike's rules with the whole deck dealt to the tableaux: any face-up card moves together
 * with the cards on it.
 */
public class Yukon extends Klondike {

	/**
	 * One face-up card on the first tableau; tableau i (1 to 6) gets i face-down cards under five
	 * face-up ones. That is 1 + 21 + 30 = 52 cards.
	 */
	@Override
	public void deal() {
		stock.addAll(deck[0]);
		stock.shuffle();

		stock.dealTo(tableaux[0], true);
		for (int i = 1; i < 7; i++) {
			for (int j = 0; j < i; j++)
				stock.dealTo(tableaux[i], false);
			for (int j = 0; j < 5; j++)
				stock.dealTo(tableaux[i], true);
		}
	}

	@Override
	public String getName() {
		return "Yukon";
	}
}
