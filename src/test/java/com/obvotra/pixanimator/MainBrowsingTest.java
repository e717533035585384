/*
 * Exercises Main's browsing paths against the stub server's effects data. Before each test,
 * preferences get a "new" marker, Favorites' static caches are reset and the app is launched
 * through AppStart. Tests drive the drawer, search box, grid cards and dialogs, and read the
 * result as the list of each grid item's level, compared against effect ids. The grid, adapter and
 * shown helpers look the views up on every call, so they always read the fragment that
 * content_frame holds at that moment. The click and choose helpers idle after each tap so that the
 * loading triggered by the tap finishes before the next assertion.
 */
package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.obvotra.components.adapter.ExpandableDrawerAdapter;
import com.obvotra.components.adapter.GroupItem;
import com.obvotra.components.adapter.LazyGridAdapter;
import com.obvotra.components.model.OptionItem;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Favorites;
import com.obvotra.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The browsing jobs, started from Main as a new user would, on the server replacement (data/effects.json). */
@RunWith(RobolectricTestRunner.class)
public class MainBrowsingTest {

    Main main;

    @Before
    public void start() throws Exception {
        // The stub serves effects.json; its data list is shared and is edited live by one test.
        StubServer.start(0);
        // the "new" badge marker left by an earlier visit: the items before effect 113 are new
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("news_effid", 113).putLong("count_lastModified", System.currentTimeMillis()).commit();
        // Favorites caches the stored list in static fields, which outlive an earlier test's preferences
        for (String cache : new String[]{"cachedFavArray", "cachedFavList"}) {
            // The fields are nulled through reflection so Favorites reloads from this test's
            // preferences instead of an earlier test's list.
            java.lang.reflect.Field field = Favorites.class.getDeclaredField(cache);
            field.setAccessible(true);
            field.set(null, null);
        }
        main = (Main) AppStart.launch();
    }

    MainLazyFragment grid() {
        // A drawer click can change what content_frame holds, so the fragment is never kept in a
        // field.
        return (MainLazyFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    LazyGridAdapter adapter() {
        return (LazyGridAdapter) ((GridView) grid().getView().findViewById(R.id.gridview_fml)).getAdapter();
    }

    List<Integer> shown() {
        List<Integer> ids = new ArrayList<>();
        // level carries the effect id that every assertion compares against.
        for (int i = 0; i < adapter().getCount(); i++) ids.add(adapter().getItemAt(i).level);
        return ids;
    }

    void click(int flatPosition) throws Exception {
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, flatPosition, flatPosition);
        AppStart.idle(main);
    }

    void choose(ListView list, int position) throws Exception {
        // The row view is built first because the click listener receives it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppStart.idle(main);
    }

    /** Opens the card of the grid's first item and picks one of its entries. */
    void card(int entry) throws Exception {
        // A fresh cell is made with no view to reuse, just to reach the card button of item 0.
        View cell = adapter().getView(0, null, (ViewGroup) grid().getView().findViewById(R.id.gridview_fml));
        cell.findViewById(R.id.button_card).performClick();
        // As the tests use them, the card's entries are 0 use, 1 related, 2 favourite and 3
        // preview.
        choose((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.card_list), entry);
    }

    @Test
    public void opensWithTheDrawerGroupsAndTheFreeGridWithBadgesAndPaging() throws Exception {
        ExpandableDrawerAdapter drawer = (ExpandableDrawerAdapter) ((ExpandableListView) main.findViewById(R.id.left_drawer)).getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getGroupCount(); i++) {
            GroupItem group = (GroupItem) drawer.getGroup(i);
            // A group with a header is named by it; the others by their title.
            titles.add(group.getHeader() != null ? group.getHeader() : group.getTitle());
        }
        assertEquals(Arrays.asList(main.getString(R.string.free), main.getString(R.string.premium), main.getString(R.string.featured),
                main.getString(R.string.categories), main.getString(R.string.favorites), main.getString(R.string.explore).toUpperCase(),
                main.getString(R.string.users_creations), main.getString(R.string.try_our_apps), main.getString(R.string.settings)), titles);
        // Ten categories in the stub data.
        assertEquals(10, drawer.getChildrenCount(3));
        // the free effects, newest first, over two pages of eight (117 has no frames and is left out)
        assertEquals(Arrays.asList(115, 113, 111, 110, 108, 106, 104, 102, 101), shown());
        // With news_effid set to 113, the first two items (115 and 113) are selected as new and
        // 111 is not.
        assertTrue(adapter().getItemAt(0).selected && adapter().getItemAt(1).selected && !adapter().getItemAt(2).selected);
        // The free item has visible false, while the premium item checked later has it true with a
        // locked image.
        assertFalse(adapter().getItemAt(0).visible);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) grid().getView().findViewById(R.id.swipe_container);
        assertFalse(swipe.isRefreshing());
        // pull to refresh loads the list again
        grid().onRefresh();
        // Idled twice so the reload and whatever it posts after it both finish.
        AppStart.idle(main);
        AppStart.idle(main);
        assertEquals(Arrays.asList(115, 113, 111, 110, 108, 106, 104, 102, 101), shown());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void eachDrawerGroupShowsWhatTheServerHasForIt() throws Exception {
        click(1);
        assertEquals(Arrays.asList(116, 114, 112, 109, 107, 105, 103), shown());
        OptionItem locked = adapter().getItemAt(0);
        assertTrue(locked.visible && locked.label.endsWith("116_locked.jpg"));
        grid().handleResult(locked, false);
        Intent next = shadowOf(main).getNextStartedActivity();
        // A locked effect may start something, but not Adjust.
        assertTrue(next == null || !next.getComponent().getClassName().equals(Adjust.class.getName()));
        // pull to refresh marks the newest premium effect; one published after it is counted and marked as new
        grid().onRefresh();
        AppStart.idle(main);
        AppStart.idle(main);
        List<Map<String, Object>> effects = StubServer.data("effects");
        // Added only after a first refresh, so the second refresh sees one effect newer than the
        // one it marked.
        effects.add(Map.of("effid", 118, "title", "Night Sky", "tag", "premium", "frames", 130, "kind", "blender", "app", "pixanimator"));
        grid().onRefresh();
        AppStart.idle(main);
        AppStart.idle(main);
        // Removed at once, so the shared stub data is back as the other tests expect.
        effects.remove(effects.size() - 1);
        assertEquals(Arrays.asList(118, 116), shown().subList(0, 2));
        assertTrue(adapter().getItemAt(0).selected && !adapter().getItemAt(1).selected);
        // The one newly published premium effect is counted in preferences.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("premium_count", 0));

        click(2);
        // The featured group's effects, in the order the server sends them.
        assertEquals(Arrays.asList(101, 103, 106, 113), shown());

        ((ExpandableListView) main.findViewById(R.id.left_drawer)).expandGroup(3);
        click(4);
        // The first category holds only effect 109.
        assertEquals(Arrays.asList(109), shown());
        // The eleventh entry of the dialog's list narrows the grid to 103.
        choose(ShadowAlertDialog.getLatestAlertDialog().getListView(), 10);
        assertEquals(Arrays.asList(103), shown());
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).collapseGroup(3);

        click(4);
        // No favourites yet, so the empty view replaces the grid.
        assertEquals(View.VISIBLE, grid().getView().findViewById(R.id.favorites_empty).getVisibility());
        assertEquals(View.GONE, grid().getView().findViewById(R.id.gridview_fml).getVisibility());
    }

    @Test
    public void searchShowsTheMatchingEffects() throws Exception {
        // searchText is walked up through its parents to the SearchView that holds it.
        View search = grid().searchText;
        while (!(search instanceof SearchView)) search = (View) search.getParent();
        ((SearchView) search).setQuery("wave", true);
        AppStart.idle(main);
        assertEquals(Arrays.asList(103), shown());
    }

    @Test
    public void theCardUsesRelatesFavoursAndPreviewsAnEffect() throws Exception {
        card(0);
        Intent adjust = shadowOf(main).getNextStartedActivity();
        assertEquals(Adjust.class.getName(), adjust.getComponent().getClassName());
        // The card's use entry hands the effect's preview image to Adjust as the overlay, in
        // online mode.
        assertTrue(adjust.getStringExtra("chosenOverlay").endsWith("/cdn/images/pa_previews/115.png"));
        assertFalse(adjust.getBooleanExtra("offline_mode", true));

        card(1);
        GridView related = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.related_gridview);
        assertEquals(2, related.getAdapter().getCount()); // 113 and 107 share a tag with 115
        // Position 1 is 113, a free effect, so it opens Adjust; 107 is premium and would stay
        // locked.
        related.performItemClick(null, 1, 1); // 113, free (107, premium, stays locked)
        AppStart.idle(main);
        assertEquals(Adjust.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        card(2);
        assertTrue(Favorites.isFavorite("115", main));
        card(3);
        Dialog preview = ShadowDialog.getLatestDialog();
        // The preview shows the favourite state that card(2) just set.
        assertTrue(preview instanceof PreviewDialog && ((android.widget.CheckBox) preview.findViewById(R.id.favorite_icon)).isChecked());
    }

    @Test
    public void favouritesAreAddedBackedUpClearedAndRestored() throws Exception {
        card(2);
        click(4);
        assertEquals(Arrays.asList(115), shown());
        // Each favourites action asks first; the positive button confirms it.
        grid().onOptionsItemSelected(new RoboMenuItem(R.id.save_favs));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(main);
        grid().onOptionsItemSelected(new RoboMenuItem(R.id.clear_favs));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(main);
        // Clearing empties the stored list that the backup was taken from.
        assertTrue(Favorites.isEmptyFavs(main));
        grid().onOptionsItemSelected(new RoboMenuItem(R.id.restore_favs));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(main);
        // Restore brings back what save wrote, so 115 shows again.
        assertEquals(Arrays.asList(115), shown());
    }

    @Test
    public void twoFavouritesAddedAtOnceAreBothKept() throws Exception {
        // The two adds run back to back with no idle between them, and both must still be stored
        // afterwards.
        Favorites.addFavorite("115", main, AppConfig.pixanimatorJsonUrl, null);
        Favorites.addFavorite("113", main, AppConfig.pixanimatorJsonUrl, null);
        AppStart.idle(main);
        assertTrue(Favorites.isFavorite("115", main) && Favorites.isFavorite("113", main));
    }
}
