/*
 * Both tests launch Main against the stub server and pass the activity to one shared check. The ad
 * container must hold exactly one child, an AdView, and the effects grid must have at least one
 * item. The Amazon test sets the manufacturer before launch, then picks drawer position 0 and
 * idles before checking.
 */
package com.obvotra.components.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;
import com.obvotra.pixanimator.AppStart;
import com.obvotra.pixanimator.Main;
import com.obvotra.pixanimator.R;
import com.obvotra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A user without a subscription sees a banner under the grid; on Amazon devices a failed Amazon ad falls back to AdMob. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void server() throws Exception {
        StubServer.start(0);
    }

    static void assertBannerUnderAUsableGrid(Main main) {
        ViewGroup ads = (ViewGroup) main.findViewById(R.id.ad_fml);
        // Exactly one child, so a second ad view left in the container fails the check.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        GridView grid = (GridView) main.findViewById(R.id.gridview_fml);
        // A non-empty adapter shows the banner check is made on a loaded grid.
        assertTrue(grid.getAdapter().getCount() > 0);
    }

    @Test
    public void theGridShowsAnAdMobBanner() throws Exception {
        assertBannerUnderAUsableGrid((Main) AppStart.launch());
    }

    @Test
    public void onAmazonDevicesAnAmazonAdThatCannotLoadGivesWayToAdMob() throws Exception {
        // Set before launch so the app reads Amazon from the start; the Amazon ad cannot load in
        // this environment, so only an AdMob view passes.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        Main main = (Main) AppStart.launch();
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        AppStart.idle(main);
        assertBannerUnderAUsableGrid(main);
    }
}
