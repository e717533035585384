/*
 * Dialog option that toggles whether an effect is a favorite, keyed by the effect's level as a
 * string. Calling reset flips that state, shows a short toast and relabels the option to the
 * opposite action.
 */
package com.obvotra.pixanimator;

import android.widget.Toast;

import com.obvotra.components.dialog.TextHolder;
import com.obvotra.components.model.OptionItem;
import com.obvotra.components.util.Favorites;

class FavoriteItem extends TextHolder {
    final MainLazyFragment fragment;
    private OptionItem effect;

    public FavoriteItem(MainLazyFragment fragment_, String text, OptionItem effectItem) {
        super(text);
        fragment = fragment_;
        this.effect = effectItem;
    }

    @Override
    public void reset() {
        if (Favorites.isFavorite(Integer.toString(effect.level), fragment.getActivity())) {

            Favorites.removeFavorite( Integer.toString(effect.level),  fragment.getActivity());
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.removed), Toast.LENGTH_SHORT).show();
            this.setText(fragment.getString(R.string.add_favorite));

            // On removal the refresh runnable is run here directly; on adding, it is handed to
            // Favorites.addFavorite instead.
            if (fragment.updateViewsRunnable != null) {
                fragment.updateViewsRunnable.run();
            }

        } else {
            Favorites.addFavorite( Integer.toString(effect.level),  fragment.getActivity(), fragment.getSearchTitle(), fragment.updateViewsRunnable);
            this.setText(fragment.getString(R.string.remove_favorite));
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.added), Toast.LENGTH_SHORT).show();
        }
    }
}
