package com.valrovex.cardgame;

import android.content.Context;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool, keeping hold of the last pool that loaded a sound so that a test can
 * ask what SoundThread played.
 */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {
    static volatile ShadowSoundPool last;

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        last = this;
        return super.load(context, resId, priority);
    }
}
