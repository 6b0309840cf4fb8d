/*
 * Opens a messaging app to write to the stored number, with an empty body. It first tries a view
 * intent with the MMS/SMS directory type. If no app answers, it retries with a plain-text send
 * intent pinned to the default SMS app when one is set. A short toast appears only when both
 * attempts find no activity.
 */
package app.contacts.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;
import android.widget.Toast;

public final class SendSmsClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Context context;
    public final String number;

    public SendSmsClickListener(Activity activity, Context context, String number) {
        this.activity = activity;
        this.context = context;
        this.number = number;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", number);
            sendIntent.putExtra("sms_body", "");
            activity.startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            final String smsPackage;
            try {
                smsPackage = Telephony.Sms.getDefaultSmsPackage(context);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                sendIntent.putExtra("address", number);
                // getDefaultSmsPackage returns null when no default SMS app is set, so the intent
                // then stays unpinned.
                if (smsPackage != null) {
                    sendIntent.setPackage(smsPackage);
                }
                activity.startActivity(sendIntent);
            } catch (ActivityNotFoundException exAp) {
                ex.printStackTrace();
                Toast.makeText(context, "No default sms app found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
