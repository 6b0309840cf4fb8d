package calllog;

import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.RecentContactDetailsActivity;
import com.lw.iosdialer.callscreen.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.contacts.CallLogAdapter;
import app.contacts2.RecentsFragment;
import app.contacts3.MissedCallLogLoader;
import app.contacts3.RecentCallLogLoader;

/** The recents tab (All and Missed pages), run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RecentsTabTest {
    public static final long HOUR = 3600_000L;
    public static final long NOW = System.currentTimeMillis();

    @Before
    public void setUp() {
        sims("SIM A");
    }

    // --- helpers: the phone's SIMs and stores, the tab's views ---

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Active SIMs with these names, each with its call-capable phone account "sim0", "sim1"... */
    public static void sims(String... names) {
        TelecomManager telecom = app().getSystemService(TelecomManager.class);
        List<SubscriptionInfo> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(SubscriptionInfoBuilder.newBuilder().setId(i + 1).setSimSlotIndex(i).setDisplayName(names[i]).buildSubscriptionInfo());
            telecom.registerPhoneAccount(PhoneAccount.builder(account(i), names[i])
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER | PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION).setIsEnabled(true).build());
        }
        shadowOf(app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(list);
    }

    public static PhoneAccountHandle account(int slot) {
        return new PhoneAccountHandle(new ComponentName("com.android.phone", "com.android.phone.TelephonyConnectionService"), "sim" + slot);
    }

    /** One call in the call log; name is the cached contact name (null for unknown numbers). */
    public static long call(String number, String name, long date, int type, String accountId) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 30);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.PHONE_ACCOUNT_ID, accountId);
        return ContentUris.parseId(app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values));
    }

    /** One contact with one number, looked up by the key "key-" + name; returns the phone row's id. */
    public static long contact(String name, String number, boolean starred) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        values.put(ContactsContract.Contacts.LOOKUP_KEY, "key-" + name);
        long contactId = ContentUris.parseId(app().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values));
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, contactId);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        return ContentUris.parseId(app().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone));
    }

    public static int callCount() {
        Cursor cursor = app().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Runs the main looper (and lets background loads finish) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            SystemClock.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static MainActivity openRecents() {
        MainActivity activity = TestPhone.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        MainActivity.tabPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A new phone with everything granted; the test seeds the stores, then calls openRecents. */
    public static void newPhone() {
        TestPhone.fresh();
        TestPhone.grantAll();
        TestPhone.setUpDone();
    }

    public static RecentsFragment recents(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecentsFragment) return (RecentsFragment) f;
        }
        throw new AssertionError("no recents tab");
    }

    public static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment f : recents(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type);
    }

    public static List<CallLogAdapter.CallLogViewHolder> rows(RecyclerView list) {
        List<CallLogAdapter.CallLogViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((CallLogAdapter.CallLogViewHolder) list.getChildViewHolder(list.getChildAt(i)));
        }
        return rows;
    }

    public static int iconOf(CallLogAdapter.CallLogViewHolder row) {
        return shadowOf(row.typeIcon.getDrawable()).getCreatedFromResId();
    }

    public static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Lets the view's animations run, frame by frame. */
    public static void frames(View view) {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            draw(view);
        }
    }

    /** Taps the Missed half of the segmented control and lets the pages slide. */
    public static void showMissed(MainActivity activity) {
        View recentsView = recents(activity).getView();
        ((View) findText(recentsView, activity.getString(R.string.missed)).getParent().getParent()).performClick();
        frames(recentsView);
    }

    public static MotionEvent touch(RecyclerView list, int action, long downTime, float x, float y) {
        int[] origin = new int[2];
        list.getLocationOnScreen(origin);
        // Raw coordinates are the screen's, the event's own are the list's.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, origin[0] + x, origin[1] + y, 0);
        event.offsetLocation(-origin[0], -origin[1]);
        return event;
    }

    /** Drags the row left across most of the list, as a finger does, and lets it settle open. */
    public static void swipeLeft(RecyclerView list, View row) {
        long down = SystemClock.uptimeMillis();
        float x = row.getWidth() * 0.9f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_DOWN, down, x, y));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_MOVE, down, x - i * row.getWidth() * 0.08f, y));
            draw(list);
        }
        list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_UP, down, x - row.getWidth() * 0.8f, y));
        frames(list);
    }

    /** A tap at the middle of the open row's right quarter, where its Delete button is. */
    public static void tapDelete(RecyclerView list, View row) {
        float x = row.getRight() - list.getWidth() / 8f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_DOWN, down, x, y));
        list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_UP, down, x, y));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    // --- All / Missed pages and rows ---

    @Test
    public void allPageListsTheMonthsCallsNewestFirstWithTypeIconNameOrNumberAndTime() {
        newPhone();
        call("5550001", "Alice", NOW - 60_000, CallLog.Calls.INCOMING_TYPE, "sim0");
        call("5550002", null, NOW - 2 * HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        call("5550003", "Bob", NOW - 3 * HOUR, CallLog.Calls.OUTGOING_TYPE, "sim0");
        call("5550004", "Old", NOW - 40L * 24 * HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        MainActivity activity = openRecents();
        CallLogFragment all = page(activity, CallLogFragment.class);
        waitFor(() -> all.recyclerView.getChildCount() == 3);

        List<CallLogAdapter.CallLogViewHolder> rows = rows(all.recyclerView);
        assertEquals("Alice", rows.get(0).numberText.getText().toString());
        assertEquals(R.drawable.ic_incoming_call, iconOf(rows.get(0)));
        assertEquals(DateFormat.getTimeFormat(activity).format(NOW - 60_000), rows.get(0).timeText.getText().toString());
        // An unknown number shows the number, in red for a missed call.
        assertEquals("5550002", rows.get(1).numberText.getText().toString());
        assertEquals(Color.RED, rows.get(1).numberText.getCurrentTextColor());
        assertEquals(R.drawable.ic_missed_call_phone, iconOf(rows.get(1)));
        assertEquals(R.drawable.ic_outgoing_call, iconOf(rows.get(2)));
        assertEquals(View.GONE, all.emptyLayout.getVisibility());
    }

    @Test
    public void theMissedTabShowsOnlyMissedCalls() {
        newPhone();
        call("5550001", "Alice", NOW - HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        call("5550002", "Bob", NOW - 2 * HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        MainActivity activity = openRecents();

        showMissed(activity);

        assertEquals(1, ((androidx.viewpager.widget.ViewPager) recents(activity).getView().findViewById(R.id.recent_tab_Pager)).getCurrentItem());
        ContactListFragment missed = page(activity, ContactListFragment.class);
        waitFor(() -> missed.recyclerView.getChildCount() == 1);
        assertEquals("Bob", rows(missed.recyclerView).get(0).numberText.getText().toString());
    }

    @Test
    public void withTwoSimsEachRowShowsItsSimsName() {
        sims("SIM A", "SIM B");
        newPhone();
        call("5550001", "Alice", NOW - HOUR, CallLog.Calls.INCOMING_TYPE, "sim1");
        call("5550002", "Bob", NOW - 2 * HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        CallLogFragment all = page(openRecents(), CallLogFragment.class);
        waitFor(() -> all.recyclerView.getChildCount() == 2);

        assertEquals("SIM B", rows(all.recyclerView).get(0).simText.getText().toString());
        assertEquals("SIM A", rows(all.recyclerView).get(1).simText.getText().toString());
    }

    @Test
    public void callsOlderThanAMonthAreLeftOutOfBothPages() {
        newPhone();
        call("5550001", null, NOW - 40L * 24 * HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        call("5550002", null, NOW - 20L * 24 * HOUR, CallLog.Calls.MISSED_TYPE, "sim0");

        assertEquals(1, new RecentCallLogLoader(app()).loadInBackground().getCount());
        assertEquals(1, new MissedCallLogLoader(app()).loadInBackground().getCount());
    }

    @Test
    public void pullToRefreshReloadsTheListAndStopsTheSpinner() {
        newPhone();
        call("5550001", "Alice", NOW - HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        CallLogFragment all = page(openRecents(), CallLogFragment.class);
        waitFor(() -> all.recyclerView.getChildCount() == 1);
        Object before = LoaderManager.getInstance(all).getLoader(0);

        // A finger pulls the list down from its top.
        long down = SystemClock.uptimeMillis();
        float x = all.refreshLayout.getWidth() / 2f;
        all.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            all.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        all.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, 810, 0));
        assertTrue(all.refreshLayout.isRefreshing());
        // The spinner's settle animation, which ends in the layout's refresh listener, runs only on
        // screen frames: the listener is run here in its place.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(all.refreshLayout, "mListener");
        listener.onRefresh();

        waitFor(() -> LoaderManager.getInstance(all).getLoader(0) != before && !all.refreshLayout.isRefreshing());
        assertEquals(1, all.recyclerView.getChildCount());
    }

    @Test
    public void withoutCallLogPermissionBothPagesAskForIt() {
        newPhone();
        shadowOf(app()).denyPermissions(Manifest.permission.READ_CALL_LOG);
        MainActivity activity = openRecents();
        CallLogFragment all = page(activity, CallLogFragment.class);
        assertEquals(View.VISIBLE, all.emptyLayout.getVisibility());

        findText(all.emptyLayout, activity.getString(R.string.no_data_found)).performClick();
        ShadowActivity.PermissionsRequest fromAll = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALL_LOG, fromAll.requestedPermissions[0]);

        ContactListFragment missed = page(activity, ContactListFragment.class);
        assertEquals(View.VISIBLE, missed.emptyLayout.getVisibility());
        missed.emptyLayout.getChildAt(0).performClick();
        ShadowActivity.PermissionsRequest fromMissed = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(fromAll, fromMissed);
        assertEquals(Manifest.permission.READ_CALL_LOG, fromMissed.requestedPermissions[0]);
    }

    // --- row taps ---

    @Test
    public void tappingARowCallsTheNumberBack() {
        newPhone();
        call("5550001", "Alice", NOW - HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        CallLogFragment all = page(openRecents(), CallLogFragment.class);
        waitFor(() -> all.recyclerView.getChildCount() == 1);

        all.recyclerView.getChildAt(0).performClick();

        ShadowTelecomManager.OutgoingCallRecord placed =
                shadowOf(app().getSystemService(TelecomManager.class)).getOnlyOutgoingCall();
        assertEquals(Uri.parse("tel:5550001"), placed.address);
    }

    @Test
    public void theInfoIconOpensTheCallLogCardForThatCall() {
        newPhone();
        long phoneRow = contact("Alice", "5550001", false);
        long callId = call("5550001", "Alice", NOW - HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        MainActivity activity = openRecents();
        CallLogFragment all = page(activity, CallLogFragment.class);
        waitFor(() -> all.recyclerView.getChildCount() == 1);

        rows(all.recyclerView).get(0).infoIcon.performClick();

        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecentContactDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("Alice", card.getStringExtra("contactName"));
        assertEquals("5550001", card.getStringExtra("contactNumber"));
        assertEquals(String.valueOf(phoneRow), card.getStringExtra("contactId"));
        assertEquals("3", card.getStringExtra("callType"));
        assertEquals(String.valueOf(callId), card.getStringExtra("_id"));
    }

    // --- swipe to delete ---

    @Test
    public void swipingARowLeftShowsDeleteWhichRemovesThatCall() {
        newPhone();
        call("5550001", "Alice", NOW - HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        call("5550002", "Bob", NOW - 2 * HOUR, CallLog.Calls.OUTGOING_TYPE, "sim0");
        CallLogFragment all = page(openRecents(), CallLogFragment.class);
        waitFor(() -> all.recyclerView.getChildCount() == 2);
        View first = all.recyclerView.getChildAt(0);

        swipeLeft(all.recyclerView, first);
        // The row has moved left, uncovering the red button.
        assertTrue(first.getTranslationX() < 0);
        tapDelete(all.recyclerView, first);

        waitFor(() -> callCount() == 1 && all.recyclerView.getChildCount() == 1);
        assertEquals("Bob", rows(all.recyclerView).get(0).numberText.getText().toString());
    }

    @Test
    public void deletingAMissedCallRemovesThatCallAndNotifiesOneRemovedRow() {
        newPhone();
        call("5550001", "Alice", NOW - HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        call("5550002", "Bob", NOW - 2 * HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        call("5550001", "Alice", NOW - 3 * HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        MainActivity activity = openRecents();
        showMissed(activity);
        ContactListFragment missed = page(activity, ContactListFragment.class);
        waitFor(() -> missed.recyclerView.getChildCount() == 3);
        int[] removed = {0};
        ContactListFragment.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });

        View first = missed.recyclerView.getChildAt(0);
        swipeLeft(missed.recyclerView, first);
        tapDelete(missed.recyclerView, first);

        // Alice's older missed call stays.
        waitFor(() -> callCount() == 2 && missed.recyclerView.getChildCount() == 2);
        assertEquals(1, removed[0]);
        assertEquals("Bob", rows(missed.recyclerView).get(0).numberText.getText().toString());
        assertEquals("Alice", rows(missed.recyclerView).get(1).numberText.getText().toString());
    }
}
