/*
 * Exercises RecentContactDetailsActivity, the card reached through a recents row's info icon.
 * openCard resets the phone, adds one missed call, opens tab 1, waits for the row, clicks its info
 * icon and builds the card from the intent that click recorded, so the extras come from the real
 * click path. controller and card hold that activity for each test, and root() and shows() search
 * its decor view for strings by resource id. Tests check the intents each action starts, the
 * Telecom outgoing call, call-log deletion and permission requests, the contact star and
 * blocked-number state, and how a blocked number's row depends on the default dialer package.
 */
package com.lw.iosdialer.callscreen;

import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.BlockedNumberContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.contacts.CallLogAdapter;
import calllog.CallLogFragment;

/** The call-log card (RecentContactDetailsActivity), opened from a recents row's info icon. */
@RunWith(RobolectricTestRunner.class)
public class CallLogCardTest {
    /**
     * Kept so tests can drive lifecycle steps, such as pause().resume() to play the return from
     * the contact editor.
     */
    ActivityController<RecentContactDetailsActivity> controller;
    RecentContactDetailsActivity card;

    @Before
    public void setUp() {
        // One SIM labelled "SIM A" is set up before every test, including the one that builds the
        // card by hand instead of through openCard.
        TestPhone.sims("SIM A");
    }

    // --- helpers ---

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new phone with one call from the number (Alice's when named), its card opened from the recents row. */
    void openCard(String number, boolean named, boolean starred) {
        // The phone is set up here, after the @Before SIM call, rather than in setUp; the
        // hand-built test calls setUpPhone itself.
        TestPhone.setUpPhone();
        if (named) {
            TestPhone.addContact("Alice", number, starred);
        }
        // The call is missed and an hour old, and its cached name is "Alice" only when the contact
        // was added, so the name matches the contact.
        TestPhone.addCall(number, named ? "Alice" : null, TestPhone.NOW - TestPhone.HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        MainActivity activity = TestPhone.openTab(1);
        CallLogFragment all = TestPhone.fragment(activity, CallLogFragment.class);
        // The list fills asynchronously, so waitFor polls until exactly one row is bound before
        // findViewHolderForAdapterPosition(0) can return its holder.
        TestPhone.waitFor(() -> all.recyclerView.getChildCount() == 1);
        ((CallLogAdapter.CallLogViewHolder) all.recyclerView.findViewHolderForAdapterPosition(0)).infoIcon.performClick();
        // The click only starts an activity; the intent it recorded is taken from the shadow and
        // replayed through buildActivity(...).setup().
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller = Robolectric.buildActivity(RecentContactDetailsActivity.class, intent).setup();
        card = controller.get();
    }

    View root() {
        return card.getWindow().getDecorView();
    }

    boolean shows(int textId) {
        // True when any view under the decor shows the exact string for textId; used to see which
        // label a toggle row currently shows.
        return findText(root(), card.getString(textId)) != null;
    }

    // --- the card ---

    @Test
    public void theCardShowsAvatarNameAndNumber() {
        openCard("5550001", true, false);

        assertEquals("Alice", card.nameView.getText().toString());
        assertEquals("5550001", card.numberView.getText().toString());
        // Worked example: "Alice" gives initials "AL", its first two letters in upper case.
        assertEquals("AL", card.initialsView.getText().toString());
        assertEquals(View.VISIBLE, card.initialsView.getVisibility());
    }

    @Test
    public void callCallsTheNumberAndMessageOpensTheMessagingApp() {
        openCard("5550001", true, false);

        TestPhone.tapText(root(), card.getString(R.string.call));
        // Call goes through TelecomManager, so the shadow records exactly one outgoing call whose
        // address is tel: plus the bare number.
        assertEquals(Uri.parse("tel:5550001"),
                shadowOf(app().getSystemService(TelecomManager.class)).getOnlyOutgoingCall().address);

        TestPhone.tapText(root(), card.getString(R.string.message));
        // Message starts an ACTION_VIEW intent that carries the number in the "address" extra.
        Intent sms = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("5550001", sms.getStringExtra("address"));
    }

    @Test
    public void deleteRemovesTheCallShowsTheSnackbarAndClosesTheCard() {
        openCard("5550001", true, false);

        TestPhone.tapText(root(), card.getString(R.string.delete));

        // Deletion and the snackbar happen asynchronously, so both conditions are polled together;
        // the card's finishing is then polled on its own.
        TestPhone.waitFor(() -> TestPhone.callCount() == 0 && findText(root(), card.getString(R.string.call_log_deleted)) != null);
        TestPhone.waitFor(card::isFinishing);
    }

    @Test
    public void deleteWithoutCallLogWritePermissionAsksForItAndKeepsTheCall() {
        openCard("5550001", true, false);
        // Denied only after the card is open, so just the delete path meets the missing
        // permission.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_CALL_LOG);

        TestPhone.tapText(root(), card.getString(R.string.delete));

        TestPhone.waitFor(() -> shadowOf(card).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.WRITE_CALL_LOG, shadowOf(card).getLastRequestedPermission().requestedPermissions[0]);
        // The call stays in the log: Delete asks for WRITE_CALL_LOG instead of writing.
        assertEquals(1, TestPhone.callCount());
    }

    @Test
    public void anUnknownNumberOffersAddToContactInsteadOfEdit() {
        openCard("5550009", false, false);

        assertEquals("5550009", card.nameView.getText().toString());
        // With no contact, the name view falls back to the number and no Edit row is shown.
        assertNull(findText(root(), card.getString(R.string.edit)));
        TestPhone.tapText(root(), card.getString(R.string.add_to_contact));

        // Add to contact is started for a result, and its ACTION_INSERT intent carries the number
        // in the "phone" extra.
        Intent insert = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("5550009", insert.getStringExtra("phone"));
    }

    @Test
    public void editOpensTheEditorAndTheCardRefreshesOnReturn() {
        openCard("5550001", true, false);

        TestPhone.tapText(root(), card.getString(R.string.edit));
        Intent edit = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The contact id is the edit URI's last path segment; removing the trailing digits must
        // leave Contacts.CONTENT_URI, so the URI is CONTENT_URI followed by the id.
        long contactId = Long.parseLong(edit.getData().getLastPathSegment());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, Uri.parse(edit.getData().toString().replaceAll("/\\d+$", "")));

        // The editor renames the contact, then the user comes back.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, "Alice Smith");
        app().getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(contactId)});
        // pause().resume() plays the return from the editor; the rename only shows if the card
        // reloads the name when resumed.
        controller.pause().resume();

        assertEquals("Alice Smith", card.nameView.getText().toString());
    }

    @Test
    public void theFavouriteRowTogglesTheContactsStar() {
        openCard("5550001", true, false);

        TestPhone.tapText(root(), card.getString(R.string.set_as_favorite));
        // The label flips at once, but the star is written to the contacts provider later, so it
        // is polled.
        assertTrue(shows(R.string.remove_from_favorite));
        TestPhone.waitFor(() -> TestPhone.isStarred("Alice"));

        TestPhone.tapText(root(), card.getString(R.string.remove_from_favorite));
        assertTrue(shows(R.string.set_as_favorite));
        TestPhone.waitFor(() -> !TestPhone.isStarred("Alice"));
    }

    @Test
    public void theBlockRowTogglesTheBlockedNumber() {
        openCard("5550001", true, false);

        TestPhone.tapText(root(), card.getString(R.string.block));
        assertTrue(shows(R.string.unblock));
        // Blocking is visible in BlockedNumberContract straight after the tap, with no waiting.
        assertTrue(BlockedNumberContract.isBlocked(app(), "5550001"));

        TestPhone.tapText(root(), card.getString(R.string.unblock));
        assertTrue(shows(R.string.block));
        assertFalse(BlockedNumberContract.isBlocked(app(), "5550001"));
    }

    @Test
    public void theBlockAndFavouriteRowsKeepTheirOwnState() {
        // The contact starts starred, so both toggles change away from their opening state.
        openCard("5550001", true, true);
        assertTrue(shows(R.string.remove_from_favorite));

        TestPhone.tapText(root(), card.getString(R.string.block));
        TestPhone.tapText(root(), card.getString(R.string.remove_from_favorite));

        assertTrue(shows(R.string.set_as_favorite));
        TestPhone.waitFor(() -> !TestPhone.isStarred("Alice"));
        // Toggling the favourite after blocking must leave the block in place.
        assertTrue(BlockedNumberContract.isBlocked(app(), "5550001"));
    }

    @Test
    public void aBlockedNumberShowsUnblockOnlyWhenTheAppIsTheDefaultDialer() {
        TestPhone.setUpPhone();
        ContentValues blocked = new ContentValues();
        blocked.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, "5550001");
        app().getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, blocked);
        // Built by hand with no call in the log; callType "3" is the value of
        // CallLog.Calls.MISSED_TYPE.
        Intent intent = new Intent(app(), RecentContactDetailsActivity.class)
                .putExtra("contactNumber", "5550001").putExtra("callType", "3").putExtra("_id", "1");

        card = Robolectric.buildActivity(RecentContactDetailsActivity.class, intent).setup().get();
        // With no default dialer package set on the shadow, the blocked number's row offers
        // Unblock.
        assertTrue(shows(R.string.unblock));

        // Once another package is the default dialer, the same intent gives a row offering Block
        // even though the number is blocked.
        shadowOf(app().getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        card = Robolectric.buildActivity(RecentContactDetailsActivity.class, intent).setup().get();
        assertTrue(shows(R.string.block));
    }

    @Test
    public void shareSendsTheContactsVcardByItsLookupKey() {
        openCard("5550001", true, false);

        TestPhone.tapText(root(), card.getString(R.string.share));

        Intent share = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_VCARD_TYPE, share.getType());
        // The stream is CONTENT_VCARD_URI plus the contact's lookup key, here "key-Alice" as
        // TestPhone gave it, and the subject is the name.
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, "key-Alice"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Alice", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
