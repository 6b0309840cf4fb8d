/*
 * Click handler whose action is picked by the int given at construction: ending the primary call
 * of an in-call screen, or requesting call log read permission through a fragment's activity.
 */
package app.callui2;

import android.view.View;

import app.callui.DialerHelper;
import calllog.MissedCallsFragment;
import com.lw.iosdialer.callscreen.fixed.CallInfo;
import com.lw.iosdialer.callscreen.fixed.CallState;
import com.lw.iosdialer.callscreen.fixed.CallTracker;
import com.lw.iosdialer.callscreen.fixed.InCallFragment;

public final class CallOptionClickListener implements View.OnClickListener {
	public final int actionType;
	public final Object target;

	@Override
	public void onClick(View view) {
		// Type 0 expects an InCallFragment target; every other type treats the target as a
		// MissedCallsFragment.
		switch (actionType) {
			case 0:
				CallInfo callInfo = ((InCallFragment) target).presenter;
				// With no primary call the click does nothing.
				if (callInfo.primaryCall != null) {
					InCallLog.info(callInfo, "Disconnecting call: " + callInfo.primaryCall);
					String callId = callInfo.primaryCall.callId;
					// The state changes before updateCall, so the tracker records the call as
					// disconnecting before CallManager is asked to end it by id.
					callInfo.primaryCall.state = CallState.DISCONNECTING;
					CallTracker.instance.updateCall(callInfo.primaryCall);
					CallManager.getInstance().disconnectCall(callId);
				}
				break;
			default:
				// A target of any other type fails here with ClassCastException.
				final androidx.fragment.app.Fragment fragment = (MissedCallsFragment) target;
				DialerHelper.requestPermission(fragment.requireActivity(), "android.permission.READ_CALL_LOG");

		}
		
	}

	public CallOptionClickListener(Object target, int actionType) {
		this.actionType = actionType;
		this.target = target;
	}
}
