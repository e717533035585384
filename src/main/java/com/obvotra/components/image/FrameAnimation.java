/*
 * Cycles an ImageView through drawable resources at a fixed rate. start posts a FrameTicker on the
 * Handler, and the ticker redraws and reposts itself while running is true. stop only clears
 * running, and the ticker clears scheduled when it notices, so start never stacks a second ticker.
 * The view sits behind a SoftReference, so the cycle also ends once the view is reclaimed.
 */
package com.obvotra.components.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class FrameAnimation {
    final FrameAnimatorManager manager;
    Bitmap cachedBitmap;
    private int[] frames;
    private int frameIndex;
    SoftReference viewRef;
    boolean running;
    boolean scheduled;
    int frameInterval;
    Handler handler;

    public FrameAnimation(FrameAnimatorManager manager, ImageView imageView, int[] frames, int fps) {
        this.manager = manager;
        this.cachedBitmap = null;
        // The no-argument Handler binds to the constructing thread's Looper, so this must be built
        // on a thread that has one, such as the main thread.
        this.handler = new Handler();
        this.frames = frames;
        frameIndex = -1;
        this.viewRef = new SoftReference<>(imageView);
        this.running = false;
        this.scheduled = false;
        // For example, 15 fps gives 1000 / 15 = 66 ms per frame in integer math. An fps of 0
        // throws ArithmeticException.
        this.frameInterval = 1000 / fps;
        imageView.setImageResource(this.frames[0]);
    }

    /**
     * frameIndex starts at -1, so the first call returns frames[0], which is the frame the
     * constructor already showed. After the last frame it wraps back to 0.
     */
    final int nextFrame() {
        frameIndex++;
        if (frameIndex >= frames.length) {
            frameIndex = 0;
        }
        return frames[frameIndex];
    }

    public synchronized void start() {
        running = true;
        if (!scheduled) {
            FrameTicker frameTicker = new FrameTicker(this);
            scheduled = true;
            handler.post(frameTicker);
        }
    }

    public synchronized void stop() {
        running = false;
    }
}
