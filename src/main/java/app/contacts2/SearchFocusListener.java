/*
 * Copies the search field's focus state into the shared SearchViewModel so other observers can
 * react to it.
 */
package app.contacts2;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final ContactsFragment owner;

    public SearchFocusListener(ContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.owner.viewModel.focusState.setValue(hasFocus);
    }
}
