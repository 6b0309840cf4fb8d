/*
 * Drives the recents tab through the whole app. Each test fills a fake call log and SIM list
 * through TestPhone, opens tab 1 of MainActivity, and checks the All and Missed pages. The checks
 * cover rows, empty state, permission prompt, row taps and swipe-to-delete. The helpers read row
 * holders from the RecyclerView's laid-out children and advance the main looper while drawing so
 * animations move forward. They also build touch events carrying both screen and view coordinates.
 * Tests that need two SIMs call sims again before setUpPhone, overriding the single SIM set in
 * setUp.
 */
package calllog;

import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.contacts.CallLogAdapter;
import app.contacts2.RecentsFragment;

/** The recents tab (All and Missed pages), run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RecentsTabTest {
    @Before
    public void setUp() {
        // Every test starts with one SIM, named SIM A.
        TestPhone.sims("SIM A");
    }

    // --- helpers: the tab's views ---

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Only laid-out children are returned, in child order, so index 0 is the first row on screen,
     * not adapter position 0, and rows scrolled away are missing.
     */
    static List<CallLogAdapter.CallLogViewHolder> rows(RecyclerView list) {
        List<CallLogAdapter.CallLogViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((CallLogAdapter.CallLogViewHolder) list.getChildViewHolder(list.getChildAt(i)));
        }
        return rows;
    }

    static int iconOf(CallLogAdapter.CallLogViewHolder row) {
        // Identifies the icon by the resource id it was created from, which Robolectric's drawable
        // shadow records.
        return shadowOf(row.typeIcon.getDrawable()).getCreatedFromResId();
    }

    static void draw(View view) {
        // Drawing into a bitmap the view's size runs its draw pass, which the frame loops below
        // rely on between clock steps.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Lets the view's animations run, frame by frame. */
    static void frames(View view) {
        // 40 steps of 20 ms cover 800 ms of simulated time, with a draw after each step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            draw(view);
        }
    }

    /** Taps the Missed half of the segmented control and lets the pages slide. */
    static void showMissed(MainActivity activity) {
        View recentsView = TestPhone.fragment(activity, RecentsFragment.class).getView();
        ((View) findText(recentsView, activity.getString(R.string.missed)).getParent().getParent()).performClick();
        frames(recentsView);
    }

    static MotionEvent touch(RecyclerView list, int action, long downTime, float x, float y) {
        int[] origin = new int[2];
        // origin receives the list's screen x and y.
        list.getLocationOnScreen(origin);
        // Raw coordinates are the screen's, the event's own are the list's.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, origin[0] + x, origin[1] + y, 0);
        event.offsetLocation(-origin[0], -origin[1]);
        return event;
    }

    /** Drags the row left across most of the list, as a finger does, and lets it settle open. */
    static void swipeLeft(RecyclerView list, View row) {
        long down = SystemClock.uptimeMillis();
        // Starts at 90% of the row's width, halfway down it. For a 1080-pixel row, x starts at
        // 972.
        float x = row.getWidth() * 0.9f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_DOWN, down, x, y));
        // Ten moves of 8% of the width each carry the finger 80% left, spaced 10 ms apart so the
        // drag has a speed. On 1080 pixels each step is 86.4, ending at x 108.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_MOVE, down, x - i * row.getWidth() * 0.08f, y));
            draw(list);
        }
        // The finger lifts where the last move left it, so the release adds no further distance.
        list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_UP, down, x - row.getWidth() * 0.8f, y));
        frames(list);
    }

    /** A tap at the middle of the open row's right quarter, where its Delete button is. */
    static void tapDelete(RecyclerView list, View row) {
        // An eighth of the list's width in from the row's right edge is the middle of the right
        // quarter: 135 pixels in for a 1080-pixel list.
        float x = row.getRight() - list.getWidth() / 8f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_DOWN, down, x, y));
        list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_UP, down, x, y));
        // 400 ms of simulated time lets the tap be handled and any following animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    // --- All / Missed pages and rows ---

    @Test
    public void allPageListsTheMonthsCallsNewestFirstWithTypeIconNameOrNumberAndTime() {
        TestPhone.setUpPhone();
        TestPhone.addCall("5550001", "Alice", TestPhone.NOW - 60_000, CallLog.Calls.INCOMING_TYPE, "sim0");
        TestPhone.addCall("5550002", null, TestPhone.NOW - 2 * TestPhone.HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        TestPhone.addCall("5550003", "Bob", TestPhone.NOW - 3 * TestPhone.HOUR, CallLog.Calls.OUTGOING_TYPE, "sim0");
        // Forty days back is older than a month, so this call is expected to be left out and only
        // three rows shown.
        TestPhone.addCall("5550004", "Old", TestPhone.NOW - 40L * 24 * TestPhone.HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        MainActivity activity = TestPhone.openTab(1);
        CallLogFragment all = TestPhone.fragment(activity, CallLogFragment.class);
        TestPhone.waitFor(() -> all.recyclerView.getChildCount() == 3);

        List<CallLogAdapter.CallLogViewHolder> rows = rows(all.recyclerView);
        assertEquals("Alice", rows.get(0).numberText.getText().toString());
        assertEquals(R.drawable.ic_incoming_call, iconOf(rows.get(0)));
        // The time uses the device's time format, so the expected text is formatted the same way,
        // not hard-coded.
        assertEquals(DateFormat.getTimeFormat(activity).format(TestPhone.NOW - 60_000), rows.get(0).timeText.getText().toString());
        // An unknown number shows the number, in red for a missed call.
        assertEquals("5550002", rows.get(1).numberText.getText().toString());
        assertEquals(Color.RED, rows.get(1).numberText.getCurrentTextColor());
        assertEquals(R.drawable.ic_missed_call_phone, iconOf(rows.get(1)));
        assertEquals(R.drawable.ic_outgoing_call, iconOf(rows.get(2)));
        assertEquals(View.GONE, all.emptyLayout.getVisibility());
    }

    @Test
    public void aWithheldCallerBelowAnotherCallIsListedToo() {
        TestPhone.setUpPhone();
        TestPhone.addCall("5550001", "Alice", TestPhone.NOW - TestPhone.HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        // A null number and name stand for a withheld caller, placed below a normal call.
        TestPhone.addCall(null, null, TestPhone.NOW - 2 * TestPhone.HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        CallLogFragment all = TestPhone.fragment(TestPhone.openTab(1), CallLogFragment.class);

        TestPhone.waitFor(() -> all.recyclerView.getChildCount() == 2);
        // The withheld caller's row is still listed, with empty number text.
        assertEquals("", rows(all.recyclerView).get(1).numberText.getText().toString());
    }

    @Test
    public void rowsReusedFromMissedCallsShowVoicemailsPlainAndWithoutTheMissedIcon() {
        TestPhone.setUpPhone();
        for (int i = 1; i <= 40; i++) {
            // Calls 1 to 20 are missed and 21 to 40 are voicemails, each a minute older than the
            // last. The newest 20 rows are therefore missed calls.
            TestPhone.addCall("55500" + i, null, TestPhone.NOW - i * 60_000L, i <= 20 ? CallLog.Calls.MISSED_TYPE : CallLog.Calls.VOICEMAIL_TYPE, "sim0");
        }
        CallLogFragment all = TestPhone.fragment(TestPhone.openTab(1), CallLogFragment.class);
        TestPhone.waitFor(() -> all.recyclerView.getChildCount() > 0);

        // Scrolling to the end reuses the rows that showed missed calls.
        all.recyclerView.scrollToPosition(39);
        frames(all.recyclerView);
        // Confirms the scroll reached the end before the rows are checked.
        assertTrue(all.recyclerView.findViewHolderForAdapterPosition(39) != null);
        for (CallLogAdapter.CallLogViewHolder row : rows(all.recyclerView)) {
            // Positions 20 and above hold voicemails.
            if (row.getAdapterPosition() >= 20) {
                assertEquals(View.INVISIBLE, row.typeIcon.getVisibility());
                assertNotEquals(Color.RED, row.numberText.getCurrentTextColor());
            }
        }
    }

    @Test
    public void theMissedTabShowsOnlyMissedCalls() {
        TestPhone.setUpPhone();
        TestPhone.addCall("5550001", "Alice", TestPhone.NOW - TestPhone.HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        TestPhone.addCall("5550002", "Bob", TestPhone.NOW - 2 * TestPhone.HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        // Older than a month: left out, as on the All page.
        TestPhone.addCall("5550003", "Old", TestPhone.NOW - 40L * 24 * TestPhone.HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        MainActivity activity = TestPhone.openTab(1);

        showMissed(activity);

        // Page index 1 of the recents pager is the Missed page.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) TestPhone.fragment(activity, RecentsFragment.class).getView().findViewById(R.id.recent_tab_Pager)).getCurrentItem());
        MissedCallsFragment missed = TestPhone.fragment(activity, MissedCallsFragment.class);
        // Only Bob's missed call qualifies: Alice's call was answered and the other missed call is
        // older than a month.
        TestPhone.waitFor(() -> missed.recyclerView.getChildCount() == 1);
        assertEquals("Bob", rows(missed.recyclerView).get(0).numberText.getText().toString());
    }

    @Test
    public void withTwoSimsEachRowShowsItsSimsName() {
        // Calls on "sim1" should show the second SIM's name and calls on "sim0" the first.
        TestPhone.sims("SIM A", "SIM B");
        TestPhone.setUpPhone();
        TestPhone.addCall("5550001", "Alice", TestPhone.NOW - TestPhone.HOUR, CallLog.Calls.INCOMING_TYPE, "sim1");
        TestPhone.addCall("5550002", "Bob", TestPhone.NOW - 2 * TestPhone.HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        CallLogFragment all = TestPhone.fragment(TestPhone.openTab(1), CallLogFragment.class);
        TestPhone.waitFor(() -> all.recyclerView.getChildCount() == 2);

        assertEquals("SIM B", rows(all.recyclerView).get(0).simText.getText().toString());
        assertEquals("SIM A", rows(all.recyclerView).get(1).simText.getText().toString());
    }

    @Test
    public void pullToRefreshReloadsTheListAndStopsTheSpinner() {
        TestPhone.setUpPhone();
        TestPhone.addCall("5550001", "Alice", TestPhone.NOW - TestPhone.HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        CallLogFragment all = TestPhone.fragment(TestPhone.openTab(1), CallLogFragment.class);
        TestPhone.waitFor(() -> all.recyclerView.getChildCount() == 1);
        // Keeps loader 0 so the refresh can be detected as a new loader object.
        Object before = LoaderManager.getInstance(all).getLoader(0);

        // A finger pulls the list down from its top.
        long down = SystemClock.uptimeMillis();
        float x = all.refreshLayout.getWidth() / 2f;
        // The finger goes down at y 10 and moves 40 pixels at a time, 10 ms apart, 20 times. It
        // lifts at y 810, 800 pixels lower.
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

        // Waits until loader 0 has been replaced and the spinner has stopped, then checks the
        // single call is listed again.
        TestPhone.waitFor(() -> LoaderManager.getInstance(all).getLoader(0) != before && !all.refreshLayout.isRefreshing());
        assertEquals(1, all.recyclerView.getChildCount());
    }

    @Test
    public void withoutCallLogPermissionBothPagesAskForIt() {
        TestPhone.setUpPhone();
        // Permission is denied before the tab opens, so both pages start without call-log access.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_CALL_LOG);
        MainActivity activity = TestPhone.openTab(1);
        CallLogFragment all = TestPhone.fragment(activity, CallLogFragment.class);
        assertEquals(View.VISIBLE, all.emptyLayout.getVisibility());

        // On the All page, the empty-state "no data found" text is the tap target that asks for
        // permission.
        findText(all.emptyLayout, activity.getString(R.string.no_data_found)).performClick();
        ShadowActivity.PermissionsRequest fromAll = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALL_LOG, fromAll.requestedPermissions[0]);

        MissedCallsFragment missed = TestPhone.fragment(activity, MissedCallsFragment.class);
        assertEquals(View.VISIBLE, missed.emptyLayout.getVisibility());
        // On the Missed page, the tap target is the empty layout's first child.
        missed.emptyLayout.getChildAt(0).performClick();
        ShadowActivity.PermissionsRequest fromMissed = shadowOf(activity).getLastRequestedPermission();
        // A separate request record shows the Missed page made its own request instead of the All
        // page's being read twice.
        assertNotSame(fromAll, fromMissed);
        assertEquals(Manifest.permission.READ_CALL_LOG, fromMissed.requestedPermissions[0]);
    }

    // --- row taps ---

    @Test
    public void tappingARowCallsTheNumberBack() {
        TestPhone.setUpPhone();
        TestPhone.addCall("5550001", "Alice", TestPhone.NOW - TestPhone.HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        CallLogFragment all = TestPhone.fragment(TestPhone.openTab(1), CallLogFragment.class);
        TestPhone.waitFor(() -> all.recyclerView.getChildCount() == 1);

        all.recyclerView.getChildAt(0).performClick();

        ShadowTelecomManager.OutgoingCallRecord placed =
                shadowOf(app().getSystemService(TelecomManager.class)).getOnlyOutgoingCall();
        assertEquals(Uri.parse("tel:5550001"), placed.address);
    }

    @Test
    public void theInfoIconOpensTheCallLogCardForThatCall() {
        TestPhone.setUpPhone();
        // addContact returns the contact's phone row id, which the card should receive as
        // contactId.
        long phoneRow = TestPhone.addContact("Alice", "5550001", false);
        long callId = TestPhone.addCall("5550001", "Alice", TestPhone.NOW - TestPhone.HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        MainActivity activity = TestPhone.openTab(1);
        CallLogFragment all = TestPhone.fragment(activity, CallLogFragment.class);
        TestPhone.waitFor(() -> all.recyclerView.getChildCount() == 1);

        rows(all.recyclerView).get(0).infoIcon.performClick();

        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecentContactDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("Alice", card.getStringExtra("contactName"));
        assertEquals("5550001", card.getStringExtra("contactNumber"));
        assertEquals(String.valueOf(phoneRow), card.getStringExtra("contactId"));
        // The call type travels as text, and "3" is CallLog.Calls.MISSED_TYPE.
        assertEquals("3", card.getStringExtra("callType"));
        assertEquals(String.valueOf(callId), card.getStringExtra("_id"));
    }

    // --- swipe to delete ---

    @Test
    public void swipingARowLeftShowsDeleteWhichRemovesThatCall() {
        TestPhone.setUpPhone();
        TestPhone.addCall("5550001", "Alice", TestPhone.NOW - TestPhone.HOUR, CallLog.Calls.INCOMING_TYPE, "sim0");
        TestPhone.addCall("5550002", "Bob", TestPhone.NOW - 2 * TestPhone.HOUR, CallLog.Calls.OUTGOING_TYPE, "sim0");
        CallLogFragment all = TestPhone.fragment(TestPhone.openTab(1), CallLogFragment.class);
        TestPhone.waitFor(() -> all.recyclerView.getChildCount() == 2);
        // The row view is kept so the same view can be swiped, checked and tapped.
        View first = all.recyclerView.getChildAt(0);

        swipeLeft(all.recyclerView, first);
        // The row has moved left, uncovering the red button.
        assertTrue(first.getTranslationX() < 0);
        tapDelete(all.recyclerView, first);

        // Both the call log and the list must drop to one entry, showing the delete reached the
        // stored data.
        TestPhone.waitFor(() -> TestPhone.callCount() == 1 && all.recyclerView.getChildCount() == 1);
        assertEquals("Bob", rows(all.recyclerView).get(0).numberText.getText().toString());
    }

    @Test
    public void deletingAMissedCallRemovesThatCallAndNotifiesOneRemovedRow() {
        TestPhone.setUpPhone();
        TestPhone.addCall("5550001", "Alice", TestPhone.NOW - TestPhone.HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        TestPhone.addCall("5550002", "Bob", TestPhone.NOW - 2 * TestPhone.HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        // Alice has a second, older missed call with the same number, so deleting the top row must
        // remove only that one call, not all calls from her number.
        TestPhone.addCall("5550001", "Alice", TestPhone.NOW - 3 * TestPhone.HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        MainActivity activity = TestPhone.openTab(1);
        showMissed(activity);
        MissedCallsFragment missed = TestPhone.fragment(activity, MissedCallsFragment.class);
        TestPhone.waitFor(() -> missed.recyclerView.getChildCount() == 3);
        int[] removed = {0};
        // The adapter is a static field. Registering after the initial load means only the
        // delete's removals are counted.
        MissedCallsFragment.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });

        View first = missed.recyclerView.getChildAt(0);
        swipeLeft(missed.recyclerView, first);
        tapDelete(missed.recyclerView, first);

        // Alice's older missed call stays.
        TestPhone.waitFor(() -> TestPhone.callCount() == 2 && missed.recyclerView.getChildCount() == 2);
        // Exactly one row removal was reported, not a full reload.
        assertEquals(1, removed[0]);
        assertEquals("Bob", rows(missed.recyclerView).get(0).numberText.getText().toString());
        assertEquals("Alice", rows(missed.recyclerView).get(1).numberText.getText().toString());
    }
}
