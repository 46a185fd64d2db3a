/*
 * A process-wide cache of parsed card images, keyed by file name. getImage returns the cached
 * drawable. On the first request for a file it opens the asset under CardImages/, parses the SVG,
 * wraps it and stores it. Callers share one drawable per file, and its alpha is reset to fully
 * opaque on every fetch.
 */
package com.valrovex.cardgame.card;

import android.content.Context;
import android.content.res.AssetManager;

import com.valrovex.cardgame.svgutil.SVGDrawable;
import com.valrovex.cardgame.svgutil.SVGParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class CardImageLibrary {
    public static final String CARD_BACK = "card_back.svg";
    public static final String CARD_EMPTY = "card_empty.svg";

    private static CardImageLibrary ourInstance = new CardImageLibrary();
    private HashMap<String, SVGDrawable> map = new HashMap<String, SVGDrawable>();

    public static CardImageLibrary getInstance() {
        return ourInstance;
    }

    private CardImageLibrary() {
    }

    public SVGDrawable getImage(String file, Context ctx) {
        SVGDrawable rv = map.get(file);
        if (rv == null) {
            AssetManager assetManager = ctx.getAssets();
            try {
                InputStream ims = assetManager.open("CardImages/" + file);
                SVGParser parser = new SVGParser(ctx, ims);
                // The stream is closed before getImage is called, so the parser has already
                // consumed it in its constructor.
                ims.close();
                rv = new SVGDrawable(parser.getImage());
                map.put(file, rv);
            } catch (IOException ex) {
                // On an I/O failure nothing is cached, so a later call tries again. rv stays null,
                // and with assertions disabled the setAlpha call below throws
                // NullPointerException.
                ex.printStackTrace();
            }
        }
        assert rv != null;
        // The drawable is shared, so this undoes any alpha a previous caller left on it.
        rv.setAlpha(255);
        return rv;
    }
}
