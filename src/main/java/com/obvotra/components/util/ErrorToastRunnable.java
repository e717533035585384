/*
 * Shows a long error toast in the given context when run; Favorites.showErrorToast posts it to the
 * UI thread so worker threads can use it.
 */
package com.obvotra.components.util;

import android.content.Context;
import android.widget.Toast;

import com.obvotra.components.StringResources;

final class ErrorToastRunnable implements Runnable {
    final Context c;

    ErrorToastRunnable(Context c) {
        this.c = c;
    }

    public void run() {
        Toast.makeText(c, StringResources.error_short, Toast.LENGTH_LONG).show();
    }
}
