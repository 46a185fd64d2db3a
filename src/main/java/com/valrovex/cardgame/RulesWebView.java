/*
 * A WebViewClient for the rules page. When a page finishes loading, it copies the page title into
 * the given TextView. When the page asks for a resource whose URL starts with "game:", it stores
 * the rest of the URL as the current game and asks the running activity to create that game.
 */
package com.valrovex.cardgame;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valrovex.cardgame.util.Preferences;

public class RulesWebView extends WebViewClient {
    private TextView helpTitle;

    public RulesWebView(TextView _title) {
        this.helpTitle = _title;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        helpTitle.setText(view.getTitle());
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (url.startsWith("game:")) {
            // Dropping the five characters of "game:" leaves the game name, so "game:abc" yields
            // "abc".
            String game = url.substring(5);
            Preferences.getInstance().setCurrentGame(game);
            // Requires CardGameActivity.instance to be set. The game name is read back from
            // Preferences, not taken from the local variable.
            CardGameActivity.instance.createGame(Preferences.getInstance().getCurrentGame());
        }
        super.onLoadResource(view, url);
    }
}
