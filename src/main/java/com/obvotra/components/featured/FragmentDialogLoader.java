/*
 * A Runnable that calls InternetUtils.showNoInternetDialog for the fragment's activity and stores
 * the returned dialog in loadingDialog, which onPause dismisses.
 */
package com.obvotra.components.featured;

import com.obvotra.components.network.InternetUtils;

class FragmentDialogLoader implements Runnable {

    final UsersCreationsFragment fragment;

    FragmentDialogLoader(UsersCreationsFragment usersCreationsFragment) {
        fragment = usersCreationsFragment;
    }

    @Override
    public void run () {
        fragment.loadingDialog = InternetUtils.showNoInternetDialog(fragment.getActivity());
    }
}
