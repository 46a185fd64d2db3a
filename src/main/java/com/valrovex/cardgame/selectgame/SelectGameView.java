/*
 * Shows a picker of game definitions with two filter toggles and a details panel. postInflate must
 * be called once after inflation. It binds the child views, sizes the content to the screen, makes
 * the toggles act as a single choice that refills the list, and selects the saved current game.
 * Selecting a list item looks up its definition, shows its details and keeps it in selectedGame
 * for the dialog to read.
 */
package com.valrovex.cardgame.selectgame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.R;
import com.valrovex.cardgame.games.GameDef;
import com.valrovex.cardgame.util.Preferences;
import com.valrovex.cardgame.util.SimpleListView;

import java.util.ArrayList;

public class SelectGameView extends FrameLayout {
    /**
     * Filter toggles in the order popular, then all; the click handlers keep exactly one of them
     * checked.
     */
    private ArrayList<ToggleButton> buttons = new ArrayList<ToggleButton>();
    private SimpleListView gameList;
    /**
     * Package-private so the dialog's OK handler can read it; it stays null until an item has been
     * selected.
     */
    GameDef selectedGame;
    private TextView gameInfo; // Game name
    private TextView gameTime;
    private TextView gameDifficulty;
    private TextView gameSkill;
    private TextView gameOdds;
    private TextView gameDescription;
    /**
     * Package-private and assigned in postInflate, so both are null until that call.
     */
    Button okButton, cancelButton;

    public SelectGameView(Context context)
    {
        super(context);
    }

    public SelectGameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SelectGameView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void postInflate()
    {
        ToggleButton allGamesButton = (ToggleButton) findViewById(R.id.all_games);
        gameList = (SimpleListView) findViewById(R.id.game_list);
        gameInfo = (TextView)findViewById(R.id.game_info);
        gameTime = (TextView)findViewById(R.id.game_time);
        gameDifficulty = (TextView)findViewById(R.id.game_difficulty);
        gameSkill = (TextView)findViewById(R.id.game_skill);
        gameOdds = (TextView)findViewById(R.id.game_odds);
        gameDescription = (TextView)findViewById(R.id.game_description);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = (Button) findViewById(R.id.cancel);

        buttons.add((ToggleButton) findViewById(R.id.popular_games));
        buttons.add(allGamesButton);

        // Needs a current game view to exist before this dialog is built. The first child is then
        // set to 70 percent of each dimension, so 1080 by 1920 gives 756 by 1344.
        int screenWidth = GameView.currentGameView.getScreenWidth();
        int screenHeight = GameView.currentGameView.getScreenHeight();
        ((LayoutParams)getChildAt(0).getLayoutParams()).width = (int)(screenWidth * 0.70);
        ((LayoutParams)getChildAt(0).getLayoutParams()).height = (int)(screenHeight * 0.70);

        // Starts in the same state as the list filled below with all games, so toggle and list
        // agree.
        allGamesButton.setChecked(true);
        // Only attaches click listeners; the checked state set above is left as it is.
        setAllToggleButtonClicked();

        // Registered before the list is filled and the saved game is selected below.
        gameList.setItemSelectedListener(new SimpleListView.OnItemSelectedListener() {
            @Override public void onItemSelected(Object selectedItem) {
                setGameInfo((String)selectedItem);
            }
        });
        gameList.setArray(GameDef.getNames(GameDef.ALL));
        gameList.setSelectedItem(Preferences.getInstance().getCurrentGame().name);
    }

    public int getCheckedItemPosition()
    {
        return 1;   // always reports an item as checked
    }

    /**
     * Replaces selectedGame with the definition for the given name and fills every detail field
     * from it.
     */
    private void setGameInfo(String name)
    {
        selectedGame = GameDef.findByName(name);
        gameInfo.setText(selectedGame.name);
        gameTime.setText(selectedGame.getTime());
        gameDifficulty.setText(selectedGame.getDifficulty());
        gameSkill.setText(selectedGame.getSkill());
        gameOdds.setText(selectedGame.getOdds());
        gameDescription.setText(selectedGame.getDescription());
    }

    private void setAllToggleButtonClicked()
    {
        for (final ToggleButton toggleButton : buttons) {
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    ToggleButton thisButton = (ToggleButton) v;
                    // Clears every toggle, including this one, and then rechecks it. A tap on an
                    // already checked toggle flips it off first, so this keeps one toggle checked.
                    clearAllToggles();
                    thisButton.setChecked(true);
                    // Starts as ALL, so any id not matched below still shows all games.
                    int selector = GameDef.ALL;
                    switch (thisButton.getId()) {
                        case R.id.all_games :
                            selector = GameDef.ALL; break;
                        case R.id.popular_games :
                            selector = GameDef.POPULAR; break;
                    }
                    gameList.setArray(GameDef.getNames(selector));
                }
            });
        }
    }

    private void clearAllToggles()
    {
        for(ToggleButton button : buttons)
            button.setChecked(false);
    }
}
