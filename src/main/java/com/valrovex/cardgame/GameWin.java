/*
 * Fills in the end-of-game or statistics overlay. The fragment only inflates its layout, and
 * setStatus can run only after that view exists, because it looks up every widget through
 * getView(). It loads the saved statistics for the game's name from Preferences and shows them in
 * both modes. In WINLOSS mode the OK button is hidden, and the headline and backdrop depend on
 * whether the game was won. In STATS mode the button is shown and runs the caller's listener.
 */
package com.valrovex.cardgame;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valrovex.cardgame.game.GameStatistics;
import com.valrovex.cardgame.util.Preferences;

 public class GameWin extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_win, container, false);
    }

    public enum State {
        WINLOSS,
        STATS
    }

    /**
     * Must be called after onCreateView has returned a view; otherwise getView() is null and the
     * first lookup throws.
     */
    public void setStatus(CardGame game, State state, View.OnClickListener ok_callback) {
        TextView winText = (TextView) getView().findViewById(R.id.winText);
        TextView gameName = (TextView) getView().findViewById(R.id.game_name);
        TextView currentStreak = (TextView) getView().findViewById(R.id.current_streak);
        TextView wins = (TextView) getView().findViewById(R.id.wins);
        TextView losses = (TextView) getView().findViewById(R.id.losses);
        TextView balance = (TextView) getView().findViewById(R.id.balance);
        TextView winPercent = (TextView) getView().findViewById(R.id.win_percent);
        Button okButton = (Button)getView().findViewById(R.id.ok);
        // The headline's parent is taken as the overlay container, so its background tints the
        // whole result panel.
        View baseView = (View)winText.getParent();

        GameStatistics stats = Preferences.getStatistics(game.getName());

        if (state == State.WINLOSS) {
            okButton.setVisibility(View.GONE);
            if (game.hasWon()) {
                winText.setText("You Win!");
                // Alpha 0 leaves the backdrop fully transparent after a win. A loss, and the
                // statistics view, use alpha 200 of 255 black, which dims the table behind it.
                baseView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            } else {
                winText.setText("You Lose!");
                baseView.setBackgroundColor(Color.argb(200, 0, 0, 0));
            }
        } else {
            okButton.setVisibility(View.VISIBLE);
        	winText.setText("Statistics");
        	baseView.setBackgroundColor(Color.argb(200, 0, 0, 0));
            // The listener is attached only in STATS mode. In WINLOSS mode the button is gone and
            // any listener set earlier is left in place.
            okButton.setOnClickListener(ok_callback);
        }

        currentStreak.setText(String.format("%d", stats.currentStreak));
        gameName.setText(game.getName());
        wins.setText(String.format("%d", stats.gamesWon));
        losses.setText(String.format("%d", stats.gamesLost));
        balance.setText(String.format("%d", stats.totScore));
        // Example: 3 wins and 1 loss gives 75.0%. With no games played this gives 0.0%.
        winPercent.setText(String.format("%.1f%%", 100.0f * stats.gamesWon / Math.max(1, stats.gamesLost + stats.gamesWon)));
    }
}
