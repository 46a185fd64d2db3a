/*
 * Keeps the player's settings and per-game statistics in the activity's private SharedPreferences.
 * The constructor registers the instance that getInstance returns and that the static statistics
 * methods read, so one must be built before any of them run. The two boolean settings are read
 * lazily and cached, and each setter updates its cache and writes through with apply.
 */
package com.valrovex.cardgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.valrovex.cardgame.game.GameStatistics;
import com.valrovex.cardgame.games.GameDef;

public class Preferences {

    private static final String AUTOMOVE_KEY = "AutoMove";
    private static final String PLAY_SOUNDS_KEY = "PlaySounds";
    private static final String STATISTICS_KEY = "_Stats";
    private static final String PREV_STATISTICS_KEY = "_PrevStats";
    private static final String CURRENT_GAME = "CurrentGame";

    /**
     * Set by the latest constructor call and null until then.
     */
    private static Preferences prefInstance;
    private SharedPreferences prefs;

    // Boxed so that null means the value has not been loaded yet
    private Boolean autoMove;
    private Boolean playSounds;

    public static Preferences getInstance() {
        return prefInstance;
    }

    public Preferences(Activity activity) {
        prefs = activity.getPreferences(Context.MODE_PRIVATE);
        prefInstance = this;
    }

    public boolean getAutoMove() {
        if (autoMove == null)
            autoMove = prefs.getBoolean(AUTOMOVE_KEY, false);
        return autoMove;
    }

    public void setAutoMove(boolean _autoMove) {
        autoMove = _autoMove;
        prefs.edit().putBoolean(AUTOMOVE_KEY, _autoMove).apply();
    }

    public boolean getPlaySounds() {
        if (playSounds == null)
            playSounds = prefs.getBoolean(PLAY_SOUNDS_KEY, true);
        return playSounds;
    }

    public void setPlaySounds(boolean _playSounds) {
        playSounds = _playSounds;
        prefs.edit().putBoolean(PLAY_SOUNDS_KEY, _playSounds).apply();
    }

    /**
     * The current statistics are stored under the previous-stats key before the game is added, so
     * undoStatistics can step back exactly one game.
     */
    public static void updateStatistics(String gameName, boolean won, double score, int moves) {
        GameStatistics statistics = getStatistics(gameName);
        prefInstance.prefs.edit().putString(gameName + PREV_STATISTICS_KEY, statistics.toJson()).apply();
        statistics.addGame(won, score, moves);
        prefInstance.prefs.edit().putString(gameName + STATISTICS_KEY, statistics.toJson()).apply();
    }

    /**
     * Writes back the copy saved by the last update; if none was saved, the default written is the
     * same one getStatistics checks for, so it then returns a new GameStatistics.
     */
    public static void undoStatistics(String gameName) {
        // No explicit undo, keep copy of previous stats.
        prefInstance.prefs.edit().putString(gameName + STATISTICS_KEY, prefInstance.prefs.getString(gameName + PREV_STATISTICS_KEY, "")).apply();
    }

    /**
     * Statistics are stored per game under the game name with a suffix appended.
     */
    public static GameStatistics getStatistics(String gameName) {
        String json = prefInstance.prefs.getString(gameName + STATISTICS_KEY, "");
        if (!json.equals("")) {
            return GameStatistics.fromJson(json);
        } else {
            return new GameStatistics();
        }
    }

    /**
     * Falls back to the name "Klondike" when no game has been saved; GameDef.findByName maps the
     * name to a definition.
     */
    public GameDef getCurrentGame() {
        String gameName = prefs.getString(CURRENT_GAME, "Klondike");
        return GameDef.findByName(gameName);
    }

    public void setCurrentGame(String gameName) {
        prefs.edit().putString(CURRENT_GAME, gameName).apply();
    }
}
