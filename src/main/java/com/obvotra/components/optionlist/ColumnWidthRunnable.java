/*
 * Applies the list screen's column width to its grid, then recomputes the left padding for the
 * gridview_optl resource, logging the first visible position and the width along the way.
 */
package com.obvotra.components.optionlist;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.util.Utils;

class ColumnWidthRunnable implements Runnable {

    /**
     * La lista de opciones a ajustar.
     */
    final BaseOptionListActivity  owner;

    ColumnWidthRunnable( BaseOptionListActivity list ) {
        owner = list;
    }

    @Override
    public void run() {
        Utils.logDebug("OptionList", "fvp: " + owner.firstVisiblePosition);
        Utils.logDebug("OptionList", "Column: " + owner.columnWidth);
        owner.gridView.setColumnWidth(owner.columnWidth);
        owner.setListLeftPadding( ResourceIds.gridview_optl );
    }
}
