/*
 * Menu action that holds an option item and, when reset is called, passes that item back to the
 * owning MainLazyFragment through handleResult.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.dialog.TextHolder;
import com.obvotra.components.model.OptionItem;

class ItemSelectAction extends TextHolder {
	private OptionItem item=null;
    final MainLazyFragment owner;
	
	public ItemSelectAction(MainLazyFragment main_lazy_fragment, String text, OptionItem item) {
		super(text);
        owner=main_lazy_fragment;
		this.item=item;
	}
	
	@Override
	public void reset(){
		// The false flag is passed through to handleResult unchanged.
		owner.handleResult(item, false);
	}
}
