package com.lw.iosdialer.callscreen;

import static calllog.RecentsTabTest.HOUR;
import static calllog.RecentsTabTest.NOW;
import static calllog.RecentsTabTest.app;
import static calllog.RecentsTabTest.call;
import static calllog.RecentsTabTest.callCount;
import static calllog.RecentsTabTest.contact;
import static com.lw.iosdialer.callscreen.TestPhone.findText;
import static calllog.RecentsTabTest.newPhone;
import static calllog.RecentsTabTest.openRecents;
import static calllog.RecentsTabTest.page;
import static calllog.RecentsTabTest.rows;
import static calllog.RecentsTabTest.sims;
import static calllog.RecentsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;

import calllog.CallLogFragment;
import overlay.OverlayHolder;

/** The call-log card (RecentContactDetailsActivity), opened from a recents row's info icon. */
@RunWith(RobolectricTestRunner.class)
public class CallLogCardTest {
    ActivityController<RecentContactDetailsActivity> controller;
    RecentContactDetailsActivity card;

    @Before
    public void setUp() {
        OverlayHolder.launchingEdit = false;
        sims("SIM A");
    }

    // --- helpers ---

    /** A new phone with one call from the number (Alice's when named), its card opened from the recents row. */
    void openCard(String number, boolean named, boolean starred) {
        newPhone();
        if (named) {
            contact("Alice", number, starred);
        }
        call(number, named ? "Alice" : null, NOW - HOUR, CallLog.Calls.MISSED_TYPE, "sim0");
        MainActivity activity = openRecents();
        CallLogFragment all = page(activity, CallLogFragment.class);
        waitFor(() -> all.recyclerView.getChildCount() == 1);
        rows(all.recyclerView).get(0).infoIcon.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller = Robolectric.buildActivity(RecentContactDetailsActivity.class, intent).setup();
        card = controller.get();
    }

    /** The tappable view that holds this text. */
    View tappable(int textId) {
        View view = findText(card.getWindow().getDecorView(), card.getString(textId));
        assertNotNull(card.getString(textId), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    boolean shows(int textId) {
        return findText(card.getWindow().getDecorView(), card.getString(textId)) != null;
    }

    static boolean starred(String name) {
        Cursor cursor = app().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.STARRED}, "display_name = ?", new String[]{name}, null);
        cursor.moveToFirst();
        boolean starred = cursor.getInt(0) == 1;
        cursor.close();
        return starred;
    }

    // --- the card ---

    @Test
    public void theCardShowsAvatarNameAndNumber() {
        openCard("5550001", true, false);

        assertEquals("Alice", card.nameView.getText().toString());
        assertEquals("5550001", card.numberView.getText().toString());
        assertEquals("AL", card.initialsView.getText().toString());
        assertEquals(View.VISIBLE, card.initialsView.getVisibility());
    }

    @Test
    public void callCallsTheNumberAndMessageOpensTheMessagingApp() {
        openCard("5550001", true, false);

        tappable(R.string.call).performClick();
        assertEquals(Uri.parse("tel:5550001"),
                shadowOf(app().getSystemService(TelecomManager.class)).getOnlyOutgoingCall().address);

        tappable(R.string.message).performClick();
        Intent sms = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("5550001", sms.getStringExtra("address"));
    }

    @Test
    public void deleteRemovesTheCallShowsTheSnackbarAndClosesTheCard() {
        openCard("5550001", true, false);

        tappable(R.string.delete).performClick();

        waitFor(() -> callCount() == 0 && findText(card.getWindow().getDecorView(), card.getString(R.string.call_log_deleted)) != null);
        waitFor(card::isFinishing);
    }

    @Test
    public void deleteWithoutCallLogWritePermissionAsksForItAndKeepsTheCall() {
        openCard("5550001", true, false);
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_CALL_LOG);

        tappable(R.string.delete).performClick();

        waitFor(() -> shadowOf(card).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.WRITE_CALL_LOG, shadowOf(card).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, callCount());
    }

    @Test
    public void anUnknownNumberOffersAddToContactInsteadOfEdit() {
        openCard("5550009", false, false);

        assertEquals("5550009", card.nameView.getText().toString());
        assertNull(findText(card.getWindow().getDecorView(), card.getString(R.string.edit)));
        tappable(R.string.add_to_contact).performClick();

        Intent insert = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("5550009", insert.getStringExtra("phone"));
    }

    @Test
    public void editOpensTheEditorAndTheCardRefreshesOnReturn() {
        openCard("5550001", true, false);

        tappable(R.string.edit).performClick();
        Intent edit = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        long contactId = Long.parseLong(edit.getData().getLastPathSegment());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, Uri.parse(edit.getData().toString().replaceAll("/\\d+$", "")));

        // The editor renames the contact, then the user comes back.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, "Alice Smith");
        app().getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(contactId)});
        controller.pause().resume();

        assertEquals("Alice Smith", card.nameView.getText().toString());
    }

    @Test
    public void theFavouriteRowTogglesTheContactsStar() {
        openCard("5550001", true, false);

        tappable(R.string.set_as_favorite).performClick();
        assertTrue(shows(R.string.remove_from_favorite));
        waitFor(() -> starred("Alice"));

        tappable(R.string.remove_from_favorite).performClick();
        assertTrue(shows(R.string.set_as_favorite));
        waitFor(() -> !starred("Alice"));
    }

    @Test
    public void theBlockRowTogglesTheBlockedNumber() {
        openCard("5550001", true, false);

        tappable(R.string.block).performClick();
        assertTrue(shows(R.string.unblock));
        assertTrue(BlockedNumberContract.isBlocked(app(), "5550001"));

        tappable(R.string.unblock).performClick();
        assertTrue(shows(R.string.block));
        assertFalse(BlockedNumberContract.isBlocked(app(), "5550001"));
    }

    @Test
    public void theBlockAndFavouriteRowsKeepTheirOwnState() {
        openCard("5550001", true, true);
        assertTrue(shows(R.string.remove_from_favorite));

        tappable(R.string.block).performClick();
        tappable(R.string.remove_from_favorite).performClick();

        assertTrue(shows(R.string.set_as_favorite));
        waitFor(() -> !starred("Alice"));
        assertTrue(BlockedNumberContract.isBlocked(app(), "5550001"));
    }

    @Test
    public void aBlockedNumberShowsUnblockOnlyWhenTheAppIsTheDefaultDialer() {
        newPhone();
        ContentValues blocked = new ContentValues();
        blocked.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, "5550001");
        app().getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, blocked);
        Intent intent = new Intent(app(), RecentContactDetailsActivity.class)
                .putExtra("contactNumber", "5550001").putExtra("callType", "3").putExtra("_id", "1");

        card = Robolectric.buildActivity(RecentContactDetailsActivity.class, intent).setup().get();
        assertTrue(shows(R.string.unblock));

        shadowOf(app().getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        card = Robolectric.buildActivity(RecentContactDetailsActivity.class, intent).setup().get();
        assertTrue(shows(R.string.block));
    }

    @Test
    public void shareSendsTheContactsVcardByItsLookupKey() {
        openCard("5550001", true, false);

        tappable(R.string.share).performClick();

        Intent share = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_VCARD_TYPE, share.getType());
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, "key-Alice"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Alice", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
