/*
 * Drives Main as a user would. It starts the stub server, launches the app and clicks drawer
 * position 7. After the looper is idled, it reads the other-apps list's adapter, builds the first
 * row and clicks it. It then checks the store intent that the shadow activity recorded.
 */
package com.obvotra.components.grid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotra.pixanimator.AppStart;
import com.obvotra.pixanimator.Main;
import com.obvotra.pixanimator.R;
import com.obvotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's "try our apps" lists the server's other apps; a row opens the app's store page. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    @Test
    public void theDrawerItemListsTheOtherAppsAndARowOpensItsStorePage() throws Exception {
        StubServer.start(0);
        Main main = (Main) AppStart.launch();
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 7, 7);
        // Queued work runs here, so the list shown by the click is in place before it is looked up
        // by id.
        AppStart.idle(main);
        ListView list = (ListView) main.findViewById(R.id.list_otherapps);
        // the server's four apps, less this one
        assertEquals(3, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh, unattached row, so only its two
        // texts and its click handler are checked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("superbanner", ((TextView) row.findViewById(R.id.appnameOtherApps)).getText().toString());
        assertEquals("Text banners for your photos", ((TextView) row.findViewById(R.id.descriptionOtherApps)).getText().toString());
        row.performClick();
        // getNextStartedActivity hands back the intent recorded for the click; its data is the
        // market details URI for the first listed app's package.
        assertEquals("market://details?id=com.superbanner", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
