/*
 * Shows a short "User Changed" toast, using the drawer adapter's application context, each time an
 * item is selected in the drawer spinner; clearing the selection does nothing.
 */
package com.obvotra.components.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class UserChangeListener implements AdapterView.OnItemSelectedListener {

    final ExpandableDrawerAdapter adapter;

    UserChangeListener(ExpandableDrawerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View view, int position,
                               long id) {

        Toast.makeText(adapter.context, "User Changed", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

}
