package callbacks;

import androidx.lifecycle.Observer;

import app.contacts2.ContactsFragment;

/**
 * Stateless, so one shared instance serves. The contacts search cursor follows the field's focus.
 */
public final class ResultObserver implements Observer<Boolean> {
    public static final ResultObserver INSTANCE = new ResultObserver();

    @Override
    public void onChanged(Boolean focused) {
        // The value must not be null, as it is unboxed; searchField must be set first.
        ContactsFragment.searchField.setCursorVisible(focused);
    }
}
