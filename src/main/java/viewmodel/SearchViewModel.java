package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by MainActivity and the contacts tab (activity scope): the typed search text and the
 * search field's focus.
 */
public final class SearchViewModel extends ViewModel {
    /**
     * Both start with no value: getValue() is null and observers are not called until a value is
     * set.
     */
    public final MutableLiveData<String> searchQuery = new MutableLiveData<>();
    public final MutableLiveData<Boolean> focusState = new MutableLiveData<>();
}
