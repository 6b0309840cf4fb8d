/*
 * Builds a wallpaper picker screen in code on top of an inflated layout. Colors come from the
 * dark-mode preference, and a header with a back button and a centered title is sized from the
 * screen width. A three-column grid shows wallpapers 1 to 10 through a WallpaperAdapter. When the
 * ads preference is on, an anchored adaptive banner is added and loaded. adView stays null
 * otherwise, so the pause, resume and destroy callbacks touch it only when it exists.
 */
package ui.wallpaper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.util.WrapContentGridLayoutManager;

import java.util.ArrayList;

import app.callui2.BaseFragment;

import app.callui.AppPreferences;
import app.callui.BitmapCache;
import app.callui.DialerHelper;

public class WallpaperListFragment extends BaseFragment {

    public View rootView;
    public Context context;
    public FragmentActivity hostActivity;
    public MainActivity mainActivity;
    public int screenWidth, screenHeight;
    public String textColor;
    public String backgroundColor;
    public String iconColor;
    public String themeColor;
    public AdView adView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Colors are six-digit hex without '#'; the '#' is added at each Color.parseColor call.
        if(AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)) {
            textColor = "FFFFFF";
            iconColor = "FFFFFF";
            backgroundColor = "000000";
        } else {
            textColor = "000000";
            iconColor = "6f6f6f";
            backgroundColor = "FFFFFF";
        }

        context = requireContext();
        hostActivity = requireActivity();
        // Both require calls throw if the fragment is detached, and the cast requires a
        // MainActivity host.
        mainActivity = (MainActivity) requireActivity();

        // These raw pixel sizes drive every dimension below and the adapter's cell sizes.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        themeColor = AppPreferences.getInstance().getString(R.string.pref_theme_color);


        rootView = inflater.inflate(R.layout.activity_wallpaper, container, false);

        LinearLayout linearearLayout1 = rootView.findViewById(R.id.mainBackFont);
        linearearLayout1.setBackgroundColor(Color.parseColor("#"+backgroundColor));

        // header with back button and title
        int headerHeight = screenWidth / 8;
        // At width 1080 the header is 135 pixels tall, and the square back button gets 33 pixels
        // of padding per side.
        LinearLayout headerLayout = rootView.findViewById(R.id.headerBase);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, headerHeight));
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        int iconPadding = headerHeight / 4;
        ImageView backButton = new ImageView(context);
        backButton.setLayoutParams(new LinearLayout.LayoutParams(headerHeight, headerHeight));
        backButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        backButton.setImageResource(R.drawable.ic_back);
        backButton.setColorFilter(Color.parseColor("#" + iconColor));
        headerLayout.addView(backButton);
        backButton.setOnClickListener(new CloseClickListener(this));
        TextView title = new TextView(context);
        // Weight 1 at zero width gives the title the rest of the row, and a right margin equal to
        // the button's width keeps the text centered on the screen.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, headerHeight, 1.0f);
        titleParams.setMargins(0, 0, headerHeight, 0);
        title.setLayoutParams(titleParams);
        title.setText(context.getResources().getString(R.string.wallpaper));
        DialerHelper.styleText(title, 18, 0, textColor, null, 1);
        title.setGravity(Gravity.CENTER);
        headerLayout.addView(title);

        // divider below the header
        RelativeLayout divider = rootView.findViewById(R.id.divider);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(Color.parseColor("#282828"));


        // add Recycler View
        LinearLayout baseLayout = rootView.findViewById(R.id.base);
        // Each number becomes a caption, a cache key and the number sent to the apply screen.
        ArrayList<Integer> wallpaperNumbers = new ArrayList<>();
        wallpaperNumbers.add(1);
        wallpaperNumbers.add(2);
        wallpaperNumbers.add(3);
        wallpaperNumbers.add(4);
        wallpaperNumbers.add(5);
        wallpaperNumbers.add(6);
        wallpaperNumbers.add(7);
        wallpaperNumbers.add(8);
        wallpaperNumbers.add(9);
        wallpaperNumbers.add(10);
        BitmapCache.getInstance().createCache();

        RecyclerView recyclerView = new RecyclerView(context, null);
        // Weight 1 lets the grid fill the height left in the base layout.
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams
                (
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1.0f
                );
        recyclerParams.gravity = Gravity.CENTER_HORIZONTAL;
        recyclerView.setLayoutParams(recyclerParams);
        // This holds because the list never changes after the adapter is set.
        recyclerView.setHasFixedSize(true);
        baseLayout.addView(recyclerView);

        //set layout as grid layout
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(context, 3);
        // Three cells of 33% screen width fill 99% of a row.
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        //setting adapter to recyclerview
        WallpaperAdapter recyclerViewAdapter = new WallpaperAdapter(context, hostActivity, wallpaperNumbers, screenWidth, screenHeight, themeColor, textColor, 0,  null);
        // textStyle 0 and the null typeface reach DialerHelper.styleText for every caption.
        recyclerView.setAdapter(recyclerViewAdapter);


        if( AppPreferences.getInstance().getBoolean(R.string.pref_key__show_ads_key) ) {
            RelativeLayout advLayout = rootView.findViewById(R.id.advLayout);
            adView = new AdView(context);
            if( AppPreferences.getInstance().getBoolean(R.string.pref_key__show_test_ads) ) {
                adView.setAdUnitId(context.getResources().getString(R.string.all_apps_banner_ads_test));
            } else {
                adView.setAdUnitId(context.getResources().getString(R.string.wallpaper_banner_ads));
            }
            advLayout.addView(adView);

            // Request a banner ad.
            final AdRequest adRequest = new AdRequest.Builder().build();

            // Size the banner to the screen width in dp.
            Display display = hostActivity.getWindowManager().getDefaultDisplay();
            // The adaptive size API takes dp, so the pixel width is divided by density and
            // truncated, for example 1080 / 2.625 = 411 dp.
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density  = outMetrics.density;
            float adWidthPixels = outMetrics.widthPixels;
            int adWidth  = (int) (adWidthPixels/density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
            adView.setAdSize(adSize);

            // The ad unit and the size are both set before loadAd, as the ads library requires.
            adView.loadAd(adRequest);
        }

        return rootView;
    }

    @Override
    public final void onPause() {
        // Pausing before super and resuming after super keep the banner active only while the
        // fragment is.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    // The banner holds the activity, so it goes with the view.
    @Override
    public final void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            // Clearing the field stops later callbacks from reaching a destroyed banner, and the
            // next onCreateView creates a new one.
            adView = null;
        }
        super.onDestroyView();
    }

}
