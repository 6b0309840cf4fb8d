/*
 * Publishes every change of the search field's text to SearchViewModel.searchQuery, where
 * ContactNameObserver picks it up and reloads contacts.
 */
package app.contacts2;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final ContactsFragment fragment;

    public SearchTextWatcher(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // setValue must run on the main thread; text watcher callbacks arrive there.
        this.fragment.viewModel.searchQuery.setValue(String.valueOf(text));
    }
}
