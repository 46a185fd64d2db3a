/*
 * Preloads every card face image off the UI thread. onPreExecute records the start time and builds
 * a fresh 52-card deck. doInBackground asks the image library for each card's file, so each image
 * is parsed and cached before it is needed. onPostExecute logs the elapsed time in whole seconds.
 */
package com.valrovex.cardgame.card;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class BackgroundCardLoader extends AsyncTask<Void, Card, Void> {
    /**
     * The anonymous object's enclosing class is BackgroundCardLoader, so the tag is that simple
     * name.
     */
    private static final String LOGTAG = new Object() {
    }.getClass().getEnclosingClass().getSimpleName();

    private long startTime;
    private Context context;
    private CardList deck;

    public BackgroundCardLoader(Context ctx) {
        context = ctx;
    }

    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        // Built on the UI thread. Because the Deck is a CardList, building it registers a pile
        // named "Deck" with CardListManager and replaces any pile already registered under that
        // name.
        deck = new Deck();
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (Card card : deck) {
            // The returned drawable is discarded; the call is made only for its caching effect.
            CardImageLibrary.getInstance().getImage(card.getFilename(), context);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        long now = System.currentTimeMillis();
        // Integer division truncates, so 1900 ms is logged as 1 secs.
        Log.d(LOGTAG, "Elapsed time:" + ((now - startTime)/1000) + " secs");
    }
}
