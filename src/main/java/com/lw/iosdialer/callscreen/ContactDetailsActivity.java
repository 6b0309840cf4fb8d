/*
 * Builds, entirely in code, a contact details screen from intent extras: a header with back and
 * edit controls, a round photo or initials, the name, a row of call, message and delete buttons,
 * and a card showing the number or an add-to-contact prompt. Sizes are integer percentages of the
 * screen's pixel size, and colours come from theme preferences. Views that change later are kept
 * in fields, so onResume can refill them after refreshContact reloads the name, number and photo
 * from the contacts provider. A full-screen overlay is published through the static
 * OverlayHolder.overlay, hidden by back presses and released in onDestroy.
 */
package com.lw.iosdialer.callscreen;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callui.AppPreferences;
import app.callui.DialerHelper;
import app.contacts.actions.ActivityBackClickListener;
import app.contacts.actions.ContactDetailsEventListener;
import app.contacts.actions.ContactNumberClickListener;
import app.contacts.actions.ConfirmRemoveClickListener;
import app.contacts.actions.EditContactClickListener;
import app.contacts.actions.HidePopupClickListener;
import app.contacts.actions.SendSmsClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import overlay.OverlayHolder;

import androidx.appcompat.app.AppCompatActivity;

import widget.CircleContainer;

import java.util.Locale;

/**********************************************
*@Description
 * activity class for Contact Details
***********************************************/
public class ContactDetailsActivity extends AppCompatActivity {
    /**
     * Passed as the stroke width argument to DialerHelper.setRoundedRectBorder by both the action
     * buttons and the card.
     */
    public static final int NO_STROKE = 0 ;
    /**
     * Id from the intent; refreshContact compares it with the _ID of phone data rows, not with
     * contact ids.
     */
    public String contactId;
    public String contactName;
    public String contactNumber;
    /**
     * Photo URI string; null selects the initials view instead of the photo, both in
     * createProfileContainer and in onResume.
     */
    public String photoUri;
    /**
     * Screen size in pixels, read once in onCreate; every view size below is derived from these as
     * an integer percentage.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Six-digit hex codes without a leading '#', which is prepended wherever Color.parseColor is
     * called.
     */
    public String backgroundColor, contrastColor;
    /**
     * Both this field and context point to this activity and are set in onCreate before any
     * builder runs.
     */
    public ContactDetailsActivity activity;
    public String textColor,sourceActivity;
    public ContactDetailsActivity context;
    /**
     * Kept so onResume can rewrite them after a refresh.
     */
    public TextView nameView, numberView;
    public TextView initialsView;
    public CircleImageView photoView;
    /**
     * Contact id of the matched phone row, filled only by refreshContact.
     */
    public long phoneContactId;
    /**
     * Reads the theme and the intent extras, then builds the view tree from top to bottom; the
     * builders read fields such as textColor, contrastColor and screenWidth, so those must be set
     * before the first builder call.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Initialises the preference store that the getInstance calls below depend on.
        AppPreferences.init(this);
        DialerHelper.loadSystemLocale(this);
        context = this;
        activity = this;
        // Accent hex used for icons, the title, the buttons and the number text.
        String fgColor = AppPreferences.getInstance().getString(R.string.pref_theme_color);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        boolean isDarkTheme = AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode);
        // Picks the text, contrast and background palette; all three stay raw hex without '#'.
        if (isDarkTheme) {
            textColor = "FFFFFF";
            contrastColor = "000000";
            backgroundColor = "1c1c1e";
        } else {
            textColor = "000000";
            contrastColor = "FFFFFF";
            backgroundColor = "F0EFF5";
        }

        // Any extra may be absent and come back null; null names and photos are handled by the
        // builders' checks.
        Intent intent = getIntent();
        contactId = intent.getStringExtra("contactId");
        contactName = intent.getStringExtra("contactName");
        contactNumber = intent.getStringExtra("contactNumber");
        photoUri = intent.getStringExtra("photoURI");
        sourceActivity = intent.getStringExtra("activityFrom");

        RelativeLayout backgroundContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams backgroundContainerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundContainer.setLayoutParams(backgroundContainerLayoutParams);
        backgroundContainer.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        // The root fills the window; the scroll view and the overlay are its two children.
        setContentView(backgroundContainer);

        /* @@ status bar color */
        DialerHelper.applySystemBarColors(activity, backgroundColor, backgroundColor);

        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollViewLayoutParams);
        scrollView.setBackgroundColor(Color.TRANSPARENT);
        // Index 0 here and index 1 for the overlay put the overlay later in drawing order, so it
        // lies above the scrolling content.
        backgroundContainer.addView(scrollView, 0);

        LinearLayout contentContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentContainer.setLayoutParams(contentLayoutParams);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        contentContainer.setBackgroundColor(Color.TRANSPARENT);
        scrollView.addView(contentContainer);

        /* @@ overlay */
        OverlayHolder.overlay = new RelativeLayout(context);
        // The overlay is stored in a static holder so other classes can show it; it starts GONE,
        // and a tap on it runs the shared HidePopupClickListener instance.
        RelativeLayout.LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        OverlayHolder.overlay.setLayoutParams(overlayLayoutParams);
        OverlayHolder.overlay.setOnClickListener(HidePopupClickListener.instance);
        OverlayHolder.overlay.setVisibility(View.GONE);
        backgroundContainer.addView(OverlayHolder.overlay, 1);

        /* @@ header bar */
        LinearLayout headerContainer = createHeaderContainer(context,screenWidth, (screenHeight * 8) / 100, fgColor, contactName);
        contentContainer.addView(headerContainer);

        /* @@ profile icon */
        CircleContainer profileContainer = createProfileContainer(context,(screenHeight * 15) / 100, contactName, photoUri);
        contentContainer.addView(profileContainer);

        /* @@ name */
        LinearLayout nameContainer = createNameContainer(context,screenWidth, (screenHeight * 20) / 100, contactName, contactNumber);
        contentContainer.addView(nameContainer);

        /* @@action buttons  call, message, delete */
        RelativeLayout actionButtonsContainer = createActionButtonsContainer(context,screenWidth, (screenHeight * 20) / 100, fgColor);
        // The button row goes inside the name block, below the name text, so it shares that
        // block's fixed height.
        nameContainer.addView(actionButtonsContainer);

        // Each button is a quarter of the screen wide and 40 percent of the name block tall; on a
        // 1080 by 2000 screen that is 270 by 160. Offsets of minus and plus 115 percent of the
        // width, -310 and 310 after integer division, move call left and delete right of the
        // centred message button, leaving 40 px between neighbours.
        View callButton = createActionButton(context,screenWidth/4,(screenHeight * 20) / 100 * 40 / 100, fgColor,  context.getResources().getString(R.string.call), -115 * (screenWidth/4) / 100, context.getResources().getDrawable(R.drawable.ic_call_gray), contrastColor);
        View messageButton = createActionButton(context,screenWidth/4,(screenHeight * 20) / 100 * 40 / 100, fgColor,  context.getResources().getString(R.string.message), 0, context.getResources().getDrawable(R.drawable.ic_sms), contrastColor);
        View deleteButton = createActionButton(context,screenWidth/4,(screenHeight * 20) / 100 * 40 / 100, fgColor,  context.getResources().getString(R.string.delete), 115 * (screenWidth/4) / 100, context.getResources().getDrawable(R.drawable.ic_delete), contrastColor);
        actionButtonsContainer.addView(callButton);
        actionButtonsContainer.addView(messageButton);
        actionButtonsContainer.addView(deleteButton);

        // Each listener receives this activity, and the number taken from the intent.
        callButton.setOnClickListener(new ContactDetailsEventListener(this, contactNumber));
        messageButton.setOnClickListener(new SendSmsClickListener(this, context, contactNumber));
        deleteButton.setOnClickListener(new ConfirmRemoveClickListener(this, context, fgColor, contactName, contactNumber));

        // The card is 94 percent of the screen wide and 10 percent tall, for example 1015 by 200
        // on a 1080 by 2000 screen.
        LinearLayout cardContainer = createCardContainer(context,screenWidth * 94 / 100, (screenHeight * 10) / 100, fgColor, contactName, contactNumber);
        contentContainer.addView(cardContainer);

    }

    /**
     * Builds one round-cornered button: an outer RelativeLayout centred in its parent and shifted
     * by setX, holding a vertical column with a tinted icon above a caption. Prefixing a six-digit
     * accent hex with "00" gives an eight-digit code whose alpha byte is zero, so the fills are
     * fully transparent while the icon and caption use the opaque accent.
     */
    public static RelativeLayout createActionButton(Context context, int buttonWidth, int buttonHeight, String accentColorHex, String buttonText, int marginLeft, Drawable iconDrawable, String borderColor) {
        RelativeLayout buttonLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        // The rule is added to the params object that is already attached, so it takes effect at
        // the next layout.
        buttonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        buttonLayout.setBackgroundColor(Color.parseColor("#00" + accentColorHex));
        // Called before any layout, while left is still 0, so this becomes a translation: the
        // button ends up offset by marginLeft from its centred spot, and 0 leaves it centred.
        buttonLayout.setX(marginLeft);

        DialerHelper.setRoundedRectBorder(buttonLayout, borderColor, "00" + accentColorHex, NO_STROKE , 20);

        LinearLayout buttonContent = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonContent.setLayoutParams(contentLayoutParams);
        buttonContent.setBackgroundColor(Color.parseColor("#00" + accentColorHex));
        buttonContent.setGravity(Gravity.CENTER);
        buttonContent.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.addView(buttonContent);

        // The icon square is 40 percent of the button height and sits below a 15 percent top
        // margin; a 160 px button gets a 64 px icon placed 24 px from the top.
        int iconSize = (buttonHeight * 40) / 100;
        RelativeLayout iconContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams iconContainerLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconContainer.setLayoutParams(iconContainerLayoutParams);
        iconContainerLayoutParams.setMargins(0, (buttonHeight * 15) / 100, 0, 0);
        iconContainer.setBackgroundColor(Color.TRANSPARENT);
        // The icon goes in at index 0 and the caption at index 1, which keeps the icon above the
        // text in the vertical column.
        buttonContent.addView(iconContainer, 0);

        int iconMargin = iconSize / 20;

        ImageView iconImageView = new ImageView(context);
        RelativeLayout.LayoutParams iconImageLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconImageView.setLayoutParams(iconImageLayoutParams);
        iconImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconImageView.setImageDrawable(iconDrawable);
        // The colour filter tints the drawable with the accent, whatever the drawable's own
        // colours are.
        iconImageView.setColorFilter(Color.parseColor("#" + accentColorHex));
        iconContainer.addView(iconImageView, 0);

        TextView buttonTextView = new TextView(context);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonTextView.setLayoutParams(textViewLayoutParams);
        buttonTextView.setBackgroundColor(Color.TRANSPARENT);
        buttonTextView.setText(buttonText);
        buttonTextView.setTextColor(Color.parseColor("#" + accentColorHex));
        buttonTextView.setTextSize(12);
        buttonTextView.setGravity(Gravity.CENTER);
        buttonTextView.setPadding(0, 0, 0, 0);
        buttonContent.addView(buttonTextView, 1);

        return buttonLayout;
    }



    /**
     * Back first closes a visible overlay and only otherwise leaves the screen, so a single press
     * never does both.
     */
    @Override
    public final void onBackPressed() {
       if(OverlayHolder.overlay!=null && OverlayHolder.overlay.getVisibility()==View.VISIBLE){
           OverlayHolder.overlay.setVisibility(View.GONE);
       }else{
           super.onBackPressed();
       }
    }

    /**
     * Clears the static reference only when the overlay was built with this activity's context; a
     * newer instance of the screen may already have replaced it, and that one must stay.
     */
    @Override
    public final void onDestroy() {
        // The static overlay must not keep this screen once it is gone.
        if (OverlayHolder.overlay != null && OverlayHolder.overlay.getContext() == this) {
            OverlayHolder.overlay = null;
        }
        super.onDestroy();
    }


    /**
     * Lays out a horizontal bar: a back icon 8 percent of the width, a title 70 percent, and an
     * edit text a quarter. Text padding scales with the bar height; a 160 px bar pads the title 40
     * px and the edit text 26 px on each side.
     */
    private LinearLayout createHeaderContainer(Context context, int containerWidth, int containerHeight, String accentColorHex, String contactName) {
        LinearLayout headerLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
        headerLayout.setLayoutParams(headerLayoutParams);
        headerLayout.setBackgroundColor(Color.TRANSPARENT);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);

        int buttonSize = (containerWidth * 8) / 100;
        ImageView backButton = new ImageView(context);
        RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        backButton.setLayoutParams(backButtonLayoutParams);
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonLayoutParams.setMargins(0, 0, 0, 0);
        backButton.setImageResource(R.drawable.ic_back2);
        backButton.setColorFilter(Color.parseColor("#" + accentColorHex));
        headerLayout.addView(backButton);
        // The back icon and the edit text each get a listener holding this activity.
        backButton.setOnClickListener(new ActivityBackClickListener(this));

        TextView titleView = new TextView(context);
        RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams((containerWidth * 70) / 100, containerHeight);
        titleView.setLayoutParams(titleViewLayoutParams);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setText(context.getResources().getString(R.string.contact_details));
        DialerHelper.styleText(titleView, 18, Typeface.NORMAL, accentColorHex, null, 1);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(containerHeight / 4, 0, containerHeight / 4, 0);
        headerLayout.addView(titleView);

        TextView editButton = new TextView(context);
        RelativeLayout.LayoutParams editButtonLayoutParams = new RelativeLayout.LayoutParams(containerWidth / 4, containerHeight);
        editButton.setLayoutParams(editButtonLayoutParams);
        editButton.setBackgroundColor(Color.TRANSPARENT);
        editButton.setText(context.getResources().getString(R.string.edit));
        DialerHelper.styleText(editButton, 18, Typeface.NORMAL, accentColorHex, null, 1);
        editButton.setGravity(Gravity.CENTER);
        editButton.setPadding(containerHeight / 6, 0, containerHeight / 6, 0);
        editButton.setBackgroundColor(Color.TRANSPARENT);
        headerLayout.addView(editButton);
        editButton.setOnClickListener(new EditContactClickListener(this));

        /* @@@ edit button */
        if (contactName != null && !contactName.isEmpty()) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        return headerLayout;
    }


    /**
     * Stacks the initials text under the photo view in a circle of the given size, with a top
     * margin of size/6 (50 px for a 300 px circle). Exactly one of the two is shown, depending on
     * whether photoUri is null, and both are stored in fields for onResume.
     */
    private CircleContainer createProfileContainer(Context context, int size, String name, String photoUri) {
        CircleContainer profileContainer = new CircleContainer(context, size, size);
        LinearLayout.LayoutParams circleContainerLayoutParams = new LinearLayout.LayoutParams(size, size);
        circleContainerLayoutParams.setMargins(0, (size) / 6, 0, 0);
        profileContainer.setLayoutParams(circleContainerLayoutParams);
        profileContainer.setBackgroundColor(Color.TRANSPARENT);

        initialsView = new TextView(context);
        RelativeLayout.LayoutParams initialsViewLayoutParams = new RelativeLayout.LayoutParams(size, size);
        initialsView.setLayoutParams(initialsViewLayoutParams);
        DialerHelper.styleText(initialsView, 30, Typeface.NORMAL, "ffffff", null, 1);
        initialsView.setGravity(Gravity.CENTER);
        profileContainer.addView(initialsView, 0);

        photoView = new CircleImageView(context);
        RelativeLayout.LayoutParams photoViewLayoutParams = new RelativeLayout.LayoutParams(size, size);
        photoView.setLayoutParams(photoViewLayoutParams);
        photoView.setBackgroundColor(Color.TRANSPARENT);
        profileContainer.addView(photoView);

        if (photoUri == null) {

            initialsView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            // getInitials supplies a fallback for missing names; Locale.ROOT keeps upper-casing
            // independent of the device language.
            initialsView.setText(getInitials(name).toUpperCase(Locale.ROOT));

        } else {
            initialsView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageURI(Uri.parse(photoUri));
        }

        return profileContainer;
    }

    /**
     * A fixed-height vertical block with a top margin of an eighth of its height, 50 px for 400.
     * nameView wraps over as many lines as it needs and is padded a tenth of the width on each
     * side.
     */
    private LinearLayout createNameContainer(Context context, int containerWidth, int containerHeight, String contactName, String contactNumber) {
        LinearLayout nameLayout = new LinearLayout(context);
        LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, containerHeight);
        nameLayout.setLayoutParams(nameLayoutParams);
        nameLayoutParams.setMargins(0, containerHeight / 8, 0, 0);
        nameLayout.setBackgroundColor(Color.TRANSPARENT);
        nameLayout.setOrientation(LinearLayout.VERTICAL);

        nameView = new TextView(context);
        LinearLayout.LayoutParams nameViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameView.setLayoutParams(nameViewLayoutParams);
        nameView.setBackgroundColor(Color.TRANSPARENT);
        DialerHelper.styleText(nameView, 18, Typeface.NORMAL, textColor, null, 1);
        nameView.setGravity(Gravity.CENTER);
        nameView.setMaxLines(Integer.MAX_VALUE);
        nameView.setPadding(containerWidth / 10, 0, containerWidth / 10, 0);
        nameLayout.addView(nameView);

        // Unnamed numbers show the number in the name slot instead.
        if (contactName != null && !contactName.isEmpty()) {
            nameView.setText(contactName);
        } else {
            nameView.setText(contactNumber);
        }

        return nameLayout;
    }


    /**
     * A full-width row with no children yet, which onCreate fills with the three buttons. setY
     * pushes it down by 20 percent of the given height, 80 px for 400, computed as a float so
     * nothing is truncated.
     */
    private RelativeLayout createActionButtonsContainer(Context context, int containerWidth, int containerHeight, String accentColorHex) {
        RelativeLayout buttonsLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonsLayoutParams = new RelativeLayout.LayoutParams(containerWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonsLayout.setLayoutParams(buttonsLayoutParams);
        buttonsLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttonsLayout.setBackgroundColor(Color.TRANSPARENT);
        buttonsLayout.setY((containerHeight * 20) / 100.0f);

        return buttonsLayout;
    }


    /**
     * An outer horizontal bar holding an inner column 95 percent as tall (190 px of 200) with a
     * transparent rounded background. What the column shows depends on whether the contact has a
     * name.
     */
    private LinearLayout createCardContainer(Context context, int containerWidth, int containerHeight, String accentColorHex, String contactName, String contactNumber) {
        LinearLayout cardLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
        cardLayout.setLayoutParams(cardLayoutParams);
        cardLayout.setGravity(Gravity.CENTER_VERTICAL);
        cardLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout cardContainer = new LinearLayout(context);
        LinearLayout.LayoutParams cardContainerLayoutParams = new LinearLayout.LayoutParams(containerWidth, (containerHeight * 95) / 100);
        cardContainer.setLayoutParams(cardContainerLayoutParams);
        cardContainer.setGravity(Gravity.CENTER_VERTICAL);
        cardContainer.setOrientation(LinearLayout.VERTICAL);
        cardContainer.setBackgroundColor(Color.TRANSPARENT);
        cardLayout.addView(cardContainer, 0);

        String backgroundColorHex = "00" + accentColorHex;
        DialerHelper.setRoundedRectBorder(cardContainer, contrastColor, backgroundColorHex, NO_STROKE, 20);

        // Named contacts get a label plus the number in the accent colour, both indented 5 percent
        // of the screen width.
        if (contactName != null && !contactName.isEmpty()) {
            TextView mobileLabel = new TextView(context);
            RelativeLayout.LayoutParams mobileLabelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mobileLabel.setLayoutParams(mobileLabelLayoutParams);
            DialerHelper.styleText(mobileLabel, 15, Typeface.NORMAL, textColor, null, 1);
            mobileLabel.setGravity(Gravity.CENTER_VERTICAL);
            mobileLabel.setPadding((int) (screenWidth * 0.05f), 0, 0, 0);
            cardContainer.addView(mobileLabel, 0);

            numberView = new TextView(context);
            RelativeLayout.LayoutParams numberViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            numberView.setLayoutParams(numberViewLayoutParams);
            // The number line gets a bottom margin of 2 percent of the card height, 4 px for a 200
            // px card.
            numberViewLayoutParams.setMargins(0, 0, 0, (containerHeight * 2) / 100);
            DialerHelper.styleText(numberView, 12, Typeface.NORMAL, accentColorHex, null, 1);
            numberView.setGravity(Gravity.CENTER_VERTICAL);
            numberView.setPadding((int) (screenWidth * 0.05f), 0, 0, 0);
            cardContainer.addView(numberView, 1);

            mobileLabel.setText(context.getResources().getString(R.string.mob_no));
            numberView.setText(contactNumber);

        } else {

            // Without a name, the card becomes a single tappable prompt padded a twentieth of the
            // screen width on both sides, and its tap handler receives the number.
            TextView addToContactLabel = new TextView(context);
            RelativeLayout.LayoutParams addToContactLabelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            addToContactLabel.setLayoutParams(addToContactLabelLayoutParams);
            DialerHelper.styleText(addToContactLabel, 15, Typeface.NORMAL, textColor, null, 1);
            addToContactLabel.setGravity(Gravity.CENTER_VERTICAL);
            addToContactLabel.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
            cardContainer.addView(addToContactLabel, 0);
            addToContactLabel.setText(context.getResources().getString(R.string.add_to_contact));
            cardContainer.setOnClickListener(new ContactNumberClickListener(this, contactNumber));
        }

        return cardLayout;
    }


    /**
     * Returns the first two characters, or the only one for a one-character name, without
     * upper-casing, which callers do. Null and empty names both get the default; "Alice" gives
     * "Al".
     */
    public final String getInitials(String name){
        String defaultName = "UN";
        if(name==null){
            return defaultName;
        }else if(name.length()>=2){
            return name.substring(0,2);
        }else if(name.length()>=1){
            return name.substring(0,1);
        }else{
            return defaultName;
        }
    }


    /**
     * Refreshes once per raised flag: the flag in OverlayHolder is cleared first, then the contact
     * is reloaded and the name, number and photo views are refilled the way the builders filled
     * them.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if(OverlayHolder.launchingEdit){
            OverlayHolder.launchingEdit = false;
            // If no phone row matches, refreshContact leaves the fields untouched, so the views
            // are refilled with the earlier values.
            refreshContact(contactId);

            // The name is written directly here, without the builder's fallback to the number.
            nameView.setText(contactName);
            // numberView is created only when the activity opened with a non-empty name.
            if (numberView != null) {
                numberView.setText(contactNumber);
            }

            if (photoUri == null) {

                initialsView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                initialsView.setText(getInitials(contactName).toUpperCase(Locale.ROOT));

            } else {
                initialsView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                photoView.setImageURI(Uri.parse(photoUri));
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public final void onStop() {
        super.onStop();
    }



    /**
     * Walks every contact and, for each one, runs a second query for that contact's phone rows,
     * selected by CONTACT_ID, comparing each row's _ID as a string with id. The first match copies
     * its contact id, display name, number and thumbnail URI into the fields, closes both cursors
     * and returns early. The work grows by one query per contact visited before the match.
     */
    public final void refreshContact(String id){

        final String[] projection = {
                ContactsContract.RawContacts.Entity._ID,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Photo.PHOTO_THUMBNAIL_URI,
                ContactsContract.CommonDataKinds.Photo.PHOTO_THUMBNAIL_URI};

        Cursor contactsCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
        while (contactsCursor.moveToNext()) {

            String _id =contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.RawContacts.Entity._ID));
            // The selection embeds the contact _ID read from the outer cursor.
            Cursor phones = context.getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + _id, null, null);
            while (phones.moveToNext()) {
                String phoneId = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                // Matching is by phone data row id, so a contact with several numbers is found
                // through the one row whose id was passed in.
                if(phoneId.equals(id)) {
                    boolean isFavorite = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED)).equals("1");
                    String lookUpString = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
                    phoneContactId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    contactNumber =phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    photoUri =phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    // Both cursors are closed here because the early return skips the closes after
                    // the loops.
                    phones.close();
                    contactsCursor.close();
                    return;
                }
            }
            // Each contact's phone cursor is closed before the outer cursor moves on.
            phones.close();
        }
        contactsCursor.close();
    }
}
