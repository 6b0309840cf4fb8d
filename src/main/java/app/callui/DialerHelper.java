/*
 * Static helpers for a dialer screen: deleting call log rows, adding contacts, formatting numbers,
 * counting SIMs, placing calls, fragment navigation, view and system bar styling, app rater
 * preferences and short vibrations. Calls flow through placeCall, which checks the default dialer
 * role, CALL_PHONE and OverlayHolder.simCount before handing off to placeCallWithSim or showing a
 * SIM selector. OverlayHolder.simCount is written by loadSimInfo, so that must run before
 * placeCall gives a useful answer. systemLocale is set by loadSystemLocale and must be set before
 * formatNumber is used.
 */
package app.callui;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.CallLog;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.onboarding.SimSelectionViews;

import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import logging.Timber;
import overlay.OverlayHolder;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class DialerHelper {

    /**
     * rowId is the call log row _ID. Without WRITE_CALL_LOG, the permission is requested and nothing
     * is deleted on this call.
     */
    public static void deleteCallLog(Context context, Activity activity, String rowId){
        boolean hasPerm = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
        if(hasPerm){
            ContentResolver contentResolver = context.getContentResolver();
            // The ? placeholder binds rowId as an argument, so only the row whose _ID equals it is
            // matched; a rowId matching no row deletes nothing and throws nothing.
            contentResolver.delete(CallLog.Calls.CONTENT_URI,
                    CallLog.Calls._ID + " = ? ", new String[]{rowId});
        }else{
            // The grant arrives later in the activity's permission callback; nothing here retries
            // the delete, so the caller must call again after a grant.
            requestPermission(activity, Manifest.permission.WRITE_CALL_LOG);
        }
    }



    /**
     * The first attempt uses the directory MIME type and expects a result. Only an
     * ActivityNotFoundException leads to the item MIME type fallback, which starts without a
     * result; any failure of that fallback ends in a toast.
     */
    public static void addToContacts(Activity activity, String number) {
        try {
            Intent intent = new Intent("android.intent.action.INSERT");
            intent.setType("vnd.android.cursor.dir/contact");
            intent.putExtra("phone", number);
            // The result is delivered to the activity's onActivityResult under request code 100.
            activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException notFound) {
            try {
                Intent fallbackIntent = new Intent("android.intent.action.INSERT");
                fallbackIntent.setType("vnd.android.cursor.item/contact");
                fallbackIntent.putExtra("phone", number);
                activity.startActivity(fallbackIntent);
            } catch (Exception e) {
                Toast.makeText(activity, "Activity not found", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Colors are hex digits without the leading '#', for example "FFFFFF" becomes "#FFFFFF"; a
     * malformed string makes Color.parseColor throw IllegalArgumentException.
     */
    public static void applySystemBarColors(Activity activity, String statusBarColor, String navigationBarColor) {
        int SDK_INT = Build.VERSION.SDK_INT;
        // The current flags are read so that the light bar flags are ORed onto them rather than
        // clearing the others.
        int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (!AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (SDK_INT >= Build.VERSION_CODES.O) {
                // The light navigation bar flag exists only from API 26, so it is added only
                // there.
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else {
            // In dark mode the existing flags are not kept; the whole visibility value is replaced
            // by Integer.MIN_VALUE.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    Integer.MIN_VALUE);
        }
        activity.getWindow().setStatusBarColor(Color.parseColor("#" + statusBarColor));
        activity.getWindow().setNavigationBarColor(Color.parseColor("#" + navigationBarColor));
    }

    public static boolean isDefaultDialer(Activity activity) {
        String packageName = activity.getApplication().getPackageName();
        boolean isDefault = true;
        try {
            TelecomManager telecomManager = activity.getSystemService(TelecomManager.class);
            // True only when Telecom names this app's package. A null manager gives false, and any
            // exception, such as a null default package reaching equals, is caught and also gives
            // false.
            return telecomManager != null && telecomManager.getDefaultDialerPackage().equals(packageName);
        } catch (Exception e) {
            isDefault = false;
        }
        return isDefault;
    }

    public static String formatNumber(String number) {
        if (number == null) {
            return null;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber parsedNumber = null;
        // Only keypad-diallable characters survive, for example "(201) 555-0123" becomes
        // "2015550123".
        String normalized = PhoneNumberUtil.normalizeDiallableCharsOnly(number);
        try {
            // The system locale's country is the default region for numbers written without a "+"
            // prefix. If systemLocale is still null, getCountry throws NullPointerException, which
            // this catch does not handle.
            parsedNumber = util.parse(normalized, systemLocale.getCountry());
        } catch (NumberParseException e) {
            // hand the parse failure to every planted log tree
            Objects.requireNonNull(Timber.treeOfSouls);
            for (Timber.Tree tree : Timber.forestArray) {
                tree.warn(e);
            }
        }
        // Null only after a parse failure, in which case the normalized digits are returned as
        // they are. Otherwise, with locale country US, "2015550123" resolves to region US and is
        // formatted as "(201) 555-0123", while "+442079460000" resolves to GB and is formatted as
        // "+44 20 7946 0000".
        if (parsedNumber == null) {
            return normalized;
        }
        // National format when the number's region equals the system locale's country, and
        // international otherwise.
        return util.format(parsedNumber, util.getRegionCodeForCountryCode(parsedNumber.getCountryCode()).equals(systemLocale.getCountry()) ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL : PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    /**
     * Returns the number of active subscriptions, or 0 without READ_PHONE_STATE. Only the first
     * two subscriptions get labels, and labels from an earlier call are not cleared when fewer
     * SIMs are found.
     */
    public static int loadSimInfo(Context context) {
        boolean hasPerm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        int simCount = 0;
        if (hasPerm) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            List activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            if (activeSubscriptionInfoList != null) {
                int size = activeSubscriptionInfoList.size();
                for (int index = 0; index < size; index++) {
                    SubscriptionInfo subscriptionInfo = (SubscriptionInfo) activeSubscriptionInfoList.get(index);
                    if (index == 0) {
                        OverlayHolder.firstSimLabel = (String) subscriptionInfo.getDisplayName();
                    }
                    if (index == 1) {
                        OverlayHolder.secondSimLabel = (String) subscriptionInfo.getDisplayName();
                    }
                }
                simCount = size;
            }
        }
        // Written even when permission is missing, so placeCall then sees 0 and shows its no SIM
        // message.
        OverlayHolder.simCount = simCount;
        return simCount;
    }

    public static int getStatusBarHeight(Context context) {
        // An identifier of 0 means the platform has no such dimension, and 0 is returned.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static boolean isDefaultDialerPackage(Context context) {
        // Unlike isDefaultDialer this catches nothing, so a null manager or a null default package
        // throws NullPointerException.
        return ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).getDefaultDialerPackage().equals(context.getPackageName());
    }

    public static void placeCall(Context context, Activity activity, String number, String pageName) {
        // Without the role the call is not placed: the role request starts and a toast asks the
        // user, who must try the call again afterwards.
        if(isDefaultDialer(activity)){
            boolean hasPerm = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            if(hasPerm){
                if(OverlayHolder.simCount == 0){
                    Toast.makeText(context, "No sim card available", Toast.LENGTH_SHORT).show();
                }else{
                    if(OverlayHolder.simCount == 1){
                        // With a single SIM the stored choice is forced to slot 0, so a -1 or 1
                        // saved while two SIMs were present no longer opens the selector or picks
                        // a missing slot.
                        AppPreferences.getInstance().setInt(R.string.pref_sim_selected, 0);
                    }

                    int simSelectedIndex = AppPreferences.getInstance().getInt(R.string.pref_sim_selected);
                    // Stored values 0 and 1 dial at once and -1 opens the selector; any other
                    // value does nothing.
                    if(simSelectedIndex ==0 || simSelectedIndex ==1){
                        placeCallWithSim(context, number, simSelectedIndex);
                    }else if(simSelectedIndex == -1){
                        // ask user for selecting sim

                        if(pageName.equalsIgnoreCase("MainActivity")){
                            OverlayHolder.launcherDialogLayout.removeAllViews();
                            OverlayHolder.launcherDialogLayout.addView(SimSelectionViews.createSimSelector(context, number));
                            OverlayHolder.launcherDialogLayout.setVisibility(View.VISIBLE);

                        }else if(pageName.equalsIgnoreCase("ContactDetails")){
                            OverlayHolder.overlay.removeAllViews();
                            OverlayHolder.overlay.addView(SimSelectionViews.createSimSelector(context, number));
                            OverlayHolder.overlay.setVisibility(View.VISIBLE);
                        }


                    }
                }
            }else{
                requestPermission(activity, Manifest.permission.CALL_PHONE);
            }
        }else{
            requestDefaultDialerRole(context, activity);
            Toast.makeText(context, context.getResources().getString(R.string.make_default_dialer), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Same behavior as deleteCallLog: rowId is the row _ID, and without the permission nothing is
     * deleted.
     */
    public static void removeCallLogEntry(Context context, Activity activity, String rowId) {
        boolean hasPerm = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
        if(hasPerm){
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.delete(CallLog.Calls.CONTENT_URI,
                    CallLog.Calls._ID + " = ? ", new String[]{rowId});
        }else{
            requestPermission(activity, Manifest.permission.WRITE_CALL_LOG);
        }
    }

    /**
     * Both OverlayHolder layouts are hidden first, so an open SIM selector closes when dialing
     * starts. The intent only carries data: its tel Uri and extras bundle are what reach
     * TelecomManager.placeCall.
     */
    public static void placeCallWithSim(Context context, String number, int simSlot) {

        if(OverlayHolder.launcherDialogLayout !=null){
            if(OverlayHolder.launcherDialogLayout.getVisibility() == View.VISIBLE){
                OverlayHolder.launcherDialogLayout.setVisibility(View.GONE);
            }
        }

        if(OverlayHolder.overlay !=null) {
            if (OverlayHolder.overlay.getVisibility() == View.VISIBLE) {
                OverlayHolder.overlay.setVisibility(View.GONE);
            }
        }

        // define possible extras
        String[] possibleSimExtras = {
                "extra_asus_dial_use_dualsim",
                "com.android.phone.extra.slot",
                "slot",
                "simslot",
                "sim_slot",
                "subscription",
                "Subscription",
                "phone",
                "com.android.phone.DialingMode",
                "simSlot",
                "slot_id",
                "simId",
                "simnum",
                "phone_type",
                "slotId",
                "slotIdx"
        };

        List<PhoneAccountHandle> phoneAccountHandleList = ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).getCallCapablePhoneAccounts();

        // The intent gathers the number and the extras that Telecom is given to place the call.
        Intent intent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uri.fromParts encodes the number as the scheme-specific part, so characters such as '#'
        // are escaped rather than read as a fragment.
        intent.setData(Uri.fromParts("tel", number, null));

        intent.putExtra("com.android.phone.force.slot", true);
        intent.putExtra("Cdma_Supp", true);

        // The same slot index is written under each listed key, so whichever key a device reads
        // finds it.
        for (String extra : possibleSimExtras) {
            intent.putExtra(extra, simSlot);
        }

        intent.putExtra("SELECTED_SIM", simSlot);

        // simSlot indexes the call-capable account list; with two accounts, slot 1 attaches the
        // second handle, and with one account slot 1 attaches none. A negative simSlot passes this
        // check and makes get throw.
        if (phoneAccountHandleList != null && phoneAccountHandleList.size() > simSlot) {
            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(simSlot));
        }

        ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).placeCall(intent.getData(), intent.getExtras());
    }


    public static void resetCallsTab(MainActivity mainActivity) {
        FragmentManager manager = mainActivity.getSupportFragmentManager();
        if(manager != null){
            // Popping after state is saved throws IllegalStateException, so the pop is skipped
            // then. POP_BACK_STACK_INCLUSIVE with a null name empties the whole back stack.
            if(!manager.isStateSaved()){
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    public static void resetContactsTab(MainActivity mainActivity) {
        FragmentManager manager = mainActivity.getSupportFragmentManager();
        if(manager != null){
            if(!manager.isStateSaved()){
                // Flag 0 with a null name pops only the top back stack entry, unlike
                // resetCallsTab, which clears them all.
                manager.popBackStack(null, 0);
            }
        }
    }

    /**
     * context must be a MainActivity. Nothing happens when the manager is null or its state is
     * saved. The transaction is added to the back stack under the fragment's tag before it is committed.
     */
    public static void showFragment(Context context, Fragment fragment) {
        final View container = ((MainActivity)context).fragmentHolder;
        FragmentManager manager = ((MainActivity)context).getSupportFragmentManager();
        FragmentManager manager2 = ((MainActivity)context).getSupportFragmentManager();
        // The transaction is begun before the checks; when state is saved it is dropped
        // uncommitted.
        FragmentTransaction transaction = manager2.beginTransaction();
        if(manager != null){
            if(!manager.isStateSaved()){
                int containerId = container.getId();
                if (containerId != 0) {
                    // Replace removes any fragment already in the container, and the new fragment
                    // is added with no tag. For a fragment not yet added, getTag returns null, so
                    // the back stack entry is unnamed.
                    transaction.replace(containerId, fragment, null);
                    String tag = fragment.getTag();
                    transaction.addToBackStack(tag);
                    transaction.commit();
                    container.setVisibility(View.VISIBLE);
                    return;
                }
                // Reached only when the holder view has no id; nothing has been committed by then.
                throw new IllegalArgumentException("Must use non-zero containerViewId");
            }
        }
    }

    public static void requestDefaultDialerRole(Context context, Activity activity) {

        // From API 29 the role request is always launched, even if the app already holds the role.
        // Below that the change-default intent is sent only when another package is default. Both
        // report to onActivityResult with request code 12541.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
            RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
            Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
            activity.startActivityForResult(intent, 12541);
        }else{
            String packageName = activity.getApplication().getPackageName();

            if (packageName != null) {
                TelecomManager telecomManager = activity.getSystemService(TelecomManager.class);
                if(!telecomManager.getDefaultDialerPackage().equals(packageName)){
                    activity.startActivityForResult(
                            new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                                    .putExtra(
                                            TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                                            packageName), 12541);
                }
            }
        }

    }

    /**
     * Size is in sp and equals baseSize + diff, for example 14 + 2 gives 16sp. Text is limited to one
     * line and ends with an ellipsis. With a null typeface, style is ignored.
     */
    public static void styleText(TextView textView, int baseSize, int diff, String color, Typeface typeface, int style) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseSize + diff);
            // color is hex without '#', like "333333".
            textView.setTextColor(Color.parseColor("#" + color));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            if (typeface != null) {
                textView.setTypeface(typeface, style);
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * strokeSize is in pixels. The oval fills the view's bounds, so a non-square view gets an
     * ellipse. Colors take 6 or 8 hex digits, the latter with alpha first.
     */
    public static void setOvalBorder(ViewGroup vg, String bgColor, String strokeColor, int strokeSize) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL); // oval shape
        drawable.setColor(Color.parseColor("#"+bgColor));
        drawable.setStroke(strokeSize, Color.parseColor("#"+strokeColor));
        vg.setBackground(drawable);
    }

    public static void setRoundedRectBorder(ViewGroup vg, String bgColor, String strokeColor, int strokeSize, int cornerSize) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE); // round edge
        drawable.setColor(Color.parseColor("#"+bgColor));
        drawable.setStroke(strokeSize, Color.parseColor("#"+strokeColor));
        // cornerSize is a radius in pixels applied to all four corners.
        drawable.setCornerRadius(cornerSize);
        vg.setBackground(drawable);
    }

    public static void setRoundedBackground(TextView textView, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#"+color));
        // A zero-width, fully transparent stroke leaves no visible border; the radius is a fixed
        // 20 pixels.
        drawable.setStroke(0, Color.parseColor("#00FFFFFF"));
        drawable.setCornerRadius(20);
        textView.setBackground(drawable);
    }

    public static void setTranslucentSystemBars(Activity context, String statusBarColor, String navigationColor) {
        Window window = context.getWindow();

        // Bar colors take effect only while the window draws the system bar backgrounds, so the
        // flag is set before the colors. Unlike applySystemBarColors, the icon contrast flags are
        // left alone.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#"+statusBarColor));
        window.setNavigationBarColor(Color.parseColor("#"+navigationColor));
    }

    public static void updateAppRaterState(Context context, int mode, int target) {

        // Preferences are initialised with this context first so that getInstance is ready on
        // every branch.
        AppPreferences.init(context);
        // target picks the action: 0 stores mode as the running index, 1 and 4 set target 20 and
        // reset the running index, 2 sets target 40 and resets it, and 3 marks rating done. mode
        // is read only for 0, and other targets change nothing.
        if (target == 0) {
            AppPreferences.getInstance().setInt(R.string.pref_app_rater_running_index, mode);
        }else if (target ==1) {
            AppPreferences.getInstance().setInt(R.string.pref_app_rater_target_index, 20);
            AppPreferences.getInstance().setInt(R.string.pref_app_rater_running_index, 0);
        }else if (target ==2) {
            AppPreferences.getInstance().setInt(R.string.pref_app_rater_target_index, 40);
            AppPreferences.getInstance().setInt(R.string.pref_app_rater_running_index, 0);
        }else if (target ==3) {
            AppPreferences.getInstance().setBoolean(R.string.pref_is_rating_done, true);
        }else if(target ==4){
            AppPreferences.getInstance().setInt(R.string.pref_app_rater_target_index, 20);
            AppPreferences.getInstance().setInt(R.string.pref_app_rater_running_index, 0);
        }

    }

    /**
     * Lint's permission check is silenced here; the VIBRATE permission must still be declared for
     * the call to work.
     */
    @SuppressLint({"MissingPermission"})
    public static void vibrateShort(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator == null){
            return;
        }

        // From API 26 a 20 ms one-shot effect at default amplitude is used; older versions use the
        // duration-only overload with the same 20 ms.
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O){
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
        }else{
            vibrator.vibrate(20);
        }

    }

    public static void requestPermission(Activity activity, String perm){
        // Every permission shares request code 23, so a result handler must tell requests apart by
        // the permissions array, not by the code.
        ActivityCompat.requestPermissions(activity, new String[]{perm}, 23);
    }


    public static String digitsOnly(String number){
        // Everything but ASCII digits is stripped, so "+1 (201) 555-0123" becomes "12015550123"
        // and the "+" is lost. A null number throws NullPointerException.
        return number.replaceAll("[^0-9]", "");
    }

    public static void loadSystemLocale(Context context) {
        // getSystem is a static Resources method, so the result reflects the device's locale list
        // rather than any app-level override. Only the first locale is kept, and getLocales needs
        // API 24.
        systemLocale = context.getResources().getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Null until loadSystemLocale runs; formatNumber reads it on every call.
     */
    public static Locale systemLocale;


}
