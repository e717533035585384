package com.obvotra.components.util.gesture;

/**
 * Receives the two-finger turns that a RotationEvent detects.
 */
public abstract class RotationListener {

    public abstract boolean onRotate(RotationEvent event);
}
