/*
 * A process-wide registry that maps pile names to piles. Each CardList constructor adds itself, a
 * later pile with the same name replaces the earlier one, and get returns null for names never
 * registered.
 */
package com.valrovex.cardgame.card;

import java.util.HashMap;

public class CardListManager {
    private static CardListManager instance = new CardListManager();
    private HashMap<String, CardList> lists = new HashMap<String, CardList>();

    private CardListManager() {}

    public static CardListManager getInstance() {
        return instance;
    }

    /**
     * Swaps the static instance for an empty one. A reference already obtained from getInstance
     * still sees the old map.
     */
    public void reset() {
        instance = new CardListManager();
    }

    void add(CardList o) {
        lists.put(o.getName(), o);
    }

    public CardList get(String name) {
        return lists.get(name);
    }

}
