/*
 * Menu action that opens a RelatedDialog for its item. It passes the item's level as a string id,
 * the fixed category pixanimator, the fragment's search title and its loader.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.dialog.RelatedDialog;
import com.obvotra.components.dialog.TextHolder;
import com.obvotra.components.model.OptionItem;

class ItemShareAction extends TextHolder {
	private OptionItem item=null;
    final MainLazyFragment owner;
	
	public ItemShareAction(MainLazyFragment main_lazy_fragment, String text, OptionItem item) {
		super(text);
        owner=main_lazy_fragment;
		this.item=item;
	}
	
	@Override
	public void reset(){

		// The level is sent as text, so a level of 42 becomes the string 42.
		int position = item.level;
		String category = "pixanimator";
		new RelatedDialog(owner.getActivity(),Integer.toString(position), category, owner.getSearchTitle(), owner.loader).show();
	}
}
