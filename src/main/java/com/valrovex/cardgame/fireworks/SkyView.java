/*
 * Runs a fireworks show as a frame loop on the UI thread. clear empties the particles and posts
 * tick, which steps the simulation, redraws and posts itself again every FRAME_MS until the view
 * is no longer visible. Each step launches a rocket every LAUNCH_FRAMES frames, moves rockets and
 * sparks under GRAVITY, bursts a rocket into SPARKS sparks at the top of its climb, and drops
 * sparks whose life has run out.
 */
package com.valrovex.cardgame.fireworks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valrovex.cardgame.util.SoundThread;

import java.util.ArrayList;
import java.util.Random;

/**
 * Fireworks over the table: while visible, rockets rise from the bottom and burst into falling
 * sparks. It takes no touches.
 */
public class SkyView extends View {
    /**
     * 40 ms a frame is 25 frames a second; with LAUNCH_FRAMES at 15, a rocket rises every 600 ms.
     */
    private static final int FRAME_MS = 40;
    private static final int LAUNCH_FRAMES = 15;
    private static final int SPARKS = 40;
    /**
     * Pixels per frame added to each particle's dy on every move.
     */
    private static final float GRAVITY = 0.15f;

    private static class Particle {
        float x, y, dx, dy;
        int color;
        int life;
    }

    private final ArrayList<Particle> rockets = new ArrayList<>();
    private final ArrayList<Particle> sparks = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Once the view is not visible the loop stops posting itself; only clear starts it
            // again.
            if (getVisibility() != View.VISIBLE) return;
            // Nothing is launched until the view has been laid out.
            if (getHeight() > 0) step();
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public SkyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts a fresh show; it runs for as long as the view stays visible.
     */
    public void clear() {
        rockets.clear();
        sparks.clear();
        frame = 0;
        // Removing the pending tick first keeps a single loop; a second clear would otherwise step
        // twice a frame.
        removeCallbacks(tick);
        post(tick);
    }

    private void step() {
        // The post-increment tests the old value, so the first step, at frame 0, launches at once.
        if (frame++ % LAUNCH_FRAMES == 0) launch();
        // Walking backwards lets remove(i) run without skipping the next particle.
        for (int i = rockets.size() - 1; i >= 0; i--) {
            Particle rocket = rockets.get(i);
            move(rocket);
            // dy reaching zero marks the top of the climb.
            if (rocket.dy >= 0) {
                rockets.remove(i);
                burst(rocket);
            }
        }
        for (int i = sparks.size() - 1; i >= 0; i--) {
            Particle spark = sparks.get(i);
            move(spark);
            if (--spark.life <= 0) sparks.remove(i);
        }
    }

    private void launch() {
        Particle rocket = new Particle();
        // Rockets start between 15% and 85% of the width.
        rocket.x = getWidth() * (0.15f + 0.7f * random.nextFloat());
        rocket.y = getHeight();
        // Rising speed enough to reach between a half and four fifths of the height.
        float rise = getHeight() * (0.5f + 0.3f * random.nextFloat());
        // From v² = 2gh: a rise of 300 px gives √(2·0.15·300) = √90, about 9.5 px per frame
        // upwards.
        rocket.dy = -(float) Math.sqrt(2 * GRAVITY * rise);
        // Sideways drift between -1 and 1 px per frame.
        rocket.dx = (random.nextFloat() - 0.5f) * 2;
        rocket.color = Color.WHITE;
        rockets.add(rocket);
        SoundThread.play(SoundThread.SOUND_ROCKET);
    }

    private void burst(Particle rocket) {
        // One random hue per burst, shared by all its sparks.
        int color = Color.HSVToColor(new float[]{random.nextFloat() * 360, 0.8f, 1.0f});
        for (int i = 0; i < SPARKS; i++) {
            Particle spark = new Particle();
            double angle = random.nextDouble() * 2 * Math.PI;
            // Speed 1 to 6 px per frame in a random direction.
            float speed = 1 + random.nextFloat() * 5;
            spark.x = rocket.x;
            spark.y = rocket.y;
            spark.dx = (float) Math.cos(angle) * speed;
            spark.dy = (float) Math.sin(angle) * speed;
            spark.color = color;
            // Life of 30 to 49 frames, 1.2 to 2 seconds at 40 ms a frame.
            spark.life = 30 + random.nextInt(20);
            sparks.add(spark);
        }
        SoundThread.play(SoundThread.SOUND_EXPLOSION);
    }

    private static void move(Particle p) {
        p.x += p.dx;
        p.y += p.dy;
        p.dy += GRAVITY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Particle rocket : rockets) {
            paint.setColor(rocket.color);
            canvas.drawCircle(rocket.x, rocket.y, 4, paint);
        }
        for (Particle spark : sparks) {
            paint.setColor(spark.color);
            // setColor resets the alpha on each particle, so one spark's fade never carries to the
            // next. life·8 capped at 255 keeps sparks opaque from life 32 up, then fades them:
            // life 10 gives 80.
            paint.setAlpha(Math.min(255, spark.life * 8));
            canvas.drawCircle(spark.x, spark.y, 3, paint);
        }
    }
}
