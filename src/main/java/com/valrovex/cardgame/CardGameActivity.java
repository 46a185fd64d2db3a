/*
 * Main screen. It builds the layout, wires the drawer buttons, and owns the current CardGame, its
 * GameView and the CardMoveManager that applies moves. createGame replaces all three together.
 * Every click handler reads the game and moveManager fields when clicked, so it acts on the latest
 * game. The manager calls back onWin and onLoss, which record statistics through Preferences and
 * show the GameWin fragment; a win also brings up fireworks once animations stop. The window is
 * kept in immersive full-screen mode, and the sound thread started in onCreate is ended in
 * onDestroy.
 */
package com.valrovex.cardgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valrovex.cardgame.animators.AnimatorBase;
import com.valrovex.cardgame.animators.BlinkAnimator;
import com.valrovex.cardgame.card.view.CardListView;
import com.valrovex.cardgame.card.view.CardMoveAnimationView;
import com.valrovex.cardgame.card.view.DragListView;
import com.valrovex.cardgame.fireworks.SkyView;
import com.valrovex.cardgame.games.GameDef;
import com.valrovex.cardgame.selectgame.SelectGameDialog;
import com.valrovex.cardgame.util.ImmersiveModeHelper;
import com.valrovex.cardgame.util.Preferences;
import com.valrovex.cardgame.util.SoundThread;

public class CardGameActivity extends Activity implements CardMoveManager.WinHandler, CardMoveManager.LossHandler {

  /**
   * Static reference to the most recently created activity, assigned in onCreate after the content
   * view is set.
   */
  public static CardGameActivity instance;

  private ImmersiveModeHelper immersiveHelper;

  private ImageButton helpClose;
  private RelativeLayout helpBorder;
  private Preferences preferences;
  public CardGame game;
  public GameView gameView;
  private GameWin gameResult;

  private View drawer;
  private DrawerLayout drawerLayout;

  private ToggleButton autoMove;
  public CardMoveManager moveManager;
  private TextView scoreText;

  public SkyView fireworksView;
  public WebView helpView;

  public CardListView cardDragView;
  public CardMoveAnimationView moveView;

  /**
   * The number of milliseconds to wait before hiding the system UI.
   */
  private static final int UI_ANIMATION_DELAY = 300;
  /**
   * Main-thread handler used by hide() to post the delayed immersive-mode runnable.
   */
  private final Handler mHideHandler = new Handler();

  private View mControlsView;
  private RelativeLayout mContentView;
  /**
   * Reapplies the same immersive flags as hide(), UI_ANIMATION_DELAY milliseconds after hide()
   * posts it.
   */
  private final Runnable mHidePart2Runnable = new Runnable() {
    @Override
    @SuppressLint("InlinedApi")
    public void run() {
      mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  };

  private final Runnable mShowPart2Runnable = new Runnable() {
    @Override
    public void run() {
      // Delayed display of UI elements
      mControlsView.setVisibility(View.VISIBLE);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    immersiveHelper = new ImmersiveModeHelper(this);

    // Threads
    SoundThread sound = new SoundThread(this);
    // Started before the layout is inflated; the matching SoundThread.end() call is in onDestroy.
    sound.start();

    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    setContentView(R.layout.activity_card_game);
    instance = this;

    preferences = new Preferences(this);

    drawerLayout = (DrawerLayout) findViewById(R.id.main_content);
    drawer = findViewById(R.id.drawer);
    mControlsView = findViewById(R.id.fullscreen_content_controls);
    mContentView = (RelativeLayout) findViewById(R.id.fullscreen_content);
    helpView = (WebView) findViewById(R.id.help_view);
    helpBorder = (RelativeLayout) findViewById(R.id.help_border);
    helpClose = (ImageButton) findViewById(R.id.help_close);
    final TextView helpTitle = (TextView) findViewById(R.id.help_title);

    Button showRulesButton = (Button) findViewById(R.id.show_rules);
    Button hintButton = (Button) findViewById(R.id.hint_button);
    Button undoButton = (Button) findViewById(R.id.undo_button);
    autoMove = (ToggleButton) findViewById(R.id.auto_move);
    Button newButton = (Button) findViewById(R.id.new_button);
    scoreText = (TextView) findViewById(R.id.score_text);

    fireworksView = (SkyView) findViewById(R.id.fireworks);
    Button selectButton = (Button) findViewById(R.id.select_button);
    moveView = (CardMoveAnimationView) findViewById(R.id.card_move_animation);

    gameResult = (GameWin) getFragmentManager().findFragmentById(R.id.game_result);
    ImageButton settingsButton = (ImageButton) findViewById(R.id.setting_button);
    Button statsButton = (Button) findViewById(R.id.stats_button);
    // Shows the result fragment in its statistics state, passing a close listener that hides it
    // again.
    statsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showHideFragment(gameResult, true);
        drawerLayout.closeDrawers();
        gameResult.setStatus(game, GameWin.State.STATS, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showHideFragment(gameResult, false);
          }
        });
      }
    });

    drawerLayout.closeDrawers();
    // Locked closed so gestures cannot open the drawer; only the settings button opens it, through
    // openDrawer.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    // The move-animation overlay starts hidden.
    moveView.setVisibility(View.GONE);

    selectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SelectGameDialog dlg = new SelectGameDialog();
        dlg.show(getFragmentManager(), "Select Dialog");
        // Runs the pending show transaction now, so getDialog() returns the dialog just created
        // rather than null, and the dialog can be put into immersive mode.
        getFragmentManager().executePendingTransactions();
        ImmersiveModeHelper.supportFullScreenImmersiveModeForDialog(dlg.getDialog());
        drawerLayout.closeDrawers();
      }
    });

    settingsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (drawerLayout.isDrawerOpen(drawer)) {
          drawerLayout.closeDrawers();
        } else {
          drawerLayout.openDrawer(drawer);
        }
      }
    });

    Button winView = (Button) findViewById(R.id.win);
    // The win button triggers the same path as a real win, recording statistics and showing the
    // result.
    winView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onWin();
      }
    });

    // createGame uses the views looked up above (content layout, help panel, score text, auto-move
    // toggle, result fragment, fireworks), so it must stay after them. It also creates
    // moveManager, which the auto-move setup below calls.
    createGame(preferences.getCurrentGame());

    helpView.setWebViewClient(new RulesWebView(helpTitle));
    showRulesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Loads the current game's rules page from the app assets, then toggles the help panel
        // between shown and gone.
        helpView.loadUrl("file:///android_asset/Rules/" + game.getRulesFilename());

        if (helpBorder.getVisibility() == RelativeLayout.GONE) {
          helpBorder.setVisibility(RelativeLayout.VISIBLE);
        } else {
          helpBorder.setVisibility(RelativeLayout.GONE);
        }
        drawerLayout.closeDrawers();
      }
    });

    hintButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Blinks the suggested move, or shows a toast when getHint returns null.
        CardGame.MoveHint hint = game.getHint();
        if (hint != null) {
          BlinkAnimator.startBlink(hint);
        } else {
          Toast.makeText(CardGameActivity.this, "No moves found", Toast.LENGTH_SHORT).show();
        }
        drawerLayout.closeDrawers();
      }
    });

    undoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Undo does nothing once the game is won. If the game currently counts as lost, that loss
        // is withdrawn from the statistics and the result panel hidden before the move is
        // reverted.
        if (!game.hasWon()) {
          if (game.hasLost()) {
            Preferences.undoStatistics(game.getName());
            showHideFragment(gameResult, false);
          }
          moveManager.undoLastMove();
          drawerLayout.closeDrawers();
        }
      }
    });

    autoMove.setChecked(preferences.getAutoMove());
    // Passing false applies the saved setting without running an auto move at start. The click
    // handler passes true, so switching it on acts immediately.
    moveManager.setAutoMove(preferences.getAutoMove(), false);
    autoMove.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        preferences.setAutoMove(((ToggleButton) v).isChecked());
        moveManager.setAutoMove(preferences.getAutoMove(), true);
        drawerLayout.closeDrawers();
      }
    });

    newButton.setOnClickListener(new View.OnClickListener() {
      AlertDialog alert;
      @Override
      public void onClick(View v) {
        drawerLayout.closeDrawers();
        // Confirmation is asked only for a game in progress: at least one move handled and neither
        // won nor lost. Confirming records the game as a loss through onAbandoned before dealing a
        // new one.
        if (moveManager.gameHasStarted() && !game.hasWon() && !game.hasLost()) {
          alert = new AlertDialog.Builder(CardGameActivity.this)
              .setTitle("New Game")
              .setMessage("Abandon this game and start a new game?")
              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  dialog.cancel();
                  onAbandoned();
                  createGame(preferences.getCurrentGame());
                }
              })
              .setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  dialog.cancel();
                }
              })
              .setIcon(android.R.drawable.ic_dialog_alert)
              .create();
          alert.show();
          ImmersiveModeHelper.supportFullScreenImmersiveModeForDialog(alert);
        } else {
          createGame(preferences.getCurrentGame());
        }
      }
    });

    // The drag view is added after the game view and starts hidden.
    cardDragView = new DragListView(this);
    mContentView.addView(cardDragView);
    cardDragView.setVisibility(View.GONE);
}

  @Override
  protected void onDestroy () {
    super.onDestroy();
    SoundThread.end();
  }

  public void showHideFragment(Fragment fragment, boolean show) {
    // Returns early when the fragment is already in the requested state, so no transaction is
    // committed for a no-op.
    if ((show && !fragment.isHidden()) || (!show && fragment.isHidden())) return;

    FragmentTransaction ft = getFragmentManager().beginTransaction();
    ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
    if (show) {
      ft.show(fragment);
      Log.d("hidden", "Show");
    } else {
      ft.hide(fragment);
      Log.d("Shown", "Hide");
    }
    ft.commit();
  }

  /**
   * Removes the previous view, then takes a fresh game from the definition and deals it before its
   * view is built and bound. A new CardMoveManager registers itself as the game's move handler and
   * replaces the previous one.
   */
  public void createGame(GameDef _game) {
    if (gameView != null) mContentView.removeView(gameView);
    game = _game.getGame();
    game.deal();
    gameView = _game.getView(this);
    gameView.setGame(game);
    gameView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Index 0 puts the game view first among the content layout's children, so it draws beneath
    // the drag view and other overlays.
    mContentView.addView(gameView, 0);
    moveManager = new CardMoveManager(game, gameView, this, scoreText);
    // Carries the toggle's state over to the new manager without triggering an auto move.
    moveManager.setAutoMove(autoMove.isChecked(), false);
    moveManager.setWinHandler(this);
    moveManager.setLossHandler(this);
    helpBorder.setVisibility(RelativeLayout.GONE);
    helpClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        helpBorder.setVisibility(RelativeLayout.GONE);
      }
    });
    // Clears what a previous game may have left shown: the result panel and the fireworks.
    showHideFragment(gameResult, false);
    fireworksView.setVisibility(View.GONE);
    SoundThread.play(SoundThread.SOUND_SHUFFLE);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // Hide the system UI once the activity has been created.
    hide();
  }

  @Override
  protected void onResume() {
    // Reapplies immersive mode each time the activity returns to the foreground, before the
    // superclass resume.
    immersiveHelper.supportFullScreenImmersiveMode();
    super.onResume();
  }

  /**
   * Applies the immersive flags at once and cancels any pending show of the controls. It then
   * schedules mHidePart2Runnable to apply the flags again after 300 ms.
   */
  private void hide() {
    mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    mHideHandler.removeCallbacks(mShowPart2Runnable);
    mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
  }

  @Override
  public void onWin() {
    // Statistics are written first, as a win with the final score and move count.
    Preferences.updateStatistics(game.getName(),true, game.getScore(), moveManager.countMoves());
    // A background thread polls every 50 ms until no animator is running, then shows the fireworks
    // on the UI thread, so they start after the last card animation. Interrupts are swallowed and
    // polling continues.
    new Thread(new Runnable() {
      @Override
      public void run() {
        while(AnimatorBase.isRunning()) {
          try {
            Thread.sleep(50);
          } catch (InterruptedException e) {
          }
        }
        CardGameActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            fireworksView.clear();
            fireworksView.setVisibility(View.VISIBLE);
          }
        });
      }
    }).start();

    showHideFragment(gameResult, true);
    // A null listener is passed here, unlike the stats button, which supplies a close listener.
    gameResult.setStatus(game, GameWin.State.WINLOSS, null);
  }

  @Override
  public void onLoss() {
    Preferences.updateStatistics(game.getName(),false, game.getScore(), moveManager.countMoves());
    showHideFragment(gameResult, true);
    gameResult.setStatus(game, GameWin.State.WINLOSS, null);
  }

  /**
   * An abandoned game is recorded as a loss with its current score and move count.
   */
  public void onAbandoned() {
    Preferences.updateStatistics(game.getName(),false, game.getScore(), moveManager.countMoves());
  }
}
