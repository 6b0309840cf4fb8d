/*
 * Tests the favourites tab (page 0) from a fresh MainActivity. Contacts are seeded with a starred
 * flag through TestPhone, and the tests check FavoriteFragment's list, its empty layout and its
 * long-press popup. The popup lives in the shared OverlayHolder layout, where tapping an entry
 * places a call or unstars the contact. Unstarring needs WRITE_CONTACTS, and one test denies it to
 * check the permission request.
 */
package app.contacts2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.view.View;

import com.lw.iosdialer.callscreen.ContactDetailsActivity;
import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.TestPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import overlay.OverlayHolder;

/** The favourites tab, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTabTest {

    @Before
    public void setUp() {
        TestPhone.sims("SIM 1");
    }

    /**
     * Returns once at least one row is bound; tests that need an exact count wait again.
     */
    static FavoriteFragment openFavourites() {
        MainActivity activity = TestPhone.openTab(0);
        FavoriteFragment fragment = TestPhone.fragment(activity, FavoriteFragment.class);
        TestPhone.waitFor(() -> fragment.recyclerView.getChildCount() > 0);
        return fragment;
    }

    @Test
    public void favouritesTab_listsTheStarredContacts() {
        TestPhone.setUpPhone();
        TestPhone.addContact("Alice", "5550101", true);
        TestPhone.addContact("Bob", "5550202", false);
        TestPhone.addContact("Carol", "5550303", true);
        FavoriteFragment fragment = openFavourites();
        // Only Alice and Carol are starred, so the list has two rows.
        TestPhone.waitFor(() -> fragment.recyclerView.getChildCount() == 2);

        assertEquals(Arrays.asList("Alice", "Carol"), TestPhone.names(fragment.recyclerView));
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
    }

    @Test
    public void tappingAFavourite_opensItsCardAsComingFromFavourites() {
        TestPhone.setUpPhone();
        // addContact returns an id, and the card intent must carry it as a string in contactId.
        long phoneId = TestPhone.addContact("Alice", "5550101", true);
        FavoriteFragment fragment = openFavourites();
        fragment.recyclerView.getChildAt(0).performClick();

        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The activityFrom extra tells the card that it was opened from favourites.
        assertEquals("FavoriteFragment", intent.getStringExtra("activityFrom"));
        assertEquals(String.valueOf(phoneId), intent.getStringExtra("contactId"));
        assertEquals("Alice", intent.getStringExtra("contactName"));
        assertEquals("5550101", intent.getStringExtra("contactNumber"));
    }

    @Test
    public void longPress_popupMakesACall() {
        TestPhone.setUpPhone();
        TestPhone.addContact("Alice", "5550101", true);
        FavoriteFragment fragment = openFavourites();
        fragment.recyclerView.getChildAt(0).performLongClick();
        // The long press shows the popup in the shared overlay layout.
        assertEquals(View.VISIBLE, OverlayHolder.launcherDialogLayout.getVisibility());

        TestPhone.tapText(OverlayHolder.launcherDialogLayout, fragment.getString(R.string.make_a_call));
        TelecomManager telecom = fragment.requireContext().getSystemService(TelecomManager.class);
        // The popup's call entry places the call to the contact's number as a tel URI.
        assertEquals(Uri.parse("tel:5550101"), shadowOf(telecom).getLastOutgoingCall().address);
    }

    @Test
    public void longPress_removeFromFavourite_unstarsAndTheListRefreshes() {
        TestPhone.setUpPhone();
        TestPhone.addContact("Alice", "5550101", true);
        FavoriteFragment fragment = openFavourites();
        fragment.recyclerView.getChildAt(0).performLongClick();

        TestPhone.tapText(OverlayHolder.launcherDialogLayout, fragment.getString(R.string.remove_from_favorite));
        // The unstar reaches the contacts provider at once, but the list reloads asynchronously,
        // hence the wait on the adapter count.
        assertFalse(TestPhone.isStarred("Alice"));
        assertEquals(View.GONE, OverlayHolder.launcherDialogLayout.getVisibility());
        TestPhone.waitFor(() -> fragment.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
    }

    @Test
    public void removeFromFavourite_withoutWritePermission_asksForIt() {
        TestPhone.setUpPhone();
        TestPhone.addContact("Alice", "5550101", true);
        FavoriteFragment fragment = openFavourites();
        // Denying after the tab is open leaves reading in place while writes are refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        fragment.recyclerView.getChildAt(0).performLongClick();

        TestPhone.tapText(OverlayHolder.launcherDialogLayout, fragment.getString(R.string.remove_from_favorite));
        // Without the permission Alice stays starred, and a WRITE_CONTACTS request is made
        // instead.
        assertTrue(TestPhone.isStarred("Alice"));
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(fragment.requireActivity()).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void withoutContactsPermission_theTabAsksForIt() {
        // The phone is reset without setUpPhone; per the test's name, the contacts permission is
        // then missing.
        TestPhone.fresh();
        TestPhone.setUpDone();
        MainActivity activity = TestPhone.openTab(0);
        FavoriteFragment fragment = TestPhone.fragment(activity, FavoriteFragment.class);
        // Without the permission, the empty layout is the view that asks for it.
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());

        TestPhone.tapText(fragment.emptyLayout, activity.getString(R.string.no_data_found));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
