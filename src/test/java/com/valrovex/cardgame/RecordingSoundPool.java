package com.valrovex.cardgame;

import android.content.Context;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Robolectric's SoundPool, also noting in a set that tests may read from any thread which raw
 * resources SoundThread played.
 */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {
    /**
     * This set is static, so a test can read it without holding the shadow, and it is concurrent
     * because SoundThread adds to it while the test thread reads it.
     */
    static final Set<Integer> played = ConcurrentHashMap.newKeySet();
    /**
     * Maps each sound id returned by load to its raw resource id, because _play receives only the
     * sound id.
     */
    private final Map<Integer, Integer> loaded = new ConcurrentHashMap<>();

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        int soundId = super.load(context, resId, priority);
        loaded.put(soundId, resId);
        return soundId;
    }

    @Implementation
    @Override
    protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerId) {
        Integer resId = loaded.get(soundId);
        // A sound id that never passed through this shadow's load has no entry and is not
        // recorded; playing still goes on to the base shadow.
        if (resId != null) played.add(resId);
        return super._play(soundId, left, right, priority, loop, rate, playerId);
    }
}
