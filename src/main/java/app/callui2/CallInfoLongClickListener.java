/*
 * Long-click handler that throws NullPointerException when the owner's presenter is null and
 * otherwise returns false, leaving the long click unconsumed.
 */
package app.callui2;

import android.view.View;

import com.lw.iosdialer.callscreen.fixed.InCallFragment;

import java.util.Objects;

public final class CallInfoLongClickListener implements View.OnLongClickListener {
  public final InCallFragment owner;

  public CallInfoLongClickListener(InCallFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onLongClick(View view) {
    Objects.requireNonNull(owner.presenter);
		return false;
	}
}
