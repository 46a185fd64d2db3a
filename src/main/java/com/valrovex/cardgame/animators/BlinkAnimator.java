/*
 * Blinks a move hint. A dedicated Timer toggles the highlight of the hinted card, or of the source
 * pile when the hint has no card, and notifies the pile so it redraws. After six ticks it clears
 * the highlights, cancels its timer and removes itself from the AnimatorBase registry.
 */
package com.valrovex.cardgame.animators;

import com.valrovex.cardgame.CardGame;

import java.util.Timer;

public class BlinkAnimator extends AnimatorBase {
    private int cnt = 0;
    private Timer timer;
    private CardGame.MoveHint hint;

    private BlinkAnimator(Timer _timer, CardGame.MoveHint _hint) {
        this.timer = _timer;
        this.hint = _hint;
    }

    public void run() {
        cnt++;
        if (hint.moveCard != null) {
            hint.moveCard.setHighlighted(!hint.moveCard.isHighlighted());
            hint.moveCard.getPile().triggerOnChange();
        } else {
            hint.fromPile.setHighlighted(!hint.fromPile.isHighlighted());
            hint.fromPile.triggerOnChange();
        }
        // The toggle still runs on the sixth tick. The reset then follows: with 500 ms ticks this
        // happens about 3000 ms after startBlink.
        if (cnt > 5) {
            if (hint.moveCard != null) {
                hint.moveCard.setHighlighted(false);
                hint.moveCard.getPile().triggerOnChange();
            }
            // Cleared even when a card was blinking, so hint.fromPile must be non-null in every
            // hint.
            hint.fromPile.setHighlighted(false);
            hint.fromPile.triggerOnChange();

            timer.cancel();
            taskEnd();
        }
    }

    public static void startBlink(CardGame.MoveHint hint) {
        Timer t = new Timer();
        BlinkAnimator ba = new BlinkAnimator(t, hint);
        // First tick after 500 ms, then one every 500 ms, on the Timer's own thread.
        t.schedule(ba, 500, 500);
    }
}
