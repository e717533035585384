/*
 * Long-click handler that copies a TextView's whole text to the system clipboard and confirms with
 * a toast.
 */
package com.obvotra.components.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotra.components.util.AppConfig;

/**
 * Listener to copy the text to clipboard
 */
final class CopyTextListener implements View.OnLongClickListener{

    final Activity activity;

    CopyTextListener(Activity activity){
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onLongClick(View v) {
        // ClipboardManager and ClipData in android.content exist from SDK 11; below that, nothing
        // is copied.
        if (AppConfig.sdkVersion >= 11){
            ClipboardManager clip = (ClipboardManager)
                    activity.getSystemService(Context.CLIPBOARD_SERVICE);

            TextView mDisplay = ((TextView) v);

            // The clip label is the first 15 characters, or the whole text if it is shorter.
            ClipData c = ClipData.newPlainText(
                    mDisplay.getText().subSequence(0, Math.min(15, mDisplay.getText().length())),
                    mDisplay.getText());

            clip.setPrimaryClip(c);

            Toast.makeText(v.getContext(), "Text in clipboard", Toast.LENGTH_SHORT).show();
        }
        // The long press is always consumed, even when nothing was copied.
        return true;
    }
}
