/*
 * Shows a LikesListFragment in a single-fragment screen titled with the likes_title string;
 * toolbar menu selections are handled here and passed on to the superclass when not recognised.
 */
package com.obvotra.components.community;

import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.obvotra.components.R;

public class ListLikesActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new LikesListFragment();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.likes_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {

            // The toolbar's home (up) button behaves like a back press instead of opening a parent
            // screen, and it consumes the event.
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;


            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;

    }

}
