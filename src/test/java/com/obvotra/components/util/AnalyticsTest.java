/*
 * Reads the static fields of Analytics directly at three points: after launch, after the settings
 * checkbox is clicked, and after the application's onCreate is called again. That second onCreate
 * plays the next start, since those static fields persist in this JVM.
 */
package com.obvotra.components.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.obvotra.pixanimator.AppStart;
import com.obvotra.pixanimator.Main;
import com.obvotra.pixanimator.R;
import com.obvotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Analytics runs from the app's start; the settings' opt-out stops it, also at the next start. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void theSettingsOptOutStopsAnalyticsAndHoldsAtTheNextStart() throws Exception {
        StubServer.start(0);
        Main main = (Main) AppStart.launch();
        // A tracker right after launch shows analytics was set up during start.
        assertNotNull(Analytics.tracker);
        assertFalse(Analytics.analytics.getAppOptOut());
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 8, 8);
        AppStart.idle(main);
        main.findViewById(R.id.setting_checkbox_send_app_usage).performClick();
        assertTrue(Analytics.analytics.getAppOptOut());
        // Start-up runs again on the same process state, and the opt-out must survive it.
        main.getApplication().onCreate();
        assertTrue(Analytics.analytics.getAppOptOut());
    }
}
