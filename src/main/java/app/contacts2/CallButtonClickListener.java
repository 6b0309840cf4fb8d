/*
 * Click handler for dialpad buttons whose behaviour is set by the action int given at
 * construction. Action 0 places a call on SIM slot 0 through DialpadFragment.placeCall, and action
 * 1 types the pound key. Any other value places a call without choosing a SIM. The owner fragment
 * supplies the context and activity, and the number is read from the shared static number field.
 */
package app.contacts2;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.callui.DialerHelper;
import com.lw.iosdialer.callscreen.R;

import java.util.Objects;

public final class CallButtonClickListener implements View.OnClickListener {
    public final int action;
    public final DialpadFragment owner;

    public CallButtonClickListener(DialpadFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                DialpadFragment.placeCall(this.owner.context, this.owner.activity, 0);
                return;
            case 1:
                DialpadFragment.sendKeyEvent(KeyEvent.KEYCODE_POUND, this.owner.context);
                return;
            default:
                Context context = this.owner.context;
                FragmentActivity activity = this.owner.activity;
                // The call goes ahead only when the app holds the default dialer role; otherwise
                // the role is requested and a toast explains why.
                if (DialerHelper.isDefaultDialer(activity)) {
                    Editable editable = DialpadFragment.numberField.getText();
                    Objects.requireNonNull(editable);
                    // A number is dialled only when the field is non-empty and is still non-empty
                    // after DialerHelper.digitsOnly; otherwise the user is asked to enter one.
                    if (!editable.toString().isEmpty() && !DialerHelper.digitsOnly(DialpadFragment.numberField.getText().toString()).equals("")) {
                        DialerHelper.placeCall(context, activity, DialerHelper.digitsOnly(DialpadFragment.numberField.getText().toString()), "MainActivity");
                        return;
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.please_enter_a_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                DialerHelper.requestDefaultDialerRole(context, activity);
                Toast.makeText(context, "Your app is not the default dialer app", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
