/*
 * Shows a message bar with an undo button that hides itself after a delay from resources and
 * reports the stored token when undo is pressed. show and hide share a Handler-posted hide task.
 * On SDK 16 and above they also share a ViewPropertyAnimator that fades alpha, and below 16 the
 * bar only switches visibility. Message and token stay set while shown, are cleared when the
 * fade-out ends, and can be saved to and restored from a Bundle.
 */
package com.obvotra.components.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.obvotra.components.IntegerResourceIds;
import com.obvotra.components.util.AppConfig;

/*
 ******************************************************************************
 * --------------- UNDO BAR --------------
 * Class that provides an implementation of a undo bar
 * which allows to undo a certain action
 ******************************************************************************
 */

public class UndoBar {

    View bar;
    /**
     * Handler bound to the creating thread's looper, which runs the delayed hide.
     */
    private Handler handler = new Handler();
    /**
     * Null below SDK 16; every use sits behind the same version check.
     */
    private ViewPropertyAnimator animator;
    UndoListener listener;
    private TextView messageView;
    CharSequence undoMessage;
    Parcelable undoToken;

    private Runnable hideRunnable = new UndoBarHideRunnable(this);


    /** Creates the undo bar, initially hidden. */
    @SuppressLint("NewApi")
    public UndoBar(View barView, View undoButton, View messageTextView, UndoListener undoListener) {
        bar = barView;
        if (AppConfig.sdkVersion >= 16) {
            animator = bar.animate();
        }
        listener = undoListener;
        messageView = (TextView) messageTextView;
        undoButton.setOnClickListener(new UndoBarClickListener(this));
        // Starts hidden, with no message or token.
        hide(true);
    }


    /**
     * Shows the undo bar.
     */
    @SuppressLint("NewApi")
    public void show(boolean immediate, CharSequence message, Parcelable token) {
        undoToken = token;
        undoMessage = message;
        messageView.setText(undoMessage);
        // Removing the pending hide first means each show restarts the full delay.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, bar.getResources().getInteger(IntegerResourceIds.undobar_hide_delay));
        bar.setVisibility(View.VISIBLE);
        if (AppConfig.sdkVersion >= 16) {
            if (immediate) {
                // Clearing the listener and cancelling keeps a fade-out in progress from reaching
                // UndoBarHideListener, which would hide the bar and clear the new message.
                animator.setListener(null).cancel();
                bar.setAlpha(1.0F);
                return;
            }
            animator.setListener(null).cancel();
            animator.alpha(1.0F).setDuration(bar.getResources().getInteger(android.R.integer.config_shortAnimTime)).
                    setListener(null);
        }
    }


    /** Hides the undo bar. */
    @SuppressLint("NewApi")
    public void hide(boolean immediate) {
        // Drops the pending timeout, so a manual hide is not followed by a second one.
        handler.removeCallbacks(hideRunnable);
        if (AppConfig.sdkVersion >= 16) {
            if (immediate) {
                bar.setVisibility(View.GONE);
                bar.setAlpha(0.0F);
                undoMessage = null;
                undoToken = null;
                return;
            }
            animator.cancel();
            animator.alpha(0.0F).setDuration(bar.getResources().getInteger(android.R.integer.config_shortAnimTime)).
                    setListener(new UndoBarHideListener(this));
            return;
        }
        // Below SDK 16 only visibility changes, and message and token stay set.
        bar.setVisibility(View.GONE);
    }


    /** Saves the state of the undo bar to a bundle. */
    public void saveState(Bundle bundle) {
        // Null values are stored too, so a hidden bar restores as nothing to show.
        bundle.putCharSequence("undo_message", undoMessage);
        bundle.putParcelable("undo_token", undoToken);
    }


    /** Restores the state of the undo bar from a bundle. */
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            undoMessage = bundle.getCharSequence("undo_message");
            undoToken = bundle.getParcelable("undo_token");
            // Shows at once only when a token or non-empty message was saved, and the hide delay
            // starts over.
            if ((undoToken != null) || (!TextUtils.isEmpty(undoMessage))){
                show(true, undoMessage, undoToken);
            }
        }
    }
}
