/*
 * Keeps a shared registry of live animation tasks, so other code can ask whether any animation is
 * still running. Each subclass registers itself when constructed and must call taskEnd when it
 * finishes, or isRunning stays true.
 */
package com.valrovex.cardgame.animators;

import java.util.ArrayList;
import java.util.TimerTask;

public abstract class AnimatorBase extends TimerTask {
    /**
     * Every access locks on the list itself, because tasks register on the caller's thread and end
     * on their own Timer threads.
     */
    final static ArrayList<AnimatorBase> tasks = new ArrayList<AnimatorBase>();

    protected AnimatorBase() {
        synchronized (tasks) {
            tasks.add(this);
        }
    }

    protected void taskEnd() {
        synchronized (tasks) {
            tasks.remove(this);
        }
    }

    public static boolean isRunning() {
        synchronized (tasks) {
            return !tasks.isEmpty();
        }
    }
}
