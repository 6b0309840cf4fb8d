/*
 * Exercises ContactDetailsActivity on a phone reset before each test with one SIM. Tests open the
 * card either through openFromContacts, which clicks the contacts tab's first row and replays the
 * recorded intent, or through show with a hand-built intent whose extras contactId, contactName,
 * contactNumber and activityFrom decide the card's behaviour. Pop-ups such as the delete
 * confirmation and the SIM chooser appear in the shared OverlayHolder.overlay view, so tests
 * search and tap there instead of in the card's decor view. contactExists queries the contacts
 * provider by display name to confirm what a delete removed.
 */
package com.lw.iosdialer.callscreen;

import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static com.lw.iosdialer.callscreen.TestPhone.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.callui.AppPreferences;
import app.contacts2.ContactsFragment;
import overlay.OverlayHolder;

/** The contact card (ContactDetailsActivity), opened from a contacts row. */
@RunWith(RobolectricTestRunner.class)
public class ContactCardTest {
    /**
     * Kept so tests can call pause().resume() to play the return from the editor.
     */
    ActivityController<ContactDetailsActivity> controller;
    ContactDetailsActivity card;

    @Before
    public void setUp() {
        TestPhone.setUpPhone();
        // One SIM by default; the two-SIM test replaces this list with its own.
        TestPhone.sims("SIM 1");
    }

    /** Opens the card from the contacts tab's first row, as a user does. */
    Intent openFromContacts() {
        MainActivity activity = TestPhone.openTab(2);
        ContactsFragment fragment = TestPhone.fragment(activity, ContactsFragment.class);
        // Rows bind asynchronously; with Alice and Bob added, the delete test expects the first
        // row to be Alice.
        TestPhone.waitFor(() -> fragment.recyclerView.getChildCount() > 0);
        fragment.recyclerView.getChildAt(0).performClick();
        // The intent is also returned so a test can check the extras the row click put on it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        show(intent);
        return intent;
    }

    void show(Intent intent) {
        controller = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup();
        card = controller.get();
    }

    View root() {
        return card.getWindow().getDecorView();
    }

    boolean contactExists(String name) {
        Cursor cursor = card.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "display_name = ?", new String[]{name}, null);
        // Any row matching the display name counts; the cursor is closed before returning.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    @Test
    public void openingACard_showsAvatarNameAndNumber_andCountsTowardTheInterstitial() {
        long phoneId = TestPhone.addContact("Alice", "5550101", false);
        // Worked count: the counter starts at 2 and opening the card must raise it to 3.
        AppPreferences.init(RuntimeEnvironment.getApplication()).setInt(R.string.pref_key__ads_count_value_key, 2);

        Intent intent = openFromContacts();
        // contactId holds the id addContact returned, as a string, and activityFrom names the
        // contacts list, which makes Delete remove the contact.
        assertEquals(String.valueOf(phoneId), intent.getStringExtra("contactId"));
        assertEquals("ContactFragment", intent.getStringExtra("activityFrom"));
        assertEquals(3, AppPreferences.getInstance().getInt(R.string.pref_key__ads_count_value_key));
        assertEquals("AL", card.initialsView.getText().toString());
        assertEquals(View.VISIBLE, card.initialsView.getVisibility());
        assertEquals("Alice", card.nameView.getText().toString());
        assertEquals("5550101", card.numberView.getText().toString());
    }

    @Test
    public void call_placesTheWholeNumberThroughTelecom() {
        TestPhone.addContact("Balance", "*100#", false);
        openFromContacts();
        tapText(root(), card.getString(R.string.call));

        TelecomManager telecom = card.getSystemService(TelecomManager.class);
        // Reading the scheme-specific part checks that "#" stays part of the number instead of
        // being split off as a URI fragment.
        assertEquals("*100#", shadowOf(telecom).getLastOutgoingCall().address.getSchemeSpecificPart());
    }

    @Test
    public void call_withTwoSimsAndAskEveryTime_showsTheSimChooserInTheCard() {
        TestPhone.sims("SIM 1", "SIM 2");
        TestPhone.addContact("Alice", "5550101", false);
        openFromContacts();
        // -1 under pref_sim_selected is the ask-every-time setting; it is set after opening and
        // read on the tap.
        AppPreferences.getInstance().setInt(R.string.pref_sim_selected, -1);
        tapText(root(), card.getString(R.string.call));

        assertEquals(View.VISIBLE, OverlayHolder.overlay.getVisibility());
        assertNotNull(findText(OverlayHolder.overlay, card.getString(R.string.choose_sim_card)));
        // While the chooser is open no call has been placed.
        assertTrue(shadowOf(card.getSystemService(TelecomManager.class)).getAllOutgoingCalls().isEmpty());

        // The SIMs go away while the card is open: the chooser still opens.
        shadowOf(card.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(null);
        tapText(root(), card.getString(R.string.call));
        assertNotNull(findText(OverlayHolder.overlay, card.getString(R.string.choose_sim_card)));
    }

    @Test
    public void message_opensTheSmsComposerForTheNumber() {
        TestPhone.addContact("Alice", "5550101", false);
        openFromContacts();
        tapText(root(), card.getString(R.string.message));

        Intent sms = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS composer is picked by the vnd.android-dir/mms-sms type, with the number in
        // "address".
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("5550101", sms.getStringExtra("address"));
    }

    @Test
    public void delete_fromContacts_asksAndYesDeletesTheContact() {
        TestPhone.addContact("Alice", "5550101", false);
        TestPhone.addContact("Bob", "5550202", false);
        openFromContacts();
        tapText(root(), card.getString(R.string.delete));
        assertEquals(View.VISIBLE, OverlayHolder.overlay.getVisibility());
        assertNotNull(findText(OverlayHolder.overlay, card.getString(R.string.are_you_sure)));

        // Yes removes only Alice, keeps Bob, hides the pop-up and finishes the card.
        tapText(OverlayHolder.overlay, card.getString(R.string.yes));
        assertFalse(contactExists("Alice"));
        assertTrue(contactExists("Bob"));
        assertEquals(View.GONE, OverlayHolder.overlay.getVisibility());
        assertTrue(card.isFinishing());
    }

    @Test
    public void delete_noKeepsTheContactAndClosesThePopup() {
        TestPhone.addContact("Alice", "5550101", false);
        openFromContacts();
        tapText(root(), card.getString(R.string.delete));
        tapText(OverlayHolder.overlay, card.getString(R.string.no));

        assertTrue(contactExists("Alice"));
        assertEquals(View.GONE, OverlayHolder.overlay.getVisibility());
        // No only hides the pop-up; the contact and the card both stay.
        assertFalse(card.isFinishing());
    }

    @Test
    public void delete_fromFavourites_unstarsTheContactAndLeaves() {
        long phoneId = TestPhone.addContact("Alice", "5550101", true);
        // activityFrom "FavoriteFragment" makes Delete unstar the contact and leave, with no
        // confirmation to tap.
        show(new Intent(RuntimeEnvironment.getApplication(), ContactDetailsActivity.class)
                .putExtra("contactId", String.valueOf(phoneId)).putExtra("contactName", "Alice")
                .putExtra("contactNumber", "5550101").putExtra("activityFrom", "FavoriteFragment"));
        tapText(root(), card.getString(R.string.delete));

        assertFalse(TestPhone.isStarred("Alice"));
        assertTrue(card.isFinishing());
    }

    @Test
    public void delete_withoutWritePermission_asksForIt() {
        TestPhone.addContact("Alice", "5550101", false);
        openFromContacts();
        // Denied after opening: the pop-up never shows and WRITE_CONTACTS is requested instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        tapText(root(), card.getString(R.string.delete));

        assertEquals(View.GONE, OverlayHolder.overlay.getVisibility());
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(card).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void edit_opensTheEditorAndTheCardRefreshesOnReturn() {
        TestPhone.addContact("Alice", "5550101", false);
        openFromContacts();
        tapText(root(), card.getString(R.string.edit));

        Intent edit = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The edit URI is Contacts.CONTENT_URI with the card's phoneContactId appended.
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, card.phoneContactId), edit.getData());
        // The user renames the contact in the editor and comes back.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, "Alicia");
        card.getContentResolver().update(edit.getData(), values, null, null);
        controller.pause().resume();

        assertEquals("Alicia", card.nameView.getText().toString());
        // The initials stay "AL" because "Alicia" starts with the same two letters as "Alice".
        assertEquals("AL", card.initialsView.getText().toString());
    }

    @Test
    public void refresh_whenTheNumberRowIsGone_keepsTheCardsName() {
        TestPhone.addContact("Alice", "5550101", false);
        // contactId "999" matches no row, so the refresh finds nothing and the name from the
        // contactName extra must remain.
        show(new Intent(RuntimeEnvironment.getApplication(), ContactDetailsActivity.class)
                .putExtra("contactId", "999").putExtra("contactName", "Alice")
                .putExtra("contactNumber", "5550101").putExtra("activityFrom", "ContactFragment"));
        // Back from the editor.
        tapText(root(), card.getString(R.string.edit));
        controller.pause().resume();

        assertEquals("Alice", card.nameView.getText().toString());
    }

    @Test
    public void aNumberWithoutName_offersAddToContact() {
        // Only a number, with no name or id: the name view shows the number and Edit is hidden.
        show(new Intent(RuntimeEnvironment.getApplication(), ContactDetailsActivity.class)
                .putExtra("contactNumber", "5550777").putExtra("activityFrom", "ContactFragment"));
        assertEquals("5550777", card.nameView.getText().toString());
        assertNull(findText(root(), card.getString(R.string.edit)));
        tapText(root(), card.getString(R.string.add_to_contact));

        Intent insert = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        // The insert intent carries the number in the "phone" extra.
        assertEquals("5550777", insert.getStringExtra("phone"));
    }

    @Test
    public void back_closesAnOpenPopupFirstThenTheCard() {
        TestPhone.addContact("Alice", "5550101", false);
        openFromContacts();
        tapText(root(), card.getString(R.string.delete));

        // The first Back closes the open delete pop-up only; the second one finishes the card.
        card.onBackPressed();
        assertEquals(View.GONE, OverlayHolder.overlay.getVisibility());
        assertFalse(card.isFinishing());
        card.onBackPressed();
        assertTrue(card.isFinishing());
    }
}
