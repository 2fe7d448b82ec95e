/*
 * Keeps one process-wide handler, made on the first get, which the activity and the fling listener
 * share. back runs the lifecycle Runnable only while enabled is true and a Runnable is set, so
 * otherwise a back key or fling routed here does nothing.
 */
package com.adsdk.core.util;

import android.app.Activity;
import android.view.GestureDetector;

/**
 * Hands the back key and back flings to the lifecycle listener while enabled.
 */
public class GestureHandler {
    private static GestureHandler instance;
    public Activity activity;
    public boolean enabled;
    public GestureListenerImpl gestureListener;
    public GestureDetector gestureDetector;
    public Runnable lifecycle;

    public static synchronized GestureHandler get() {
        if (instance == null) {
            instance = new GestureHandler();
        }
        return instance;
    }

    public void back() {
        if (enabled && lifecycle != null) {
            lifecycle.run();
        }
    }
}
