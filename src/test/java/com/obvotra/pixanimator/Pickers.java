/*
 * Test helpers that drive an option list screen the way a user would. Each helper takes the list
 * activity the opener last started for a result and builds it with Robolectric from that same
 * intent. It then waits until the grid's adapter holds an entry with the given title. choose goes
 * further: it taps the entry, checks that the list finished with RESULT_OK and feeds the result
 * back to the opener. No state is kept between calls.
 */
package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.optionlist.BaseOptionListActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Test help: runs the option list that a screen started, as the user would use it. */
class Pickers {

    /** Opens the list that the opener started last and waits for the entry with that title. */
    static BaseOptionListActivity open(Activity opener, String title) throws InterruptedException {
        // Peeking leaves the started intent queued, so a later choose on the same opener still
        // finds it.
        ShadowActivity.IntentForResult started = shadowOf(opener).peekNextStartedActivityForResult();
        BaseOptionListActivity list = (BaseOptionListActivity) Robolectric
                .buildActivity(classOf(started.intent), started.intent).setup().visible().get();
        // The entries can arrive from background work, so this polls for up to 30 seconds rather
        // than checking once.
        waitFor(() -> position(list, title) >= 0, 30);
        return list;
    }

    /** Taps the entry in the list that the opener started and hands the list's result back to the opener. */
    static Intent choose(Activity opener, String title) throws InterruptedException {
        return choose(opener, title, null);
    }

    /** The same, searching for the entry first when search is given. */
    static Intent choose(Activity opener, String title, String search) throws InterruptedException {
        // Unlike open, this takes the intent off the queue, so a second choose looks at the
        // activity started after it.
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        BaseOptionListActivity list = (BaseOptionListActivity) Robolectric
                .buildActivity(classOf(started.intent), started.intent).setup().visible().get();
        if (search != null)
            list.onSearchSubmit(search, null);
        // The wait runs after the search, so it looks for the title among the search results.
        waitFor(() -> position(list, title) >= 0, 30);
        tap(list, title);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        // Passing the original intent lets Robolectric match the request code, so the opener's
        // onActivityResult sees the list's result.
        shadowOf(opener).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
        return result;
    }

    static void tap(BaseOptionListActivity list, String title) {
        GridView grid = list.findViewById(ResourceIds.gridview_optl);
        int position = position(list, title);
        // No view is passed, and the position doubles as the item id.
        grid.performItemClick(null, position, position);
        idle();
    }

    static int position(BaseOptionListActivity list, String title) {
        idle();
        // The adapter can still be null before the list loads; the loop then finds nothing and
        // gives -1. With duplicate titles the first match wins.
        ListAdapter adapter = ((GridView) list.findViewById(ResourceIds.gridview_optl)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            if (((ResourceItem) adapter.getItem(i)).title.equals(title)) return i;
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapping the exception makes an unknown component class fail the test as an
            // assertion.
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // Runs main-looper tasks that fall due within the next 100 ms of looper time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // The deadline is wall-clock time; 30 seconds gives now plus 30000 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            // The sleep gives background threads real time between polls, since idling only
            // advances the looper.
            Thread.sleep(50);
        }
    }
}
