/*
 * Font option list whose unlocked state follows Subscription.isSubscribed and whose item selection
 * shows the subscription-required prompt; choosing an entry adds nothing here.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.optionlist.FontOptionList;
import com.obvotra.components.optionlist.OptionViewHolder;

public class OptionListFonts extends FontOptionList {

    @Override
    protected void onItemSelected(ResourceItem item) {
        AmazonSubscriptionPrompt.showSubscriptionRequired(this);
    }

    @Override
    public boolean isUnlocked() {
        return Subscription.isSubscribed(this);
    }

    @Override
    protected void onEntryChosen(OptionViewHolder holder) {
    }
}
