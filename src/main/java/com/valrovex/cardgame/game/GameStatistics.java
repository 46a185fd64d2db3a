package com.valrovex.cardgame.game;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class GameStatistics {
    public int totScore;
    public int gamesWon;
    public int gamesLost;
    public int currentStreak;
    public int winningStreak;
    public int losingStreak;
    public int totMoves;

    // last game won, helps to keep track of streaks
    private boolean lastGameWon;

    /**
     * Streaks continue once any game has been won or lost, with or without moves. The compound
     * += truncates the running score total to int after each game: 2.7 then 2.7 gives 4.
     */
    public void addGame(boolean gameWon, double score, int numMoves) {
        // calculate the streaks
        if (gamesWon + gamesLost > 0) {
            // not the first game played
            if (lastGameWon == gameWon) {
                // last streak was same type as this one so add to it
                currentStreak += 1;
            } else {
                // streak is broken - start a new streak at 1
                currentStreak = 1;
            }
        } else {
            // first game - start a new streak
            currentStreak = 1;
        }
        lastGameWon = gameWon;

        // calculate winning streak
        if (gameWon) {
            if (currentStreak > winningStreak) {
                winningStreak = currentStreak;
            }
        }

        // calculate losing streak
        if (!gameWon) {
            if (currentStreak > losingStreak) {
                losingStreak = currentStreak;
            }
        }

        // calculate games won
        if (gameWon) {
            gamesWon += 1;
        } else {
            gamesLost += 1;
        }

        // calculate total score
        totScore += score;

        // calculate total moves
        totMoves += numMoves;
    }

    // convert the game statistics to a string
    public String toJson() {
        Gson gson = new Gson();
        // Gson also writes the private lastGameWon field, so a restored object keeps extending the
        // correct streak.
        return gson.toJson(this);
    }

    // convert a json string to a stats object
    public static GameStatistics fromJson(String statsJson) {
        Gson gson = new Gson();
        JsonParser jsonParser = new JsonParser();
        // Input must be a JSON object or getAsJsonObject throws. Absent fields keep their
        // defaults.
        return gson.fromJson(jsonParser.parse(statsJson).getAsJsonObject(), GameStatistics.class);
    }

}
