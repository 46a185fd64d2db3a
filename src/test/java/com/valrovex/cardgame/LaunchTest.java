/*
 * Starts the app from its launcher intent, checks that the splash screen is the launch activity,
 * and waits for it to finish. Each card face in the splash screen's progress views must be the
 * same drawable that the image library returns for that card. The next activity started must be
 * the game activity.
 */
package com.valrovex.cardgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardImageLibrary;
import com.valrovex.cardgame.splashscreen.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashScreenLoadsEveryCardThenOpensTheGame() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent must name the splash screen, so the app opens on it rather than on the
        // game.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        SplashScreenActivity screen = splash.get();
        waitFor(screen::isFinishing);

        for (Card.Suit suit : Card.Suit.values())
            for (Card.Value value : Card.Value.values()) {
                // Progress views are found by the id suit ordinal × 100 + value ordinal; for
                // example, suit ordinal 2 with value ordinal 5 gives id 205.
                ImageView progress = screen.findViewById(suit.ordinal() * 100 + value.ordinal());
                String face = new Card(suit, value).getFilename();
                // assertSame passes only if the view holds the very drawable instance that
                // getImage returns, not an equal copy.
                assertSame(face, CardImageLibrary.getInstance().getImage(face, screen), progress.getDrawable());
            }
        assertEquals(CardGameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Takes the splash activity through pause, stop and destroy once the checks are done.
        splash.pause().stop().destroy();
    }
}
