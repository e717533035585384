/*
 * Menu action for a MainLazyFragment item. When reset is called, it opens a PreviewDialog for the
 * item with a false flag, using the fragment's activity.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.dialog.TextHolder;
import com.obvotra.components.model.EffectOption;
import com.obvotra.components.model.OptionItem;

class ItemInfoAction extends TextHolder {
	private OptionItem item=null;
    final MainLazyFragment owner;
	
	public ItemInfoAction(MainLazyFragment main_lazy_fragment, String text, OptionItem item) {
		super(text);
        owner=main_lazy_fragment;
		this.item=item;
	}
	
	@Override
	public void reset(){

		// The item is cast to EffectOption, so this fails for any other OptionItem type.
		new PreviewDialog(owner.getActivity(), (EffectOption)item, false).show();
	}
}
