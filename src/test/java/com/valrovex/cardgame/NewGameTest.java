/*
 * Covers the new-game button. With no move made, the game is replaced without a dialog. After a
 * move the app asks first: No keeps the current game and records nothing, while Yes records a loss
 * in the stored Klondike statistics and deals a fresh game with a 24-card stock and no moves.
 */
package com.valrovex.cardgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewGameTest extends AppTestBase {

    @Test
    public void midGameNewAsksAndYesRecordsALossAndDealsAnew() {
        start("Klondike");
        CardGame first = game();
        click(R.id.new_button);
        assertNull("an unstarted game is replaced at once", ShadowAlertDialog.getLatestAlertDialog());
        assertNotSame(first, game());

        CardGame started = game();
        lay(started.tableaux[0], new Card(Card.Suit.CLUB, Card.Value.ACE));
        // Tapping the laid Ace plays it, so the game counts as started and the next click asks
        // first.
        tap(started.tableaux[0], started.tableaux[0].getTopCard());
        click(R.id.new_button);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("Abandon this game"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertSame(started, game());
        // Declining leaves the same game object in place and adds no loss to the statistics.
        assertEquals(0, Preferences.getStatistics("Klondike").gamesLost);

        click(R.id.new_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNotSame(started, game());
        assertEquals(1, Preferences.getStatistics("Klondike").gamesLost);
        assertEquals(24, game().stock.size());
        assertFalse(activity.moveManager.gameHasStarted());
    }
}
