/*
 * Replaces the table's rows with those parsed from the "prefix_table" preference, read as the
 * empty string when absent, then has the table save them.
 */
package com.obvotra.components.util;

import android.preference.PreferenceManager;

/**
 * Loads the prefix table rows from the default shared preferences
 */
class PrefixTableLoader implements Runnable {
    final PrefixTable table;

    PrefixTableLoader(PrefixTable table) {
        this.table = table;
    }

    @Override
    public void run() {
        String rows_str = PreferenceManager.getDefaultSharedPreferences(table.context).getString("prefix_table", "");

        table.rows = table.parseRows(rows_str);
        Utils.logDebug("PrefixTable", "loaded!!! " + rows_str + " size now " + table.rows.size());
        table.save();
    }
}
