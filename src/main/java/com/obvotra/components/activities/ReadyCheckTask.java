/*
 * When the activity is not ready, releases its output resources and then prepares output again;
 * release comes first so preparation starts from freed resources.
 */
package com.obvotra.components.activities;

class ReadyCheckTask implements Runnable {
    final PostCheckTask outer;

    ReadyCheckTask(PostCheckTask postCheckTask) {
        outer = postCheckTask;
    }

    public void run() {
        if (!outer.activity.isReady()) {
            //error
            outer.activity.releaseResourcesOutput();
            outer.activity.prepareOutput();
        }
    }
}
