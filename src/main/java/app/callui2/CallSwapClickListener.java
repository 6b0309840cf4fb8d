/*
 * Click handler with three actions picked by the int given at construction: bringing an in-call
 * screen's secondary call to the foreground, or requesting contacts or call log read permission
 * through the target fragment's activity. The target's runtime type must match the action, or its
 * cast throws ClassCastException.
 */
package app.callui2;

import android.view.View;

import app.callui.DialerHelper;
import app.contacts2.FavoriteFragment;
import calllog.CallLogFragment;
import com.lw.iosdialer.callscreen.fixed.InCallFragment;

public final class CallSwapClickListener implements View.OnClickListener {
	public final int actionType;
	public final Object target;

	@Override
	public void onClick(View view) {
		switch (actionType) {
			case 0:
				InCallFragment inCallFragment = ((InCallFragment) target);

				// Without a secondary call only a warning is logged; otherwise CallManager swaps
				// by the secondary call's id.
				if (((InCallFragment) target).presenter.secondaryCall == null) {
					InCallLog.warn(((InCallFragment) target).presenter, "Secondary info clicked but no secondary call.");
				} else {
					InCallLog.info(((InCallFragment) target).presenter,
							"Swapping call to foreground: "
									+ ((InCallFragment) target).presenter.secondaryCall);
					CallManager.getInstance().swapToForeground(
							((InCallFragment) target).presenter.secondaryCall.callId);
				}

				// Runs whether or not a swap happened, so each type-0 click adds another layout
				// listener to the secondary info view.
				inCallFragment.secondaryCallInfo.getViewTreeObserver().addOnGlobalLayoutListener(new SecondaryInfoLayoutListener(inCallFragment));

				break;
			case 1:
				final androidx.fragment.app.Fragment fragment = (FavoriteFragment) target;
				DialerHelper.requestPermission(fragment.requireActivity(), "android.permission.READ_CONTACTS");
				break;
			default:
				final androidx.fragment.app.Fragment fragment1 = (CallLogFragment) target;
				DialerHelper.requestPermission(fragment1.requireActivity(), "android.permission.READ_CALL_LOG");
				return;
		}
		
	}

	public CallSwapClickListener(Object target, int actionType) {
		this.actionType = actionType;
		this.target = target;
	}
}
