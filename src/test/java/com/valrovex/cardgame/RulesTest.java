/*
 * Checks the rules panel, where show_rules toggles a WebView loading the current game's asset page
 * and help_close hides it. It also checks that a game: link inside a page switches both the
 * running game and the stored current game. A second test walks every name in GameDef.ALL and
 * checks that its rules asset has a title equal to that name.
 */
package com.valrovex.cardgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.valrovex.cardgame.games.GameDef;
import com.valrovex.cardgame.util.AssetHelper;
import com.valrovex.cardgame.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RulesTest extends AppTestBase {

    private String page(String file) {
        return AssetHelper.loadAssetTextAsString(activity.getAssets(), "Rules/" + file);
    }

    @Test
    public void rulesShowTheCurrentGamesPageAndItsLinksSwitchGames() {
        start("Klondike");
        ShadowWebView web = shadowOf(activity.helpView);
        // Runs the WebView's successful page-load callbacks before the checks below, which compare
        // help_title with the WebView's title.
        web.performSuccessfulPageLoadClientCallbacks();
        View help = activity.findViewById(R.id.help_border);
        assertEquals(View.GONE, help.getVisibility());

        click(R.id.show_rules);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals("file:///android_asset/Rules/Klondike.html", web.getLastLoadedUrl());
        assertEquals(activity.helpView.getTitle(), text(R.id.help_title));
        // Second click hides the panel; the third opens it again so help_close has a visible panel
        // to close.
        click(R.id.show_rules);
        assertEquals(View.GONE, help.getVisibility());
        click(R.id.show_rules);
        click(R.id.help_close);
        assertEquals(View.GONE, help.getVisibility());

        // Takes the first game: href in Klondike.html and passes it to onLoadResource as if the
        // page had requested it. The test expects that link to switch the game to Yukon.
        Matcher link = Pattern.compile("href=\"(game:[^\"]+)\"").matcher(page("Klondike.html"));
        assertTrue(link.find());
        web.getWebViewClient().onLoadResource(activity.helpView, link.group(1));
        settle();
        assertEquals("Yukon", game().getName());
        assertEquals("Yukon", Preferences.getInstance().getCurrentGame().name);
    }

    @Test
    public void everyGameHasARulesPageTitledWithItsName() {
        start(null);
        for (String name : GameDef.getNames(GameDef.ALL)) {
            // Each name is resolved back through findByName, so a registered name that differs
            // from getName fails first. The name is the assertion message, so a missing title
            // shows which game failed.
            CardGame game = GameDef.findByName(name).getGame();
            assertEquals(name, game.getName());
            assertTrue(name, page(game.getRulesFilename()).contains("<title>" + name + "</title>"));
        }
    }
}
