/*
 * Animates a card turning over, driven by elapsed time. startMove resets the card's flip fraction
 * to 0, plays the flip sound and schedules a tick every 100 ms. Each tick sets the fraction to the
 * elapsed time over 400 ms and asks the pile's view to redraw. Once the fraction reaches 1, it is
 * pinned at exactly 1, the pile is notified, the timer is cancelled and the task leaves the
 * registry.
 */
package com.valrovex.cardgame.animators;

import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.util.SoundThread;

import java.util.Timer;

public class FlipAnimator extends AnimatorBase {
    private static final int TOTAL_TIME = 400;
    private static final int DELAY_TIME = 100;
    private Timer timer;
    private long startTime;
    private CardListView listView;
    private Card card;

    private FlipAnimator(Timer _timer, Card _card, CardListView _listView) {
        this.timer = _timer;
        this.listView = _listView;
        this.card = _card;
        startTime = System.currentTimeMillis();
    }

    public void run() {
        long elTime = System.currentTimeMillis() - startTime;
        // Example: 250 ms after construction gives 250 / 400 = 0.625. A negative value, from the
        // clock stepping back, is clamped to 0.
        float currentPercent = elTime / (float)TOTAL_TIME;
        if (currentPercent < 0.0f) currentPercent = 0.0f;

        if (currentPercent >= 1.0f) {
            card.setFlipPercent(1.0f);
            card.getPile().triggerOnChange();
            timer.cancel();
            taskEnd();
        } else {
            card.setFlipPercent(currentPercent);
            // postInvalidate is used because this runs on the Timer thread, not the UI thread.
            listView.postInvalidate();
        }
    }

    public static void startMove(Card card) {
        // The pile must have a view in the current game view; listView is used without a null
        // check.
        CardListView listView = GameView.currentGameView.findView(card.getPile());
        Timer t = new Timer();
        FlipAnimator fa = new FlipAnimator(t, card, listView);
        // Starting at 0 makes the first frame draw the start of the flip. The delay of 0 lets the
        // first tick run at once.
        card.setFlipPercent(0.0f);
        listView.invalidate();
        t.schedule(fa, 0, DELAY_TIME);
        SoundThread.play(SoundThread.SOUND_FLIP);
    }
}
