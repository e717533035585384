package com.obvotra.components.util.gesture;

/**
 * Receives the drags that a GestureEvent detects.
 */
public abstract class GestureListener {

    public abstract boolean onMove(GestureEvent event);
}
