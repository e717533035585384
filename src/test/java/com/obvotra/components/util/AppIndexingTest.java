/*
 * AppIndexHelper.currentEffid is static, so it is set to 0 before launch and read directly.
 * Clicking the grid's first cell must leave that adapter item's level there. Picking drawer
 * position 8 must put it back to 0.
 */
package com.obvotra.components.util;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;
import android.widget.GridView;

import com.obvotra.components.adapter.LazyGridAdapter;
import com.obvotra.pixanimator.AppStart;
import com.obvotra.pixanimator.Main;
import com.obvotra.pixanimator.R;
import com.obvotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening an effect from the grid records its view with the app-indexing API; leaving the grid ends it. */
@RunWith(RobolectricTestRunner.class)
public class AppIndexingTest {

    @Test
    public void anOpenedEffectIsRecordedUntilTheGridIsLeft() throws Exception {
        StubServer.start(0);
        // Zeroed first because a value left by another test in this JVM could make the final check
        // pass or fail by chance.
        AppIndexHelper.currentEffid = 0;
        Main main = (Main) AppStart.launch();
        GridView grid = (GridView) main.findViewById(R.id.gridview_fml);
        grid.performItemClick(null, 0, 0);
        AppStart.idle(main);
        // The recorded id is the item's level field, read through LazyGridAdapter.getItemAt.
        assertEquals(((LazyGridAdapter) grid.getAdapter()).getItemAt(0).level, AppIndexHelper.currentEffid);
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 8, 8);
        AppStart.idle(main);
        assertEquals(0, AppIndexHelper.currentEffid);
    }
}
