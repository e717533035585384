/*
 * Passes an effect id to whichever fragment is current when it runs; showEffectById posts it after
 * switching to home, so the new home fragment receives it.
 */
package com.obvotra.components.activities;

class FragmentParserRunnable implements Runnable {

    final NavigationDrawerActivity activity;
    final String effectId;

    FragmentParserRunnable(NavigationDrawerActivity activity, String effectId){
        this.activity = activity;
        this.effectId = effectId;
    }

    @Override
    public void run() {
        activity.currentFragment.onMessage(activity.getApplicationContext(), effectId);
    }
}
