/*
 * Runnable behind the hint dialog's opt-out button: stores true under the key, commits, then
 * dismisses the dialog.
 */
package com.obvotra.components.dialog;

import android.content.SharedPreferences;

/**
 * Task for disabling the hinter dialog
 *
 */
final class DontShowAgainTask implements Runnable{

    final SharedPreferences.Editor editor;
    final String key;
    final CustomDialog dialog;

    DontShowAgainTask(SharedPreferences.Editor editor, String key, CustomDialog dialog){
        this.editor = editor;
        this.key = key;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // With a null editor nothing is saved, but the dialog still closes. Once the flag is
        // saved, showHinterDialog skips this key.
        if (editor != null) {
            editor.putBoolean(key, true);
            editor.commit();
        }

        if (dialog != null)
            dialog.dismiss();
    }
}
