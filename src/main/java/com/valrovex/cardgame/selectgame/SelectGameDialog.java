/*
 * Hosts the game picker in a dialog: it inflates the picker view and wires its OK and Cancel
 * buttons. On OK it ends any game in progress, stores the chosen game in preferences and builds it
 * in the main activity.
 */
package com.valrovex.cardgame.selectgame;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valrovex.cardgame.CardGameActivity;
import com.valrovex.cardgame.R;
import com.valrovex.cardgame.util.Preferences;

public class SelectGameDialog extends DialogFragment {
    private SelectGameView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (SelectGameView) inflater.inflate(R.layout.select_game, container, false);
        // postInflate must run before the buttons below are used, because that call looks them up
        // and assigns okButton and cancelButton.
        view.postInflate();

        getDialog().setTitle("Select the Solitaire Game");

        view.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardGameActivity activity = CardGameActivity.instance;
                // A game counts as abandoned only if moves were made and it was neither won nor lost.
                if (activity.moveManager.gameHasStarted() && !activity.game.hasWon() && !activity.game.hasLost())
                    activity.onAbandoned(); // abandon the old game
                if (view.getCheckedItemPosition() != ListView.INVALID_POSITION) {
                    // The choice is written to preferences first and then read back, so createGame
                    // receives the stored definition.
                    Preferences.getInstance().setCurrentGame(view.selectedGame.name);
                    activity.createGame(Preferences.getInstance().getCurrentGame());
                    getDialog().cancel();
                }
            }
        });
        view.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        return view;
    }

}
