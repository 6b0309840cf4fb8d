/*
 * Handles pull-to-refresh for three fragments, chosen by type. The fragment passed in must be the
 * class the type names, or the cast fails. With permission it restarts that fragment's loader 0
 * and calls its load method; without permission it stops the spinner and asks for the permission,
 * which the fragment's permission callback later answers.
 */
package app.contacts2;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callui.DialerHelper;

import androidx.core.content.ContextCompat;

import calllog.CallLogFragment;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final Fragment fragment;
    // 0: contacts, 1: favorites, otherwise: call log
    public final int type;

    public RefreshListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        switch (this.type) {
            // The search text is read from the static field, so this branch needs a live
            // ContactsFragment view; the restart keeps any active filter in place.
            case 0: {
                ContactsFragment contactsFragment = (ContactsFragment) this.fragment;
                if (ContextCompat.checkSelfPermission(contactsFragment.context, "android.permission.READ_CONTACTS") == 0) {
                    // The text still in the search box keeps filtering the list.
                    Bundle args = new Bundle();
                    args.putString("contact_name", ContactsFragment.searchField.getText().toString());
                    LoaderManager.getInstance(contactsFragment).restartLoader(0, args, contactsFragment);
                    // Called after the restart, so it finds loader 0 present and only updates the
                    // "no data" block.
                    contactsFragment.loadContacts();
                } else {
                    // The spinner is stopped here because no load will arrive to end it in
                    // onLoadFinished.
                    SwipeRefreshLayout layout = contactsFragment.refreshLayout;
                    if (layout.isRefreshing()) {
                        layout.setRefreshing(false);
                    }
                    DialerHelper.requestPermission(contactsFragment.activity, "android.permission.READ_CONTACTS");
                }
                return;
            }
            case 1: {
                FavoriteFragment favoriteFragment = (FavoriteFragment) this.fragment;
                if (ContextCompat.checkSelfPermission(favoriteFragment.context, "android.permission.READ_CONTACTS") == 0) {
                    // Null args mean the favourites query gets no filter.
                    LoaderManager.getInstance(favoriteFragment).restartLoader(0, null, favoriteFragment);
                    favoriteFragment.loadContacts();
                } else {
                    SwipeRefreshLayout layout = favoriteFragment.refreshLayout;
                    if (layout.isRefreshing()) {
                        layout.setRefreshing(false);
                    }
                    DialerHelper.requestPermission(FavoriteFragment.activity, "android.permission.READ_CONTACTS");
                }
                return;
            }
            default: {
                CallLogFragment callLogFragment = (CallLogFragment) this.fragment;
                // Call log refresh needs READ_CALL_LOG instead of READ_CONTACTS and restarts its
                // loader unfiltered.
                if (ContextCompat.checkSelfPermission(callLogFragment.context, "android.permission.READ_CALL_LOG") == 0) {
                    LoaderManager.getInstance(callLogFragment).restartLoader(0, null, callLogFragment);
                    callLogFragment.loadCallLog();
                } else {
                    SwipeRefreshLayout layout = callLogFragment.refreshLayout;
                    if (layout.isRefreshing()) {
                        layout.setRefreshing(false);
                    }
                    DialerHelper.requestPermission(CallLogFragment.hostActivity, "android.permission.READ_CALL_LOG");
                }
                return;
            }
        }
    }
}
