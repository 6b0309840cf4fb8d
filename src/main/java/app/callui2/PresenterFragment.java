/*
 * Framework fragment that builds its presenter at construction, attaches a view once the activity
 * exists, and carries presenter state and its own hidden flag across recreation.
 */
package app.callui2;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

public abstract class PresenterFragment<T extends Presenter<U>, U extends PresenterView> extends Fragment {
  public T presenter;

  public PresenterFragment() {
    // Called from the constructor, so createPresenter runs before subclass field initializers and
    // must not rely on them.
    presenter = createPresenter();
  }

  public abstract U createView();

  public abstract T createPresenter();

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    presenter.attachView(createView());
  }

  @Override
  public void onAttach(Activity activity) {
    // The host activity must implement FragmentHost, or the cast below throws ClassCastException.
    super.onAttach(activity);
    ((FragmentHost) activity).onFragmentAttached(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      presenter.restoreState(savedInstanceState);
      if (savedInstanceState.getBoolean("key_fragment_hidden")) {
        getFragmentManager().beginTransaction().hide(this).commit();
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // detachView gets whatever createView returns now; the view reference is then cleared.
    presenter.detachView(createView());
    presenter.view = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    presenter.saveState(outState);
    outState.putBoolean("key_fragment_hidden", isHidden());
  }
}
