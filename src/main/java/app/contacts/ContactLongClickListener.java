/*
 * Long-press handler for a favorites row that builds a dialog in code over a dimmed full-screen
 * layer and shows it in OverlayHolder.launcherDialogLayout. The dialog shows the contact's name
 * and number above two actions. The call button is wired to ShareContactClickListener with the
 * number, and the remove button to FavoriteRemoveListener with the name. All sizes come from the
 * host FavoriteFragment's screen dimensions, so the owning FavoritesAdapter needs its
 * longClickHost set before a long press. Returning true consumes the press.
 */
package app.contacts;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.callui.DialerHelper;
import app.contacts.actions.ShareContactClickListener;
import app.contacts2.FavoriteFragment;
import app.onboarding.FavoriteRemoveListener;
import app.onboarding.SimSelectionViews;
import overlay.OverlayHolder;
import com.lw.iosdialer.callscreen.R;

import java.util.Objects;

public final class ContactLongClickListener implements View.OnLongClickListener {
    public final FavoritesAdapter owner;
    public final String contactName;
    public final String contactNumber;

    @Override
    public final boolean onLongClick(View view) {
        FavoritesAdapter owner = this.owner;
        String contactName = this.contactName;
        String contactNumber = this.contactNumber;

        FavoriteFragment host = owner.longClickHost;
        // A null host throws here, before the overlay is touched.
        Objects.requireNonNull(host);
        // Any views left in the shared overlay layout, such as an earlier dialog, are removed
        // before the new one is added.
        OverlayHolder.launcherDialogLayout.removeAllViews();

        ViewGroup viewGroup = OverlayHolder.launcherDialogLayout;
        Context context = host.context;
        // The activity comes from a static field on FavoriteFragment, not from the host instance.
        FragmentActivity hostActivity = FavoriteFragment.activity;
        int screenWidth = host.screenWidth;
        int screenHeight = host.screenHeight;
        String textColor = host.textColor;

        // Main Sizes

        int borderWeight = screenHeight / 60;
        int dialogWidth = screenWidth * 80 / 100;
        int dialogHeight = screenHeight * 40 / 100;
        int buttonWidth = dialogWidth * 100 / 100;
        int buttonHeight = screenHeight * 8 / 100;

        // ARGB black with alpha 0xE6, so the screen behind shows through faintly.
        final int primaryColor = Color.parseColor("#E6000000");

        // Dimmed full-screen background holding the dialog
        RelativeLayout overlayHolder = new RelativeLayout(context);
        overlayHolder.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        overlayHolder.setBackgroundColor(primaryColor);

        LinearLayout dialog = new LinearLayout(context);
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialog.setLayoutParams(dialogParams);
        // Being clickable, the dialog consumes taps inside it instead of passing them to the
        // dimmed layer.
        dialog.setClickable(true);
        dialog.setOrientation(LinearLayout.VERTICAL);
        dialog.setGravity(Gravity.CENTER);
        overlayHolder.addView(dialog);

        // Dialog Border:
        DialerHelper.setRoundedRectBorder(dialog, "CCCCCC", textColor, borderWeight / 6, 30);

        // Top Layout:
        LinearLayout numberLayout = new LinearLayout(context);
        // Height 0 with weight 1 gives the name block whatever dialog height the two buttons and
        // dividers leave.
        numberLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, 0, 1f));
        numberLayout.setOrientation(LinearLayout.VERTICAL);
        numberLayout.setGravity(Gravity.CENTER);
        dialog.addView(numberLayout);

        // Name Text View
        TextView dialogTitle = new TextView(context);
        // The name and the number each get half a button height and 90 percent of the dialog
        // width.
        dialogTitle.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth * 90 / 100, buttonHeight / 2));
        dialogTitle.setGravity(Gravity.CENTER);
        dialogTitle.setText(contactName);
        DialerHelper.styleText(dialogTitle, 20, 0, "000000", null, 1);
        numberLayout.addView(dialogTitle);

        TextView numberText = new TextView(context);
        numberText.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth * 90 / 100, buttonHeight / 2));
        numberText.setGravity(Gravity.CENTER);
        numberText.setText(contactNumber);
        DialerHelper.styleText(numberText, 15, 0, "000000", null, 0);
        numberLayout.addView(numberText);

        View sepOne = SimSelectionViews.createDivider(context);
        dialog.addView(sepOne);

        //Create Call Layout
        RelativeLayout callLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams callParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        callParams.setMargins(0, 0, 0, 0);
        callLayout.setLayoutParams(callParams);
        callLayout.setBackgroundColor(Color.TRANSPARENT);
        dialog.addView(callLayout);

        TextView callButton = new TextView(context);
        callButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        callButton.setGravity(Gravity.CENTER);
        callButton.setText(context.getResources().getString(R.string.make_a_call));
        DialerHelper.styleText(callButton, 16, 0, textColor, null, 1);

        callLayout.addView(callButton);
        callButton.setOnClickListener(new ShareContactClickListener(contactNumber, context, hostActivity));

        LinearLayout sepTwo = SimSelectionViews.createDivider(context);
        dialog.addView(sepTwo);

        //Create Remove Layout
        RelativeLayout removeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams removeParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        removeParams.setMargins(0, 0, 0, 0);
        removeLayout.setLayoutParams(removeParams);
        removeLayout.setBackgroundColor(Color.TRANSPARENT);
        dialog.addView(removeLayout);

        TextView removeButton = new TextView(context);
        removeButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        removeButton.setGravity(Gravity.CENTER);
        removeButton.setText(context.getResources().getString(R.string.remove_from_favorite));
        DialerHelper.styleText(removeButton, 16, 0, textColor, null, 1);
        removeLayout.addView(removeButton);
        // Removal is keyed by the contact name only, not by id or number.
        removeButton.setOnClickListener(new FavoriteRemoveListener(context, hostActivity, contactName));

        // The overlay is attached and the container made visible only after every child has been
        // built and wired.
        viewGroup.addView(overlayHolder);

        OverlayHolder.launcherDialogLayout.setVisibility(View.VISIBLE);

        return true;
    }

    public ContactLongClickListener(FavoritesAdapter owner, FavoritesAdapter.FavoriteViewHolder contactItem, String contactName, String contactNumber) {
        super();
        this.owner = owner;

        this.contactName = contactName;
        this.contactNumber = contactNumber;
    }
}
