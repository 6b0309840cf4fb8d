/*
 * Handles the remove action on a contact details screen, choosing what to do from the activity's
 * sourceActivity string, compared case-insensitively. Coming from the favorites list, it clears
 * the contact's starred flag and closes the screen. Coming from the contacts list, it builds a
 * yes/no confirmation dialog in code and shows it in the shared overlay, and the Yes button's
 * listener does the rest. Both paths need WRITE_CONTACTS; when it is missing they only request it,
 * so the user must tap again after granting. Any other source value does nothing.
 */
package app.contacts.actions;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callui.DialerHelper;
import com.lw.iosdialer.callscreen.ContactDetailsActivity;
import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import androidx.core.content.ContextCompat;
import app.onboarding.ConfirmDeleteClickListener;
import overlay.OverlayHolder;
import androidx.appcompat.app.AppCompatActivity;

public final class ConfirmRemoveClickListener implements View.OnClickListener {
    public final ContactDetailsActivity activity;
    public final Context context;
    public final String textColor;
    public final String displayName;
    public final String number;

    public ConfirmRemoveClickListener(ContactDetailsActivity activity, Context context, String textColor, String displayName, String number) {
        this.activity = activity;
        this.context = context;
        this.textColor = textColor;
        this.displayName = displayName;
        this.number = number;
    }

    @Override
    public final void onClick(View view) {
        if (activity.sourceActivity.equalsIgnoreCase("FavoriteFragment")) {

            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                DialerHelper.requestPermission(activity.activity, Manifest.permission.WRITE_CONTACTS);
            } else {
                final ContentValues values = new ContentValues();
                // STARRED 0 takes the contact out of favorites.
                values.put(ContactsContract.Contacts.STARRED, 0);
                // Only this card's contact is unstarred: its id comes from its phone row.
                activity.refreshContact(activity.contactId);
                // The update runs synchronously on the UI thread and matches at most one row by
                // _id; if no row matches, nothing changes and the screen still closes.
                MainActivity.activityInstance.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id= ?", new String[]{String.valueOf(activity.phoneContactId)});
                activity.onBackPressed();
            }
        } else if (activity.sourceActivity.equalsIgnoreCase("ContactFragment")) {

            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                DialerHelper.requestPermission(activity.activity, Manifest.permission.WRITE_CONTACTS);
            } else {
                // Clears any earlier popup so only this dialog sits in the overlay;
                // OverlayHolder.overlay is a static container shared with other popups and must be
                // set up before this runs.
                OverlayHolder.overlay.removeAllViews();
                final ViewGroup popupLayout = OverlayHolder.overlay;

                // This context is the activity's AppCompatActivity and shadows the listener's
                // context field, which serves only the permission check.
                final AppCompatActivity context = activity.context;
                final ContactDetailsActivity activity1 = activity.activity;
                final int fullScreenWidth = activity.screenWidth;
                final int fullScreenHeight = activity.screenHeight;
                final String textColor = this.textColor;
                final String displayName = this.displayName;
                final String number = this.number;

                int height;
                int width;

                // All sizes scale with the screen using integer division: on 1080x1920, marginTop
                // is 32, the card 864x576, the button row 153 (153.6 truncated) and each button
                // 432 wide.
                final int marginTop = fullScreenHeight / 60;

                final int fraction = 50;
                width = (fullScreenWidth * 80 / 100);
                height = (fullScreenHeight * 30 / 100);
                final int rowHeight = (fullScreenHeight * 8 / 100);

                final RelativeLayout overlayLayout = new RelativeLayout(context);
                // Full-screen backdrop in mostly opaque black (alpha D9) that dims everything
                // behind the card.
                final int background = Color.parseColor("#D9000000");

                overlayLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                overlayLayout.setBackgroundColor(background);

                final LinearLayout mainLayout = new LinearLayout(context);
                final RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(width, height);
                mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mainLayout.setLayoutParams(mainLayoutParams);
                // Being clickable, the card consumes taps inside it so they don't reach views
                // underneath.
                mainLayout.setClickable(true);
                mainLayout.setOrientation(LinearLayout.VERTICAL);
                mainLayout.setGravity(Gravity.CENTER);
                overlayLayout.addView(mainLayout);
                final String mainLayoutColor = "FFFFFF";
                // Corner value passed to setRoundedRectBorder: marginTop / 6, e.g. 32 / 6 = 5.
                int r = marginTop / 6;

                int movement = 30;

                DialerHelper.setRoundedRectBorder(mainLayout, mainLayoutColor, textColor, r, movement);

                final LinearLayout messageLayout = new LinearLayout(context);
                // Zero height with weight 1 gives the message area what the card leaves after the
                // 2 px separator and the button row, e.g. 576 - 2 - 153 = 421.
                final LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(width, 0, 1.0f);

                messageLayout.setLayoutParams(messageLayoutParams);
                messageLayout.setOrientation(LinearLayout.VERTICAL);
                messageLayout.setGravity(Gravity.CENTER);
                mainLayout.addView(messageLayout);

                final TextView confirmTextView = new TextView(context);
                final LinearLayout.LayoutParams confirmTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                confirmTextView.setLayoutParams(confirmTextViewParams);
                confirmTextView.setGravity(Gravity.CENTER);
                final String contentVal = context.getResources().getString(R.string.are_you_sure);
                confirmTextView.setText(contentVal);

                DialerHelper.styleText(confirmTextView, 20, 0, "000000", null, 1);
                // With no line limit, long texts wrap instead of being cut; the side padding is
                // marginTop * 2, e.g. 64 px.
                confirmTextView.setMaxLines(Integer.MAX_VALUE);
                confirmTextView.setPadding(marginTop * 2, 0, marginTop * 2, 0);
                messageLayout.addView(confirmTextView);

                final TextView infoTextView = new TextView(context);
                final LinearLayout.LayoutParams infoTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                infoTextView.setLayoutParams(infoTextViewParams);
                infoTextView.setGravity(Gravity.CENTER);
                final String infoTextViewContent = context.getResources().getString(R.string.you_can_not_undo);
                infoTextView.setText(infoTextViewContent);
                DialerHelper.styleText(infoTextView, 15, 0, "000000", null, 0);
                infoTextView.setPadding(marginTop * 2, 0, marginTop * 2, 0);
                infoTextView.setMaxLines(Integer.MAX_VALUE);
                messageLayout.addView(infoTextView);

                final LinearLayout separator = new LinearLayout(context);
                final LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                separator.setLayoutParams(separatorParams);

                separator.setBackgroundColor(Color.DKGRAY);
                mainLayout.addView(separator);

                // Index 0 is the Yes label, index 1 the No label.
                final String[] buttonTexts = {context.getResources().getString(R.string.yes), context.getResources().getString(R.string.no)};

                final LinearLayout dialogButtonFrame = new LinearLayout(context);
                final LinearLayout.LayoutParams frameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);

                dialogButtonFrame.setLayoutParams(frameLp);
                dialogButtonFrame.setBackgroundColor(Color.TRANSPARENT);
                frameLp.setMargins(0, 0, 0, 0);

                dialogButtonFrame.setGravity(Gravity.CENTER);
                mainLayout.addView(dialogButtonFrame);

                final RelativeLayout btnLayout;
                // Each button gets half the card width, e.g. 864 * 50 / 100 = 432.
                final int btnWidth = width * fraction / 100;
                final TextView btnTextView;

                btnLayout = new RelativeLayout(context);
                final LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(btnWidth, rowHeight);
                btnLp.setMargins(0, 0, 0, 0);

                btnLayout.setLayoutParams(btnLp);
                btnLayout.setBackgroundColor(Color.TRANSPARENT);

                dialogButtonFrame.addView(btnLayout);

                btnTextView = new TextView(context);
                btnTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                btnTextView.setGravity(Gravity.CENTER);
                // Yes is drawn in red; No below uses the caller's textColor.
                String color = "FF0000";
                btnTextView.setText(buttonTexts[0]);

                DialerHelper.styleText(btnTextView, 16, 0, color, null, 1);
                btnLayout.addView(btnTextView);

                // Yes hands the number, display name and details activity to
                // ConfirmDeleteClickListener; this listener removes nothing itself.
                btnTextView.setOnClickListener(new ConfirmDeleteClickListener(context, number, displayName, activity1));

                // A 2 px vertical rule between the two buttons, matching the horizontal separator.
                LinearLayout vertSeparator = new LinearLayout(context);
                vertSeparator.setLayoutParams(new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
                vertSeparator.setBackgroundColor(Color.DKGRAY);

                dialogButtonFrame.addView(vertSeparator);

                final RelativeLayout btnLayout2;
                final TextView btnTextView2;

                btnLayout2 = new RelativeLayout(context);
                final LinearLayout.LayoutParams btnLp2 = new LinearLayout.LayoutParams(btnWidth, rowHeight);
                btnLp2.setMargins(0, 0, 0, 0);

                btnLayout2.setLayoutParams(btnLp2);
                btnLayout2.setBackgroundColor(Color.TRANSPARENT);

                dialogButtonFrame.addView(btnLayout2);

                btnTextView2 = new TextView(context);
                btnTextView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                btnTextView2.setText(buttonTexts[1]);
                btnTextView2.setGravity(Gravity.CENTER);

                final String color2 = textColor;
                DialerHelper.styleText(btnTextView2, 16, 0, color2, null, 1);
                btnLayout2.addView(btnTextView2);

                // No only hides the overlay; the dialog views stay in it until the next
                // removeAllViews.
                btnTextView2.setOnClickListener(HidePopupClickListener.instance);

                // The dialog is attached only once fully built, then the overlay is made visible,
                // since an earlier dismissal may have left it GONE.
                popupLayout.addView(overlayLayout);
                OverlayHolder.overlay.setVisibility(View.VISIBLE);
            }
        }
    }
}
