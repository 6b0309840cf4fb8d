/*
 * Click handler with three actions picked by the int given at construction: toggling the in-call
 * fullscreen mode, opening the add-to-contacts flow with an empty value, or requesting call log
 * read permission.
 */
package app.callui2;

import android.view.View;

import app.callui.DialerHelper;
import app.contacts2.ContactsFragment;
import calllog.MissedCallsFragment;
import com.lw.iosdialer.callscreen.fixed.CallInfo;
import com.lw.iosdialer.callscreen.fixed.CallState;
import com.lw.iosdialer.callscreen.fixed.CallController;
import com.lw.iosdialer.callscreen.fixed.InCallFragment;

public final class ClickListener implements View.OnClickListener {
	public final int actionType;
	public final Object target;
	public ClickListener(Object target, int actionType) {
		this.actionType = actionType;
		this.target = target;
	}

	@Override
	public void onClick(View view) {
		// Type 0 expects an InCallFragment, type 1 a ContactsFragment, and any other type a
		// MissedCallsFragment.
		switch (actionType) {
			case 0:
				InCallFragment inCallFragment = (InCallFragment) target;
				CallInfo callInfo = inCallFragment.presenter;
				CallState primaryCall = callInfo.primaryCall;
				if (primaryCall != null) {
					// The toggle happens only when a primary call exists and reports fullscreen
					// support in the presenter's context.
					if (primaryCall.supportsFullscreen(callInfo.context)) {
						CallController controller = CallController.getInstance();
						// XOR with true flips the flag, false to true and true to false; the
						// controller is then told the new value.
						controller.fullscreenMode ^= true;
						InCallLog.verbose(controller, "toggleFullscreenMode = " + controller.fullscreenMode);
						controller.onFullscreenModeChanged(controller.fullscreenMode);
					}
				}
				break;
			case 1:
				DialerHelper.addToContacts(((ContactsFragment) target).activity, "");
				break;
			default:
				final androidx.fragment.app.Fragment fragment1 = (MissedCallsFragment) target;
				DialerHelper.requestPermission(fragment1.requireActivity(), "android.permission.READ_CALL_LOG");
				return;
		}
	}
	
}
