/*
 * Puts the in-call screen's saved call state label back and clears the flag marking a label as
 * saved, logging the label at verbose level.
 */
package app.callui2;

import com.lw.iosdialer.callscreen.fixed.InCallFragment;

public final class RestoreCallStateLabelRunnable implements Runnable {
	public final InCallFragment owner;

	public RestoreCallStateLabelRunnable(InCallFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		InCallLog.verbose(this, "restoringCallStateLabel : label = " + this.owner.savedCallStateLabel);
		owner.setCallStateLabel(owner.savedCallStateLabel);
		owner.callStateLabelSaved = false;
	}
}
