package app.contacts2;

import static app.contacts2.ContactsTabTest.contact;
import static app.contacts2.ContactsTabTest.names;
import static app.contacts2.ContactsTabTest.newPhone;
import static app.contacts2.ContactsTabTest.openTab;
import static app.contacts2.ContactsTabTest.page;
import static app.contacts2.ContactsTabTest.tapText;
import static app.contacts2.ContactsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.View;

import com.lw.iosdialer.callscreen.ContactDetailsActivity;
import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import overlay.OverlayHolder;

/** The favourites tab, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTabTest {

    static FavoriteFragment openFavourites() {
        MainActivity activity = openTab(0);
        FavoriteFragment fragment = page(activity, FavoriteFragment.class);
        waitFor(() -> fragment.recyclerView.getChildCount() > 0);
        return fragment;
    }

    static int starred(String name) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.STARRED}, "display_name = ?", new String[]{name}, null);
        cursor.moveToFirst();
        int starred = cursor.getInt(0);
        cursor.close();
        return starred;
    }

    @Test
    public void favouritesTab_listsTheStarredContacts() {
        newPhone();
        contact("Alice", "5550101", true);
        contact("Bob", "5550202", false);
        contact("Carol", "5550303", true);
        FavoriteFragment fragment = openFavourites();
        waitFor(() -> fragment.recyclerView.getChildCount() == 2);

        assertEquals(Arrays.asList("Alice", "Carol"), names(fragment.recyclerView));
        assertEquals(View.GONE, fragment.emptyLayout.getVisibility());
    }

    @Test
    public void tappingAFavourite_opensItsCardAsComingFromFavourites() {
        newPhone();
        long phoneId = contact("Alice", "5550101", true);
        FavoriteFragment fragment = openFavourites();
        fragment.recyclerView.getChildAt(0).performClick();

        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FavoriteFragment", intent.getStringExtra("activityFrom"));
        assertEquals(String.valueOf(phoneId), intent.getStringExtra("contactId"));
        assertEquals("Alice", intent.getStringExtra("contactName"));
        assertEquals("5550101", intent.getStringExtra("contactNumber"));
    }

    @Test
    public void longPress_popupMakesACall() {
        newPhone();
        contact("Alice", "5550101", true);
        FavoriteFragment fragment = openFavourites();
        fragment.recyclerView.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, OverlayHolder.launcherDialogLayout.getVisibility());

        tapText(OverlayHolder.launcherDialogLayout, fragment.getString(R.string.make_a_call));
        TelecomManager telecom = fragment.requireContext().getSystemService(TelecomManager.class);
        assertEquals(Uri.parse("tel:5550101"), shadowOf(telecom).getLastOutgoingCall().address);
    }

    @Test
    public void longPress_removeFromFavourite_unstarsAndTheListRefreshes() {
        newPhone();
        contact("Alice", "5550101", true);
        FavoriteFragment fragment = openFavourites();
        fragment.recyclerView.getChildAt(0).performLongClick();

        tapText(OverlayHolder.launcherDialogLayout, fragment.getString(R.string.remove_from_favorite));
        assertEquals(0, starred("Alice"));
        assertEquals(View.GONE, OverlayHolder.launcherDialogLayout.getVisibility());
        waitFor(() -> fragment.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
    }

    @Test
    public void removeFromFavourite_withoutWritePermission_asksForIt() {
        newPhone();
        contact("Alice", "5550101", true);
        FavoriteFragment fragment = openFavourites();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        fragment.recyclerView.getChildAt(0).performLongClick();

        tapText(OverlayHolder.launcherDialogLayout, fragment.getString(R.string.remove_from_favorite));
        assertEquals(1, starred("Alice"));
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(fragment.requireActivity()).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void withoutContactsPermission_theTabAsksForIt() {
        TestPhone.fresh();
        TestPhone.setUpDone();
        MainActivity activity = openTab(0);
        FavoriteFragment fragment = page(activity, FavoriteFragment.class);
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());

        tapText(fragment.emptyLayout, activity.getString(R.string.no_data_found));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
