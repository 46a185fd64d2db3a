/*
 * Applies CardMove objects to a CardGame, keeps them on a stack for undo, counts moves, and
 * refreshes the score text after each change. The constructor registers this object as the game's
 * move handler, so moves the game hands off arrive in handleMove. After each move it may schedule
 * an auto move, then checks for a win before a loss and calls the matching handler. Auto moves run
 * on one-shot timers that return to the UI thread and feed their move back into handleMove. This
 * chains until getAutoMove returns null or a newer GameView has replaced this one.
 */
package com.valrovex.cardgame;

import android.app.Activity;
import android.widget.TextView;

import com.valrovex.cardgame.card.move.CardMove;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class CardMoveManager implements CardGame.MoveManager {
  private CardGame game;
  private GameView gameView;
  private Activity activity;

  public interface WinHandler {
    void onWin();
  }

  public interface LossHandler {
    void onLoss();
  }

  private WinHandler winHandler;
  private LossHandler lossHandler;

  public void setWinHandler(WinHandler _winHandler) { winHandler = _winHandler; }
  public void setLossHandler(LossHandler _lossHandler) { lossHandler = _lossHandler; }

  private boolean autoMove;
  private Stack<CardMove> moves = new Stack<>();
  /**
   * Set on the first handled move and never cleared here, not even when every move is undone.
   */
  private boolean isStarted = false;
  private int numMoves = 0;
  private final TextView scoreText;

  private static final int AUTOMOVE_INTERVAL = 200;

  public CardMoveManager(CardGame _game, GameView _gameView, Activity _activity, TextView _scoreText) {
    game = _game;
    gameView = _gameView;
    activity = _activity;
    scoreText = _scoreText;
    game.setMoveHandler(this);
    updateScore();
  }

  public boolean gameHasStarted() { return isStarted; }

  @Override
  public void handleMove(CardMove move) {
    isStarted = true;
    moves.push(move);
    move.doMove();
    updateScore();

    if (autoMove) {
      checkAutoMove();
    }

    numMoves++;

    if (game.hasWon()) {
      if (winHandler != null) winHandler.onWin();
    } else if (game.hasLost()) {
      if (lossHandler != null) lossHandler.onLoss();
    }
  }

  private void updateScore() {
    scoreText.setText("Score: " + game.getScore());
  }

  private void checkAutoMove() {
    new AutoMove();
  }

  /**
   * Popping an empty stack throws EmptyStackException, which is caught, so an undo with no moves
   * only rescores. Each undo also increments numMoves, so it counts toward the move statistic.
   */
  public void undoLastMove() {
    try {
      CardMove move = moves.pop();
      if (move != null) move.undoMove();
    } catch (EmptyStackException ex) {
    }
    updateScore();
    numMoves++;
  }

  /**
   * With trigger false, enabling only sets the flag. With trigger true, an auto move is scheduled
   * at once.
   */
  public void setAutoMove(boolean _autoMove, boolean trigger) {
    autoMove = _autoMove;
    if (autoMove && trigger) checkAutoMove();
  }

  public int countMoves() {
    return numMoves;
  }

  /**
   * One-shot task on its own Timer. It fires once after AUTOMOVE_INTERVAL ms, ends its Timer's
   * thread and applies the move on the UI thread.
   */
  private class AutoMove extends TimerTask {
    /**
     * Each AutoMove owns a new Timer, and so its own timer thread.
     */
    private Timer timer = new Timer();
    public AutoMove() {
      timer.schedule(this, AUTOMOVE_INTERVAL);
    }

    @Override
    public void run() {
      // Cancelling inside run stops this Timer's thread after its single task.
      timer.cancel();
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // A new game may have replaced this one since the move was scheduled.
          if (gameView != GameView.currentGameView) return;
          CardMove move = game.getAutoMove();
          if (move != null) handleMove(move);
        }
      });
    }
  }
}
