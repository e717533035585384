/*
 * Captures one row with a subtitle and, when run, appends it through the adapter's five-argument
 * addItem and tells the adapter its data changed so the grid redraws.
 */
package com.obvotra.components.optionlist;

class AddItemExtendedRunnable implements Runnable {

    /**
     * La lista de opciones que recibe el elemento.
     */
    final BaseOptionListActivity  owner;
    final String title;
    final String effectId;
    final String category;
    final String subtitle;
    final boolean paid;

    AddItemExtendedRunnable( BaseOptionListActivity list, String title, String effectId, String category, String subtitle, boolean paid ) {
        owner = list;
        this.title = title;
        this.effectId = effectId;
        this.category = category;
        this.subtitle = subtitle;
        this.paid = paid;
    }

    @Override
    public void run() {
        owner.adapter.addItem(title, effectId, category, subtitle, paid );
        // Without this notification the grid would not show the new row until its next refresh.
        owner.adapter.notifyDataSetChanged();
    }



}
