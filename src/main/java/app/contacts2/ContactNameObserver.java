/*
 * Turns each new search query into a fresh contacts query. It restarts loader 0 of the owning
 * ContactsFragment with the text stored under "contact_name", which the fragment's onCreateLoader
 * reads back to filter the list.
 */
package app.contacts2;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import java.util.Objects;

import androidx.loader.app.LoaderManager;

public final class ContactNameObserver implements Observer {
    public final ContactsFragment fragment;

    public ContactNameObserver(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        ContactsFragment fragment = this.fragment;
        String name = (String) value;
        Objects.requireNonNull(fragment);
        // reload the contacts filtered by the typed name once the loader exists
        if (LoaderManager.getInstance(fragment).getLoader(0) != null) {
            Bundle args = new Bundle();
            args.putString("contact_name", name);
            LoaderManager.getInstance(fragment).restartLoader(0, args, fragment);
        }

    }
}
