package com.valrovex.cardgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valrovex.cardgame.animators.AnimatorBase;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.HorizontalCardListView;
import com.valrovex.cardgame.card.view.ThreeCardView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts CardGameActivity as the app does and plays it as a person would: taps and drags are
 * MotionEvents sent to the window, and time passes for the animations' timers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = RecordingSoundPool.class)
public abstract class AppTestBase {
    protected ActivityController<CardGameActivity> controller;
    protected CardGameActivity activity;

    /** Starts the app on the given game, as stored by an earlier run; null keeps the default. */
    protected CardGameActivity start(String gameName) {
        if (gameName != null)
            RuntimeEnvironment.getApplication().getSharedPreferences("CardGameActivity", Context.MODE_PRIVATE)
                    .edit().putString("CurrentGame", gameName).commit();
        RecordingSoundPool.played.clear();
        controller = Robolectric.buildActivity(CardGameActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    protected CardGame game() {
        return activity.game;
    }

    /** Lets the UI thread and the animation timers run until no animation is left. */
    protected static void settle() {
        waitFor(() -> !AnimatorBase.isRunning());
    }

    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.getAsBoolean()) return;
            }
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Draws the screen once, as the device does before anyone can touch it. */
    protected Bitmap render() {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    protected CardListView view(CardList pile) {
        return activity.gameView.findView(pile);
    }

    /** Where card shows in its pile's view, in window coordinates. */
    protected float[] at(CardList pile, Card card) {
        CardListView view = view(pile);
        render();
        Point p = view.findCard(card);
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        float x = view instanceof HorizontalCardListView || view instanceof ThreeCardView ? p.x + 5 : view.getWidth() / 2f;
        return new float[]{loc[0] + x, loc[1] + p.y + 5};
    }

    protected void touch(int action, float[] xy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, xy[0], xy[1], 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    protected void tap(CardList pile, Card card) {
        float[] xy = at(pile, card);
        touch(MotionEvent.ACTION_DOWN, xy);
        touch(MotionEvent.ACTION_UP, xy);
        settle();
    }

    /** Drags card, with the cards on it, from its pile and lets go over the other pile. */
    protected void drag(CardList from, Card card, CardList to) {
        float[] start = at(from, card);
        CardListView target = view(to);
        int[] loc = new int[2];
        target.getLocationInWindow(loc);
        float[] end = {loc[0] + target.getWidth() / 2f, loc[1] + 10};
        touch(MotionEvent.ACTION_DOWN, start);
        for (int i = 1; i <= 4; i++)
            touch(MotionEvent.ACTION_MOVE, new float[]{start[0] + (end[0] - start[0]) * i / 4, start[1] + (end[1] - start[1]) * i / 4});
        touch(MotionEvent.ACTION_UP, end);
        settle();
    }

    /** Empties the pile and lays the cards on it face up, the last on top. */
    protected static void lay(CardList pile, Card... cards) {
        pile.clear();
        for (Card card : cards) {
            card.setFaceUp();
            pile.add(card);
        }
    }

    /** Starts Golf with no card left to play and deals the last stock card, which loses it. */
    protected void loseGolf() {
        start("Golf");
        CardGame g = game();
        lay(g.stock, card(Card.Value.KING, Card.Suit.SPADE));
        lay(g.waste, card(Card.Value.FIVE, Card.Suit.HEART));
        for (CardList t : g.tableaux) lay(t, card(Card.Value.NINE, Card.Suit.CLUB));
        tap(g.stock, g.stock.getTopCard());
    }

    protected static Card card(Card.Value value, Card.Suit suit) {
        return new Card(suit, value);
    }

    /** The cards of a pile, bottom first (a CardList itself prints its name). */
    protected static String cards(CardList pile) {
        return new java.util.ArrayList<>(pile).toString();
    }

    /** Every pile of the game with its cards in order and their faces. */
    protected String table() {
        StringBuilder sb = new StringBuilder();
        CardGame g = game();
        append(sb, g.stock);
        append(sb, g.waste);
        for (CardList l : g.reserves) append(sb, l);
        for (CardList l : g.foundations) append(sb, l);
        for (CardList l : g.tableaux) append(sb, l);
        return sb.toString();
    }

    private static void append(StringBuilder sb, CardList pile) {
        sb.append(pile.getName()).append(':');
        for (Card c : pile) sb.append(' ').append(c).append(c.isFaceUp() ? "^" : "v");
        sb.append('\n');
    }

    protected String text(int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
