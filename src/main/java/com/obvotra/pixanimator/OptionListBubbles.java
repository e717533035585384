package com.obvotra.pixanimator;

import com.obvotra.components.items.OptionItem;
import com.obvotra.components.optionlist.BubbleOptionList;
import com.obvotra.components.options.OptionHolder;

public class OptionListBubbles extends BubbleOptionList {

    @Override
    public void onItemSelected(OptionItem item) {
        // Any selection that reaches this method shows the subscription-required prompt.
        AmazonSubscriptionPrompt.showSubscriptionRequired(this);
    }

    @Override
    public boolean isUnlocked() {
        return Subscription.isSubscribed(this);
    }

    @Override
    protected void onEntryChosen(OptionHolder holder) {
    }
}
