/*
 * Shows a splash screen while card faces load: a large ace in the centre, a row of face-down cards
 * used as a progress bar, and a background task that walks a new deck. As each card is reported,
 * three face-down cards are scattered at random beneath the ace and that card's slot in the row is
 * turned face up. When every card is done, the game activity starts and the splash closes.
 */
package com.valrovex.cardgame.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrovex.cardgame.CardGameActivity;
import com.valrovex.cardgame.R;
import com.valrovex.cardgame.card.Card;
import com.valrovex.cardgame.card.CardImageLibrary;
import com.valrovex.cardgame.card.CardList;
import com.valrovex.cardgame.card.Deck;

public class SplashScreenActivity extends Activity {
    private static final String LOGTAG = new Object(){}.getClass().getEnclosingClass().getSimpleName();
    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final int UI_ANIMATION_DELAY = 300;
    private RelativeLayout mContentView;
    private int screenWidth, screenHeight;
    private int cardWidth, cardHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        mContentView = (RelativeLayout) findViewById(R.id.fullscreen_content);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Cards are a tenth of the screen width, and their height keeps a 209 by 303 ratio using
        // integer arithmetic. A width of 1080 gives 108, and 108*303/209 gives 156.
        cardWidth = screenWidth / 10;
        cardHeight = cardWidth * 303/209;
        Card aceOfHearts = new Card(Card.Suit.HEART, Card.Value.ACE);

        // Add large ace of hearts
        Drawable aceImage = CardImageLibrary.getInstance().getImage(aceOfHearts.getFilename(), this);
        ImageView aceView = new ImageView(this);
        aceView.setImageDrawable(aceImage);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth*2, cardHeight*2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContentView.addView(aceView, params);

        //  Progress indicator
        FrameLayout layout = (FrameLayout) findViewById(R.id.progress_bar);
        int i = 0;
        Drawable cardImage = CardImageLibrary.getInstance().getImage(CardImageLibrary.CARD_BACK, this);
        // Spreads 52 slots across the width left after one card, so 1080 gives (1080 - 108) / 52,
        // about 18.7 pixels per step.
        float increment = (screenWidth - cardWidth) * 1.0f / 52;
        for (Card.Suit suit : Card.Suit.values())
            for (Card.Value value : Card.Value.values())
            {
                ImageView cardView = new ImageView(this);
                cardView.setImageDrawable(cardImage);
                // The id encodes suit and value as suit ordinal times 100 plus value ordinal, so
                // ordinals 2 and 11 give 211. addCardView rebuilds the same id to find this slot,
                // and ids stay distinct while value ordinals are below 100.
                cardView.setId(suit.ordinal()*100 + value.ordinal());
                params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
                cardView.setX(i++ * increment);
                cardView.setY(cardHeight * 0.0f);
                layout.addView(cardView, params);
            }

        hide();

        // Load the card images in the background and randomly place the images on screen
        new LoadCards().execute();
    }

    private void hide() {
        // Hides the status and navigation bars; the sticky immersive flag lets a swipe show them
        // briefly before they hide again.
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * Called on the UI thread from onProgressUpdate. It adds one rotated face-down card at the
     * given spot and shows the real face in that card's progress slot.
     */
    private void addCardView(Card card, float x, float y, float rot)
    {
        Drawable cardImage = CardImageLibrary.getInstance().getImage(CardImageLibrary.CARD_BACK, this);
        ImageView cardView = new ImageView(this);
        cardView.setImageDrawable(cardImage);
        cardView.setX(x);
        cardView.setY(y);
        cardView.setRotation(rot);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight);
        // Index 0 places the card beneath the views already in the layout, so scattered cards stay
        // under the ace.
        mContentView.addView(cardView, 0, params);

        cardImage = CardImageLibrary.getInstance().getImage(card.getFilename(), this);
        ImageView progressCard = (ImageView) findViewById(card.getSuit().ordinal()*100 + card.getValue().ordinal());
        progressCard.setImageDrawable(cardImage);
    }

    private class LoadCards extends AsyncTask<Void, Card, Void> {
        private CardList deck;
        private long startTime;

        @Override
        protected void onPreExecute()
        {
            startTime = System.currentTimeMillis();
            deck = new Deck();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            for(Card card : deck)
            {
                // first ask the library to cache the card image
                CardImageLibrary.getInstance().getImage(card.getFilename(), SplashScreenActivity.this);
                // Hands each card to onProgressUpdate, which runs on the UI thread, the only
                // thread where the views may be changed.
                publishProgress(card);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Card... values)
        {
            Card card = values[0];
            for (int i = 0; i < 3; i ++) {
                // x and y fall within the first 90 percent of each dimension, so each card's
                // corner starts on screen; rotation ranges from 0 to 360 degrees.
                float x = (float) Math.random() * screenWidth * 0.90f + screenWidth * 0.0f;
                float y = (float) Math.random() * screenHeight * 0.90f + screenHeight * 0.0f;
                float rot = (float) Math.random() * 360;
                addCardView(card, x, y, rot);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            long endTime = System.currentTimeMillis();
            // Integer division truncates to whole seconds, so 2999 ms logs as 0 and 3500 ms logs
            // as 3.
            Log.d(LOGTAG, "Elapsed time:" + (endTime-startTime)/1000 + " secs");
            Intent i = new Intent(getApplicationContext(), CardGameActivity.class);
            startActivity(i);
            // finish removes the splash, so Back from the game does not return to it.
            finish();
        }
    }
}
