/*
 * Runnable that, when run, shows a long toast on the given context with the static registration
 * aid currently held by GcmRegistrar.
 */
package com.obvotra.components.notifications;

import android.content.Context;
import android.widget.Toast;

/**
 * Displays the current Registration aid
 */
final class RegistrationAidToast implements Runnable {

    final Context context;

    RegistrationAidToast(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "Registration aid " + GcmRegistrar.aid,
                Toast.LENGTH_LONG).show();
    }
}
