/*
 * Places a call to the row's number when the row is tapped, through the dialer helper with the
 * main activity's static instance and the caller tag MainActivity.
 */
package app.contacts;

import android.view.View;

import app.callui.DialerHelper;
import app.calllog.CallLogEntry;
import com.lw.iosdialer.callscreen.MainActivity;

/**
 * A tap on a call-log row calls the number back.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final CallLogAdapter adapter;
    public final CallLogEntry entry;

    public ItemClickListener(CallLogAdapter adapter, CallLogAdapter.CallLogViewHolder holder, CallLogEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        DialerHelper.placeCall(adapter.context, MainActivity.activityInstance, entry.number, "MainActivity");
    }
}
