/*
 * Drives the contacts tab of MainActivity end to end under Robolectric. Each test seeds the phone
 * through TestPhone, opens tab index 2, and waits for the ContactsFragment's list to fill. It then
 * checks rows, avatars, the side index, the add button, the permission view or the search filter.
 * Search goes through the fragment's static search field, and pull-to-refresh calls the layout's
 * listener directly.
 */
package app.contacts2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.contacts.ContactIndexAdapter;

/** The contacts tab and its search, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {

    @Before
    public void setUp() {
        // Every test starts from one SIM named "SIM 1", and no test here changes it.
        TestPhone.sims("SIM 1");
    }

    /**
     * Returns only after at least one row is bound, because the list loads asynchronously; tests
     * that need an exact count wait again.
     */
    static ContactsFragment openContacts() {
        MainActivity activity = TestPhone.openTab(2);
        ContactsFragment fragment = TestPhone.fragment(activity, ContactsFragment.class);
        TestPhone.waitFor(() -> fragment.recyclerView.getChildCount() > 0);
        return fragment;
    }

    /**
     * Writes into the shared static search field, then lets TestPhone.idle run pending work so the
     * filter has applied before the next check.
     */
    static void type(String text) {
        ContactsFragment.searchField.setText(text);
        TestPhone.idle();
    }

    /**
     * setRefreshing(true) alone does not call the listener, so the private mListener field is read
     * by reflection and invoked as a real pull would; this depends on that field name inside
     * SwipeRefreshLayout.
     */
    static void pullToRefresh(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        listener.onRefresh();
    }

    // --- the contacts tab ---

    @Test
    public void contactsTab_listsContactsByNameWithAvatarsAndStarredOnesFirst() {
        TestPhone.setUpPhone();
        TestPhone.addContact("Carol", "5550103", false);
        TestPhone.addContact("alice", "5550101", false);
        TestPhone.addContact("Bob", "5550102", true);
        // Carol gets a thumbnail URI, so one row takes the photo path while the others show
        // initials.
        ContentValues photo = new ContentValues();
        photo.put(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, "content://com.android.contacts/display_photo/1");
        RuntimeEnvironment.getApplication().getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, photo, "display_name = ?", new String[]{"Carol"});

        ContactsFragment fragment = openContacts();
        // Four rows for three contacts: starred Bob appears once in the starred block and again in
        // the alphabetical list.
        TestPhone.waitFor(() -> fragment.recyclerView.getChildCount() == 4);

        // The starred Bob heads the list, then everyone by name.
        assertEquals(Arrays.asList("Bob", "alice", "Bob", "Carol"), TestPhone.names(fragment.recyclerView));
        // Position 1 is alice, the first alphabetical row after the single starred row; her
        // initials come out uppercased as "AL" from the lowercase name.
        ContactIndexAdapter.ContactViewHolder alice = (ContactIndexAdapter.ContactViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("AL", alice.initialView.getText().toString());
        assertEquals(View.GONE, alice.photoView.getVisibility());
        // Position 3 is Carol, the only contact given a photo, so the photo view replaces the
        // initials.
        ContactIndexAdapter.ContactViewHolder withPhoto = (ContactIndexAdapter.ContactViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(3);
        assertEquals(View.VISIBLE, withPhoto.photoView.getVisibility());
        assertEquals(View.GONE, withPhoto.initialView.getVisibility());
        // The side index lists the letters once each, in order, without the starred rows.
        assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(fragment.sections));
    }

    @Test
    public void sideIndex_touchingALetterScrollsToItsSectionAndShowsTheBubble() {
        TestPhone.setUpPhone();
        // Twelve contacts per letter, named like "Aname a", give sections A, B and C of twelve
        // rows each, 36 in all, with no starred rows.
        for (String letter : new String[]{"A", "B", "C"}) {
            for (int i = 0; i < 12; i++) TestPhone.addContact(letter + "name " + (char) ('a' + i), "55501" + i, false);
        }
        ContactsFragment fragment = openContacts();
        // Waits on the adapter count rather than child views, since only the visible rows are laid
        // out.
        TestPhone.waitFor(() -> fragment.adapter.getItemCount() == 36);
        // A zero height would put every touch on the first letter, so the index must have been
        // laid out first.
        int height = fragment.sideIndex.getHeight();
        assertTrue(height > 0);

        // The middle third of the index is "B", whose section starts at row 12.
        fragment.sideIndex.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, height / 2f, 0));
        TestPhone.idle();
        assertEquals(View.VISIBLE, fragment.indexTextView.getVisibility());
        assertEquals("B", fragment.indexTextView.getText().toString());
        // With no starred rows, B's section starts after A's 12 rows at adapter position 12, and
        // the jump puts that row at the top.
        assertEquals(12, fragment.layoutManager.findFirstVisibleItemPosition());

        // Lifting the finger hides the bubble again.
        fragment.sideIndex.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, height / 2f, 0));
        assertEquals(View.GONE, fragment.indexTextView.getVisibility());
    }

    @Test
    public void plusButton_opensTheInsertContactScreen() {
        TestPhone.setUpPhone();
        TestPhone.addContact("Alice", "5550101", false);
        ContactsFragment fragment = openContacts();
        // The add button is the second child of the first child of the header base view, so
        // reordering that header breaks this lookup.
        View header = ((ViewGroup) fragment.getView().findViewById(R.id.contheaderBase)).getChildAt(0);
        ((ViewGroup) header).getChildAt(1).performClick();

        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, intent.getType());
    }

    @Test
    public void withoutContactsPermission_theTabShowsAViewThatAsksForIt() {
        // The phone is reset without setUpPhone; per the test's name, the contacts permission is
        // then not granted and the fragment shows its enable layout.
        TestPhone.fresh();
        TestPhone.setUpDone();
        MainActivity activity = TestPhone.openTab(2);
        ContactsFragment fragment = TestPhone.fragment(activity, ContactsFragment.class);
        assertEquals(View.VISIBLE, fragment.enableContactsLayout.getVisibility());

        // Tapping the no-data text inside that layout must lead to a READ_CONTACTS request.
        TestPhone.tapText(fragment.enableContactsLayout, activity.getString(R.string.no_data_found));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    // --- search ---

    @Test
    public void search_filtersByNameOrNumberAndClearingShowsAllAgain() {
        TestPhone.setUpPhone();
        TestPhone.addContact("Alice", "5550101", false);
        TestPhone.addContact("Bob", "5550202", true);
        TestPhone.addContact("Carol", "5550303", false);
        ContactsFragment fragment = openContacts();
        // Four rows again: starred Bob twice, plus Alice and Carol.
        TestPhone.waitFor(() -> fragment.recyclerView.getChildCount() == 4);

        // A typed filter leaves out the starred section.
        type("bo");
        TestPhone.waitFor(() -> TestPhone.names(fragment.recyclerView).equals(Arrays.asList("Bob")));
        // Digits match against numbers, and only Carol's 5550303 contains 0303.
        type("0303");
        TestPhone.waitFor(() -> TestPhone.names(fragment.recyclerView).equals(Arrays.asList("Carol")));
        // Clearing the text brings back the starred block, so Bob is listed twice again.
        type("");
        TestPhone.waitFor(() -> TestPhone.names(fragment.recyclerView).equals(Arrays.asList("Bob", "Alice", "Bob", "Carol")));
    }

    @Test
    public void search_theFilterStaysWhenComingBackToTheTabOrPullingToRefresh() {
        TestPhone.setUpPhone();
        TestPhone.addContact("Alice", "5550101", false);
        TestPhone.addContact("Bob", "5550202", false);
        ContactsFragment fragment = openContacts();
        type("ali");
        TestPhone.waitFor(() -> TestPhone.names(fragment.recyclerView).equals(Arrays.asList("Alice")));

        // Back from a card: the app resumes and reloads.
        TestPhone.mainScreen.pause().resume();
        // The reload runs through a loader, so the check waits until none are running before
        // reading the rows.
        TestPhone.waitFor(() -> !LoaderManager.getInstance(fragment).hasRunningLoaders());
        assertEquals(Arrays.asList("Alice"), TestPhone.names(fragment.recyclerView));

        // A refresh must also keep the typed filter instead of showing the full list.
        pullToRefresh(fragment.refreshLayout);
        TestPhone.waitFor(() -> !fragment.refreshLayout.isRefreshing());
        assertEquals(Arrays.asList("Alice"), TestPhone.names(fragment.recyclerView));
    }
}
