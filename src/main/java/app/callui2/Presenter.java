/*
 * Base presenter holding a view of type U set by attachView; its state and detach hooks do nothing
 * by default.
 */
package app.callui2;

import android.os.Bundle;

public abstract class Presenter<U extends PresenterView> {
  public U view;

	public void saveState(Bundle outState) {
	}

	public void restoreState(Bundle savedState) {
	}

	public void attachView(U view) {
    this.view = view;
  }

  public void detachView(U view) {
  }
}
