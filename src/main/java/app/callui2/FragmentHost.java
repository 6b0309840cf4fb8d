package app.callui2;

import android.app.Fragment;

/**
 * The activity that hosts the in-call fragments; told when one of them attaches.
 */
public interface FragmentHost {
  /**
   * PresenterFragment.onAttach casts its activity to this, so every host activity must implement
   * it.
   */
  void onFragmentAttached(Fragment fragment);
}
