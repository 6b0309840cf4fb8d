/*
 * Builds the recents screen on top of an inflated layout. It picks a light or dark palette from a
 * stored preference and sizes a header and a two-segment tab control from the display's pixel
 * size. A pager hosts a call-log page and a missed-calls page. The pager's TabLayout takes the
 * touches, while two rounded halves drawn beneath it show which page is selected and are repainted
 * from a page-change listener. Palette fields and child views are set inside onCreateView, so the
 * listener uses whatever the latest call stored.
 */
package app.contacts2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.callui.AppPreferences;
import app.callui.DialerHelper;

import calllog.CallLogFragment;
import calllog.MissedCallsFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.util.TabViewPager;

import java.util.List;

public class RecentsFragment extends Fragment {

    /**
     * These static sizes are rewritten on every call to onCreateView and are shared by all instances.
     */
    public static int screenHeight;
    public static int screenWidth;
    public static int padding;
    /**
     * Colours are kept as hex strings without a leading '#', which is added before
     * Color.parseColor reads them.
     */
    public String indicatorColor;
    public String accentColor;
    public String backgroundColor;
    public String primaryColor;
    public Context context;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_recents, container, false);
        // When container is null, context stays null and the first resource lookup throws, so
        // a container is required.
        context = container != null ? container.getContext() : null;
        AppPreferences appPreferences = AppPreferences.getInstance();
        // Both branches set all four colour fields, so the rest of this method never reads an
        // unset palette.
        if (appPreferences.getBoolean(R.string.pref_is_dark_mode)) {
            primaryColor = "FFFFFF";
            backgroundColor = "000000";
            accentColor = "5b5a5f";
            indicatorColor = "1c1c1e";

        } else {

            primaryColor = "000000";
            backgroundColor = "FFFFFF";
            accentColor = "FFFFFF";
            indicatorColor = "ebebeb";


        }
        // Color.parseColor needs the leading '#' and throws IllegalArgumentException on a
        // malformed string.
        view.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        requireActivity();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Integer division: a 1080-pixel-wide screen gives a padding of 21.
        padding = screenWidth / 50;
        // Header height is 8% of screen height, so a 2400-pixel screen gives 192.
        int headerLayoutHeight = screenHeight * 8 / 100;
        Context mContext = context;

        RelativeLayout headerBase = view.findViewById(R.id.recentheaderBase);

        RelativeLayout contacts_layout = new RelativeLayout(mContext);
        ViewGroup.LayoutParams headerParams = new RelativeLayout.LayoutParams(screenWidth, headerLayoutHeight);

        contacts_layout.setLayoutParams(headerParams);
        contacts_layout.setBackgroundColor(Color.TRANSPARENT);
        headerBase.addView(contacts_layout);

        TextView contact = new TextView(mContext);
        RelativeLayout.LayoutParams contactParams = new RelativeLayout.LayoutParams(screenWidth, headerLayoutHeight);

        contact.setLayoutParams(contactParams);
        contact.setBackgroundColor(Color.TRANSPARENT);

        DialerHelper.styleText(contact, 32, 0, primaryColor, null, Typeface.BOLD);
        contact.setGravity(Gravity.CENTER_VERTICAL);

        // Left padding is computed stepwise in integers: 2400 * 7 / 100 = 168, then 168 * 80 / 100
        // = 134. The right padding reuses the header height.
        contact.setPadding(screenHeight * 7 / 100 * 80 / 100, 0, headerLayoutHeight, 0);
        contact.setText(mContext.getResources().getString(R.string.call_log));
        contacts_layout.addView(contact);

        RelativeLayout line = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, 1);

        line.setLayoutParams(lineParams);
        // addRule changes the params object already given to setLayoutParams, so the rule still
        // applies at the next layout pass.
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Indented by 12% of the width, which is 129 pixels on a 1080-pixel screen.
        lineParams.setMargins(screenWidth * 12 / 100, 0, 0, 0);
        line.setBackgroundColor(Color.parseColor("#888888"));
        contacts_layout.addView(line);


        // The cast truncates the double product: 2400 * 4.2 / 100 = 100.8 becomes 100.
        int tabHeight = (int) (screenHeight * 4.2 / 100);
        // On a 1080-pixel screen the tab control is 378 pixels wide.
        int tabWidth = screenWidth * 35 / 100;
        RelativeLayout tabBase = view.findViewById(R.id.tabRecentBase);


        LinearLayout.LayoutParams tabBaseParams = new LinearLayout.LayoutParams(tabWidth, tabHeight);
        tabBase.setLayoutParams(tabBaseParams);
        // The left margin centres the control: 540 - 189 = 351 on a 1080-pixel screen. The top
        // margin is the shared padding.
        tabBaseParams.setMargins(screenWidth / 2 - tabWidth / 2, padding, 0, 0);
        tabBase.setGravity(Gravity.CENTER_HORIZONTAL);
        tabBase.setBackgroundColor(Color.TRANSPARENT);

        TabViewPager mViewPager = view.findViewById(R.id.recent_tab_Pager);
        LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        mViewPager.setLayoutParams(viewPagerParams);
        mViewPager.setBackgroundColor(Color.TRANSPARENT);
        mViewPager.setPagingEnabled(false);
        mViewPager.setPadding(0, 0, 0, 0);
        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();

        // Child fragments can remain from an earlier view of this fragment. FragmentPagerAdapter
        // would find them by tag and reattach them instead of calling getItem.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (!fragments.isEmpty()) {
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            // commitNow runs the removals synchronously, so the manager is empty before the new
            // adapter starts adding pages.
            transaction.commitNow();
        }
        mViewPager.setAdapter(new RecentsPagerAdapter(getChildFragmentManager()));
        // Rounded background filling the whole control. It is added first, so it draws beneath the
        // later children of tabBase.
        RelativeLayout tabIndicator = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(tabWidth, tabHeight);

        tabIndicator.setLayoutParams(indicatorParams);
        indicatorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabBase.addView(tabIndicator);
        DialerHelper.setRoundedRectBorder(tabIndicator, indicatorColor, "00000000", 0, 25);

        // Transparent layer above the background that holds the two highlight halves and the
        // TabLayout.
        RelativeLayout tabUI = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams tabUIParams = new RelativeLayout.LayoutParams(tabWidth, tabHeight);

        tabUI.setLayoutParams(tabUIParams);
        tabUI.setBackgroundColor(Color.TRANSPARENT);
        tabBase.addView(tabUI);

        RelativeLayout tabLeft = new RelativeLayout(mContext);
        // Each half is half the control: 378 * 50 / 100 = 189 pixels.
        RelativeLayout.LayoutParams tabLeftParams = new RelativeLayout.LayoutParams(tabWidth * 50 / 100, tabHeight);

        tabLeft.setLayoutParams(tabLeftParams);
        tabLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tabLeft.setBackgroundColor(Color.TRANSPARENT);
        tabUI.addView(tabLeft);

        // The left half starts with the accent colour, matching page 0, which the pager shows
        // first.
        DialerHelper.setRoundedRectBorder(tabLeft, accentColor, "00000000", padding, 20);

        RelativeLayout tabRight = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams tabRightParams = new RelativeLayout.LayoutParams(tabWidth * 50 / 100, tabHeight);

        tabRight.setLayoutParams(tabRightParams);
        tabRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tabRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tabRight.setBackgroundColor(Color.TRANSPARENT);
        tabUI.addView(tabRight);

        DialerHelper.setRoundedRectBorder(tabRight, "00000000", "00000000", padding, 20);

        TabLayout tabLayout = new TabLayout(mContext);
        AppBarLayout.LayoutParams tabLayoutParams =
                new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight);
        tabLayout.setLayoutParams(tabLayoutParams);

        // With the built-in indicator height, indicator colour and ripple all zeroed, the halves
        // beneath are the only selection cue.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        tabLayout.setTabRippleColor(ColorStateList.valueOf(0));
        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        // setupWithViewPager makes one tab per adapter page, so the two getTabAt calls below
        // depend on getCount returning 2. For a missing index getTabAt returns null, and
        // setCustomView would then throw NullPointerException.
        tabLayout.setupWithViewPager(mViewPager);
        // Added last in tabUI, so the tabs draw on top of the halves and receive the touches.
        tabUI.addView(tabLayout);


        RelativeLayout allTab = new RelativeLayout(mContext);
        // Custom tab content is 85% of the tab height, which is 85 pixels when tabHeight is 100.
        allTab.setLayoutParams
                (
                        new RelativeLayout.LayoutParams
                                (
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        tabHeight * 85 / 100
                                )
                );

        allTab.setBackgroundColor(Color.TRANSPARENT);
        tabLayout.getTabAt(0).setCustomView(allTab);

        TextView aText = new TextView(mContext);
        // The label is half the control's width, 189 pixels on a 1080-pixel screen. The missed
        // label below uses MATCH_PARENT instead.
        RelativeLayout.LayoutParams allTextParams =
                new RelativeLayout.LayoutParams(tabWidth / 2, tabHeight);
        // Gravity.CENTER combines horizontal and vertical centring.
        aText.setGravity(Gravity.CENTER);
        aText.setTextColor(Color.BLACK);
        DialerHelper.styleText(aText, 11, 0, primaryColor, null, 0);

        aText.setText(mContext.getResources().getString(R.string.all));
        aText.setLayoutParams(allTextParams);
        // Together with the one-line limit, a long label ends in an ellipsis instead of wrapping.
        aText.setEllipsize(TextUtils.TruncateAt.END);
        aText.setMaxLines(1);
        allTab.addView(aText);

        RelativeLayout allMissedTab = new RelativeLayout(mContext);
        allMissedTab.setLayoutParams
                (
                        new RelativeLayout.LayoutParams
                                (
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        tabHeight * 85 / 100
                                )
                );
        allMissedTab.setBackgroundColor(Color.TRANSPARENT);

        tabLayout.getTabAt(1).setCustomView(allMissedTab);

        TextView aMText = new TextView(mContext);
        RelativeLayout.LayoutParams missedTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tabHeight);
        aMText.setGravity(Gravity.CENTER);
        aMText.setLayoutParams(missedTextParams);
        aMText.setTextColor(Color.BLACK);
        DialerHelper.styleText(aMText, 11, 0, primaryColor, null, 0);

        aMText.setText(mContext.getResources().getString(R.string.missed));
        aMText.setEllipsize(TextUtils.TruncateAt.END);
        aMText.setMaxLines(1);
        allMissedTab.addView(aMText);


        // Only onPageSelected acts. It captures tabLeft and tabRight from this call, but reads
        // accentColor and padding when it fires, so a later onCreateView changes the values it
        // uses.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int i) {

            }


            @Override
            public void onPageSelected(int i) {
                // Positions 0 and 1 swap which half gets the accent colour. Any other position
                // leaves both halves unchanged.
                switch (i) {
                    case 0: {
                        DialerHelper.setRoundedRectBorder(tabLeft, accentColor, "00000000", padding, 20);
                        DialerHelper.setRoundedRectBorder(tabRight, "00a1a5b1", "00000000", padding, 20);
                        break;
                    }
                    case 1: {
                        DialerHelper.setRoundedRectBorder(tabLeft, "00a1a5b1", "00000000", padding, 20);
                        DialerHelper.setRoundedRectBorder(tabRight, accentColor, "00000000", padding, 20);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int pixels) {
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * This adapter always has exactly two pages. Position 0 is the call log, and any other
     * position is the contact list. Each call to getItem builds a new instance.
     */
    public static final class RecentsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public RecentsPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, which the two custom tab views set in onCreateView rely on.
            return 2;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 builds CallLogFragment, shown under the all tab. Every other position
            // builds MissedCallsFragment, shown under the missed tab.
            if (position == 0) {
                return new CallLogFragment();
            } else {
                return new MissedCallsFragment();
            }
        }

    }
}
