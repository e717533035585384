/*
 * Launches the app through AppStart, which must end on Main, then reads the adapter of Main's left
 * drawer and checks the exact order of its group keys and the size of one group; adding, removing
 * or reordering any drawer group changes the expected text.
 */
package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.adapter.GroupItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @Test
    public void splashLeadsToMainWhoseDrawerShowsItsGroups() throws Exception {
        Activity main = AppStart.launch();
        assertTrue(main instanceof Main);

        ExpandableListAdapter drawer = ((ExpandableListView) main.findViewById(ResourceIds.left_drawer)).getExpandableListAdapter();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < drawer.getGroupCount(); i++)
            keys.add(((GroupItem) drawer.getGroup(i)).getKey());
        // List.toString joins the keys, so the expected text is the nine keys in adapter order,
        // inside brackets and separated by a comma and a space.
        assertEquals("[free, nonfree, featured, Categories, favs, explore, users_creations, other_apps, settings]",
                keys.toString());
        // Index 3 is the "Categories" group in that order, and it must hold ten children.
        assertEquals(10, drawer.getChildrenCount(3));
    }
}
