/*
 * Builds a settings screen in code: a root RelativeLayout holds a column with a header and a
 * scroll view of two row groups split by a banner ad, plus a hidden full-screen overlay on top.
 * onCreateView chooses light or dark hex colours and measures the display, storing them in fields
 * that createMenuRow and its click handlers read later, so those fields must be set before rows
 * are built. Each row's click handler switches on an action string: the SIM, dark-mode and rate-us
 * rows put a dialog into the shared static overlay; other rows launch screens or forms. Lifecycle
 * methods pause, resume and destroy the banner.
 */
package app.contacts2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import app.callui.AppPreferences;
import app.callui.DialerHelper;
import app.onboarding.RateUsDialog;
import app.onboarding.SimAskCheckListener;
import app.onboarding.SimPrimaryCheckListener;
import app.onboarding.SimSecondaryCheckListener;
import overlay.OverlayHolder;
import ui.wallpaper.WallpaperListFragment;
import app.util.EncodedStringHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.ump.UserMessagingPlatform;
import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;

import java.util.List;

public class SettingsFragment extends Fragment {

    /**
     * Colour fields hold hex digits without the leading '#', which the code here prepends before
     * Color.parseColor. Six digits give an opaque RGB colour; eight digits, as in the light
     * divider value 80BDBDBD, carry a leading alpha byte. They are filled on each onCreateView,
     * and createMenuRow reads primaryTextColorHex and textColorHex from these fields rather than
     * from its parameters.
     */
    public String backgroundColorHex;
    public String textColorHex;
    public String dividerColorHex;
    public String themeColorHex;
    public FragmentActivity activity;
    public String primaryTextColorHex;
    /**
     * Display size in pixels, captured in onCreateView. The SIM dialog reads screenHeight when its
     * row is tapped, so it uses the metrics from view creation, not from click time.
     */
    public int screenWidth;
    public int screenHeight;
    public Context context;

    public static RelativeLayout overlayLayout;
    /**
     * Banner created in onCreateView and set back to null in onDestroyView; the lifecycle
     * overrides check for null because they can run when no banner exists.
     */
    public BaseAdView mAdView;

    /**
     * Same object as activity, cast to MainActivity in onCreateView, so the fragment can only be
     * hosted by that activity; any other host makes the cast throw ClassCastException.
     */
    public MainActivity mainActivity;

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup v, Bundle b) {


        // The context comes from the container rather than from the fragment, and every view and
        // click handler below uses it, so this method expects a non-null container.
        context = v != null ? v.getContext() : null;

        activity=requireActivity();
        mainActivity=(MainActivity) requireActivity();

        // Dark mode swaps the whole palette: white text on 191919 with a black gap colour, versus
        // black headings, grey 6f6f6f secondary text and a translucent grey gap colour on white.
        // The gap colour in dividerColorHex is what shows between and beside the row groups.
        if (AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)){
            primaryTextColorHex="FFFFFF";
            textColorHex="FFFFFF";
            dividerColorHex="000000";
            backgroundColorHex="191919";

        }else {
            primaryTextColorHex="000000";
            textColorHex="6f6f6f";
            dividerColorHex="80BDBDBD";
            backgroundColorHex="FFFFFF";
        }

        AppPreferences.init(context);

        // The accent colour from preferences becomes the dialog border in light mode and the
        // disabled radio tint; because '#' is prepended to it, the stored value must be bare hex
        // digits.
        themeColorHex=AppPreferences.getInstance().getString(R.string.pref_theme_color);

        screenWidth= context.getResources().getDisplayMetrics().widthPixels;
        screenHeight= context.getResources().getDisplayMetrics().heightPixels;

        // All sizes derive from the screen width or height with integer division, which truncates.
        // For a 1080 by 2340 px screen: itemWidth is 1080*87/100 = 939, itemHeight is 1080/8 =
        // 135, and topPadding is 2340*8/100 = 187, making the header 187*70/100 = 130 px tall.
        // cornerRadius is a fixed 30.
        int padding=screenWidth/60;
        int itemWidth=screenWidth*87/100;
        int itemHeight=screenWidth/8;
        int cornerRadius=30;

        int topPadding=screenHeight*8/100;
        int headingTextSize=20;

        // The SIM count is written to OverlayHolder's static field and then decides below whether
        // the SIM selection row appears.
        OverlayHolder.simCount= DialerHelper.loadSimInfo(context);

        RelativeLayout rl=new RelativeLayout(context);
        RelativeLayout.LayoutParams rootParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(rootParams);
        rl.setGravity(Gravity.CENTER_HORIZONTAL);
        // Both the root and the column take the gap colour, so the strips beside the narrower
        // scroll view and the margins between groups show it.
        rl.setBackgroundColor(Color.parseColor("#" + dividerColorHex));

        LinearLayout outerLayout=new LinearLayout(context);
        LinearLayout.LayoutParams outerLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        outerLayout.setLayoutParams(outerLayoutParams);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        // CENTER_HORIZONTAL centres the scroll view, which is only 87 % of the screen wide,
        // leaving equal strips on each side.
        outerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rl.addView(outerLayout);
        outerLayout.setBackgroundColor(Color.parseColor("#"+dividerColorHex));

        RelativeLayout headerRL=new RelativeLayout(context);
        // The header spans the full screen width and is 70 % of topPadding tall; its label below
        // uses the same box.
        RelativeLayout.LayoutParams headerParams=new RelativeLayout.LayoutParams(screenWidth,topPadding*70/100);
        headerRL.setLayoutParams(headerParams);
        headerRL.setBackgroundColor(Color.parseColor("#"+backgroundColorHex));
        outerLayout.addView(headerRL);

        TextView headerText=new TextView(context);
        RelativeLayout.LayoutParams headerTextLP=new RelativeLayout.LayoutParams(screenWidth,topPadding*70/100);
        headerText.setLayoutParams(headerTextLP);
        // A transparent background lets the header's colour show through; the text is centred,
        // with side padding equal to the header height.
        headerText.setBackgroundColor(Color.parseColor("#00000000"));
        DialerHelper.styleText(headerText,headingTextSize, Typeface.NORMAL,primaryTextColorHex,null,1);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(topPadding*70/100, 0, topPadding*70/100, 0);
        headerText.setText(context.getResources().getString(R.string.settings));
        headerRL.addView(headerText);

        RelativeLayout headerDivider=new RelativeLayout(context);
        RelativeLayout.LayoutParams headerDividerParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,1);
        headerDivider.setLayoutParams(headerDividerParams);
        // Aligned to the parent's bottom, this 1 px line sits under the header.
        headerDividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The header's bottom line uses the same grey, 888888, as the dividers between rows.
        headerDivider.setBackgroundColor(Color.parseColor("#888888"));
        headerRL.addView(headerDivider);


        ScrollView sv=new ScrollView(context);
        // The scroll view is exactly one row wide, so rows built with itemWidth fill it; it takes
        // the parent's height and hides its scroll bar.
        RelativeLayout.LayoutParams scrollViewParams=new RelativeLayout.LayoutParams(itemWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
        sv.setLayoutParams(scrollViewParams);
        sv.setVerticalScrollBarEnabled(false);
        outerLayout.addView(sv);

        LinearLayout settingsLayout=new LinearLayout(context);
        RelativeLayout.LayoutParams settingsLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        settingsLayout.setLayoutParams(settingsLayoutParams);
        settingsLayout.setOrientation(LinearLayout.VERTICAL);
        sv.addView(settingsLayout);

        LinearLayout firstGroup=new LinearLayout(context);
        RelativeLayout.LayoutParams llSettings1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Half a row height of top margin separates the first group from the header; the banner
        // strip and the second group use the same gap.
        llSettings1.setMargins(0, itemHeight/2, 0, 0);
        firstGroup.setLayoutParams(llSettings1);
        settingsLayout.addView(firstGroup);
        firstGroup.setOrientation(LinearLayout.VERTICAL);
        DialerHelper.setRoundedRectBorder(firstGroup,backgroundColorHex,backgroundColorHex,0,cornerRadius);



        // The SIM row and its divider are added together and only with more than one SIM, so a
        // single-SIM device gets no stray divider at the top of the group.
        if (OverlayHolder.simCount > 1) {
            firstGroup.addView(createMenuRow(
                    context,
                    activity,
                    themeColorHex,
                    itemWidth,
                    itemHeight,
                    context.getResources().getString(R.string.sim_select),
                    "SIM",
                    R.drawable.sim_selection_1
            ));

            firstGroup.addView(
                    createDivider(context,
                            itemWidth,
                            itemHeight)
            );
        }




        // Dividers go only between rows and never after the last row of a group, so each group
        // ends on a row.
        firstGroup.addView(createMenuRow(
                context,
                activity,
                themeColorHex,
                itemWidth,
                itemHeight,
                context.getResources().getString(R.string.wallpaper),
                "WALLPAPER",
                R.drawable.wallpaper_1
        ));


        firstGroup.addView(
                createDivider(context,
                        itemWidth,
                        itemHeight)
        );

        firstGroup.addView(createMenuRow(
                context,
                activity,
                themeColorHex,
                itemWidth,
                itemHeight,
                context.getResources().getString(R.string.darkmode),
                "DARK",
                R.drawable.dark_mode_1
        ));

        firstGroup.addView(
                createDivider(context,
                        itemWidth,
                        itemHeight)
        );

        firstGroup.addView(createMenuRow(
                context,
                activity,
                themeColorHex,
                itemWidth,
                itemHeight,
                context.getResources().getString(R.string.blocked_numbers),
                "BLOCKED_NUMBERS",
                R.drawable.blocked_1
        ));

        LinearLayout bannerSettings1=new LinearLayout(context);
        RelativeLayout.LayoutParams bannerParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.setMargins(0, itemHeight/2, 0, 0);
        bannerSettings1.setLayoutParams(bannerParams);
        settingsLayout.addView(bannerSettings1);
        bannerSettings1.setGravity(Gravity.CENTER);

        // The ad unit comes from one of two string resources, picked by the test-ads preference.
        // The Mobile Ads SDK needs the ad size and unit ID set before loadAd, which is why
        // setAdSize comes ahead of loadAd below.
        mAdView = new AdView(context);
        if(AppPreferences.getInstance().getBoolean(R.string.pref_key__show_test_ads))
        mAdView.setAdUnitId(context.getResources().getString(R.string.all_apps_banner_ads_test));
        else
        mAdView.setAdUnitId(context.getResources().getString(R.string.all_apps_banner_ads));
        bannerSettings1.addView(mAdView);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        // AdSize.BANNER is the standard 320 by 50 dp banner; the strip's CENTER gravity centres it
        // across the full width.
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.loadAd(adRequest);

        LinearLayout secondGroup=new LinearLayout(context);
        RelativeLayout.LayoutParams ll2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Unlike the first group, this one also has a bottom margin, so the last row does not sit
        // flush with the end of the scroll content.
        ll2.setMargins(0, itemHeight/2, 0, itemHeight/2);
        secondGroup.setLayoutParams(ll2);
        settingsLayout.addView(secondGroup);

        secondGroup.setOrientation(LinearLayout.VERTICAL);
        DialerHelper.setRoundedRectBorder(secondGroup,backgroundColorHex,backgroundColorHex,0,cornerRadius);

        secondGroup.addView(createMenuRow(
                context,
                activity,
                themeColorHex,
                itemWidth,
                itemHeight,
                context.getResources().getString(R.string.rateUs),
                "RATE_US",
                R.drawable.rateus_1
        ));

        secondGroup.addView(
                createDivider(context,
                        itemWidth,
                        itemHeight)
        );


        secondGroup.addView(createMenuRow(
                context,
                activity,
                themeColorHex,
                itemWidth,
                itemHeight,
                context.getResources().getString(R.string.feedback),
                "FEEDBACK",
                R.drawable.feedback_1
        ));

        secondGroup.addView(
                createDivider(context,
                        itemWidth,
                        itemHeight)
        );

        secondGroup.addView(createMenuRow(
                context,
                activity,
                themeColorHex,
                itemWidth,
                itemHeight,
                context.getResources().getString(R.string.privacy_policy),
                "PRIVACY",
                R.drawable.privacy_1
        ));

        secondGroup.addView(
                createDivider(context,
                        itemWidth,
                        itemHeight)
        );

        secondGroup.addView(createMenuRow(
                context,
                activity,
                themeColorHex,
                itemWidth,
                itemHeight,
                context.getResources().getString(R.string.terms_and_conditions),
                "TERMS",
                R.drawable.terms_cond
        ));

        // The consent-settings row and the divider before it appear only when this flag is true,
        // so otherwise the terms row is last. The flag is read through the instance that
        // AppPreferences.init returns.
        if (AppPreferences.init(context).getBoolean(R.string.pref_key__can_show_privacy_setting)) {
            secondGroup.addView(
                    createDivider(context,
                            itemWidth,
                            itemHeight)
            );
            secondGroup.addView(createMenuRow(
                    context,
                    activity,
                    themeColorHex,
                    itemWidth,
                    itemHeight,
                    context.getResources().getString(R.string.privacy_setting),
                    "PRIVACY_SETTINGS",
                    R.drawable.ic_settings
            ));
        }



        // The overlay is static so the row click listeners can reach it after onCreateView
        // returns. Each call to onCreateView replaces it with a fresh layout attached to the new
        // root, and onDestroyView clears it. It starts hidden; the SIM, DARK and RATE_US rows fill
        // it and show it.
        overlayLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams(overlayParams);
        overlayLayout.setBackgroundColor(Color.parseColor("#D9000000"));
        overlayLayout.setVisibility(View.GONE);
        // Added after the column, so the root RelativeLayout draws it above the scroll view, and
        // when visible it receives the taps.
        rl.addView(overlayLayout);

        // Close overlay on outside click. A tap on the dimmed area hides the overlay and drops its
        // content, so the next row that opens it starts from an empty layout; after a dark-mode
        // change it also recreates the screen.
        overlayLayout.setOnClickListener(new RecreateOnClickListener(this));

        return rl;
    }

    /**
     * Builds a 1 px grey line as wide as a row. setX moves it to x = rowHeight, which is the width
     * of the square icon box, so the line starts under the label rather than under the icon; for
     * rowHeight 135 it starts at 135 px.
     */
    public final LinearLayout createDivider(Context context,
                               int rowWidth,
                               int rowHeight) {

        LinearLayout row = new LinearLayout(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rowWidth, 1);
        row.setLayoutParams(params);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.parseColor("#888888"));
        // Indent the divider past the row icon
        row.setX(rowHeight);
        return row;
    }

    /**
     * Builds one tappable row of three children in order: a square icon box rowHeight on each
     * side, a weighted label box taking the leftover width, and a trailing arrow. The click
     * listener captures the action string and picks its behaviour from it; a value that matches no
     * case makes the tap do nothing.
     */
    public final LinearLayout createMenuRow(
            Context context,
            Activity activity,
            String themeColorHex,
    int rowWidth,
    int rowHeight,
    String rowLabel,
    String action,
    int iconResId
    ) {

        LinearLayout row = new LinearLayout(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rowWidth, rowHeight);
        row.setLayoutParams(params);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A transparent row background lets the group's colour show behind each row.
        row.setBackgroundColor(Color.parseColor("#00000000"));

        // Container for the row icon
        RelativeLayout iconContainer =
                new RelativeLayout(context);

        RelativeLayout.LayoutParams icp =
                new RelativeLayout.LayoutParams(rowHeight, rowHeight);

        icp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconContainer.setLayoutParams(icp);

        iconContainer.setBackgroundColor(Color.parseColor("#00000000"));
        row.addView(iconContainer,0);

        // The icon is 45 % of the row height, centred in its box: for rowHeight 135 that is a 60
        // px icon in a 135 px square.
        int iconSizePx = rowHeight * 45 / 100;

        ImageView iconView = new ImageView(context);

        RelativeLayout.LayoutParams ivParams =
                new RelativeLayout.LayoutParams(iconSizePx, iconSizePx);

        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        iconView.setLayoutParams(ivParams);
        iconView.setImageResource(iconResId);

        iconContainer.addView(iconView,0);

        // Container for the label
        LinearLayout textContainer = new LinearLayout(context);

        // Zero width with weight 1 gives the label box whatever width the icon box and arrow
        // leave, so the arrow keeps its place at the end of the row.
        LinearLayout.LayoutParams labelBoxParams =
                new LinearLayout.LayoutParams(0, rowHeight, 1);

        textContainer.setLayoutParams(labelBoxParams);

        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setBackgroundColor(Color.parseColor("#00000000"));

        row.addView(textContainer,1);

        // Text view
        TextView tv =
                new TextView(context);

        tv.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        );

        DialerHelper.styleText(
                tv,
                15,
                Typeface.NORMAL,
                primaryTextColorHex,
                null,
                1
        );

        tv.setGravity(
                Gravity.CENTER_VERTICAL
        );

        textContainer.addView(tv,0);
        tv.setText(rowLabel);

        // Trailing arrow: the back icon rotated by 180 degrees
        int arrowSizePx = rowHeight * 30 / 100;

        ImageView arrowIcon = new ImageView(context);

        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(arrowSizePx, arrowSizePx);
        arrowIcon.setLayoutParams(arrowParams);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int arrowMarginPx = rowWidth / 18;
        arrowParams.setMargins(arrowMarginPx,0,arrowMarginPx,0);
        arrowIcon.setImageResource(R.drawable.ic_back2);
        // The arrow takes the secondary text colour, grey in light mode and white in dark mode,
        // while the label uses the primary text colour.
        arrowIcon.setColorFilter(Color.parseColor("#" + textColorHex));
        arrowIcon.setRotation(180f);

        row.addView(arrowIcon,2);

        // Click listener
        row.setOnClickListener(v -> {
            // Actions are matched by exact string against the constants passed in onCreateView;
            // changing one side without the other leaves that row doing nothing.
            switch (action) {

                case "SIM":
                    // The overlay is null after onDestroyView clears it; then no dialog is built,
                    // though MainActivity is still notified below.
                    if (overlayLayout != null) {
                        // Clearing first keeps the new dialog from stacking on whatever the
                        // overlay held last.
                        overlayLayout.removeAllViews();

                        Context ctx = SettingsFragment.this.context;
                        int parentWidth = rowWidth;
                        int parentHeight = screenHeight;
                        String accentColorHex = themeColorHex;

                        AppPreferences.init(ctx);

                        // These sizes scale from the screen height and the row width rather than
                        // fixed pixels. With parentHeight 2000 and rowWidth 960, the dialog is 768
                        // by 800 px, and each option is 160 px tall.
                        int padding = parentHeight / 60;
                        int dlgWidth = parentWidth * 80 / 100;
                        int dlgHeight = parentHeight * 40 / 100;
                        int paddingAlso = parentWidth / 50;
                        int simOptionTextSize = 16;

                        // This local itemHeight shadows the one in onCreateView and sets each
                        // option's height to 8 % of the screen height.
                        int itemHeight = parentHeight * 8 / 100;

                        String cardBgColor, alertBorderColor, primaryTextColor;

                        if (AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)) {
                            primaryTextColor = "FFFFFF";
                            cardBgColor = "191919";
                            alertBorderColor = "888888";
                        } else {
                            primaryTextColor = "000000";
                            cardBgColor = "FFFFFF";
                            alertBorderColor = accentColorHex;
                        }

                        RelativeLayout helpLayout = new RelativeLayout(ctx);
                        RelativeLayout.LayoutParams hlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        helpLayout.setLayoutParams(hlp);
                        helpLayout.setBackgroundColor(Color.parseColor("#E6000000"));

                        LinearLayout card = new LinearLayout(ctx);
                        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(dlgWidth, dlgHeight);
                        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        card.setLayoutParams(cardParams);
                        // A clickable card consumes taps on itself, so they do not fall through to
                        // the overlay, whose click listener closes the dialog; taps on the dark
                        // area around it still reach the overlay.
                        card.setClickable(true);
                        card.setOrientation(LinearLayout.VERTICAL);
                        card.setGravity(Gravity.CENTER);
                        helpLayout.addView(card);

                        DialerHelper.setRoundedRectBorder(card, cardBgColor, alertBorderColor, 5, 30);

                        RadioGroup newRG = new RadioGroup(ctx);
                        RadioGroup.LayoutParams simGroupParams =
                                new RadioGroup.LayoutParams(dlgWidth - 6 * paddingAlso, RadioGroup.LayoutParams.WRAP_CONTENT);
                        newRG.setLayoutParams(simGroupParams);
                        // The radio group is six paddingAlso units narrower than the card and
                        // placed at x = 4.5 units. With rowWidth 960, paddingAlso is 19, so the
                        // group is 768 - 114 = 654 px wide and starts at 85.5 px.
                        newRG.setX((9.0f * paddingAlso) / 2.0f);
                        card.addView(newRG);

                        RadioGroup.LayoutParams slpp =
                                new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, itemHeight);

                        AppCompatRadioButton firstSimButton = new AppCompatRadioButton(ctx);
                        firstSimButton.setLayoutParams(slpp);
                        firstSimButton.setButtonTintList(ColorStateList.valueOf(0xff888888));
                        firstSimButton.setPadding(0, 0, padding, 0);
                        DialerHelper.styleText(firstSimButton, simOptionTextSize, Typeface.NORMAL,
                                primaryTextColor, null, 0);
                        newRG.addView(firstSimButton);

                        AppCompatRadioButton secondSimButton = new AppCompatRadioButton(ctx);
                        RadioGroup.LayoutParams sclp2 =
                                new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, itemHeight);
                        sclp2.setMargins(0, 50, 0, 0);
                        secondSimButton.setLayoutParams(sclp2);
                        secondSimButton.setButtonTintList(ColorStateList.valueOf(0xff444444));
                        secondSimButton.setPadding(0, 0, 40, 0);
                        DialerHelper.styleText(secondSimButton, simOptionTextSize, Typeface.NORMAL,
                                primaryTextColor, null, 0);
                        newRG.addView(secondSimButton);

                        AppCompatRadioButton askEveryTimeButton = new AppCompatRadioButton(ctx);
                        RadioGroup.LayoutParams aplp =
                                new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, itemHeight);
                        aplp.setMargins(0, 50, 0, 0);
                        askEveryTimeButton.setLayoutParams(aplp);
                        askEveryTimeButton.setButtonTintList(ColorStateList.valueOf(0xff444444));
                        askEveryTimeButton.setPadding(0, 0, 40, 0);
                        askEveryTimeButton.setText(ctx.getResources().getString(R.string.ask_every_time));
                        DialerHelper.styleText(askEveryTimeButton, simOptionTextSize,
                                Typeface.NORMAL, primaryTextColor, null, 0);
                        newRG.addView(askEveryTimeButton);

                        // Only the first two active subscriptions are used: their display names
                        // label the two buttons and are stored in OverlayHolder's static fields.
                        // Reading this list requires the READ_PHONE_STATE permission.
                        List<SubscriptionInfo> subscriptionInfoList =
                                SubscriptionManager.from(ctx).getActiveSubscriptionInfoList();

                        // With a single active subscription the second button keeps no label,
                        // though the row itself appears only with more than one SIM.
                        for (int i = 0; i < subscriptionInfoList.size(); i++) {
                            if (i == 0) {
                                String simName = (String) subscriptionInfoList.get(i).getDisplayName();
                                firstSimButton.setText(simName);
                                OverlayHolder.firstSimLabel = simName;
                            } else if (i == 1) {
                                String simName = (String) subscriptionInfoList.get(i).getDisplayName();
                                secondSimButton.setText(simName);
                                OverlayHolder.secondSimLabel = simName;
                            }
                        }

                        // The stored choice maps 0 to the first SIM, 1 to the second and -1 to
                        // asking every time; any other value leaves no button checked. The buttons
                        // are checked before the listeners below are attached, so restoring the
                        // saved state does not fire them.
                        int prevSelectedSimPosition =
                                AppPreferences.getInstance().getInt(R.string.pref_sim_selected);

                        if (prevSelectedSimPosition == 0)
                            firstSimButton.setChecked(true);
                        if (prevSelectedSimPosition == 1)
                            secondSimButton.setChecked(true);
                        if (prevSelectedSimPosition == -1)
                            askEveryTimeButton.setChecked(true);

                        // Each listener receives the two other buttons; the RadioGroup also keeps
                        // a single selection among its RadioButton children.
                        firstSimButton.setOnCheckedChangeListener(
                                new SimPrimaryCheckListener(secondSimButton, askEveryTimeButton));

                        secondSimButton.setOnCheckedChangeListener(
                                new SimSecondaryCheckListener(firstSimButton, askEveryTimeButton));

                        askEveryTimeButton.setOnCheckedChangeListener(
                                new SimAskCheckListener(firstSimButton, secondSimButton));

                        // Disabled buttons take the accent colour and enabled ones the dialog's
                        // text colour; this list is applied to all three buttons after their
                        // earlier fixed grey tints.
                        ColorStateList radioStateList = new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_enabled},
                                        new int[]{android.R.attr.state_enabled}
                                },
                                new int[]{
                                        Color.parseColor("#" + accentColorHex),
                                        Color.parseColor("#" + primaryTextColor)
                                });

                        askEveryTimeButton.setSupportButtonTintList(radioStateList);
                        secondSimButton.setSupportButtonTintList(radioStateList);
                        firstSimButton.setSupportButtonTintList(radioStateList);

                        overlayLayout.addView(helpLayout);
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                    ((MainActivity) activity).onSettingsItemOpened();
                    break;

                case "WALLPAPER":
                    // No overlay is used here: a new WallpaperListFragment goes to
                    // DialerHelper.showFragment, and MainActivity is not notified.
                    DialerHelper.showFragment(SettingsFragment.this.context, new WallpaperListFragment());
                    break;

                case "DARK":
                    if (overlayLayout != null) {
                        overlayLayout.removeAllViews();

                        Context ctx = SettingsFragment.this.context;

                        int padding = rowWidth / 40;
                        // The dialog is five sixths of the row width, and its height is 40 % of
                        // that. With rowWidth 960, it measures 800 by 320 px, and padding is 24 px.
                        int dlgWidth = rowWidth - rowWidth / 6;
                        int dlgHeight = dlgWidth * 40 / 100;

                        String primaryTextColor, cardBgColor, alertBorderColor;
                        int cornerRadius = 30;

                        if (AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)) {
                            primaryTextColor = "FFFFFF";
                            cardBgColor = "191919";
                            alertBorderColor = "888888";
                        } else {
                            primaryTextColor = "000000";
                            cardBgColor = "FFFFFF";
                            alertBorderColor = themeColorHex;
                        }

                        RelativeLayout helpLayout = new RelativeLayout(ctx);
                        RelativeLayout.LayoutParams hlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        helpLayout.setLayoutParams(hlp);
                        // This layer sits inside the already dimmed overlay, darkening the
                        // background further around the card.
                        helpLayout.setBackgroundColor(Color.parseColor("#E6000000"));

                        RelativeLayout card = new RelativeLayout(ctx);
                        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(dlgWidth, dlgHeight);
                        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        card.setLayoutParams(cardParams);
                        // As in the SIM dialog, the clickable card keeps taps on it from reaching
                        // the overlay's close listener.
                        card.setClickable(true);
                        helpLayout.addView(card);

                        DialerHelper.setRoundedRectBorder(
                                card,
                                cardBgColor,
                                alertBorderColor,
                                6,
                                cornerRadius);

                        // Title
                        TextView titleView = new TextView(ctx);
                        RelativeLayout.LayoutParams lpt =
                                new RelativeLayout.LayoutParams(dlgWidth * 60 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);

                        // The top margin is rowWidth/15 plus three paddings: with rowWidth 960
                        // that is 64 + 72 = 136 px, and the left margin is two paddings, 48 px.
                        lpt.setMargins(
                                padding * 2,
                                rowWidth / 15 + padding * 3,
                                padding,
                                padding
                        );

                        titleView.setLayoutParams(lpt);
                        // The rule is added to the params object after setLayoutParams and still
                        // applies, because RelativeLayout reads the rules from that same object
                        // when it lays out the card.
                        lpt.addRule(RelativeLayout.CENTER_VERTICAL);

                        titleView.setText(
                                ctx.getResources().getString(R.string.darkmode)
                        );

                        DialerHelper.styleText(
                                titleView,
                                20,
                                Typeface.NORMAL,
                                primaryTextColor,
                                Typeface.DEFAULT,
                                0
                        );

                        card.addView(titleView);

                        // Status
                        TextView darkModeStatus = new TextView(ctx);
                        RelativeLayout.LayoutParams lpd =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                        lpd.setMargins(
                                padding,
                                rowWidth / 15 + padding * 3,
                                padding * 3 / 2,
                                padding
                        );

                        darkModeStatus.setLayoutParams(lpd);
                        // setY puts the label's drawn top at rowWidth/15 within the card, 64 px
                        // for a 960 px row, overriding its vertical centring for drawing only; its
                        // layout position is unchanged.
                        darkModeStatus.setY(rowWidth / 15);
                        lpd.addRule(RelativeLayout.CENTER_VERTICAL);
                        lpd.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        darkModeStatus.setText(
                                ctx.getResources().getString(R.string.disabled)
                        );

                        DialerHelper.styleText(darkModeStatus,
                                12,
                                Typeface.NORMAL,
                                primaryTextColor,
                                Typeface.DEFAULT,
                                0);

                        card.addView(darkModeStatus);

                        // Switch
                        SwitchCompat darkModeSwitch = new SwitchCompat(ctx);

                        RelativeLayout.LayoutParams sclp =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                        darkModeSwitch.setLayoutParams(sclp);
                        darkModeSwitch.setX(-1.0f * padding);
                        sclp.addRule(RelativeLayout.CENTER_VERTICAL);
                        sclp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        card.addView(darkModeSwitch);

                        darkModeSwitch.setTextOff(
                                ctx.getResources().getString(R.string.off)
                        );

                        darkModeSwitch.setTextOn(
                                ctx.getResources().getString(R.string.on)
                        );

                        // State is restored before the listener is attached below, so this
                        // setChecked does not trigger a theme change. The status text starts as
                        // the disabled string and is replaced only when dark mode is on.
                        if (AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)) {
                            darkModeSwitch.setChecked(true);

                            darkModeStatus.setText(
                                    ctx.getResources().getString(R.string.enabled)
                            );

                        } else {
                            darkModeSwitch.setChecked(false);
                        }

                        darkModeSwitch.setThumbTintList(
                                ColorStateList.valueOf(0xFFCCCCCC)
                        );

                        // Thumb tint is blue when disabled, the text colour when checked and light
                        // grey otherwise. The track stays grey whether checked or not, turning
                        // blue only when disabled. Both lists are set on the drawables after the
                        // setThumbTintList call above.
                        ColorStateList[] thumbColors = new ColorStateList[]{

                                new ColorStateList(
                                        new int[][]{
                                                new int[]{-android.R.attr.state_enabled},
                                                new int[]{android.R.attr.state_checked},
                                                new int[]{}
                                        },
                                        new int[]{
                                                0xFF0000FF,
                                                Color.parseColor("#" + primaryTextColor),
                                                Color.parseColor("#D0D0D0")
                                        }
                                )
                        };

                        ColorStateList trackColors =
                                new ColorStateList(
                                        new int[][]{
                                                new int[]{-android.R.attr.state_enabled},
                                                new int[]{android.R.attr.state_checked},
                                                new int[]{}
                                        },
                                        new int[]{
                                                0xFF0000FF,
                                                0xFF888888,
                                                0xFF888888
                                        }
                                );

                        darkModeSwitch.getThumbDrawable()
                                .setTintList(thumbColors[0]);

                        darkModeSwitch.getTrackDrawable()
                                .setTintList(trackColors);

                        // The listener receives the status label and the context; it is attached
                        // last, once the switch's state has been restored.
                        darkModeSwitch.setOnCheckedChangeListener(
                                new DarkModeSwitchListener(darkModeStatus, ctx));
                        overlayLayout.addView(helpLayout);
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                    ((MainActivity) activity).onSettingsItemOpened();
                    break;

                case "BLOCKED_NUMBERS":
                    // Hands off to the system's blocked-numbers screen through TelecomManager;
                    // createManageBlockedNumbersIntent exists from API level 24.
                    TelecomManager telecomManager =
                            (TelecomManager) SettingsFragment.this.context
                                    .getSystemService(Context.TELECOM_SERVICE);

                    SettingsFragment.this.context.startActivity(
                            telecomManager.createManageBlockedNumbersIntent(),
                            null
                    );

                    ((MainActivity) activity).onSettingsItemOpened();
                    break;
                case "RATE_US":
                    if (overlayLayout != null) {
                        overlayLayout.removeAllViews();

                        // RateUsDialog.createView receives the row width and accent colour and
                        // returns the view that fills the overlay.
                        View rateUsView = RateUsDialog.createView(SettingsFragment.this.context, activity, rowWidth, themeColorHex );

                        overlayLayout.addView(rateUsView);
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                    ((MainActivity) activity).onSettingsItemOpened();
                    break;

                case "FEEDBACK":
                    Context ctx = SettingsFragment.this.context;
                    try {
                        StringBuffer sb = null;

                        // From Android 9 (API 28) the body uses HTML line breaks inside html tags,
                        // and older versions get plain newlines. Either way it begins with blank
                        // lines for the user's message, followed by a marked block with the
                        // version text, package name, manufacturer, model and SDK level.
                        int api = Build.VERSION.SDK_INT;

                        if (api >= Build.VERSION_CODES.P) {
                            sb = new StringBuffer();
                            sb.append("<html></br></br></br></br>---------------------------------------</br>");
                            sb.append("Do not delete the following information. It will help us locate the problem.</br>");
                            sb.append("---------------------------------------</br>");
                            sb.append("Version Code: ");
                            sb.append("7.0");
                            sb.append("</br>");
                            sb.append("Package Name: ");
                            sb.append("com.lw.iosdialer.callscreen");
                            sb.append("</br>");
                            sb.append("Phone: ");
                            sb.append(Build.MANUFACTURER);
                            sb.append(", ");
                            sb.append(Build.MODEL);
                            sb.append("</br>");
                            sb.append("System Version : ");
                            sb.append(api);
                            sb.append("</br> </html>");
                        } else {
                            sb = new StringBuffer();
                            sb.append("\n\n\n---------------------------------------\n");
                            sb.append("Do not delete the following information. It will help us locate the problem.\n");
                            sb.append("---------------------------------------\n");
                            sb.append("Version Code: ");
                            sb.append("7.0");
                            sb.append("\n");
                            sb.append("Package Name: ");
                            sb.append("com.lw.iosdialer.callscreen");
                            sb.append("\n");
                            sb.append("Phone: ");
                            sb.append(Build.MANUFACTURER);
                            sb.append(", ");
                            sb.append(Build.MODEL);
                            sb.append("\n");
                            sb.append("System Version : ");
                            sb.append(api);
                            sb.append("\n");
                        }

                        Intent mailIntent;
                        mailIntent = new Intent(Intent.ACTION_SENDTO);

                        // The mailto URI is built by concatenation: a subject of the feedback
                        // label, a colon and the app name, then the body, then a to parameter
                        // whose value EncodedStringHelper.decode supplies at run time.
                        String uriText = "mailto:?subject=" + ctx.getResources().getString(
                                R.string.feedback) +
                                ": " +
                                ctx.getResources().getString(R.string.app_name) +
                                "&body=" +
                                sb.toString() +
                                "&to=" +
                                EncodedStringHelper.decode("t0pEC5ktnxompMcVIEfcLcbqW+Cu41hL7y2HePubeq/G5wuCuJFRyZMjOhaC9OplpevbqAAaNsgq3jvKIMyIwi+5SumRqqDjAzfz8wOjrymx0xCBqL+PyZ7QutlmxlX9ZfsYwzphfj7ydrYIvZt5+mjkRCXXadIDREaPbBZGpwQ=");

                        Uri uri = Uri.parse(uriText);
                        mailIntent.setData(uri);

                        if (ctx.getPackageManager().resolveActivity(mailIntent, 0) != null) {
                            ctx.startActivity(Intent.createChooser(
                                    mailIntent,
                                    ctx.getResources().getString(R.string.feedback)));
                        } else {
                            ctx.startActivity(Intent.createChooser(
                                    mailIntent,
                                    ctx.getResources().getString(R.string.feedback)));
                        }

                    } catch (Exception e) {
                        // Any exception while building or starting the mail intent is only printed
                        // to the stack trace, and the tap then shows nothing.
                        e.printStackTrace();
                    }
                    break;

                case "PRIVACY":
                    try {
                        // The address comes from EncodedStringHelper.decode and opens with
                        // ACTION_VIEW; a failure is printed and otherwise ignored. The TERMS case
                        // below follows the same pattern with its own encoded value.
                        SettingsFragment.this.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(EncodedStringHelper.decode("ZY4TTnFidxNRNetQVeyg9jq+6eF/fJs75wRn99gaAqPjML5rG13LdDm13OekEEwrSRs2R52nvfjlki4BRsgj60mgI5Oug9a5O/FPiAsSbrgDT64TbEg6rh0ES06l818GvtEFhJnNAePgqnn+rZCGKqxnRzqmZ/Q5BlAKwgLywWA="))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "TERMS":
                    try {
                        SettingsFragment.this.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(EncodedStringHelper.decode("YzGCrKtpri1m0NoU7a+KpuVoVqJ2Q5Tt5bZllAYGv2Rj/9CI8xYAfFZhpsDtomHGfaCPzEpRId9iGW5W8EBPl4vCFI5d66UiXF4oxMJ9PIf3NAoPQERYaWsg8OQNQ6mrLzf9dq+qI1zQ9xKmJtzeiJ568dAhRyJyHG3ARPrYIXo="))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "PRIVACY_SETTINGS":

                    // This shows the consent-settings form for the activity, with
                    // EmptyCallback receiving the outcome. The row is offered only when
                    // pref_key__can_show_privacy_setting is true.
                    UserMessagingPlatform.showPrivacyOptionsForm(
                            activity, EmptyCallback.INSTANCE);

                    break;

            }
        });

        return row;
    }


    /**
     * Adds nothing to the base implementation; the whole view is built in onCreateView.
     */
    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public final void onPause() {
        // The banner pauses before the fragment does and resumes after it, the two overrides
        // mirroring each other. The null checks cover times when no banner exists, such as after
        // onDestroyView.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    // The banner and the static overlay hold the activity, so they go with the view.
    @Override
    public final void onDestroyView() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        // The comparison is by reference: the static overlay is cleared only when it was built
        // from this fragment's context, so an overlay built from another context stays in place.
        if (overlayLayout != null && overlayLayout.getContext() == context) {
            overlayLayout = null;
        }
        super.onDestroyView();
    }

}
