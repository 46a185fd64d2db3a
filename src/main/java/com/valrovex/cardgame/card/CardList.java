/*
 * A named, typed pile of cards backed by ArrayList, with the last element as the top card. The
 * overridden add, addAll and remove methods keep each added card's owning pile up to date. They
 * also call the single registered listener, which runs before the list changes. Each new pile
 * registers itself by name with CardListManager. dealTo moves the top card to another pile with
 * the chosen facing.
 */
package com.valrovex.cardgame.card;

import android.support.annotation.Nullable;

import java.util.Collection;

public class CardList extends java.util.ArrayList<Card> {
    private final String name;
    private final PileType type;
    private Card baseCard; // The hidden base card for base pile.
    private PileChangeListener listener;
    private boolean highlighted = false;

    public CardList(PileType _type, String _name) {
        this.type = _type;
        this.name = _name;
        // Registers with the manager current at construction, replacing any earlier pile of the
        // same name.
        CardListManager.getInstance().add(this);
    }
    public enum PileType {
        DECK,
        STOCK,
        TABLEAU,
        WASTE,
        FOUNDATION,
        RESERVE,
    }

    /**
    *   Interface definition to be implemented to receive change messages when a {@link CardList} is modified.
    */
    public interface PileChangeListener {
        void onPileChanged(CardList pile);
    }

    public void setListener(PileChangeListener _listener) {
        this.listener = _listener;
    }

    public Card getBaseCard() {
        return baseCard;
    }

    public void setBaseCard(Card _baseCard) {
        this.baseCard = _baseCard;
    }

    public Card findCard(Card.Suit suit, Card.Value value) {
        for (Card card : this) {
            if (card.getSuit() == suit && card.getValue() == value) {
                return card;
            }
        }
        return null;
    }

    public void shuffle() {
        java.util.Collections.shuffle(this);
    }

    public void dealTo(CardList pile, boolean faceUp) {
        // An empty source pile leaves both piles unchanged. The facing is set before the card is
        // added, so the target's listener never sees the old facing on it.
        Card card = removeTopCard();
        if (card != null) {
            if (faceUp) card.setFaceUp();
            else card.setFaceDown();
            pile.add(card);
        }
    }

    @Nullable
    private Card removeTopCard() {
        Card rv;
        if (isEmpty())
            rv = null;
        else {
            rv = this.get(this.size() - 1);
            // remove(Object) matches by identity, since Card does not override equals, and it
            // fires the listener.
            remove(rv);
        }
        return rv;
    }

    public Card getTopCard() {
        return isEmpty() ? null : this.get(this.size() - 1);
    }

    public void triggerOnChange() {
        this.onChange();
    }
    private void onChange() {
        if (listener != null) listener.onPileChanged(this);
    }

    /**
     * Appends without changing the card's owner and without calling the listener, so getPile still
     * reports the earlier pile.
     */
    public boolean addNoOwner(Card card) {
        return super.add(card);
    }

    @Override
    public boolean addAll(Collection<? extends Card> collection) {
        // Calls the listener once per card and returns true even for an empty collection.
        for( Card c : collection) add(c); // Can't change owner of cards in one fell swoop. So play it safe.
        return true;
    }

    @Override
    public boolean add(Card card) {
        // The listener runs before the card is appended, so it sees the old contents.
        onChange();
        card.setPile(this);
        return super.add(card);
    }

    @Override
    public void add(int index, Card card) {
        onChange();
        card.setPile(this);
        super.add(index, card);
    }

    @Override
    public boolean remove(Object object) {
        // The removed card keeps this pile as its owner until another pile adds it.
        onChange();
        return super.remove(object);
    }

    @Override
    public Card remove(int index) {
        onChange();
        return super.remove(index);
    }

    public PileType getType() { return type; }
    public boolean is (PileType _type) { return type == _type; }
    /**
     * Compares by identity. On an empty pile, isTopCard(null) is true.
     */
    public boolean isTopCard(Card card) { return card == getTopCard(); }
    public String getName() {
        return name;
    }
    public boolean isHighlighted() { return highlighted; }
    public void setHighlighted(boolean _highlighted) { highlighted = _highlighted; }
    public String toString() { return name; }
}
