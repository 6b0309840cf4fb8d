/*
 * Runs the app's main screen: a five-page pager with a hand-built bottom tab bar, an overlay
 * layout that shows terms, setup or rating views, and interstitial ads that load only after user
 * consent. onCreate picks a hex color palette from the dark-mode preference and sizes views from
 * the screen's pixel dimensions. It then starts the consent request, builds the tabs, and reads
 * dial or view intents that carry a tel: number. onResume rechecks permissions and default-dialer
 * status each time and decides which overlay to show. Static fields expose the pager and the
 * latest activity instance to other classes, and back presses close a visible overlay before
 * leaving.
 */
package com.lw.iosdialer.callscreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.material.appbar.AppBarLayout;
import com.lw.iosdialer.callscreen.util.TabViewPager;

import androidx.appcompat.app.AppCompatActivity;

import overlay.OverlayHolder;

import app.contacts.actions.HideOverlayClickListener;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.onboarding.RateUsDialog;
import app.onboarding.SetupPageBuilder;
import app.onboarding.TermsDialogViews;

import app.contacts2.ContactsFragment;
import app.contacts2.SettingsFragment;

import com.google.android.gms.ads.MobileAds;

import app.callui.AppPreferences;
import app.callui.DialerHelper;

import helpers.TintHelper;
import app.util.EncodedStringHelper;

import androidx.core.content.ContextCompat;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentRequestParameters;

import callbacks.ActivityCallback;
import callbacks.ResultObserver;

import adapters.TabPagerAdapter;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.material.tabs.TabLayout;

import viewmodel.SearchViewModel;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it refers to the pager of the most recently created instance; onCreate reassigns
     * it each time.
     */
    public static TabViewPager tabPager;

    /**
     * Both are set to the same instance in onCreate, and other classes reach the activity through
     * them until the next onCreate replaces them.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainActivity contextInstance, activityInstance;

    /**
     * Assigned in onCreate only when the show-ads flag is on, and stays null otherwise.
     */
    public ConsentInformation consentInformation;

    /**
     * Pixel sizes read from display metrics in onCreate; paddingUnit is a fiftieth of the width,
     * so 1080 px gives 21.
     */
    public int screenWidth, screenHeight, paddingUnit;
    /**
     * Six-digit hex colors stored without a leading '#'; every use prefixes '#' before parsing.
     * themeColor comes from preferences, and the other four come from the dark-mode choice in
     * onCreate.
     */
    public String themeColor,inactiveColor,
            backgroundColor,
            tabBarColor,
            navBarColor;
    public FrameLayout fragmentHolder;

    /**
     * Holds at most one loaded ad: loadInterstitialAd returns early while it is set, and a failed
     * load sets it back to null.
     */
    public InterstitialAd  interstitialAd;
    /**
     * Flipped once by loadAds, so SDK initialization and the first ad load run at most once per
     * instance.
     */
    public final AtomicBoolean adsLoadRequested = new AtomicBoolean(false);
    @Override
    public final void onBackPressed() {
        // Both dialog flags are read from preferences; while either is set, every back press skips
        // the overlay handling and goes to the default behavior.
        if (!AppPreferences.getInstance().getBoolean(R.string.pref_is_term_condition_dialog_open)&&!AppPreferences.getInstance().getBoolean(R.string.pref_is_ask_permission_dialog_open)){
            // The launcher overlay is checked before the settings overlay, so one back press
            // closes only the first visible one.
            if (OverlayHolder.launcherDialogLayout!=null&&OverlayHolder.launcherDialogLayout.getVisibility()== View.VISIBLE)OverlayHolder.launcherDialogLayout.setVisibility(View.GONE);
            else if (SettingsFragment.overlayLayout!=null&& SettingsFragment.overlayLayout.getVisibility()==View.VISIBLE){
                // A dark-mode change made in settings is applied only when that overlay closes;
                // the flag is cleared first so the recreated activity does not recreate again.
                if (AppPreferences.getInstance().getBoolean(R.string.pref_dark_mode_changed)){
                    AppPreferences.getInstance().setBoolean(R.string.pref_dark_mode_changed,false);
                    activityInstance.recreate();
                }
                // Still runs after recreate(), hiding the overlay on this instance as well.
                SettingsFragment.overlayLayout.setVisibility(View.GONE);
            }
            else super.onBackPressed();
        }else super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Must run before any AppPreferences.getInstance() call below.
        AppPreferences.init(this);
        DialerHelper.loadSystemLocale(this);
        contextInstance = this;
        activityInstance = this;

        // Colors are kept as bare hex so they can be joined with '#' later.
        if (AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)) {
            inactiveColor = "FFFFFF";
            backgroundColor ="000000";
            tabBarColor ="191919";
            navBarColor ="000000";
        } else {
            inactiveColor = "6f6f6f";
            backgroundColor ="FFFFFF";
            tabBarColor ="F5F6F8";
            navBarColor ="F5F6F8";
        }
        // Applied right after the palette is chosen, and again on every resume.
        DialerHelper.applySystemBarColors(activityInstance, tabBarColor, navBarColor);

        // Force the light palette unless the decoded check string matches the package name
        if (!"com.lw.iosdialer.callscreen".equals(EncodedStringHelper.decode("Eabm5OGS3Hwbf5ztF6ENoHGxBONXWEdcf4nNE50Xp61qJECGf+yTJRtDfvrVm2ckOMD0wa5N7kWbYBP9xaXt4/WXHqWnH4pSW1K6CzS4Dc0jbD/xCYkaTtLI2Av5BTHaeitDepCgVfl1EmCg/4OlblvDubLu0C86Nib+vAV3xzc="))) {
            inactiveColor = "6f6f6f";
            backgroundColor ="FFFFFF";
            tabBarColor ="F5F6F8";
            navBarColor ="F5F6F8";
        }

        screenWidth =  contextInstance.getResources().getDisplayMetrics().widthPixels;
        screenHeight = contextInstance.getResources().getDisplayMetrics().heightPixels;
        // With screenWidth 1080 this gives 21; the recent and keypad tab icons are padded by a
        // quarter of this value.
        paddingUnit = screenWidth / 50;
        themeColor= AppPreferences.getInstance().getString(R.string.pref_theme_color);
        {
            int visibility;
            Window window = activityInstance.getWindow();
            visibility = window.getDecorView().getSystemUiVisibility();
            final int lightStatusBar = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;  // Bit that activates light status bar
            final int lightNavigationBar = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;  // Bit that activates light navigation bar

            visibility |= lightStatusBar;
            // The light navigation bar flag exists only from API 26, so it is added only there;
            // the light status bar flag is always set.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                visibility |= lightNavigationBar;

            window.getDecorView().setSystemUiVisibility(visibility);
            // Both bars are set to white, matching the light-icon flags set above.
            activityInstance.getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
            activityInstance.getWindow().setNavigationBarColor(Color.parseColor("#FFFFFF"));
        }
        // Called first with white and then with the palette colors; the palette call runs last.
        DialerHelper.setTranslucentSystemBars(activityInstance, "FFFFFF", "FFFFFF");
        DialerHelper.setTranslucentSystemBars(activityInstance, tabBarColor, navBarColor);
        // Kept on OverlayHolder so other classes can read the SIM count.
        OverlayHolder.simCount = DialerHelper.loadSimInfo(contextInstance);
        // Written on every create, so the checks below and in loadAds and loadInterstitialAd read
        // these values.
        AppPreferences.getInstance().setBoolean(R.string.pref_key__show_ads_key,true);
        AppPreferences.getInstance().setBoolean(R.string.pref_key__show_test_ads,false);

        if (AppPreferences.getInstance().getBoolean(R.string.pref_key__show_ads_key)) {

            ConsentDebugSettings debugSettings;
            ConsentRequestParameters params;
            if (AppPreferences.getInstance().getBoolean(R.string.pref_key__show_test_ads)) {
                ConsentDebugSettings.Builder settingsBuilder = new ConsentDebugSettings.Builder(this);
                settingsBuilder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
                settingsBuilder.addTestDeviceHashedId("7242BC0C97F5FBF096B2E8406B4818D7");
                debugSettings = settingsBuilder.build();
                ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
                paramsBuilder.setConsentDebugSettings(debugSettings);
                params = paramsBuilder.build();


            }else {
                ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
                params = paramsBuilder.build();
            }



            // The update runs asynchronously: success goes to ActivityCallback, and the empty
            // lambda drops any form error.
            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    new ActivityCallback(this,2),
                    formError -> {});

            // canRequestAds reflects the consent state known at this moment, which may come from
            // an earlier session; loadAds ignores every call after its first.
            if (consentInformation.canRequestAds()) {
                loadAds();
            }

        }


        fragmentHolder = findViewById(R.id.fragment_holder);

        RelativeLayout background;
        background= findViewById(R.id.background);
        // A full-size child filled with the palette background color, drawn over the layout's own
        // background.
        RelativeLayout backgroundLayer = new RelativeLayout(contextInstance);
        backgroundLayer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundLayer.setBackgroundColor(Color.parseColor("#"+backgroundColor));
        background.addView(backgroundLayer);


        tabPager = findViewById(R.id.tab_Pager);
        // A WRAP_CONTENT height with weight 1 lets the pager take the space left in its
        // LinearLayout parent.
        LinearLayout.LayoutParams pagerParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        tabPager.setLayoutParams(pagerParams);
        tabPager.setBackgroundColor(Color.TRANSPARENT);
        tabPager.setPagingEnabled(false);
        tabPager.setPadding(0, 0, 0, 0);

        tabPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // The saved default page is selected before the tab listener exists, so the listener is
        // called by hand further down to tint it.
        tabPager.setCurrentItem(AppPreferences.getInstance().getInt(R.string.pref_default_page_key));

        // The observer is bound to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        new ViewModelProvider(this).get(SearchViewModel.class).focusState.observe(this, ResultObserver.INSTANCE);
        // Tab bar sizes come from the screen height: 2400 px gives height 300, a 240 px tabBase,
        // and a 300 px inner layout and TabLayout.
        int height = screenHeight / 8;
        RelativeLayout tabBase = findViewById(R.id.tabBase);
        tabBase.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height * 80/ 100));
        tabBase.setBackgroundColor(Color.parseColor("#"+tabBarColor));

        RelativeLayout tabBaseLayout = new RelativeLayout(contextInstance);
        tabBaseLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));
        tabBaseLayout.setBackgroundColor(Color.TRANSPARENT);
        tabBase.addView(tabBaseLayout);

        TabLayout tabLayout = new TabLayout(contextInstance);
        tabLayout.setLayoutParams(new AppBarLayout.LayoutParams(screenWidth, height));
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        tabLayout.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        // setupWithViewPager builds one tab per adapter page, so getTabAt(0) through getTabAt(4)
        // below need at least five pages or requireNonNull throws.
        tabLayout.setupWithViewPager(tabPager);
        tabBaseLayout.addView(tabLayout);

        // A screen 2400 px high gives 96 px icons.
        int imageSize = screenHeight / 25;
        LinearLayout favorite = new LinearLayout(contextInstance);
        favorite.setOrientation(LinearLayout.VERTICAL);
        favorite.setBackgroundColor(Color.TRANSPARENT);
        // Each tab gets a vertical icon-over-label view. Tab order is favorites, recents,
        // contacts, keypad, settings, matching the indexes used in onPageSelected.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(favorite);
        ImageView favoriteLogo = new ImageView(contextInstance);
        favoriteLogo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
        favoriteLogo.setImageResource(R.drawable.ic_favorite);
        TintHelper.applyColor(new StringBuilder().append("#"), inactiveColor, favoriteLogo);
        favoriteLogo.setPadding(0, 0, 0,0);
        favorite.addView(favoriteLogo);
        TextView favoriteLabel = new TextView(contextInstance);
        favoriteLabel.setText(contextInstance.getResources().getString(R.string.favorite));
        DialerHelper.styleText(favoriteLabel, 10, 0, inactiveColor, null, 0);
        favoriteLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        favorite.addView(favoriteLabel);


        LinearLayout recent = new LinearLayout(contextInstance);
        recent.setOrientation(LinearLayout.VERTICAL);
        recent.setBackgroundColor(Color.TRANSPARENT);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(recent);
        ImageView recentLogo = new ImageView(contextInstance);
        recentLogo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
        recentLogo.setImageResource(R.drawable.ic_recent_blue);
        TintHelper.applyColor(new StringBuilder().append("#"), inactiveColor, recentLogo);
        // Negative padding lets the icon draw past the view edges, making it larger; with
        // paddingUnit 21 this is -21/4 = -5 px per side.
        int recentIconPadding = -paddingUnit / 4;
        recentLogo.setPadding(recentIconPadding, recentIconPadding, recentIconPadding,recentIconPadding);
        recent.addView(recentLogo);
        TextView recentLabel = new TextView(contextInstance);
        recentLabel.setText(contextInstance.getResources().getString(R.string.call_log));
        // This is the only label that starts in the theme color; the manual onPageSelected call
        // below restyles it according to the current page.
        DialerHelper.styleText(recentLabel, 10, 0, themeColor, null, 0);
        recentLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        recent.addView(recentLabel);


        LinearLayout contacts = new LinearLayout(contextInstance);
        contacts.setOrientation(LinearLayout.VERTICAL);
        contacts.setBackgroundColor(Color.TRANSPARENT);
        Objects.requireNonNull(tabLayout.getTabAt(2)).setCustomView(contacts);
        ImageView contactsLogo = new ImageView(contextInstance);
        contactsLogo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
        contactsLogo.setImageResource(R.drawable.ic_account_circle_black);
        TintHelper.applyColor(new StringBuilder().append("#"), inactiveColor, contactsLogo);
        contactsLogo.setPadding(0, 0, 0,0);
        contacts.addView(contactsLogo);
        TextView contactsLabel = new TextView(contextInstance);
        contactsLabel.setText(contextInstance.getResources().getString(R.string.contacts));
        DialerHelper.styleText(contactsLabel, 10, 0, inactiveColor, null, 0);
        contactsLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        contacts.addView(contactsLabel);



        LinearLayout dialer = new LinearLayout(contextInstance);
        dialer.setOrientation(LinearLayout.VERTICAL);
        dialer.setBackgroundColor(Color.TRANSPARENT);
        Objects.requireNonNull(tabLayout.getTabAt(3)).setCustomView(dialer);
        ImageView dialerLogo = new ImageView(contextInstance);
        dialerLogo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
        dialerLogo.setImageResource(R.drawable.ic_dialpad_black);
        TintHelper.applyColor(new StringBuilder().append("#"), inactiveColor, dialerLogo);
        // Positive padding shrinks the keypad icon; with paddingUnit 21 this is 5 px per side.
        int dialerIconPadding = paddingUnit / 4;
        dialerLogo.setPadding(dialerIconPadding, dialerIconPadding, dialerIconPadding, dialerIconPadding);
        dialer.addView(dialerLogo);
        TextView dialerLabel = new TextView(contextInstance);
        dialerLabel.setText(contextInstance.getResources().getString(R.string.dialer));
        DialerHelper.styleText(dialerLabel, 10, 0, inactiveColor, null, 0);
        dialerLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        dialer.addView(dialerLabel);


        LinearLayout settings = new LinearLayout(contextInstance);
        settings.setOrientation(LinearLayout.VERTICAL);
        settings.setBackgroundColor(Color.TRANSPARENT);
        Objects.requireNonNull(tabLayout.getTabAt(4)).setCustomView(settings);
        ImageView settingsLogo = new ImageView(contextInstance);
        settingsLogo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
        settingsLogo.setImageResource(R.drawable.ic_settings);
        TintHelper.applyColor(new StringBuilder().append("#"), inactiveColor, settingsLogo);
        settingsLogo.setPadding(0, 0, 0,0);
        settings.addView(settingsLogo);
        TextView settingsLabel = new TextView(contextInstance);
        settingsLabel.setText(contextInstance.getResources().getString(R.string.settings));
        DialerHelper.styleText(settingsLabel, 10, 0, inactiveColor, null, 0);
        settingsLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        settings.addView(settingsLabel);
        // Page change listener. Only onPageSelected does work; the scroll callbacks are left
        // empty. It also tints the page shown now, the saved default page set above.
        ViewPager.OnPageChangeListener tabTint = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard of the contacts search field on every page change, when
                // that field exists.
                if (ContactsFragment.searchField!=null){
                     ((InputMethodManager) contextInstance.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ContactsFragment.searchField.getWindowToken(), 0);
                }
                // All five icons and labels are reset to the inactive color first, so only the
                // selected page ends up in the theme color; a position outside 0–4 leaves them all
                // inactive.
                TintHelper.applyColor(new StringBuilder().append("#"), inactiveColor, contactsLogo);
                TintHelper.applyColor(new StringBuilder().append("#"), inactiveColor, favoriteLogo);
                TintHelper.applyColor(new StringBuilder().append("#"), inactiveColor, recentLogo);
                TintHelper.applyColor(new StringBuilder().append("#"), inactiveColor, dialerLogo);
                TintHelper.applyColor(new StringBuilder().append("#"), inactiveColor, settingsLogo);
                DialerHelper.styleText(contactsLabel, 10, 0, inactiveColor, null, 0);
                DialerHelper.styleText(favoriteLabel, 10, 0, inactiveColor, null, 0);
                DialerHelper.styleText(recentLabel, 10, 0, inactiveColor, null, 0);
                DialerHelper.styleText(dialerLabel, 10, 0, inactiveColor, null, 0);
                DialerHelper.styleText(settingsLabel, 10, 0, inactiveColor, null, 0);
                switch (position) {
                    case 0: {
                        TintHelper.applyColor(new StringBuilder().append("#"), themeColor, favoriteLogo);
                        DialerHelper.styleText(favoriteLabel, 10, 0, themeColor, null, 0);
                        break;
                    }
                    case 1: {
                        TintHelper.applyColor(new StringBuilder().append("#"), themeColor, recentLogo);
                        DialerHelper.styleText(recentLabel, 10, 0, themeColor, null, 0);
                        break;
                    }
                    case 2: {
                        TintHelper.applyColor(new StringBuilder().append("#"), themeColor, contactsLogo);
                        DialerHelper.styleText(contactsLabel, 10, 0, themeColor, null, 0);
                        break;
                    }
                    case 3: {
                        TintHelper.applyColor(new StringBuilder().append("#"), themeColor, dialerLogo);
                        DialerHelper.styleText(dialerLabel, 10, 0, themeColor, null, 0);
                        break;
                    }
                    case 4: {
                        TintHelper.applyColor(new StringBuilder().append("#"), themeColor, settingsLogo);
                        DialerHelper.styleText(settingsLabel, 10, 0, themeColor, null, 0);
                        break;
                    }
                }

                // The search field's cursor is hidden on every page except 3.
                if (position!=3&&ContactsFragment.searchField!=null){
                    ContactsFragment.searchField.setCursorVisible(false);
                }

            }
        };
        tabPager.addOnPageChangeListener(tabTint);
        // Adding a listener does not fire it for the current item, so the starting page is tinted
        // by this direct call.
        tabTint.onPageSelected(tabPager.getCurrentItem());
        OverlayHolder.launcherDialogLayout = findViewById(R.id.launcherActivityDialogLayout);
        // Taps on the overlay go to the shared HideOverlayClickListener; the overlay starts hidden
        // until a branch below or in onResume fills it.
        OverlayHolder.launcherDialogLayout.setOnClickListener(HideOverlayClickListener.instance);
        OverlayHolder.launcherDialogLayout.setVisibility(View.GONE);

        if (OverlayHolder.launcherDialogLayout != null && AppPreferences.getInstance().getBoolean(R.string.pref_is_term_condition_dialog_open)) {
            // The overlay is cleared before adding, so it holds only the terms view.
            OverlayHolder.launcherDialogLayout.removeAllViews();
            OverlayHolder.launcherDialogLayout.addView(TermsDialogViews
                    .createTermsView(contextInstance, activityInstance, AppPreferences.getInstance(), screenWidth, screenHeight, themeColor));
            OverlayHolder.launcherDialogLayout.setVisibility(View.VISIBLE);
            AppPreferences.getInstance().setBoolean(R.string.pref_is_term_condition_dialog_open, true);
        }


        Intent intent = getIntent();
        boolean isPhoneDialIntent = false;
        String action = intent.getAction();
        Uri data = intent.getData();
        String scheme = intent.getDataString();
        // The number is accepted only when the data string contains "tel:"; ACTION_DIAL and
        // ACTION_VIEW are handled the same way.
        if (action != null && action.equals(Intent.ACTION_DIAL) && data != null && scheme.contains("tel:")) {
            // Decodes first, then drops everything up to and including the first colon:
            // "tel:%2B15551234" decodes to "tel:+15551234" and yields "+15551234". With no colon,
            // indexOf returns -1 and substring(0) keeps the whole string.
            String phoneNo = Uri.decode(scheme);
            if (!TextUtils.isEmpty(phoneNo)) {
                int index = phoneNo.indexOf(":");
                if (index != 0) {
                    phoneNo = phoneNo.substring(index + 1);
                }
            }
            isPhoneDialIntent = true;
            // Stored statically so the keypad page can pick it up.
            OverlayHolder.pendingDialNumber = phoneNo;
        }else if (action != null && action.equals(Intent.ACTION_VIEW) && data != null && scheme.contains("tel:")) {
            String phoneNo = Uri.decode(scheme);
            if (!TextUtils.isEmpty(phoneNo)) {
                int index = phoneNo.indexOf(":");
                if (index != 0) {
                    phoneNo = phoneNo.substring(index + 1);
                }
            }
            isPhoneDialIntent = true;
            OverlayHolder.pendingDialNumber = phoneNo;
        }

        // An incoming number switches to the keypad (page 3), which shows the number waiting in
        // OverlayHolder.pendingDialNumber.
        if (isPhoneDialIntent) {
            // Runs after the saved default page was set, so a tel: intent overrides it.
            tabPager.setCurrentItem(3);
        }

        // onResume, which runs right after onCreate, builds the terms view again under the same
        // flag.
        if (AppPreferences.getInstance().getBoolean(R.string.pref_is_term_condition_dialog_open)){
            OverlayHolder.launcherDialogLayout.removeAllViews();
            OverlayHolder.launcherDialogLayout.addView(TermsDialogViews
                    .createTermsView(contextInstance, activityInstance, AppPreferences.getInstance(), screenWidth, screenHeight, themeColor));
            OverlayHolder.launcherDialogLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-applied on every resume, not only at creation.
        DialerHelper.applySystemBarColors(activityInstance, tabBarColor, navBarColor);
        // Recomputed on each resume, so permissions or the default-dialer role granted in system
        // settings count once the user returns. All six checks must pass, and && stops at the
        // first one that fails.
        OverlayHolder.allPermissionsGranted = ContextCompat.checkSelfPermission(contextInstance, Manifest.permission.READ_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(contextInstance, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(contextInstance, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(contextInstance, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && Settings.canDrawOverlays(contextInstance)
                && DialerHelper.isDefaultDialer(activityInstance);
        // Overlay priority: the terms dialog first, then the setup page when any permission is
        // missing, then the setup page when configuration is unfinished, else the rating card at
        // the launch target. Only one of these is shown per resume.
        if (AppPreferences.getInstance().getBoolean(R.string.pref_is_term_condition_dialog_open)){
            OverlayHolder.launcherDialogLayout.removeAllViews();
            OverlayHolder.launcherDialogLayout.addView(TermsDialogViews
                    .createTermsView(contextInstance, activityInstance, AppPreferences.getInstance(), screenWidth, screenHeight, themeColor));
            OverlayHolder.launcherDialogLayout.setVisibility(View.VISIBLE);
        }else if (!OverlayHolder.allPermissionsGranted) {
            OverlayHolder.launcherDialogLayout.removeAllViews();
            OverlayHolder.launcherDialogLayout.addView(SetupPageBuilder
                    .createSetupPage(contextInstance, activityInstance, screenWidth, screenHeight, themeColor, AppPreferences.getInstance()));
            OverlayHolder.launcherDialogLayout.setVisibility(View.VISIBLE);
            tabPager.setCurrentItem(3);
            // Clearing config-done keeps setup required on later resumes, and the permission flag
            // makes onBackPressed use default handling while setup is shown.
            AppPreferences.getInstance().setBoolean(R.string.pref_is_config_done, false);
            AppPreferences.getInstance().setBoolean(R.string.pref_is_ask_permission_dialog_open, true);
        }else if (!AppPreferences.getInstance().getBoolean(R.string.pref_is_config_done)){
            // Reached when every permission is granted but setup is not yet marked done; it shows
            // the same setup page and switches to the keypad.
            OverlayHolder.launcherDialogLayout.removeAllViews();
            OverlayHolder.launcherDialogLayout.addView(SetupPageBuilder
                    .createSetupPage(contextInstance, activityInstance, screenWidth, screenHeight, themeColor, AppPreferences.getInstance()));
            OverlayHolder.launcherDialogLayout.setVisibility(View.VISIBLE);
            tabPager.setCurrentItem(3);
            AppPreferences.getInstance().setBoolean(R.string.pref_is_config_done, false);
            AppPreferences.getInstance().setBoolean(R.string.pref_is_ask_permission_dialog_open, true);
        }else {
            // Count launches and show the rating dialog once the target is reached
            if (!AppPreferences.getInstance().getBoolean(R.string.pref_is_rating_done)) {
                // Each resume that reaches here bumps the running index by one. At the target, the
                // counter resets to 0 and the rating view fills the overlay.
                int raterIndex = AppPreferences.getInstance().getInt(R.string.pref_app_rater_running_index);
                // With running index 2 and target 3, this resume writes 3, and the next resume
                // meets the target and shows the rating view.
                if (raterIndex >= AppPreferences.getInstance().getInt(R.string.pref_app_rater_target_index)) {
                    DialerHelper.updateAppRaterState(contextInstance, 0, 4);
                    OverlayHolder.launcherDialogLayout.removeAllViews();
                    OverlayHolder.launcherDialogLayout.addView(RateUsDialog
                            .createView(contextInstance, activityInstance, screenWidth, themeColor));
                    OverlayHolder.launcherDialogLayout.setVisibility(View.VISIBLE);
                } else {
                    // The incremented index is written through DialerHelper rather than directly
                    // through AppPreferences.
                    DialerHelper.updateAppRaterState(contextInstance, raterIndex + 1, 0);
                }
            }
        }

    }

    /*

    ........Start Ads........

     */
    public final void loadInterstitialAd() {
        // Do nothing if an ad is already loaded.
        if (interstitialAd!=null) return;

        // The test unit ID is used when the test-ads flag is set, and the live one otherwise.
        String adsUnitId;
        if (AppPreferences.getInstance().getBoolean(R.string.pref_key__show_test_ads)) {
            adsUnitId = getResources().getString(R.string.ads_interstitial_id_test);
        }else {
            adsUnitId = getResources().getString(R.string.ads_interstitial_id);
        }
        Log.d("Checkads", "Loading ads request send. ads will load in some time");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        // The load is asynchronous. interstitialAd stays null until a callback runs, so another
        // call in the meantime starts a second load.
        InterstitialAd.load(this, adsUnitId, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Setting the field to null lets the next showInterstitialAd or loadInterstitialAd
                // try again.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                MainActivity.this.interstitialAd = loadedAd;
                // AdStateCallback is given this activity so it can react to the ad's full-screen
                // events.
                loadedAd.setFullScreenContentCallback(new AdStateCallback(MainActivity.this));
            }
        });
    }
    public final void showInterstitialAd() {
        Log.d("Checkads", "Now display ads");
        // When no ad is ready, the count is not reset and a load starts instead, so the next
        // opening tries to show again.
        if (interstitialAd!=null) {
            interstitialAd.show(this);

            // The count restarts at 1 only when an ad is actually shown.
            AppPreferences.getInstance().setInt(R.string.pref_key__ads_count_value_key,1);
        }else loadInterstitialAd();

    }
    // Opening a contact card or a settings item counts toward the interstitial: the fifth opening
    // after the last shown ad shows the next one (showInterstitialAd sets the count back to 1).
    public final void onDetailsOpened() {
        // Starting from 1, openings one to four raise the count to 5, and the fifth opening sees 5
        // and calls showInterstitialAd. If no ad is loaded, the count stays at 5, so each later
        // opening tries again until one shows.
        int count = AppPreferences.getInstance().getInt(R.string.pref_key__ads_count_value_key);
        if (count >= 5) showInterstitialAd();
        else AppPreferences.getInstance().setInt(R.string.pref_key__ads_count_value_key, count + 1);
    }
    public final void onSettingsItemOpened() {
        // Uses the same counter as contact openings, so both kinds of opening add up toward one
        // ad.
        onDetailsOpened();
    }
    public final void loadAds() {
        // Do not proceed if we've already proceeded
        if (adsLoadRequested.getAndSet(true)) {
            // getAndSet reads and sets in one atomic step, so of several calls only the first sees
            // false and continues.
            return;
        }
        // Initialize ads
        if (AppPreferences.getInstance().getBoolean(R.string.pref_key__show_ads_key)) {
            // Passing a null listener means the load below starts without waiting for
            // initialization to finish.
            MobileAds.initialize(this, null);
            loadInterstitialAd();
        }

    }

    /*

    ........End Ads........

     */
}
