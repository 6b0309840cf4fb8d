package app.contacts2;

import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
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
import com.lw.iosdialer.callscreen.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.contacts.ContactIndexAdapter;

/** The contacts tab and its search, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {

    // --- helpers, shared with the favourites and contact-card tests ---

    /** A new phone with everything granted and one SIM; the test seeds contacts, then opens a tab. */
    public static void newPhone() {
        TestPhone.fresh();
        TestPhone.grantAll();
        TestPhone.setUpDone();
        sims(1);
    }

    public static void sims(int count) {
        List<SubscriptionInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(SubscriptionInfoBuilder.newBuilder().setId(i + 1).setSimSlotIndex(i).setDisplayName("SIM " + (i + 1)).buildSubscriptionInfo());
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(list);
    }

    /** A contact with one number; returns the phone row's id (the id the lists hand to the card). */
    public static long contact(String name, String number, boolean starred) {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        long contactId = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values));
        ContentValues phone = new ContentValues();
        phone.put(Phone.CONTACT_ID, contactId);
        phone.put(Phone.NUMBER, number);
        return ContentUris.parseId(app.getContentResolver().insert(Phone.CONTENT_URI, phone));
    }

    public static ActivityController<MainActivity> main;

    /** Starts the app through its launcher intent and selects the tab. */
    public static MainActivity openTab(int tab) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity.tabPager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    public static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets the main looper and the background loaders run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The names on the rows the list shows, top to bottom (both lists put the name first in the text column). */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup textColumn = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(1);
            names.add(((TextView) textColumn.getChildAt(0)).getText().toString());
        }
        return names;
    }

    /** Taps the view that shows this text (or its nearest ancestor that takes taps). */
    public static void tapText(View root, String text) {
        View view = findText(root, text);
        if (view == null) throw new AssertionError("no " + text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ContactsFragment openContacts() {
        MainActivity activity = openTab(2);
        ContactsFragment fragment = page(activity, ContactsFragment.class);
        waitFor(() -> fragment.recyclerView.getChildCount() > 0);
        return fragment;
    }

    static void type(String text) {
        ContactsFragment.searchField.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pullToRefresh(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        listener.onRefresh();
    }

    // --- the contacts tab ---

    @Test
    public void contactsTab_listsContactsByNameWithAvatarsAndStarredOnesFirst() {
        newPhone();
        long carol = contact("Carol", "5550103", false);
        contact("alice", "5550101", false);
        contact("Bob", "5550102", true);
        ContentValues photo = new ContentValues();
        photo.put(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, "content://com.android.contacts/display_photo/1");
        RuntimeEnvironment.getApplication().getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, photo, "display_name = ?", new String[]{"Carol"});

        ContactsFragment fragment = openContacts();
        waitFor(() -> fragment.recyclerView.getChildCount() == 4);

        // The starred Bob heads the list, then everyone by name.
        assertEquals(Arrays.asList("Bob", "alice", "Bob", "Carol"), names(fragment.recyclerView));
        ContactIndexAdapter.ContactViewHolder alice = (ContactIndexAdapter.ContactViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("AL", alice.initialView.getText().toString());
        assertEquals(View.GONE, alice.photoView.getVisibility());
        ContactIndexAdapter.ContactViewHolder withPhoto = (ContactIndexAdapter.ContactViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(3);
        assertEquals(View.VISIBLE, withPhoto.photoView.getVisibility());
        assertEquals(View.GONE, withPhoto.initialView.getVisibility());
        // The side index lists the letters once each, in order, without the starred rows.
        assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(fragment.sections));
    }

    @Test
    public void sideIndex_touchingALetterScrollsToItsSectionAndShowsTheBubble() {
        newPhone();
        for (String letter : new String[]{"A", "B", "C"}) {
            for (int i = 0; i < 12; i++) contact(letter + "name " + (char) ('a' + i), "55501" + i, false);
        }
        ContactsFragment fragment = openContacts();
        waitFor(() -> fragment.adapter.getItemCount() == 36);
        int height = fragment.sideIndex.getHeight();
        assertTrue(height > 0);

        // The middle third of the index is "B", whose section starts at row 12.
        fragment.sideIndex.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, height / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.indexTextView.getVisibility());
        assertEquals("B", fragment.indexTextView.getText().toString());
        assertEquals(12, fragment.layoutManager.findFirstVisibleItemPosition());

        fragment.sideIndex.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, height / 2f, 0));
        assertEquals(View.GONE, fragment.indexTextView.getVisibility());
    }

    @Test
    public void pullToRefresh_reloadsTheListAndStopsTheSpinner() {
        newPhone();
        contact("Alice", "5550101", false);
        ContactsFragment fragment = openContacts();

        pullToRefresh(fragment.refreshLayout);
        waitFor(() -> !fragment.refreshLayout.isRefreshing());
        assertEquals(Arrays.asList("Alice"), names(fragment.recyclerView));
    }

    @Test
    public void plusButton_opensTheInsertContactScreen() {
        newPhone();
        contact("Alice", "5550101", false);
        ContactsFragment fragment = openContacts();
        View header = ((ViewGroup) fragment.getView().findViewById(R.id.contheaderBase)).getChildAt(0);
        ((ViewGroup) header).getChildAt(1).performClick();

        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, intent.getType());
    }

    @Test
    public void withoutContactsPermission_theTabShowsAViewThatAsksForIt() {
        TestPhone.fresh();
        TestPhone.setUpDone();
        MainActivity activity = openTab(2);
        ContactsFragment fragment = page(activity, ContactsFragment.class);
        assertEquals(View.VISIBLE, fragment.enableContactsLayout.getVisibility());

        tapText(fragment.enableContactsLayout, activity.getString(R.string.no_data_found));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    // --- search ---

    @Test
    public void search_filtersByNameOrNumberAndClearingShowsAllAgain() {
        newPhone();
        contact("Alice", "5550101", false);
        contact("Bob", "5550202", true);
        contact("Carol", "5550303", false);
        ContactsFragment fragment = openContacts();
        waitFor(() -> fragment.recyclerView.getChildCount() == 4);

        // A typed filter leaves out the starred section.
        type("bo");
        waitFor(() -> names(fragment.recyclerView).equals(Arrays.asList("Bob")));
        type("0303");
        waitFor(() -> names(fragment.recyclerView).equals(Arrays.asList("Carol")));
        type("");
        waitFor(() -> names(fragment.recyclerView).equals(Arrays.asList("Bob", "Alice", "Bob", "Carol")));
    }

    @Test
    public void search_theFilterStaysWhenComingBackToTheTabOrPullingToRefresh() {
        newPhone();
        contact("Alice", "5550101", false);
        contact("Bob", "5550202", false);
        ContactsFragment fragment = openContacts();
        type("ali");
        waitFor(() -> names(fragment.recyclerView).equals(Arrays.asList("Alice")));

        // Back from a card: the app resumes and reloads.
        main.pause().resume();
        waitFor(() -> !LoaderManager.getInstance(fragment).hasRunningLoaders());
        assertEquals(Arrays.asList("Alice"), names(fragment.recyclerView));

        pullToRefresh(fragment.refreshLayout);
        waitFor(() -> !fragment.refreshLayout.isRefreshing());
        assertEquals(Arrays.asList("Alice"), names(fragment.recyclerView));
    }
}
