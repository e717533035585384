/*
 * Handles taps on a list row. A row whose free flag is set while the screen is not unlocked goes
 * to the screen's onItemSelected hook. Any other row is returned as an OK result, with its url as
 * "selected_id" and its title as "selected_name", and the screen finishes.
 */
package com.obvotra.components.optionlist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.util.Utils;

/**Listener para cuando se realiza click sobre un elemento del menu*/
class OptionItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * La pantalla donde se ubica el menu.
     */
    final BaseOptionListActivity owner;

    OptionItemClickListener( BaseOptionListActivity  list ) {
        owner = list;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position,long id) {

        ResourceItem selected = (ResourceItem) owner.adapter.getItem(position );

        if ( selected.free && !owner.isUnlocked() ) {
            owner.onItemSelected( selected );
        } else {
            Utils.logInfo("listoption", "selected " + selected.url + " " + selected.title + " warning "+ selected.locked) ;
            Intent result = new Intent();
            result.putExtra("selected_id", selected.url);
            result.putExtra("selected_name", selected.title);

            // Runs before setResult, so any extras the subclass adds are in the Intent that goes
            // back.
            owner.onItemResult( selected, position, result );

            owner.setResult(Activity.RESULT_OK, result);
            owner.finish();
        }
    }
}
