/*
 * Plays game sound effects on a separate thread. Callers add sound ids to a shared queue through
 * the static play method. run loads every sound into a SoundPool, then polls the queue while the
 * running flag is set, playing one queued id per pass at the current music-stream volume. The
 * static methods reach the most recently constructed instance, so one must exist before play or
 * end is called. end only clears the flag; the loop then exits and releases the pool.
 */
package com.valrovex.cardgame.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.valrovex.cardgame.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class SoundThread extends Thread {

    public static final int SOUND_EXPLOSION = 1;
    public static final int SOUND_ROCKET = 2;
    public static final int SOUND_DEAL = 3;
    public static final int SOUND_FLIP = 4;
    public static final int SOUND_SHUFFLE = 5;
    public static final int SOUND_MOVE = 6;
    private static final String LOGTAG = "SoundThread";

    private Context context;
    private AudioManager audioManager;
    /**
     * Volatile so that the loop in run sees a write made by end on another thread.
     */
    private volatile boolean threadIsRunning;

    private static SoundThread stInstance;

    public SoundThread(Context _context) {
        context = _context;
        threadIsRunning = false;
        stInstance = this;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The flag is set before the thread starts so that the loop in run does not exit at once.
     */
    public synchronized void start() {
        threadIsRunning = true;
        super.start();
    }

    @SuppressWarnings("deprecation")
    public void run() {

        // Up to four streams can play at once on the music stream.
        SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        HashMap<Integer, Integer> soundPoolMap = new HashMap<>();

        soundPoolMap.put(SOUND_EXPLOSION, soundPool.load(context, R.raw.explosion, 1));
        soundPoolMap.put(SOUND_ROCKET, soundPool.load(context, R.raw.rocket, 1));
        soundPoolMap.put(SOUND_DEAL, soundPool.load(context, R.raw.card_deal, 1));
        soundPoolMap.put(SOUND_FLIP, soundPool.load(context, R.raw.card_flip, 1));
        soundPoolMap.put(SOUND_SHUFFLE, soundPool.load(context, R.raw.card_shuffle, 1));
        soundPoolMap.put(SOUND_MOVE, soundPool.load(context, R.raw.card_move, 1));

        while (threadIsRunning) {
            // Both this loop and play lock the queue itself, because LinkedList is not
            // thread-safe.
            synchronized (soundQueue) {
                if (!soundQueue.isEmpty()) {
                    try {
                        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // An id with no map entry unboxes null and throws; the catch logs it and
                        // only that sound is dropped.
                        soundPool.play(soundPoolMap.get(soundQueue.remove()), volume, volume, 1, 0, 1f);
                    } catch (Exception e) {
                        Log.e(LOGTAG, "Sound Error", e);
                    }
                }
            }
        }
        soundPool.release();
    }

    private final Queue<Integer> soundQueue = new LinkedList<>();

    /**
     * Ids queued before start are kept and played once the loop begins.
     */
    public static void play(int sound) {
        synchronized (stInstance.soundQueue) {
            stInstance.soundQueue.add(sound);
        }
    }

    public static void end() {
        stInstance.threadIsRunning = false;
    }
}
