package com.lw.iosdialer.callscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.function.BooleanSupplier;

import app.callui.AppPreferences;
import app.contacts2.ContactsFragment;
import app.contacts2.SettingsFragment;
import device.DeviceStores;
import overlay.OverlayHolder;

/** The Robolectric phone the tests run on: stores registered, grants and app settings set by the test. */
public final class TestPhone {

    /** A new phone: the stores are empty and registered, the app's static state is cleared. */
    public static Application fresh() {
        AppPreferences.instance = null;
        OverlayHolder.launcherDialogLayout = null;
        OverlayHolder.overlay = null;
        OverlayHolder.launchingEdit = false;
        OverlayHolder.allPermissionsGranted = false;
        OverlayHolder.configDone = false;
        OverlayHolder.isShowing = false;
        OverlayHolder.simCount = 0;
        OverlayHolder.firstSimLabel = null;
        OverlayHolder.secondSimLabel = null;
        OverlayHolder.pendingDialNumber = null;
        SettingsFragment.overlayLayout = null;
        ContactsFragment.searchField = null;
        ConsentInformation.privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        DeviceStores.register();
        return RuntimeEnvironment.getApplication();
    }

    /** Permissions, overlay permission and the dialer role granted. */
    public static void grantAll() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
    }

    /** Terms accepted and setup finished, so no overlay covers the tabs. */
    public static void setUpDone() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_is_term_condition_dialog_open), false)
                .putBoolean(app.getString(R.string.pref_is_ask_permission_dialog_open), false)
                .putBoolean(app.getString(R.string.pref_is_config_done), true)
                .commit();
    }

    /** Everything granted and set up, then the app started through its launcher intent. */
    public static MainActivity launch() {
        fresh();
        grantAll();
        setUpDone();
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the screen the manifest gives the intent (it must be MainActivity) and lets the main looper run. */
    public static MainActivity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        intent.setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Puts a contact with one number into the contacts store; returns its id. */
    public static long addContact(String name, String number, boolean starred) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        long id = Long.parseLong(uri.getLastPathSegment());
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        return id;
    }

    /** Puts a call (CallLog.Calls.INCOMING_TYPE, MISSED_TYPE...) into the call log, minutesAgo before now. */
    public static void addCall(String number, int type, int minutesAgo) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.DATE, System.currentTimeMillis() - minutesAgo * 60_000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    /** The first shown TextView under view whose text is text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the main looper and the background loaders run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
