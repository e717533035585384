/*
 * Captures one row without a subtitle and, when run, appends it through the adapter's
 * four-argument addItem and notifies the adapter so the grid shows it.
 */
package com.obvotra.components.optionlist;

class AddItemRunnable implements Runnable {

    /**
     * La lista de opciones que recibe el elemento.
     */
    final BaseOptionListActivity  owner;
    final String title;
    final String effectId;
    final String category;
    final boolean paid;

    AddItemRunnable( BaseOptionListActivity  list, String title, String effectId, String category, boolean paid ) {
        owner = list;
        this.title = title;
        this.effectId = effectId;
        this.category = category;
        this.paid = paid;
    }

    @Override
    public void run() {
        // Appending and notifying in the same run keeps the adapter's count and the grid's view of
        // it in step.
        owner.adapter.addItem(title, effectId, category, paid );
        owner.adapter.notifyDataSetChanged();
    }


}
