/*
 * Treats every fling, whatever its direction or speed, as a back press by calling the handler's
 * back, and returns true so the fling counts as consumed.
 */
package com.adsdk.core.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Takes a fling as the back gesture.
 */
public class GestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
    private final GestureHandler handler;

    public GestureListenerImpl(GestureHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        handler.back();
        return true;
    }
}
