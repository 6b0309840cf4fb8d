/*
 * Builds a details screen for one call-log entry entirely in code, with no layout XML. onCreate
 * reads the entry from intent extras and picks light or dark hex colours from AppPreferences. It
 * then stacks an avatar, the name or number, call/message/delete buttons, a number or "add to
 * contact" row, and favourite, block and share rows inside a scroll view. Taps go to listener
 * classes that receive this activity, and a full-screen overlay kept in OverlayHolder acts as a
 * popup that back press hides first. When OverlayHolder.launchingEdit is set, onResume re-reads
 * the contact through reloadContact and refreshes the header views. BackgroundTask calls a
 * DialerHelper call-log removal off the main thread and then shows a snackbar.
 */
package com.lw.iosdialer.callscreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import app.contacts.actions.BackPressClickListener;
import app.contacts.actions.BlockNumberClickListener;
import app.contacts.actions.ContactDetailsEventListener;
import app.contacts.actions.DismissPopupClickListener;
import app.contacts.actions.EditRecentContactClickListener;
import app.contacts.actions.FavoriteToggleClickListener;
import app.contacts.actions.SendSmsClickListener;
import app.contacts.actions.RecentContactClickListener;
import app.contacts.actions.ShareContactClickListener;

import androidx.core.content.ContextCompat;

import overlay.OverlayHolder;

import androidx.appcompat.app.AppCompatActivity;

import widget.CircleContainer;

import java.util.Locale;

import app.callui.AppPreferences;
import app.callui.DialerHelper;

/**
 * Screen state lives in public fields: onCreate fills them from the intent, and reloadContact
 * overwrites them after an edit.
 */
public class RecentContactDetailsActivity extends AppCompatActivity {

	/**
	 * All three come straight from intent extras; recordId is read from the "_id" extra.
	 */
	public String contactName, contactId, recordId;

	/**
	 * contactLookupKey is set only by reloadContact, so it is still null when onCreate builds the
	 * share row.
	 */
	public String contactLookupKey, contactNumber;
	public String photoUri;

	/**
	 * Static so code outside this instance can reach the root view; onDestroy clears it only when
	 * it still belongs to the instance being destroyed, so a newer screen's root survives an older
	 * one's teardown.
	 */
	public static RelativeLayout rootLayout;
	/**
	 * Assigned only in reloadContact, from the phone row's CONTACT_ID column.
	 */
	public long contactIdValue;

	/**
	 * isFavorite is set from checkIsFavorite when a name exists and from the STARRED column in
	 * reloadContact; isBlocked is written by createBlockButton.
	 */
	public boolean isFavorite = false;
	public boolean isBlocked = false;
	/**
	 * Both references point at this same instance; the builders use them interchangeably.
	 */
	public RecentContactDetailsActivity hostActivity, activity;

	/**
	 * Six-digit RGB hex strings without '#'; callers prepend "#" before Color.parseColor, or "00"
	 * to get a fully transparent eight-digit ARGB value.
	 */
	public String primaryTextColor, surfaceColor, backgroundColor;
	public TextView nameView, numberView, initialsView;
	public CircleImageView photoView;
	/**
	 * Raw pixel sizes from display metrics; every size on the screen is an integer percentage of
	 * these two values.
	 */
	public int screenWidth, screenHeight;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, or the framework rejects the window feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The preferences singleton is initialised here, before getInstance is used on the
		// following lines.
		AppPreferences.init(this);
		DialerHelper.loadSystemLocale(this);
		hostActivity = this;
		activity = this;
		String themeColor = AppPreferences.getInstance().getString(com.lw.iosdialer.callscreen.R.string.pref_theme_color);
		screenWidth = hostActivity.getResources().getDisplayMetrics().widthPixels;
		screenHeight = hostActivity.getResources().getDisplayMetrics().heightPixels;

		boolean isDarkMode = AppPreferences.getInstance().getBoolean(com.lw.iosdialer.callscreen.R.string.pref_is_dark_mode);
		if (isDarkMode) {
			primaryTextColor = "FFFFFF";
			surfaceColor = "000000";
			backgroundColor = "1c1c1e";
		} else {
			primaryTextColor = "000000";
			surfaceColor = "FFFFFF";
			backgroundColor = "F0EFF5";
		}

		// The extras used here are plain strings; the duration and date extras are read but their
		// values are not kept.
		final Intent intent = getIntent();
		contactId = intent.getStringExtra("contactId");
		contactName = intent.getStringExtra("contactName");
		contactNumber = intent.getStringExtra("contactNumber");
		intent.getStringExtra("callDuration");
		photoUri = intent.getStringExtra("photoURI");
		intent.getStringExtra("dateString");
		// The callType extra must be present and numeric: Integer.parseInt throws
		// NumberFormatException on null or non-digit text, which ends onCreate; the parsed value
		// is discarded.
		Integer.parseInt(intent.getStringExtra("callType"));
		recordId = intent.getStringExtra("_id");

		// The root holds the scroll view at index 0 and the popup overlay at index 1, so the
		// overlay draws above the content when visible.
		rootLayout = new RelativeLayout(hostActivity);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setBackgroundColor(Color.parseColor("#" + backgroundColor));
		setContentView(rootLayout);
		DialerHelper.applySystemBarColors(activity, backgroundColor, backgroundColor);

		ScrollView scrollView = new ScrollView(hostActivity);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollParams);
		scrollView.setBackgroundColor(0);
		rootLayout.addView(scrollView, 0);

		LinearLayout layout = new LinearLayout(hostActivity);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(0);
		scrollView.addView(layout);

		final RelativeLayout popupLayout = new RelativeLayout(hostActivity);
		RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		popupLayout.setLayoutParams(popupParams);
		// The overlay is held in a static slot so listeners and onBackPressed can reach it. Each
		// new instance of this screen replaces the previous one; onDestroy clears it.
		OverlayHolder.overlay = popupLayout;
		OverlayHolder.overlay.setOnClickListener(DismissPopupClickListener.hidePopup);
		popupLayout.setVisibility(RelativeLayout.GONE);
		rootLayout.addView(popupLayout, 1);

		// The top bar is 8% of screen height; for example, on a 1080x2400 screen it is 192 px
		// tall.
		final int tlW = screenWidth, tlH = screenHeight * 8 / 100;

		LinearLayout topLayout = new LinearLayout(hostActivity);
		RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(tlW, tlH);
		topLayout.setLayoutParams(topLayoutParams);
		topLayout.setBackgroundColor(0);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Square back button, 8% of screen width, e.g. 1080 * 8 / 100 = 86 px.
		int bW = tlW * 8 / 100, bH = bW;

		ImageView backButton = new ImageView(hostActivity);
		final RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(bW, bH);
		backButton.setLayoutParams(backBtnParams);
		backBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backBtnParams.setMargins(0, 0, 0, 0);
		backButton.setImageResource(com.lw.iosdialer.callscreen.R.drawable.ic_back2);
		backButton.setColorFilter(Color.parseColor("#" + themeColor));
		topLayout.addView(backButton);
		backButton.setOnClickListener(new BackPressClickListener(this));

		// The heading takes 70% of the width and a side padding of a quarter of the bar height,
		// e.g. 192 / 4 = 48 px.
		int hW = tlW * 70 / 100, hH = tlH;
		int hPl = tlH / 4;

		TextView headingText = new TextView(hostActivity);
		RelativeLayout.LayoutParams headingParams = new RelativeLayout.LayoutParams(hW, hH);
		headingText.setLayoutParams(headingParams);
		headingText.setBackgroundColor(0);
		headingText.setText(hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.contact_details));
		DialerHelper.styleText(headingText, 18, 0, themeColor, null, 1);
		headingText.setGravity(Gravity.CENTER_VERTICAL);
		headingText.setPadding(hPl, 0, hPl, 0);

		topLayout.addView(headingText);

		// The edit button is a quarter of the screen width; its padding is a sixth of the bar
		// height.
		final int hotW = screenWidth / 4, hotH = tlH;
		int hotPl = hotH / 6;

		TextView editButton = new TextView(hostActivity);
		RelativeLayout.LayoutParams optionsParams = new RelativeLayout.LayoutParams(hotW, hotH);
		editButton.setLayoutParams(optionsParams);
		editButton.setBackgroundColor(0);
		editButton.setText(hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.edit));
		DialerHelper.styleText(editButton, 18, 0, themeColor, null, 1);
		editButton.setGravity(Gravity.CENTER);
		editButton.setPadding(hotPl, 0, hotPl, 0);
		editButton.setBackgroundColor(0);

		topLayout.addView(editButton);

		editButton.setOnClickListener(new EditRecentContactClickListener(this));

		// Editing is offered only for entries that carry a contact name; unnamed numbers hide the
		// button.
		if (contactName != null && !contactName.isEmpty()) {
			editButton.setVisibility(RelativeLayout.VISIBLE);
		} else {
			editButton.setVisibility(RelativeLayout.GONE);
		}

		layout.addView(topLayout);

		// The avatar diameter is 15% of screen height, e.g. 2400 * 15 / 100 = 360 px, with a top
		// margin of 360 / 6 = 60 px.
		final int ddW = screenHeight * 15 / 100, ddH = ddW;


		CircleContainer avatar = new CircleContainer(hostActivity, (float) ddW, (float) ddW);
		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(ddW, ddH);
		avatarParams.setMargins(0, ddH / 6, 0, 0);
		avatar.setLayoutParams(avatarParams);
		avatar.setBackgroundColor(0);

		// Initials and photo are stacked in the same circle, and only one of them is visible at a
		// time.
		initialsView = new TextView(hostActivity);
		final RelativeLayout.LayoutParams initialsParams = new RelativeLayout.LayoutParams(ddW, ddH);
		initialsView.setLayoutParams(initialsParams);

		DialerHelper.styleText(initialsView, 30, 0, "ffffff", null, 1);

		initialsView.setGravity(Gravity.CENTER);
		avatar.addView(initialsView, 0);

		photoView = new CircleImageView(hostActivity);
		final RelativeLayout.LayoutParams profileIconParams = new RelativeLayout.LayoutParams(ddW, ddH);
		photoView.setLayoutParams(profileIconParams);

		photoView.setBackgroundColor(0);
		avatar.addView(photoView);

		// Only a null photo URI falls back to initials; any non-null string is parsed and loaded
		// as an image.
		if (photoUri == null) {
			photoView.setVisibility(RelativeLayout.GONE);
			initialsView.setVisibility(RelativeLayout.VISIBLE);
			// initials returns up to two leading characters, which are uppercased here, so "anna"
			// shows "AN"; a null or empty name shows "UN".
			initialsView.setText(initials(contactName).toUpperCase(Locale.ROOT));
		} else {
			initialsView.setVisibility(RelativeLayout.GONE);
			photoView.setVisibility(RelativeLayout.VISIBLE);
			photoView.setImageURI(Uri.parse(photoUri));
		}

		layout.addView(avatar);

		// The name block is 20% of screen height, e.g. 480 px, with a top margin of 480 / 8 = 60
		// px and a side inset of a tenth of the width.
		final int llW = RelativeLayout.LayoutParams.MATCH_PARENT, llH = screenHeight * 20 / 100;
		int llPl = screenWidth / 10;
		LinearLayout nameBlock = new LinearLayout(hostActivity);
		final LinearLayout.LayoutParams nameBlockParams = new LinearLayout.LayoutParams(llW, llH);
		nameBlock.setLayoutParams(nameBlockParams);
		nameBlockParams.setMargins(0, llH / 8, 0, 0);
		nameBlock.setBackgroundColor(0);
		nameBlock.setOrientation(LinearLayout.VERTICAL);

		final LinearLayout.LayoutParams contactNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nameView = new TextView(hostActivity);
		nameView.setLayoutParams(contactNameParams);
		nameView.setBackgroundColor(0);
		DialerHelper.styleText(nameView, 18, 0, primaryTextColor, null, 1);
		nameView.setGravity(Gravity.CENTER);
		nameView.setMaxLines(Integer.MAX_VALUE);
		nameView.setPadding(llPl, 0, llPl, 0);

		nameBlock.addView(nameView);

		// Unnamed entries show the raw number as the title.
		if (contactName != null && !contactName.isEmpty()) {
			nameView.setText(contactName);
		} else {
			nameView.setText(contactNumber);
		}

		// All three action buttons are centred in this layout and then pushed sideways by their
		// cbX values.
		RelativeLayout threeButtonLayout = new RelativeLayout(hostActivity);
		final RelativeLayout.LayoutParams threeLayoutParams = new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		threeButtonLayout.setLayoutParams(threeLayoutParams);
		threeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		threeButtonLayout.setBackgroundColor(Color.parseColor("#00000000"));
		// Moves the button strip down by 20% of the block height, e.g. 96 px when the block is 480
		// px.
		threeButtonLayout.setY(llH * 20 / 100.0F);
		nameBlock.addView(threeButtonLayout);

		// Each button is a quarter of the width and 40% of the block height, e.g. 270 x 192 px on
		// 1080x2400. The offsets -cbW * 115 / 100, 0 and +cbW * 115 / 100 give -310, 0 and 310,
		// leaving a 40 px gap between buttons.
		final int cbW = screenWidth / 4, cbH = llH * 40 / 100;

		RelativeLayout callButton = createActionButton(hostActivity, cbW, cbH, themeColor,
				hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.call), -cbW * 115 / 100,
				hostActivity.getResources().getDrawable(com.lw.iosdialer.callscreen.R.drawable.ic_call_gray), surfaceColor);

		RelativeLayout messageButton = createActionButton(hostActivity, cbW, cbH, themeColor,
				hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.message), 0,
				hostActivity.getResources().getDrawable(com.lw.iosdialer.callscreen.R.drawable.ic_sms), surfaceColor);

		RelativeLayout deleteButton = createActionButton(hostActivity, cbW, cbH, themeColor,
				hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.delete), cbW * 115 / 100,
				hostActivity.getResources().getDrawable(com.lw.iosdialer.callscreen.R.drawable.ic_delete), surfaceColor);

		threeButtonLayout.addView(callButton);
		threeButtonLayout.addView(messageButton);
		threeButtonLayout.addView(deleteButton);

		// Each listener gets contactNumber as it is now; reassigning the field later in onResume
		// does not change the string these listeners were given.
		callButton.setOnClickListener(new ContactDetailsEventListener(this, contactNumber));
		messageButton.setOnClickListener(new SendSmsClickListener(this, hostActivity, contactNumber));
		deleteButton.setOnClickListener(new ContactDetailsClickListener(this, hostActivity, contactNumber));

		layout.addView(nameBlock);

		// Each lower row is 10% of screen height and 94% of its width, e.g. 240 x 1015 px.
		final int bxH = screenHeight * 10 / 100;
		final int bxW = screenWidth * 94 / 100;

		LinearLayout numberRow = new LinearLayout(hostActivity);
		RelativeLayout.LayoutParams argmobileParams1 = new RelativeLayout.LayoutParams(bxW, bxH);
		numberRow.setLayoutParams(argmobileParams1);
		numberRow.setGravity(Gravity.CENTER_VERTICAL);
		numberRow.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout innerLayout = new LinearLayout(hostActivity);
		LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(bxW, bxH * 95 / 100);
		innerLayout.setLayoutParams(innerParams);
		innerLayout.setGravity(Gravity.CENTER_VERTICAL);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		innerLayout.setBackgroundColor(Color.parseColor("#00000000"));
		numberRow.addView(innerLayout, 0);

		// The border colour is the theme colour with an alpha byte of 00.
		DialerHelper.setRoundedRectBorder(innerLayout, surfaceColor, "00" + themeColor, 0, 20);

		int textInset;
		// numberView is created only in this branch; without a name, the row instead offers adding
		// the number to contacts.
		if (contactName != null && !contactName.isEmpty()) {
			final TextView labelView = new TextView(hostActivity);
			RelativeLayout.LayoutParams proTxtParams_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			labelView.setLayoutParams(proTxtParams_1);

			DialerHelper.styleText(labelView, 15, 0, primaryTextColor, null, 1);
			labelView.setGravity(Gravity.CENTER_VERTICAL);
			// The inset is 5% of the width, e.g. 54 px on a 1080 px screen.
			textInset = (int) (screenWidth * 0.05f);
			labelView.setPadding(textInset, 0, 0, 0);

			innerLayout.addView(labelView, 0);

			numberView = new TextView(hostActivity);
			RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			numberView.setLayoutParams(numberParams);
			numberParams.setMargins(0, 0, 0, bxH * 2 / 100);
			DialerHelper.styleText(numberView, 12, 0, themeColor, null, 1);
			numberView.setGravity(Gravity.CENTER_VERTICAL);
			numberView.setPadding(textInset, 0, 0, 0);

			innerLayout.addView(numberView, 1);

			labelView.setText(hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.mob_no));
			numberView.setText(contactNumber);
		} else {
			final TextView labelView = new TextView(hostActivity);
			RelativeLayout.LayoutParams proTxtParams_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			labelView.setLayoutParams(proTxtParams_1);

			DialerHelper.styleText(labelView, 15, 0, primaryTextColor, null, 1);
			labelView.setGravity(Gravity.CENTER_VERTICAL);
			// screenWidth / 20 is the same 5% computed with integer division.
			textInset = screenWidth / 20;
			labelView.setPadding(textInset, 0, textInset, 0);
			innerLayout.addView(labelView, 0);
			labelView.setText(hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.add_to_contact));
			// The whole inner box, not just the label, is the tap target here.
			innerLayout.setOnClickListener(new RecentContactClickListener(this, contactNumber, 0));
		}

		layout.addView(numberRow);

		// The favourite row exists only for named entries; block and share rows are added in both
		// branches.
		if (contactName != null && !contactName.isEmpty()) {
			final int afavW = screenWidth * 94 / 100, afavH = bxH;
			LinearLayout row = new LinearLayout(hostActivity);
			final RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(afavW, afavH);
			row.setLayoutParams(rowParams);
			rowParams.setMargins(0, 0, 0, 0);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setOrientation(LinearLayout.VERTICAL);

			final int afvlW = afavW, afvlH = afavH * 95 / 100;
			LinearLayout rowBox = new LinearLayout(hostActivity);
			final LinearLayout.LayoutParams afavelParams1 = new LinearLayout.LayoutParams(afvlW, afvlH);
			rowBox.setLayoutParams(afavelParams1);
			rowBox.setGravity(Gravity.CENTER_VERTICAL);
			rowBox.setOrientation(LinearLayout.VERTICAL);
			rowBox.setBackgroundColor(0);
			row.addView(rowBox, 0);
			DialerHelper.setRoundedRectBorder(rowBox, surfaceColor, "00" + themeColor, 0, 20);

			final TextView rowLabel = new TextView(hostActivity);
			RelativeLayout.LayoutParams proTxtParams_21 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rowLabel.setLayoutParams(proTxtParams_21);

			DialerHelper.styleText(rowLabel, 15, 0, primaryTextColor, null, 1);

			rowLabel.setGravity(Gravity.CENTER_VERTICAL);
			int afavTxt1Pl = screenWidth / 20;
			rowLabel.setPadding(afavTxt1Pl, 0, afavTxt1Pl, 0);
			rowBox.addView(rowLabel, 0);

			// Returns false without querying when READ_CONTACTS is not granted, so the row then
			// offers "set as favorite".
			boolean found = checkIsFavorite(hostActivity, contactNumber);
			if (found) {
				isFavorite = true;
				rowLabel.setText(hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.remove_from_favorite));
			} else {
				isFavorite = false;
				rowLabel.setText(hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.set_as_favorite));
			}

			// The listener is handed the label so it can switch its text after toggling.
			row.setOnClickListener(new FavoriteToggleClickListener(this, hostActivity, rowLabel, contactName));

			layout.addView(row);

			// Both builders receive the full screen width and apply the 94% factor themselves.
			layout.addView(createBlockButton(hostActivity, screenWidth, bxH, themeColor, contactNumber));

			layout.addView(createShareButton(hostActivity, screenWidth, bxH, themeColor, contactName, contactLookupKey));
		} else {

			layout.addView(createBlockButton(hostActivity, screenWidth, bxH, themeColor, contactNumber));

			layout.addView(createShareButton(hostActivity, screenWidth, bxH, themeColor, contactName, contactLookupKey));
		}
	}

	/**
	 * Builds the block/unblock row 94% as wide as bxW, for example 1015 px when bxW is 1080. It
	 * sets its label and this.isBlocked from the platform blocked-number list. It writes to the
	 * activity field, so calling it again overwrites the previous state.
	 */
	public final LinearLayout createBlockButton(Context context, int bxW, int bxH, String accentColor, String number) {
		LinearLayout row = new LinearLayout(context);
		int rowW;
		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(rowW = bxW * 94 / 100, bxH);
		row.setLayoutParams(rowParams);
		rowParams.setMargins(0, 0, 0, 0);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout rowBox = new LinearLayout(context);
		LinearLayout.LayoutParams argmobileParams_2 = new LinearLayout.LayoutParams(rowW, bxH * 95 / 100);
		rowBox.setLayoutParams(argmobileParams_2);
		rowBox.setGravity(Gravity.CENTER_VERTICAL);
		rowBox.setOrientation(LinearLayout.VERTICAL);
		rowBox.setBackgroundColor(Color.parseColor("#00000000"));
		row.addView(rowBox, 0);

		DialerHelper.setRoundedRectBorder(rowBox, surfaceColor, "00" + accentColor, 0, 20);

		final TextView rowLabel = new TextView(context);
		RelativeLayout.LayoutParams argmobileParams2_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rowLabel.setLayoutParams(argmobileParams2_2);
		DialerHelper.styleText(rowLabel, 15, 0, primaryTextColor, null, 1);
		rowLabel.setGravity(Gravity.CENTER_VERTICAL);
		int btnTxt1Pl = bxW / 20;
		rowLabel.setPadding(btnTxt1Pl, 0, btnTxt1Pl, 0);
		rowBox.addView(rowLabel, 0);
		rowLabel.setText(hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.block));

		// The blocked state can only be read while this app is the default dialer
		boolean isBlocked = DialerHelper.isDefaultDialer(activity) && isNumberBlocked(context, number);

		// The local isBlocked shadows the field; the field is assigned explicitly in both
		// branches.
		if (isBlocked) {
			this.isBlocked = true;
			rowLabel.setText(hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.unblock));
		} else {
			this.isBlocked = false;
			rowLabel.setText(hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.block));
		}

		// The listener receives the label so it can swap between block and unblock text.
		row.setOnClickListener(new BlockNumberClickListener(this, rowLabel, number, context));

		return row;
	}

	/**
	 * Delegates to the platform blocked-numbers provider; createBlockButton calls it only after
	 * the default-dialer check succeeds.
	 */
	private static boolean isNumberBlocked(Context context, String phoneNumber) {
		return BlockedNumberContract.isBlocked(context, phoneNumber);
	}

	/**
	 * Builds a rounded button with an icon above a label. The icon and label are both tinted with
	 * accentColor. setX is called before layout, when the view's left is still 0, so cbX acts as a
	 * horizontal translation from the centred position.
	 */
	public static RelativeLayout createActionButton(Context hostActivity, int cbW, int cbH, String accentColor, String cbText, int cbX, Drawable drawable, String surfaceColor) {
		RelativeLayout mainButton = new RelativeLayout(hostActivity);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(cbW, cbH);
		mainButton.setLayoutParams(buttonParams);
		buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// "#00" plus a six-digit colour gives alpha 00, a fully transparent fill.
		mainButton.setBackgroundColor(Color.parseColor("#00" + accentColor));
		mainButton.setX(cbX);
		DialerHelper.setRoundedRectBorder(mainButton, surfaceColor, "00" + accentColor, 0, 20);

		LinearLayout innerLayout = new LinearLayout(hostActivity);
		LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(cbW, cbH);
		innerLayout.setLayoutParams(innerParams);
		innerLayout.setBackgroundColor(Color.parseColor("#00" + accentColor));
		innerLayout.setGravity(Gravity.CENTER);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		mainButton.addView(innerLayout);

		// The icon is 40% of the button height, e.g. 192 * 40 / 100 = 76 px, with a top margin of
		// 15%, i.e. 28 px.
		int iconSize = cbH * 40 / 100;

		RelativeLayout buttonImgWithStrokeLayout = new RelativeLayout(hostActivity);
		ViewGroup.LayoutParams frameParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		buttonImgWithStrokeLayout.setLayoutParams(frameParams);
		// The cast is needed because the params are declared as ViewGroup.LayoutParams but were
		// created as RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams iconFrameParams = ((RelativeLayout.LayoutParams) frameParams);
		iconFrameParams.setMargins(0, cbH * 15 / 100, 0, 0);
		buttonImgWithStrokeLayout.setBackgroundColor(0);
		innerLayout.addView(buttonImgWithStrokeLayout, 0);

		ImageView iconView = new ImageView(hostActivity);
		RelativeLayout.LayoutParams cbtnImgParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		iconView.setLayoutParams(cbtnImgParams);
		cbtnImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		iconView.setImageDrawable(drawable);
		iconView.setColorFilter(Color.parseColor("#" + accentColor));
		buttonImgWithStrokeLayout.addView(iconView, 0);

		TextView buttonTextView = new TextView(hostActivity);
		LinearLayout.LayoutParams actionTextParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonTextView.setLayoutParams(actionTextParams);
		buttonTextView.setBackgroundColor(Color.parseColor("#00000000"));
		buttonTextView.setText(cbText);
		buttonTextView.setTextColor(Color.parseColor("#" + accentColor));
		// setTextSize with a float argument is interpreted in sp units.
		buttonTextView.setTextSize(12.0F);
		buttonTextView.setGravity(Gravity.CENTER);
		buttonTextView.setPadding(0, 0, 0, 0);

		innerLayout.addView(buttonTextView, 1);

		return mainButton;
	}

	@Override
	public final void onBackPressed() {
		// Back first hides a visible overlay and only leaves the screen when no overlay is
		// showing.
		View overlay = OverlayHolder.overlay;
		if (overlay != null && overlay.getVisibility() == RelativeLayout.VISIBLE) {
			OverlayHolder.overlay.setVisibility(RelativeLayout.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public final void onDestroy() {
		// The static slots must not keep this screen once it is gone.
		if (rootLayout != null && rootLayout.getContext() == this) {
			rootLayout = null;
		}
		if (OverlayHolder.overlay != null && OverlayHolder.overlay.getContext() == this) {
			OverlayHolder.overlay = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so the refresh runs once per edit launch rather
		// than on every resume.
		if (OverlayHolder.launchingEdit) {
			OverlayHolder.launchingEdit = false;
			// reloadContact compares this argument against phone data row ids; if nothing matches,
			// the fields keep their previous values and the views are reset to them.
			reloadContact(this.contactId);
			nameView.setText(contactName);
			numberView.setText(contactNumber);
			if (photoUri == null) {
				photoView.setVisibility(RelativeLayout.GONE);
				initialsView.setVisibility(RelativeLayout.VISIBLE);
				initialsView.setText(initials(contactName).toUpperCase(Locale.ROOT));
			} else {
				initialsView.setVisibility(RelativeLayout.GONE);
				photoView.setVisibility(RelativeLayout.VISIBLE);
				photoView.setImageURI(Uri.parse(photoUri));
			}
		}
	}

	/**
	 * Walks every contact, runs one phone query per contact, and scans the phone rows for one
	 * whose Data._ID equals targetRecordId. On the first match, it copies the star flag, lookup
	 * key, contact id, name, number and thumbnail into the fields and returns. The cost grows with
	 * the number of contacts, since each contact costs a separate query.
	 */
	public final void reloadContact(String targetRecordId) {
		Uri contactQueryUri = ContactsContract.Contacts.CONTENT_URI;
		String[] contactProjection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI};
		Cursor contactsQueryCursor = getContentResolver().query(contactQueryUri, contactProjection, null, null, null);

		while (contactsQueryCursor.moveToNext()) {
			String contactId = contactsQueryCursor.getString(contactsQueryCursor.getColumnIndex(ContactsContract.Contacts._ID));
			Uri contactPhoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			// The contact id comes from the provider's own _ID column and is concatenated directly
			// into the selection.
			String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId;

			Cursor phoneCursor = getContentResolver().query(contactPhoneUri, null, selection, null, null);

			while (phoneCursor.moveToNext()) {
				String recordId = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data._ID));
				if (recordId.equals(targetRecordId)) {
					// STARRED is stored as "0" or "1"; only "1" counts as favourite.
					isFavorite = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.STARRED)).equals("1");
					contactLookupKey = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
					contactIdValue = phoneCursor.getLong(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
					contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					contactNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					photoUri = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
					// Both cursors are closed before the early return, because the close calls
					// after the loops are skipped on a match.
					phoneCursor.close();
					contactsQueryCursor.close();
					return;
				}
			}

			phoneCursor.close();
		}
		contactsQueryCursor.close();
	}

	/**
	 * Takes the first two characters of the name, or the first one if the name is a single
	 * character; null and empty names yield "UN". No case change happens here.
	 */
	public final String initials(String name) {
		String in = "";

		if (name != null && name.length() >= 2) {
			in = name.substring(0, 2);
		} else if (name != null && name.length() >= 1) {
			in = name.substring(0, 1);
		} else {
			in = "UN";
		}
		return in;
	}

	/**
	 * Looks the number up through PhoneLookup and reads STARRED from the first matching contact. A
	 * missing permission, no match, a null cursor or any exception all give false; exceptions are
	 * only printed.
	 */
	private boolean checkIsFavorite(Context context, String number) {
		boolean found = false;

		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			try {
				// Uri.encode escapes the number so characters such as '#' or spaces cannot break
				// the URI path.
				Uri fMbLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
				String[] fMbPhoneLookupProjection = new String[]{ContactsContract.PhoneLookup.STARRED};

				Cursor cursor = context.getContentResolver().query(fMbLookupUri, fMbPhoneLookupProjection, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// Only the first matching row is checked; if several contacts share the
						// number, the rest are ignored.
						found = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.STARRED)).equalsIgnoreCase("1") ? true : false;
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return found;
	}

	/**
	 * Builds the share row with the same 94%-wide, bxW / 20-inset layout as the block row. The
	 * name is handed to the listener as it is at build time; the lookup key is read on the tap.
	 */
	public final LinearLayout createShareButton(Context context, int bxW, int bxH, String accentColor, String conName, String lookKey) {
		LinearLayout row = new LinearLayout(context);
		int rowW;
		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(rowW = bxW * 94 / 100, bxH);
		row.setLayoutParams(rowParams);
		rowParams.setMargins(0, 0, 0, 0);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout rowBox = new LinearLayout(context);
		LinearLayout.LayoutParams argmobileParams_2 = new LinearLayout.LayoutParams(rowW, bxH * 95 / 100);
		rowBox.setLayoutParams(argmobileParams_2);
		rowBox.setGravity(Gravity.CENTER_VERTICAL);
		rowBox.setOrientation(LinearLayout.VERTICAL);
		rowBox.setBackgroundColor(Color.parseColor("#00000000"));
		row.addView(rowBox, 0);

		DialerHelper.setRoundedRectBorder(rowBox, surfaceColor, "00" + accentColor, 0, 20);

		final TextView rowLabel = new TextView(context);
		RelativeLayout.LayoutParams argmobileParams2_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rowLabel.setLayoutParams(argmobileParams2_2);
		DialerHelper.styleText(rowLabel, 15, 0, primaryTextColor, null, 1);
		rowLabel.setGravity(Gravity.CENTER_VERTICAL);
		int btnTxt1Pl = bxW / 20;
		rowLabel.setPadding(btnTxt1Pl, 0, btnTxt1Pl, 0);
		rowBox.addView(rowLabel, 0);
		// The row shows a fixed share label that never changes after it is built.
		rowLabel.setText(hostActivity.getResources().getString(com.lw.iosdialer.callscreen.R.string.share));

		row.setOnClickListener(new ShareContactClickListener(this, lookKey, conName));

		return row;
	}

	/**
	 * Only delegates to the superclass; this screen keeps no state of its own to release on stop.
	 */
	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Runs a call-log removal off the main thread, then shows a snackbar on clickedView and
	 * schedules CloseCardRunnable.
	 */
	public static final class BackgroundTask extends AsyncTask<String, String, String> {
		/**
		 * The task holds a Context and an Activity until it finishes, so those stay reachable
		 * while the deletion runs.
		 */
		@SuppressLint("StaticFieldLeak")
		public Context context;
		public Activity activity;
		/**
		 * rowId identifies the call-log row passed to DialerHelper; phoneNumber is used only in
		 * log output.
		 */
		public String phoneNumber, rowId;
		public RelativeLayout clickedView;

		public BackgroundTask(Context context, Activity activity, String phoneNumber, String rowId, RelativeLayout clickedView) {
			this.context = context;
			this.activity = activity;
			this.phoneNumber = phoneNumber;
			this.rowId = rowId;
			this.clickedView = clickedView;
		}

		@Override
		public final void onPreExecute() {
		}

		@Override
		public final String doInBackground(String... params) {
			try {
				// On any exception from removeCallLogEntry, the catch block retries with
				// deleteCallLog. A second failure is only printed, and the task still completes
				// normally.
				DialerHelper.removeCallLogEntry(context, activity, rowId);
				Log.d("hii1", "" + phoneNumber);
			} catch (Exception e) {
				e.printStackTrace();

				try {
					DialerHelper.deleteCallLog(context, activity, rowId);
					Log.d("hii2", "" + phoneNumber);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			// onPostExecute does not use this result string.
			return "background execution completed";
		}

		@Override
		public final void onPostExecute(String result) {
			// clickedView is the anchor the snackbar uses to find a parent to display in.
			Snackbar.make(clickedView, R.string.call_log_deleted, Snackbar.LENGTH_SHORT).show();
			// A Handler created in onPostExecute runs on the main thread, so the delayed task runs
			// there 250 ms after the snackbar appears and closes the card.
			Handler handler = new Handler();

			// The runnable is given this task so it can reach the task's fields when it runs.
			handler.postDelayed(
					new CloseCardRunnable(this), 250);
		}
	}
}
