/*
 * Consumes every touch event on the SIM label by returning true, so after ACTION_DOWN the whole
 * gesture comes here and the view's own click handling never runs. Only ACTION_UP triggers work,
 * and a lift outside the label's bounds still counts, while moves and ACTION_CANCEL do nothing.
 */
package app.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.callui.DialerHelper;

/**
 * On finger lift, clears the highlight and places a call to number using SIM slot 1.
 */
public final class SimSecondaryCallTouchListener implements View.OnTouchListener {
    public final TextView simLabel;
    public final Context context;
    public final String number;

    public SimSecondaryCallTouchListener(TextView textView, Context context, String str) {
        this.simLabel = textView;
        this.context = context;
        this.number = str;
    }

    @Override
    public final boolean onTouch(View view2, MotionEvent motionEvent) {
        TextView textView = this.simLabel;
        Context context2 = this.context;
        String str = this.number;
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            textView.setBackgroundColor(Color.TRANSPARENT);
            // This listener always passes slot 1, and SimPrimaryCallTouchListener passes 0.
            DialerHelper.placeCallWithSim(context2, str, 1);
        }
        return true;
    }
}
