/*
 * Shows a full-width dialog pinned to the bottom of the screen, built as an Activity. onCreate
 * reads the caller's number, name, SIM operator and date text from AppPreferences. It then builds
 * the whole view tree in code inside float_dialog_base and loads a banner ad under it. onResume
 * re-reads the same preferences and refreshes only the text views, so a dialog that is already
 * open shows newer values. The three action buttons come from createActionButton, and onDestroy
 * clears OverlayHolder.isShowing and destroys the banner.
 */
package com.lw.iosdialer.callscreen.dialogs.floatingDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callui.AppPreferences;
import app.callui.DialerHelper;
import app.onboarding.ActionClickListener;

import com.lw.iosdialer.callscreen.R;

import de.hdodenhof.circleimageview.CircleImageView;

import overlay.OverlayHolder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import widgets.BorderedLinearLayout;
import widgets.InnerLinearLayout;

import java.util.Locale;

import com.google.android.gms.ads.MobileAds;

public class MyCustomDialog extends Activity {
    /**
     * Passed as the third styleText argument in every call in this class.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Both fields are set to this in onCreate; createActionButton reads resources through
     * activity, so it only works once onCreate has assigned it.
     */
    public MyCustomDialog activity,dialog;
    /**
     * Loaded in onCreate and again in onResume; a missing callerName becomes a single space.
     */
    public String callerNumber,callerName,simOperator,dateTime;
    public TextView callerNameView,dateTimeView,simOperatorView,avatarLetterView;
    /**
     * Pixel sizes from the display metrics; spacing is screenWidth/60.
     */
    public int screenWidth,screenHeight,spacing;
    public RelativeLayout baseLayout;
    public RelativeLayout adContainer;
    /**
     * Held so onDestroy can destroy the banner.
     */
    public BaseAdView adViewMain;

    /**
     * Builds one vertical button of the given size, with the icon at index 0 and the label at
     * index 1, then fills both from the switch on functionType. Only CALL, MESSAGE and CANCEL set
     * a text and an icon; any other type leaves both blank but still gets a click listener.
     */
    public final LinearLayout createActionButton(Context context, int width, int height, String functionType, int padding) {
        LinearLayout base = new LinearLayout(context);
        base.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        base.setOrientation(LinearLayout.VERTICAL);
        base.setGravity(Gravity.CENTER);
        base.setBackgroundColor(Color.TRANSPARENT);
        // The listener receives this activity, the type string and 1, and it alone decides what a
        // click does.
        base.setOnClickListener(new ActionClickListener(this, functionType,1));

        // The icon side is 70% of the button height; for example, a 234 px button gets a 163 px
        // icon.
        int size = (height*70)/100;
        ImageView icon = new ImageView(context);
        RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams( size, size);
        icon.setLayoutParams(iconParam);
        iconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setBackgroundColor(Color.TRANSPARENT);

        TextView name = new TextView(context);
        name.setLayoutParams(new LinearLayout .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        DialerHelper.styleText(name,15, DEFAULT_VALUE, "FFFFFF", null,1);
        name.setGravity(Gravity.CENTER);
        name.setBackgroundColor(Color.TRANSPARENT);
        // Label padding is a twentieth of the width on each side, e.g. 15 px for a 312 px button.
        int horizontalPadding = (width/20);
        name.setPadding(horizontalPadding,0,horizontalPadding,0);

        base.addView(icon, 0);
        base.addView(name,1);

        switch (functionType){
            case "CALL":
                name.setText(activity.getResources().getString(R.string.call));
                icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_call_gray));
                icon.setColorFilter(Color.WHITE);
                icon.setPadding(padding,padding,padding,padding);
                break;

            case "MESSAGE":
                name.setText(activity.getResources().getString(R.string.message));
                icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_sms));
                icon.setColorFilter(Color.WHITE);
                icon.setPadding(padding,padding,padding,padding);
                break;

            case "CANCEL":
                name.setText(activity.getResources().getString(R.string.cancel));
                icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_cancel));
                icon.setPadding(padding,padding,padding,padding);
                icon.setColorFilter(Color.WHITE);
                break;

        }

        return base;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);

        activity = this;
        dialog = this;
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_update);
        // The callback is passed to MobileAds, which starts its setup before the banner request is
        // made.
        MobileAds.initialize(this, new MyCustomDialogAdCallback());
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Full display size in pixels; most sizes below are fractions of these two values.
        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;

        // The window is stretched to full screen width and pinned to the bottom edge.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.width = screenWidth;
        windowParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(windowParams);

        AppPreferences.init(activity);
        callerNumber = AppPreferences.getInstance().getString(R.string.pref_dialog_caller_number);

        callerName = AppPreferences.getInstance().getString(R.string.pref_dialog_caller_name);
        // After this fallback callerName is never null; a missing name gives a blank avatar letter
        // (the space), not "#".
        if (callerName==null) callerName = " ";

        simOperator = AppPreferences.getInstance().getString(R.string.pref_dialog_sim_operator);
        dateTime = AppPreferences.getInstance().getString(R.string.pref_dialog_date_time);

        // For example, a 1080 px wide screen gives a spacing of 18.
        spacing = screenWidth /60;


        AppPreferences.init(activity);
        String themeColor = AppPreferences.getInstance().getString(R.string.pref_theme_color);
        // topMargin drives most margins and paddings; a 2340 px tall screen gives 39.
        int topMargin = screenHeight/60;

        // width equals screenWidth; the child layouts below take 98% or 90% of it.
        int width = (screenWidth * 100)/100;



        //Float Dialog Layout and Dimensions

        baseLayout = findViewById(R.id.float_dialog_base);
        RelativeLayout.LayoutParams baseParam= new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        baseLayout.setLayoutParams(baseParam);
        baseLayout.setBackgroundColor(Color.TRANSPARENT);
        baseLayout.setClickable(true);


        // Vertical column holding, in order, the app name, the bordered widget and the ad
        // container.
        LinearLayout layoutParent=new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams linearParentParam= new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParent.setLayoutParams(linearParentParam);
        layoutParent.setOrientation(LinearLayout.VERTICAL);
        layoutParent.setGravity(Gravity.CENTER);
        baseLayout.addView(layoutParent);

        TextView appName = new TextView(getApplicationContext());
        appName.setLayoutParams(new LinearLayout .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        DialerHelper.styleText(appName,15, DEFAULT_VALUE, themeColor, null,1);
        appName.setGravity(Gravity.LEFT);
        appName.setPadding(topMargin,0,screenWidth/20,0);
        appName.setText(getResources().getString(R.string.app_name));
        layoutParent.addView(appName);

        //Top Widget
        int padding = topMargin/4;
        // padding is topMargin/4, e.g. 39/4 = 9; both the bordered and inner layouts get it along
        // with the theme colour.
        BorderedLinearLayout borderedLinearLayout = new BorderedLinearLayout(getApplicationContext(),themeColor,padding);
        RelativeLayout.LayoutParams top_widget = new RelativeLayout.LayoutParams((width*98)/100, LinearLayout.LayoutParams.WRAP_CONTENT);
        top_widget.addRule(RelativeLayout.CENTER_IN_PARENT);
        top_widget.setMargins(0,0,0,topMargin);
        borderedLinearLayout.setLayoutParams(top_widget);
        borderedLinearLayout.setClickable(true);
        borderedLinearLayout.setOrientation(LinearLayout.VERTICAL);
        borderedLinearLayout.setGravity(Gravity.CENTER);
        layoutParent.addView(borderedLinearLayout);
        borderedLinearLayout.setBackgroundColor(Color.TRANSPARENT);

        //inner Layout of Top widget

        InnerLinearLayout innerLayout=new InnerLinearLayout(getApplicationContext(),themeColor,padding);
        RelativeLayout.LayoutParams bottomInnerLayoutParam= new RelativeLayout.LayoutParams((width*98)/100, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomInnerLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        innerLayout.setLayoutParams(bottomInnerLayoutParam);
        innerLayout.setClickable(true);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setGravity(Gravity.CENTER);
        borderedLinearLayout.addView(innerLayout);
        innerLayout.setBackgroundColor(Color.TRANSPARENT);


        // Row with the avatar on the left and the details column beside it.
        LinearLayout horizontalLayout=new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams horizontalLayoutParam= new LinearLayout.LayoutParams((width*90)/100, LinearLayout.LayoutParams.WRAP_CONTENT);
        horizontalLayout.setLayoutParams(horizontalLayoutParam);
        horizontalLayoutParam.setMargins(0,topMargin,0,topMargin);
        horizontalLayout.setClickable(true);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setGravity(Gravity.CENTER);
        innerLayout.addView(horizontalLayout);


        // The avatar is 15% of the width, e.g. 162 px on a 1080 px screen.
        int profileImageSize = ((width*15)/100);

        Context context = getApplicationContext();
        RelativeLayout profileImageLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams profileImageLayoutParams  = new LinearLayout.LayoutParams(profileImageSize,profileImageSize);
        profileImageLayoutParams.setMargins(spacing/2,0,0,0);
        profileImageLayout.setLayoutParams(profileImageLayoutParams);
        profileImageLayout.setGravity(Gravity.CENTER_VERTICAL);
        profileImageLayout.setBackgroundColor(Color.TRANSPARENT);

        // The border width is spacing/6, e.g. 18/6 = 3 px.
        DialerHelper.setOvalBorder(profileImageLayout,"99888888","FFFFFF",spacing/6);

        avatarLetterView = new TextView(context);
        RelativeLayout.LayoutParams avatarLetterParams = new RelativeLayout.LayoutParams(profileImageSize,profileImageSize);
        avatarLetterView.setLayoutParams(avatarLetterParams);
        DialerHelper.styleText(avatarLetterView,30,DEFAULT_VALUE,"ffffff",null,1);
        avatarLetterView.setGravity(Gravity.CENTER);
        profileImageLayout.addView(avatarLetterView,0);

        // The photo view is added above the letter view but is set to GONE below, so only the
        // letter shows.
        CircleImageView callerImageView = new CircleImageView(context);
        RelativeLayout.LayoutParams callerImageParam = new RelativeLayout.LayoutParams(profileImageSize,profileImageSize);
        callerImageView.setLayoutParams(callerImageParam);

        callerImageView.setBackgroundColor(Color.TRANSPARENT);
        profileImageLayout.addView(callerImageView);

        avatarLetterView.setVisibility(View.VISIBLE);
        callerImageView.setVisibility(View.GONE);

        // callerName is never null here; an empty stored name shows "#".
        if(callerName!=null && !callerName.isEmpty())
            avatarLetterView.setText(callerName.substring(0, 1).toUpperCase(Locale.ROOT));
        else
            avatarLetterView.setText("#");

        horizontalLayout.addView(profileImageLayout);

        LinearLayout detailsLayout = new LinearLayout(getApplicationContext());
        // Zero width with weight 1 lets the details column fill whatever width the avatar leaves.
        LinearLayout.LayoutParams detailsLayoutParam= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        detailsLayoutParam.setMargins(topMargin,0,topMargin,0);

        detailsLayout.setLayoutParams(detailsLayoutParam);
        detailsLayout.setClickable(true);
        detailsLayout.setOrientation(LinearLayout.VERTICAL);
        detailsLayout.setGravity(Gravity.CENTER);
        horizontalLayout.addView(detailsLayout);

        dateTimeView = new TextView(getApplicationContext());
        LinearLayout.LayoutParams dateTimeViewParam = new LinearLayout .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dateTimeView.setLayoutParams(dateTimeViewParam);
        dateTimeView.setGravity(Gravity.CENTER_VERTICAL);
        DialerHelper.styleText(dateTimeView, 14 , DEFAULT_VALUE, "FFFFFF", null, 0);

        detailsLayout.addView(dateTimeView);

        callerNameView = new TextView(getApplicationContext());
        LinearLayout.LayoutParams callerNameViewParam = new LinearLayout .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        callerNameView.setLayoutParams(callerNameViewParam);
        callerNameView.setGravity(Gravity.CENTER_VERTICAL);
        callerNameView.setPadding(0,0,topMargin,0);
        // Long names wrap onto at most two lines and end with an ellipsis.
        callerNameView.setMaxLines(2);
        callerNameView.setEllipsize(TextUtils.TruncateAt.END);
        DialerHelper.styleText(callerNameView, 20 , DEFAULT_VALUE, "FFFFFF", null, 1);

        detailsLayout.addView(callerNameView);

        simOperatorView = new TextView(getApplicationContext());
        LinearLayout.LayoutParams simOperatorViewParam = new LinearLayout .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        simOperatorView.setLayoutParams(simOperatorViewParam);
        simOperatorView.setGravity(Gravity.CENTER_VERTICAL);
        DialerHelper.styleText(simOperatorView, 14 , DEFAULT_VALUE, "FFFFFF", null, 0);

        detailsLayout.addView(simOperatorView);

        // The button row goes into the bordered widget, after the inner layout.
        LinearLayout buttonRow= new LinearLayout(activity);
        RelativeLayout.LayoutParams buttonRowParams = new RelativeLayout.LayoutParams((width*90)/100,LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonRow.setLayoutParams(buttonRowParams) ;
        buttonRowParams.setMargins(0,0,0,topMargin);
        buttonRow.setGravity(Gravity.CENTER);
        borderedLinearLayout.addView(buttonRow);

        // This is 90% of width minus four hundredths of that, then split three ways, and integer
        // division rounds each step down. For width 1080: 972 - 9*4 = 936, then 936/3 = 312 px.
        int widthButton = (((width*90)/100) - ((((width*90)/100)/100)*4));
        widthButton = widthButton /3;
        // Buttons are 10% of screen height (234 px at 2340), and icon padding is 9% of button
        // width (312*9/100 = 28).
        int heightButton = (screenHeight*10/100);
        int paddingButton = (widthButton * 9)/100;


        // The order of the addView calls sets the left-to-right order: call, message, cancel.
        LinearLayout call = createActionButton(getApplicationContext(),widthButton,heightButton,"CALL",paddingButton);
        buttonRow.addView(call);
        LinearLayout message = createActionButton(getApplicationContext(),widthButton,heightButton,"MESSAGE",paddingButton);
        buttonRow.addView(message);
        LinearLayout cancel = createActionButton(getApplicationContext(),widthButton,heightButton,"CANCEL",paddingButton);
        buttonRow.addView(cancel);

        //Ad place
        adContainer = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams((width*98)/100,LinearLayout.LayoutParams.WRAP_CONTENT);
        adContainer.setLayoutParams(adContainerParams);
        adContainer.setGravity(Gravity.CENTER);
        adContainer.setBackgroundColor(Color.BLACK);
        layoutParent.addView(adContainer);

        // For example, a topMargin of 39 gives a 6 px border.
        int borderWidth = topMargin/6;
        DialerHelper.setRoundedRectBorder(adContainer,"000000","FFFFFF",borderWidth,20);

        adViewMain = new AdView(activity);

        // The test-ads preference chooses which of the two banner unit ids is used.
        boolean testAdState = AppPreferences.getInstance().getBoolean(R.string.pref_key__show_test_ads);

        if(testAdState){
            adViewMain.setAdUnitId(activity.getResources().getString(R.string.all_apps_banner_ads_test));
        }
        else {
            adViewMain.setAdUnitId(activity.getResources().getString(R.string.all_apps_banner_ads));
        }

        adContainer.addView(adViewMain);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        AdRequest adRequest = adRequestBuilder.build();
        // The unit id and the size are both set before loadAd, which needs them.
        adViewMain.setAdSize(AdSize.BANNER);
        adViewMain.loadAd(adRequest);






        callerNameView.setText(callerName);

        // A missing or empty operator blanks the line; otherwise it reads "By " plus the operator,
        // e.g. "By X".
        if(simOperator== null || simOperator.isEmpty()) {
            simOperatorView.setText("");
        }else {
            String byOperator = "By "+simOperator;
            simOperatorView.setText(byOperator);
        }
        dateTimeView.setText(dateTime);

    }

    @Override
    public final void onDestroy() {
        // the floating dialog is no longer on screen
        OverlayHolder.isShowing = false;
        // The null check covers a destroy that happens before onCreate created the banner.
        if (adViewMain != null) {
            adViewMain.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs after onCreate and on every return to the foreground. It re-reads all four preferences
     * and updates only the views that already exist, so values written while the dialog was open
     * appear without rebuilding it.
     */
    @Override
    public final void onResume() {
        super.onResume();

        AppPreferences.init(activity);
        callerNumber = AppPreferences.getInstance().getString(R.string.pref_dialog_caller_number);

        callerName = AppPreferences.getInstance().getString(R.string.pref_dialog_caller_name);
        if (callerName==null) callerName = " ";

        simOperator = AppPreferences.getInstance().getString(R.string.pref_dialog_sim_operator);
        dateTime = AppPreferences.getInstance().getString(R.string.pref_dialog_date_time);

        if(callerNameView!=null)
            callerNameView.setText(callerName);
        // The space fallback keeps callerName non-null here; an empty stored name shows "#", and a
        // missing one shows a blank letter.
        if(avatarLetterView!=null)
            avatarLetterView.setText(callerName.isEmpty() ? "#" : callerName.substring(0, 1).toUpperCase(Locale.ROOT));

        if(simOperator == null || simOperator.isEmpty()) {
            if (simOperatorView!=null)
                simOperatorView.setText("");
        }else {
            String byOperator = "By "+simOperator;
            if (simOperatorView!=null)
                simOperatorView.setText(byOperator);
        }
        if(dateTimeView!=null)
            dateTimeView.setText(dateTime);
    }
}
