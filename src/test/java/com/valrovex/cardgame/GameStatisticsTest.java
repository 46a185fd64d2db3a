/*
 * Tests GameStatistics directly, without the app: streaks, win and loss counts, and the totals of
 * score and moves. A JSON round trip in the middle checks that the stored streaks carry on into
 * later games.
 */
package com.valrovex.cardgame;

import static org.junit.Assert.*;

import com.valrovex.cardgame.game.GameStatistics;

import org.junit.Test;

public class GameStatisticsTest {

    @Test
    public void streaksCarryOverTheStoredForm() {
        GameStatistics stats = new GameStatistics();
        stats.addGame(true, 10, 5);
        stats.addGame(true, 20, 5);
        assertEquals(2, stats.currentStreak);
        assertEquals(2, stats.winningStreak);

        stats = GameStatistics.fromJson(stats.toJson());
        // After the round trip the first loss resets the current streak to 1, while the best
        // winning streak of 2 is kept.
        stats.addGame(false, -5, 3);
        assertEquals(1, stats.currentStreak);
        stats.addGame(false, -5, 3);
        assertEquals(2, stats.currentStreak);
        assertEquals(2, stats.losingStreak);
        assertEquals(2, stats.winningStreak);
        assertEquals(2, stats.gamesWon);
        assertEquals(2, stats.gamesLost);
        // The score total is 10+20-5-5 = 20, and the moves total is 5+5+3+3 = 16.
        assertEquals(20, stats.totScore);
        assertEquals(16, stats.totMoves);
    }

    @Test
    public void gamesWithNoMovesExtendTheStreak() {
        GameStatistics stats = new GameStatistics();
        // Games with a score of zero and no moves still add to the winning streak.
        stats.addGame(true, 0, 0);
        stats.addGame(true, 0, 0);
        assertEquals(2, stats.currentStreak);
        assertEquals(2, stats.winningStreak);
    }
}
