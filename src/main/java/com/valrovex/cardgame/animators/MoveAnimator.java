/*
 * Slides a card across the overlay move view, from its spot in the source pile to its spot in the
 * destination pile. startMove converts both positions into the move view's coordinates, registers
 * the card with that view and schedules a tick every 50 ms. Each move started in a row begins 25
 * ms after the one before. Each tick hides the real card, places the moving copy by linear
 * interpolation over a duration scaled to the distance, and hands that position to the UI thread.
 * The moveDone flag keeps ticks from getting ahead of those UI updates. At the end the timer
 * stops, the stagger resets and the move view stops the card's animation.
 */
package com.valrovex.cardgame.animators;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

import com.valrovex.cardgame.CardGameActivity;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.CardMoveAnimationView;
import com.valrovex.cardgame.util.JniUtil;
import com.valrovex.cardgame.util.SoundThread;

import java.util.Timer;

public class MoveAnimator extends AnimatorBase {
    private static final int DELAY_TIME = 50;
    /**
     * Set by the constructor for each move.
     */
    private int totalTime;
    private static final int INITIAL_DELAY = 0;
    private Timer timer;
    private long startTime;
    private Activity activity;
    private final Card card;
    private final Point pointFrom;
    private final Point pointTo;
    private final float xDist;
    private final float yDist;
    private CardMoveAnimationView moveView;
    /**
     * Shared by all moves. Each startMove adds 25 ms, so moves started together begin at 0, 25, 50
     * ms and so on. It returns to 0 only when some move finishes.
     */
    private static int startDelay = INITIAL_DELAY;
    /**
     * Volatile because the UI thread sets it while the Timer thread spins on it.
     */
    private volatile boolean moveDone = true;

    public MoveAnimator(Timer _timer, Card _card, Point _pointFrom, Point _pointTo, CardGameActivity _a) {
        this.timer = _timer;
        this.activity = _a;
        this.card = _card;
        this.pointFrom = _pointFrom;
        this.pointTo = _pointTo;
        startTime = 0;
        this.xDist = _pointTo.x - _pointFrom.x;
        this.yDist = _pointTo.y - _pointFrom.y;
        this.moveView = _a.moveView;
        // Duration is proportional to the distance. Example: a path half of maxDistance takes 375
        // ms, and the full maximum takes 750 ms.
        totalTime = (int) (750 * JniUtil.distance(_pointFrom, _pointTo)/_a.gameView.maxDistance());
    }

    public void run() {
        // Wait until the previous position update has been applied on the UI thread.
        while(!moveDone) {
        }
        // When the move view says this animator should not move the card, the tick does nothing
        // and the timer keeps firing.
        if (!moveView.shouldMove(card, this)) return;
        // Hides the card in its pile so only the moving copy shows. The pile redraw must be posted
        // to the UI thread.
        card.setHidden(true);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                card.getPile().triggerOnChange();
            }
        });

        // The clock starts on the first effective tick, not at construction, so the staggered
        // start delay does not use up the move's duration. The move sound plays only once.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            SoundThread.play(SoundThread.SOUND_MOVE);
        }
        long elTime = System.currentTimeMillis() - startTime;
        // Example: 150 ms into a 375 ms move gives 0.4, which puts the card 40% of the way along
        // both axes.
        float dist = elTime / (float) totalTime;
        final int x = (int) (pointFrom.x + xDist * dist);
        final int y = (int) (pointFrom.y + yDist * dist);
        // No position is posted on the final tick. The loop waits for any pending update so it
        // cannot land after stopAnimation, which handles the end state.
        if (dist >= 1.0f) {
            timer.cancel();
            while (!moveDone) {
            }
            startDelay = INITIAL_DELAY;
            moveView.post(new Runnable() {
                @Override
                public void run() {
                moveView.stopAnimation(card);
                }
            });
            taskEnd();
        } else {
            // Cleared before posting, so the next tick spins until the UI thread has applied this
            // position.
            moveDone = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    moveView.setCardPosition(card, x, y);
                    moveDone = true;
                }
            });

        }
    }

    /**
     * Requires GameView.currentGameView and CardGameActivity.instance to be set, and both piles to
     * have views.
     */
    public static void startMove(Card card, CardList fromPile, CardList toPile) {
        CardListView fromView = GameView.currentGameView.findView(fromPile);
        CardListView toView = GameView.currentGameView.findView(toPile);
        CardMoveAnimationView moveView = CardGameActivity.instance.moveView;
        moveView.setCardSize(fromView);
        Rect fromRect = new Rect(), toRect = new Rect(), moveRect = new Rect();
        fromView.getGlobalVisibleRect(fromRect);
        toView.getGlobalVisibleRect(toRect);
        CardGameActivity.instance.moveView.getGlobalVisibleRect(moveRect);
        Timer t = new Timer();
        Point fPoint = fromView.findCard(card);
        Point tPoint = toView.findCard(card);
        // Turns view-local points into move-view coordinates by adding the screen offset between
        // the views. Example: a pile view at screen x 100 and a move view at x 20 turn a local x
        // of 10 into 90.
        fPoint.offset(fromRect.left - moveRect.left, fromRect.top - moveRect.top);
        tPoint.offset(toRect.left - moveRect.left, toRect.top - moveRect.top);
        MoveAnimator ma = new MoveAnimator(t, card, fPoint, tPoint, CardGameActivity.instance);
        moveView.startAnimation(card, fPoint.x, fPoint.y, ma);
        t.schedule(ma, startDelay, DELAY_TIME);
        // Stagger for the next move: half the tick interval, 25 ms.
        startDelay += DELAY_TIME/2;
    }
}
