/*
 * Shared click handler whose behaviour is chosen by actionType at construction. Value 0 serves the
 * setup page's permissions row: it checks four runtime permissions and, if any is missing, opens
 * the app's system details screen so the user can grant them there. Any other value serves a
 * floating caller dialog: host is cast to MyCustomDialog and target to a click-type string, and
 * the dialog is finished before a call is placed, an SMS composer is opened, or nothing more
 * happens.
 */
package app.onboarding;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Telephony;
import android.view.View;
import android.widget.Toast;

import app.callui.DialerHelper;
import androidx.core.content.ContextCompat;

import com.lw.iosdialer.callscreen.dialogs.floatingDialog.MyCustomDialog;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the permission branch and every other value selects the dialog branch, so host and
     * target must carry the types that the chosen branch casts them to.
     */
    public final int actionType;
    /**
     * Any Context for type 0; it must be a MyCustomDialog for any other type, or onClick throws
     * ClassCastException.
     */
    public final Context host;
    /**
     * An Activity for type 0, otherwise a String click type such as "CALL" or "MESSAGE".
     */
    public final Object target;

    public ActionClickListener(Context context, Object obj, int i) {
        this.actionType = i;
        this.host = context;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        boolean hasPhoneState = false;

        switch (this.actionType) {
            case 0: {
                // open the app settings if any required permission is missing
                Context context = this.host;
                Activity activity = (Activity) this.target;
                boolean hasCallLog = ContextCompat.checkSelfPermission(context, "android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED;
                boolean hasContacts = ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED;
                boolean canCallPhone = ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED;
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    hasPhoneState = true;
                }
                // When all four permissions are granted the click does nothing; the settings
                // screen's result returns to the activity under request code 25.
                if (!hasCallLog || !hasContacts || !canCallPhone || !hasPhoneState) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", "com.lw.iosdialer.callscreen", null));
                    activity.startActivityForResult(intent, 25);
                    return;
                }
                return;
            }
            default:
                MyCustomDialog myCustomDialog = (MyCustomDialog) this.host;
                final String clickType = (String) this.target;
                int defaultValue = MyCustomDialog.DEFAULT_VALUE;
                // A null dialog or click type throws NullPointerException here rather than
                // reaching the plain close branch.
                Objects.requireNonNull(myCustomDialog);
                Objects.requireNonNull(clickType);
                if (!clickType.equals("CALL")) {
                    if (!clickType.equals("MESSAGE")) {
                        // Any click type other than CALL or MESSAGE only closes the dialog.
                        myCustomDialog.finish();
                        return;
                    } else {
                        myCustomDialog.finish();
                        Context applicationContext = myCustomDialog.getApplicationContext();
                        Activity activity = myCustomDialog.dialog;
                        String str = myCustomDialog.callerNumber;
                        // First tries the generic SMS VIEW intent addressed to callerNumber with
                        // an empty body; if no activity handles it, falls back to a plain-text
                        // SEND, and if that also fails shows a toast.
                        try {
                            Intent smsIntent = new Intent("android.intent.action.VIEW");
                            smsIntent.setType("vnd.android-dir/mms-sms");
                            smsIntent.putExtra("address", str);
                            smsIntent.putExtra("sms_body", "");
                            activity.startActivity(smsIntent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            try {
                                String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(applicationContext);
                                Intent sendIntent = new Intent("android.intent.action.SEND");
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra("android.intent.extra.TEXT", "");
                                sendIntent.putExtra("address", str);
                                // getDefaultSmsPackage may return null, and the SEND intent is
                                // then left without a package so any matching app can take it.
                                if (defaultSmsPackage != null) {
                                    sendIntent.setPackage(defaultSmsPackage);
                                }
                                activity.startActivity(sendIntent);
                                return;
                            } catch (ActivityNotFoundException e2) {
                                e.printStackTrace();
                                Toast.makeText(applicationContext, "No default sms app found", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                } else {
                    myCustomDialog.finish();
                    // The stored caller number is passed through DialerHelper.digitsOnly before
                    // the call is placed through the dialog's activity.
                    String digitsOnly = DialerHelper.digitsOnly(myCustomDialog.callerNumber);
                    DialerHelper.placeCall(myCustomDialog.getApplicationContext(), myCustomDialog.dialog, digitsOnly, "MainActivity");
                    return;
                }
        }
    }
}
