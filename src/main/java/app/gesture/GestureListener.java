/*
 * Gesture listener tied to a CompositeHandler; it overrides no SimpleOnGestureListener callback,
 * so each keeps the base class default.
 */
package app.gesture;

import android.view.GestureDetector;

import app.data.CompositeHandler;

/**
 * The gesture listener of CompositeHandler's touch constructor.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final CompositeHandler handler;

    public GestureListener(CompositeHandler handler) {
        this.handler = handler;
    }
}
