/*
 * Puts an activity window or a dialog window into sticky immersive full-screen mode on API 19 and
 * above, and applies it again whenever the system bars come back. Both paths read three View
 * system UI flag values by reflection and set them on the window's decor view. Each also installs
 * a visibility listener that posts a re-apply through a Handler once the immersive and
 * hide-navigation bits are both cleared. The activity path re-applies through one Runnable held by
 * the instance; the dialog path is static and builds a new Runnable for each change. Below API 19
 * both only log.
 */
package com.valrovex.cardgame.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;

public class ImmersiveModeHelper {
    private static final String LOGTAG = "ImmersiveModeHelper";
    /**
     * With zero delay the re-apply is still posted rather than run inline, so it happens after the
     * current visibility callback has returned.
     */
    private static final int HIDE_SYSTEM_UI_DELAY_MILLI = 0;

    private Activity mActivity;

    public ImmersiveModeHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * One shared callback object, so removeCallbacks can drop a pending post before the next one
     * is queued.
     */
    private Runnable mHideSystemUiCallback = new Runnable() {
        @Override
        public void run() {
            supportFullScreenImmersiveMode();
        }
    };

    // per activity
    public void supportFullScreenImmersiveMode() {
        Log.d(LOGTAG, "supportFullScreenImmersiveMode");

        int ver = android.os.Build.VERSION.SDK_INT;
        if (ver < 19) {
            Log.i(LOGTAG, "supportFullScreenImmersiveMode: not supported on this platform version");
        } else {
            try {
                Class<?> clazz = View.class;
                // The flags are looked up by name; a missing or unreadable field throws into the
                // catch below before any flag is set, leaving the window as it was.
                Field fSYSTEM_UI_FLAG_IMMERSIVE_STICKY = clazz.getField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
                final int immersiveFlag = fSYSTEM_UI_FLAG_IMMERSIVE_STICKY.getInt(null);
                Field fSYSTEM_UI_FLAG_HIDE_NAVIGATION = clazz.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
                final int hideNavigationFlag = fSYSTEM_UI_FLAG_HIDE_NAVIGATION.getInt(null);
                Field fSYSTEM_UI_FLAG_FULLSCREEN = clazz.getField("SYSTEM_UI_FLAG_FULLSCREEN");
                final int fullScreenFlag = fSYSTEM_UI_FLAG_FULLSCREEN.getInt(null);
                mActivity.getWindow().getDecorView().setSystemUiVisibility(
                        immersiveFlag |
                                hideNavigationFlag |
                                fullScreenFlag
                );
                mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                        new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                Log.d(LOGTAG, "supportFullScreenImmersiveMode().new OnSystemUiVisibilityChangeListener() {...}: onSystemUiVisibilityChange");
                                // Both bits must be off: a visibility change that leaves either
                                // the immersive or the hide-navigation bit set does not trigger a
                                // re-apply.
                                if ((visibility & (immersiveFlag | hideNavigationFlag)) == 0) {
                                    // new Handler() binds to the Looper of the thread that
                                    // delivers this callback.
                                    Handler handler = new Handler();
                                    handler.removeCallbacks(mHideSystemUiCallback);
                                    handler.postDelayed(mHideSystemUiCallback, HIDE_SYSTEM_UI_DELAY_MILLI);
                                }
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(LOGTAG, "supportFullScreenImmersiveMode: couldn't support immersive mode by reflection");
            }
        }
    }

    // per dialog
    public static void supportFullScreenImmersiveModeForDialog(final Dialog dlg) {
        Log.d(LOGTAG, "supportFullScreenImmersiveModeForDialog");

        int ver = android.os.Build.VERSION.SDK_INT;
        if (ver < 19) {
            Log.i(LOGTAG, "supportFullScreenImmersiveMode: not supported on this platform version");
        } else {
            final Window window = dlg.getWindow();
            try {
                Class<?> clazz = View.class;
                Field fSYSTEM_UI_FLAG_IMMERSIVE_STICKY = clazz.getField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
                final int immersiveFlag = fSYSTEM_UI_FLAG_IMMERSIVE_STICKY.getInt(null);
                Field fSYSTEM_UI_FLAG_HIDE_NAVIGATION = clazz.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
                final int hideNavigationFlag = fSYSTEM_UI_FLAG_HIDE_NAVIGATION.getInt(null);
                Field fSYSTEM_UI_FLAG_FULLSCREEN = clazz.getField("SYSTEM_UI_FLAG_FULLSCREEN");
                final int fullScreenFlag = fSYSTEM_UI_FLAG_FULLSCREEN.getInt(null);
                // Existing bits survive the OR below; only the three immersive flags are added.
                int flags = window.getDecorView().getSystemUiVisibility();
                flags |=
                        immersiveFlag |
                                hideNavigationFlag |
                                fullScreenFlag;
                window.getDecorView().setSystemUiVisibility(flags);
                window.getDecorView().setOnSystemUiVisibilityChangeListener(
                        new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                Log.d(LOGTAG, "supportFullScreenImmersiveModeForDialog(...).new OnSystemUiVisibilityChangeListener() {...}: onSystemUiVisibilityChange");
                                if ((visibility & (immersiveFlag | hideNavigationFlag)) == 0) {
                                    // Each qualifying change queues its own re-apply, which runs
                                    // this whole method again and installs a new listener on the
                                    // same decor view.
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            supportFullScreenImmersiveModeForDialog(dlg);
                                        }
                                    };
                                    Handler handler = new Handler();
                                    handler.removeCallbacks(runnable);
                                    handler.postDelayed(runnable, HIDE_SYSTEM_UI_DELAY_MILLI);
                                }
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(LOGTAG, "supportFullScreenImmersiveMode: couldn't support immersive mode by reflection");
            }
        }
    }
}
