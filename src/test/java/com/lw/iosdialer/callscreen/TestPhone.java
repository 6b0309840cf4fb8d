package com.lw.iosdialer.callscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;
import com.google.android.ump.ConsentInformation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.callui.AppPreferences;
import app.callui.BitmapCache;
import app.callui.CallerInfoLoader;
import app.callui2.CallManager;
import app.callui2.LetterTileDrawable;
import app.contacts2.DialpadFragment;
import app.contacts2.ContactsFragment;
import app.contacts2.SettingsFragment;
import device.DeviceStores;
import com.lw.iosdialer.callscreen.fixed.CallController;
import com.lw.iosdialer.callscreen.fixed.CallService;
import com.lw.iosdialer.callscreen.fixed.CallTracker;
import com.lw.iosdialer.callscreen.fixed.InCallActivity;
import overlay.OverlayHolder;

/** The Robolectric phone the tests run on: stores registered, grants and app settings set by the test. */
public final class TestPhone {
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3 600 000, for dating call-log rows relative to
     * NOW.
     */
    public static final long HOUR = 3600_000L;
    /**
     * Read once when the class loads, so every test in the same run sees the same NOW. Call dates
     * built from it stay consistent with each other but drift from the real clock as the run goes
     * on.
     */
    public static final long NOW = System.currentTimeMillis();
    /** The main screen the last start built (for pause and resume). */
    public static ActivityController<MainActivity> mainScreen;
    /** What the app asked Telecom to do, e.g. "answerCall tc1 0". */
    public static final List<String> telecomLog = new ArrayList<>();
    /** The app's in-call service as Telecom binds it. */
    public static IInCallService inCallService;
    /**
     * Ids Telecom has already reported in this binding. The first report of an id adds a call;
     * later reports update it. bindInCallService empties the set.
     */
    static final Set<String> callIds = new HashSet<>();

    /** A new phone: the stores are empty and registered, the app's static state is cleared. */
    public static Application fresh() {
        // These statics outlive a single test, so each one is reset here. A field left out would
        // carry the previous test's state into the next test.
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
        DialpadFragment.numberField = null;
        BitmapCache.instance = null;
        // Given a new instance rather than null, because tests read CallTracker.instance.calls
        // directly.
        CallTracker.instance = new CallTracker();
        CallManager.instance = null;
        CallController.instance = null;
        CallerInfoLoader.currentCall = null;
        LetterTileDrawable.tileColors = null;
        // The consent status is reset to NOT_REQUIRED, so no privacy-options state carries over
        // between tests.
        ConsentInformation.privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        // The stores are registered before the test seeds them or starts the app.
        DeviceStores.register();
        return RuntimeEnvironment.getApplication();
    }

    /** Permissions, overlay permission and the dialer role granted. */
    public static void grantAll() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE);
        // The overlay permission is a separate setting from the runtime permissions above, so it
        // is granted on its own.
        ShadowSettings.setCanDrawOverlays(true);
        // Making the app the default dialer stands in for holding the dialer role.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
    }

    /** Terms accepted and setup finished, so no overlay covers the tabs. */
    public static void setUpDone() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flags are already stored when the app starts right
        // after this call.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_is_term_condition_dialog_open), false)
                .putBoolean(app.getString(R.string.pref_is_ask_permission_dialog_open), false)
                .putBoolean(app.getString(R.string.pref_is_config_done), true)
                .commit();
    }

    /** A new phone with everything granted and set up; the test seeds the stores, then starts the app. */
    public static Application setUpPhone() {
        Application app = fresh();
        grantAll();
        setUpDone();
        return app;
    }

    /** Everything granted and set up, then the app started on this tab. */
    public static MainActivity launchOnTab(int tab) {
        setUpPhone();
        return openTab(tab);
    }

    /**
     * Same path as a launcher tap: ACTION_MAIN with CATEGORY_LAUNCHER.
     */
    public static MainActivity startFromLauncher() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the app through its launcher intent on the phone as it is and selects the tab. */
    public static MainActivity openTab(int tab) {
        MainActivity activity = startFromLauncher();
        // tabPager is read statically. Idling after the switch lets the page's fragments attach
        // before the caller looks for them.
        MainActivity.tabPager.setCurrentItem(tab);
        idle();
        return activity;
    }

    /** Starts the screen the manifest gives the intent (it must be MainActivity) and lets the main looper run. */
    public static MainActivity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        intent.setPackage(app.getPackageName());
        // Fails the test if the manifest stops resolving this intent to MainActivity, rather than
        // building a screen the system would not start.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup() takes the screen through create, start, resume and visible. The controller is
        // kept for later pause and resume.
        mainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return mainScreen.get();
    }

    /** The fragment of this type on the screen, looked for in the pages' own fragments too. */
    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }

    /**
     * Depth-first search: each fragment is checked, then its own children, before moving to the
     * next sibling. Only added fragments are searched inside, because a fragment that is not
     * attached has no child manager to give.
     */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T found = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Active SIMs with these names, each with its call-capable phone account "sim0", "sim1"... */
    public static void sims(String... names) {
        Application app = RuntimeEnvironment.getApplication();
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        List<SubscriptionInfo> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Subscription ids start at 1 and slots at 0. For example, sims("A", "B") gives ids 1
            // and 2 in slots 0 and 1, with accounts sim0 and sim1.
            list.add(SubscriptionInfoBuilder.newBuilder().setId(i + 1).setSimSlotIndex(i).setDisplayName(names[i]).buildSubscriptionInfo());
            telecom.registerPhoneAccount(PhoneAccount.builder(account(i), names[i])
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER | PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION).build());
            // The account is enabled as well as registered.
            shadowOf(telecom).enablePhoneAccount(account(i), true);
        }
        // The whole active list is set once, after the loop, replacing any list set earlier.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(list);
    }

    public static PhoneAccountHandle account(int slot) {
        // Every slot shares the telephony connection service component; only the account id "sim"
        // + slot tells them apart.
        return new PhoneAccountHandle(new ComponentName("com.android.phone", "com.android.phone.TelephonyConnectionService"), "sim" + slot);
    }

    /** Puts a contact with one number, looked up by the key "key-" + name, into the contacts store; returns the phone row's id. */
    public static long addContact(String name, String number, boolean starred) {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        // A fixed key, so a test can refer to the contact by name alone.
        contact.put(ContactsContract.Contacts.LOOKUP_KEY, "key-" + name);
        // The contact row is written first, because the phone row needs its id.
        long contactId = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact));
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, contactId);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        // Returns the phone row's id, not the contact's id.
        return ContentUris.parseId(app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone));
    }

    /** Puts a call (CallLog.Calls.INCOMING_TYPE, MISSED_TYPE...) into the call log; name is the cached contact name and
     * accountId the SIM's phone account, each null when not known. Returns the call's id. */
    public static long addCall(String number, String name, long date, int type, String accountId) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.CACHED_NAME, name);
        call.put(CallLog.Calls.DATE, date);
        // Every call lasts 30 seconds.
        call.put(CallLog.Calls.DURATION, 30);
        call.put(CallLog.Calls.TYPE, type);
        // A null accountId is stored as null, leaving the call tied to no SIM.
        call.put(CallLog.Calls.PHONE_ACCOUNT_ID, accountId);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call));
    }

    public static int callCount() {
        // Counts every row in the call log; try-with-resources closes the cursor.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    public static boolean isStarred(String name) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.STARRED}, "display_name = ?", new String[]{name}, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0) == 1;
        }
    }

    /** Telecom binds the app's in-call service and gives it its adapter: what the app asks of a call goes into telecomLog. */
    public static void bindInCallService() throws RemoteException {
        // A new binding starts with no known calls and an empty log, so earlier tests cannot leak
        // entries into it.
        telecomLog.clear();
        callIds.clear();
        CallService service = Robolectric.buildService(CallService.class).create().get();
        inCallService = IInCallService.Stub.asInterface(service.onBind(new Intent(InCallService.SERVICE_INTERFACE)));
        // Records every adapter call as its method name followed by its arguments, separated by
        // spaces. For example, answerCall("tc1", 0) becomes "answerCall tc1 0".
        IInCallAdapter ear = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    // Object methods are answered here so they never reach the log: hashCode is 0,
                    // equals is identity, and toString is "telecom".
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("hashCode") ? 0 : method.getName().equals("equals") ? proxy == args[0] : "telecom";
                    }
                    StringBuilder entry = new StringBuilder(method.getName());
                    // args is null for methods that take no arguments.
                    for (Object arg : args == null ? new Object[0] : args) entry.append(' ').append(arg);
                    telecomLog.add(entry.toString());
                    return null;
                });
        inCallService.setInCallAdapter(ear);
        // Lets the service handle the adapter on the main looper before the first call arrives.
        idle();
    }

    /** Telecom reports call id in this Call.STATE_* from this number (a new id is a new call). */
    public static void telecomSends(String id, int state, String number, int videoState) throws RemoteException {
        // List and bundle fields get empty values, so no field of the call is left null.
        ParcelableCall call = new ParcelableCall.ParcelableCallBuilder().setId(id).setState(state)
                .setHandle(Uri.fromParts("tel", number, null)).setVideoState(videoState)
                .setCannedSmsResponses(new ArrayList<>()).setChildCallIds(new ArrayList<>())
                .setConferenceableCallIds(new ArrayList<>()).setExtras(new Bundle()).setIntentExtras(new Bundle())
                .createParcelableCall();
        // The first report of an id goes to addCall, and any later one to updateCall. Reusing an
        // id therefore changes that call's state instead of adding a new call.
        if (callIds.add(id)) {
            inCallService.addCall(call);
        } else {
            inCallService.updateCall(call);
        }
        idle();
    }

    public static void telecomSends(String id, int state, String number) throws RemoteException {
        telecomSends(id, state, number, VideoProfile.STATE_AUDIO_ONLY);
    }

    /** Opens the screen the service started (it must be the in-call screen). */
    public static InCallActivity openInCallScreen() {
        // Takes the next started intent off the queue. A test that opened the in-call screen
        // therefore sees whatever the app starts next.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), intent.getComponent().getClassName());
        InCallActivity activity = Robolectric.buildActivity(InCallActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The first shown TextView under view whose text is text, or null. */
    public static TextView findText(View view, String text) {
        // The text must match exactly, case included, and the view must be shown. A hidden label
        // with the same text is skipped, and the tree is searched depth-first.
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

    /** The first view of this type under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The view itself counts, before any of its children.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The names on the rows the list shows, top to bottom (the contact lists put the name first in the text column). */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out are read, not the whole adapter. Each row is expected
            // to hold its text column as child 1, with the name as that column's first child.
            ViewGroup textColumn = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(1);
            names.add(((TextView) textColumn.getChildAt(0)).getText().toString());
        }
        return names;
    }

    /** The row (label > text column > row) whose label is label, or null. */
    public static View row(View root, String label) {
        TextView text = findText(root, label);
        // The label's grandparent: label, then text column, then row.
        return text == null ? null : (View) text.getParent().getParent();
    }

    /** Taps the view that shows this text (or its nearest ancestor that takes taps). */
    public static void tapText(View root, String text) {
        // The label is usually inside the view that handles the tap, so the search climbs from the
        // label to the nearest ancestor with a click listener.
        View view = findText(root, text);
        if (view == null) throw new AssertionError("no " + text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    public static void idle() {
        // Runs only what is already due. The looper clock does not move, so delayed work stays
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper (its clock too) and the background loaders run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds. Each round moves the looper clock 20 ms and sleeps 10 ms of real
        // time so background threads can progress. That is up to 20 s of looper time and about 10
        // s of real time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            SystemClock.sleep(10);
        }
        idle();
        // The final check follows one last idle, so work posted by the last round has run.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
