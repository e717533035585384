/*
 * Toggles the PreviewDialog's effect in favorites: it checks the stored state, flips it, sets the
 * checkbox to match and shows a short toast.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Favorites;

class PreviewFavoriteClickListener implements View.OnClickListener {

    final PreviewDialog dialog;
    final CheckBox checkBox;

    PreviewFavoriteClickListener(PreviewDialog dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }


    @Override
    public void onClick(View v) {
        // The CheckBox has already toggled itself on click; setChecked then forces it to the state
        // actually stored, keeping box and storage in step.
        if (Favorites.isFavorite(dialog.effectId, dialog.getOwnerActivity())) {
            Favorites.removeFavorite(dialog.effectId, dialog.getOwnerActivity());
            checkBox.setChecked(false);
            Toast.makeText(dialog.getOwnerActivity(), R.string.favorite_removed,
                    Toast.LENGTH_SHORT).show();
        } else {
            // New favorites record the app's JSON URL along with the effect id.
            Favorites.addFavorite(dialog.effectId, dialog.getOwnerActivity(), AppConfig.pixanimatorJsonUrl, null);
            checkBox.setChecked(true);
            Toast.makeText(dialog.getOwnerActivity(), R.string.favorite_added,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
