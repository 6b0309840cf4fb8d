/*
 * Builds, entirely in code, a screen that previews one numbered wallpaper: a header with a back
 * arrow and heading, a rounded preview image, and a row with the wallpaper label and an Apply
 * button. onCreateView fills the colour, size, preference and argument fields that the listeners,
 * createMessageOverlay and ApplyWallpaperTask read later, so it must run first. A translucent
 * overlay layer over the content stays GONE until a progress or message card is put in it.
 * Applying runs ApplyWallpaperTask, which shows progress, saves the number, switches the button to
 * applied and shows a card whose OK button resets and recreates the activity.
 */
package ui.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;

import java.util.Objects;

import app.callui2.BaseFragment;

import app.callui.AppPreferences;
import app.callui.AvatarFrameView;
import app.callui.DialerHelper;

public class WallpaperFragment extends BaseFragment {
    public Context appContext;
    public FragmentActivity hostActivity;
    public MainActivity mainActivity;
    public AppPreferences prefs;
    /**
     * Hex colours without the leading #, which is prepended wherever they are parsed.
     */
    public String textColor, secondaryTextColor, backgroundColor, dividerColor;
    public int screenHeight, screenWidth;
    /**
     * Base spacing unit, screenWidth / 60; most sizes below are multiples of it.
     */
    public int margin;
    /**
     * wallpaperNumber is the previewed one from the arguments; storedWallpaper is the saved
     * preference read when the view was built, and ApplyClickListener compares the two.
     */
    public int wallpaperNumber, storedWallpaper;
    /**
     * Container that addStatusRow fills; it must be assigned before addStatusRow is called.
     */
    public LinearLayout applyButton;
    public String heading;
    /**
     * Layer above the content, shared by the progress card and the message cards; each user clears
     * it before adding a card.
     */
    public RelativeLayout overlayLayout;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Dark mode uses white for text and the back arrow on black; light mode uses black text
        // and grey 6f6f6f for the arrow on white.
        if (AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)) {
            textColor = "FFFFFF";
            secondaryTextColor = "FFFFFF";
            backgroundColor = "000000";
        } else {
            textColor = "000000";
            secondaryTextColor = "6f6f6f";
            backgroundColor = "FFFFFF";
        }
        appContext = requireContext();
        hostActivity = requireActivity();
        // The host must be a MainActivity or this cast throws ClassCastException.
        mainActivity = (MainActivity) requireActivity();
        screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080 px wide screen gives margin 18.
        margin = screenWidth / 60;
        AppPreferences.getInstance().getString(R.string.pref_theme_color);
        dividerColor = "282828";
        prefs = AppPreferences.getInstance();
        storedWallpaper = prefs.getInt(R.string.pref_wallpaper_number);
        // The fragment must be created with an arguments Bundle; a missing wallpaperNumber falls
        // back to 1.
        BaseBundle arguments = getArguments();
        heading = arguments.getString("heading");
        wallpaperNumber = arguments.getInt("wallpaperNumber", 1);
        arguments.getString("isWallpaperLocked");
        arguments.getString("themeColor");
        RelativeLayout relativeLayout = new RelativeLayout(appContext);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        LinearLayout contentLayout = new LinearLayout(appContext);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        relativeLayout.addView(contentLayout);
        RelativeLayout relativeLayout2 = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout2.setLayoutParams(layoutParams);
        relativeLayout2.setBackgroundColor(Color.parseColor("#D9000000"));
        // Added after contentLayout so it draws on top; clickable so touches do not reach the
        // content while it is visible.
        relativeLayout2.setClickable(true);
        relativeLayout.addView(relativeLayout2);
        overlayLayout = relativeLayout2;
        relativeLayout2.setVisibility(View.GONE);
        Context context2 = appContext;
        // Example: width 1080 gives a 135 px header, a 135 px square back icon and 33 px icon
        // padding (135 / 4 truncated).
        int headerHeight = screenWidth / 8;
        LinearLayout headerLayout = new LinearLayout(context2);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, headerHeight));
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(headerLayout);
        int iconPadding = headerHeight / 4;
        ImageView imageView = new ImageView(context2);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(headerHeight, headerHeight));
        imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        imageView.setImageResource(R.drawable.ic_back);
        imageView.setColorFilter(Color.parseColor("#" + secondaryTextColor));
        headerLayout.addView(imageView);
        imageView.setOnClickListener(new BackClickListener(this));
        TextView textView = new TextView(context2);
        // The right margin equal to the icon's width balances the icon on the left, so the centred
        // heading lines up with the screen's middle.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screenWidth, headerHeight, 1.0f);
        layoutParams2.setMargins(0, 0, headerHeight, 0);
        textView.setLayoutParams(layoutParams2);
        textView.setText(this.heading);
        DialerHelper.styleText(textView, 18, 0, textColor, null, 1);
        textView.setGravity(Gravity.CENTER);
        headerLayout.addView(textView);
        addDivider(contentLayout, context2);
        ScrollView scrollView = new ScrollView(appContext);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(scrollView);
        LinearLayout scrollContent = new LinearLayout(appContext);
        scrollContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollContent.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(scrollContent);
        Context context3 = appContext;
        // Example: width 1080, height 2160 and a 72 px status bar give a 594 px wide preview and
        // ((2160 + 108) * 55) / 100 = 1247 px tall, with integer division truncating.
        int previewWidth = screenWidth * 55 / 100;
        int i7 = screenHeight;
        int statusBarAllowance = ((DialerHelper.getStatusBarHeight(context3) * 3) / 2);
        int previewHeight = ((i7 + statusBarAllowance) * 55) / 100;
        RelativeLayout previewFrame = new RelativeLayout(appContext);
        // The frame spans the whole screen width with a dark translucent fill, so the centred
        // preview is flanked by dim bands.
        previewFrame.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, previewHeight));
        previewFrame.setBackgroundColor(Color.parseColor("#B3000000"));
        scrollContent.addView(previewFrame);
        
        // Render the wallpaper preview into a bitmap clipped to a rounded rectangle.
        View wallpaperView = wallpapers.WallpaperViewFactory.createView(wallpaperNumber, appContext, previewWidth, previewHeight);
        // ARGB_4444 stores two bytes per pixel.
        Bitmap createBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(createBitmap);
        wallpaperView.setDrawingCacheEnabled(true);
        // The view is never attached to a window, so it is measured and laid out by hand to the
        // bitmap's exact size; without this it has no size and its drawing cache holds nothing to
        // copy.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY);
        wallpaperView.measure(makeMeasureSpec, makeMeasureSpec2);
        wallpaperView.layout(0, 0, wallpaperView.getMeasuredWidth(), wallpaperView.getMeasuredHeight());
        Paint paint = new Paint();
        int i10 = 0;
        Rect rect = new Rect(i10, i10, previewWidth, previewHeight);
        RectF rectF = new RectF(rect);
        float f = previewWidth;
        float f2 = f / 20.0f;
        paint.setAntiAlias(true);
        // The round rectangle drawn first acts as the mask: with SRC_IN, the wallpaper pixels
        // drawn next are kept only where it left pixels. The radius is previewWidth / 20, about
        // 29.7 px for 594.
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, f2, f2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap drawingCache = wallpaperView.getDrawingCache();
        // Using the same rectangle as source and destination copies the cache one to one.
        canvas.drawBitmap(drawingCache, rect, rect, paint);
        AvatarFrameView avatarFrameView = new AvatarFrameView(appContext, previewWidth, previewHeight, createBitmap);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
        layoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatarFrameView.setLayoutParams(layoutParams5);
        avatarFrameView.setBackgroundColor(0);
        previewFrame.addView(avatarFrameView);
        LinearLayout labelRow = new LinearLayout(appContext);
        // Row height is margin * 11, which is 198 px when margin is 18.
        labelRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin * 11));
        labelRow.setOrientation(LinearLayout.HORIZONTAL);
        labelRow.setGravity(Gravity.CENTER_VERTICAL);
        labelRow.setBackgroundColor(0);
        scrollContent.addView(labelRow);
        TextView wallpaperLabel = new TextView(appContext);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        int i11 = margin;
        layoutParams8.setMargins(i11 * 2, i11, i11, i11);
        wallpaperLabel.setLayoutParams(layoutParams8);
        DialerHelper.styleText(wallpaperLabel, 17, 0, textColor, null, 1);
        int i12 = margin;
        wallpaperLabel.setPadding(i12, i12, i12, i12);
        wallpaperLabel.setGravity(Gravity.CENTER_VERTICAL);
        wallpaperLabel.setText(appContext.getResources().getString(R.string.wallpaper) + " " + this.wallpaperNumber);
        labelRow.addView(wallpaperLabel); 

        Context context4 = appContext; 
        int i14 = margin;
        // The Apply button is a third of the screen wide and margin * 6 tall, 360 by 108 px on a
        // 1080 px screen, with a doubled right margin.
        int applyWidth = screenWidth / 3;
        LinearLayout applyLayout = new LinearLayout(context4);
        LinearLayout.LayoutParams applyParams = new LinearLayout.LayoutParams(applyWidth, i14 * 6);
        int i16 = i14 * 2;
        applyParams.setMargins(i14, i14, i16, i14);
        applyLayout.setLayoutParams(applyParams);
        applyLayout.setGravity(Gravity.CENTER);
        applyLayout.setBackgroundResource(R.drawable.rounded_corner_green);
        applyButton = applyLayout; 
        applyLayout.setOnClickListener(new ApplyClickListener(this, context4));
        // applyButton was assigned just above because addStatusRow adds its row into that field;
        // margin sizes the check icon at three times its value.
        addStatusRow(context4, null, i14, context4.getResources().getString(R.string.apply));
        labelRow.addView(applyLayout); 
        addDivider(scrollContent, appContext);
        return relativeLayout;
    }

    /**
     * Adds a one-pixel-high, full-width strip in dividerColor to the end of the given column.
     */
    public final void addDivider(LinearLayout linearLayout, Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
        relativeLayout.setBackgroundColor(Color.parseColor("#" + dividerColor));
        linearLayout.addView(relativeLayout);
    }

    /**
     * Adds a row of a check icon and white text into applyButton. i sets the icon to i * 3 square
     * and the gap before the text to i / 2, and a null typeface leaves the default. onCreateView
     * calls it with the apply label; onPostExecute empties applyButton first and calls it with the
     * applied label, so the button holds one row at a time.
     */
    public final void addStatusRow(Context context, Typeface typeface, int i, String str) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        applyButton.addView(linearLayout);
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i * 3, i * 3);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.right_check);
        linearLayout.addView(imageView);
        TextView txtStatus = new TextView(context);
        ViewGroup.MarginLayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.setMargins(i / 2, 0, 0, 0);
        txtStatus.setLayoutParams(layoutParams2);
        txtStatus.setText(str);
        txtStatus.setGravity(Gravity.LEFT | Gravity.CENTER);
        DialerHelper.styleText(txtStatus, 12, 0, "FFFFFF", typeface, 1);
        linearLayout.addView(txtStatus);
    }

    /**
     * Builds a bottom-anchored message card with centred text and a green OK button wired to
     * ResetClickListener, and tints the system bars to match the overlay; the caller adds the
     * returned card to overlayLayout. Example for width 1080: unit 27, card 972 by 486, and a 365
     * by 121 button placed at y 365 - 81 = 284 and x 486 - 182.5 = 303.5.
     */
    public static RelativeLayout createMessageOverlay(WallpaperFragment fragment, String str) {
        DialerHelper.setTranslucentSystemBars(fragment.hostActivity, "D9000000", "D9000000");
        int i = fragment.screenWidth / 40;
        int i2 = fragment.screenWidth - (i * 4);
        int i3 = i2 / 2;
        int i4 = i2 / 8;
        int i5 = i3 - i4;
        RelativeLayout card = new RelativeLayout(fragment.appContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i2, i3);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        card.setLayoutParams(layoutParams);
        // Clickable so taps on the card stop at the card.
        card.setClickable(true);
        card.setBackgroundColor(Color.parseColor("#" + fragment.backgroundColor));
        DialerHelper.setRoundedRectBorder(card, fragment.backgroundColor, "ffffff", fragment.margin / 5, 0);
        TextView textView = new TextView(fragment.appContext);
        ViewGroup.MarginLayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int i6 = i * 2;
        // The text sits 4 units from the top and 2 from each side.
        layoutParams2.setMargins(i6, i * 4, i6, i);
        textView.setLayoutParams(layoutParams2);
        textView.setText(str);
        textView.setGravity(Gravity.CENTER);
        DialerHelper.styleText(textView, 16, 0, fragment.textColor, null, 1);
        textView.setMaxLines(Integer.MAX_VALUE);
        card.addView(textView);
        Context context = fragment.appContext;
        TextView button = new TextView(context);
        button.setLayoutParams(new RelativeLayout.LayoutParams(i5, i4));
        button.setText(context.getResources().getString(R.string.ok));
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.rounded_corner_green);
        float f = i5 / 2.0f;
        button.setY(i5 - i * 3);
        // Subtracting half the button width from the card's half width centres the button.
        button.setX((i2 / 2.0f) - f);
        DialerHelper.styleText(button, 15, 0, fragment.textColor, null, 1);
        card.addView(button);
        button.setOnClickListener(new ResetClickListener(fragment));
        return card;
    }

    /**
     * Inner class, so it is created through a fragment instance and reads that fragment's fields;
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker thread.
     */
    public final class ApplyWallpaperTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void[] voidArr) {
            // Any exception is printed and swallowed, so onPostExecute still shows the applied
            // state.
            try {
                Context context = WallpaperFragment.this.appContext;
                // Writes the previewed number to the wallpaper preference; the fragment's
                // storedWallpaper field is not updated here.
                WallpaperFragment.this.prefs.setInt(R.string.pref_wallpaper_number, WallpaperFragment.this.wallpaperNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Removing all views drops the progress card from onPreExecute before the confirmation
            // card is added.
            WallpaperFragment.this.overlayLayout.removeAllViews();
            WallpaperFragment.this.overlayLayout.setVisibility(View.VISIBLE);
            WallpaperFragment.this.applyButton.removeAllViews();
            WallpaperFragment wallpaperFragment = WallpaperFragment.this;
            wallpaperFragment.addStatusRow(wallpaperFragment.appContext, null, WallpaperFragment.this.margin, WallpaperFragment.this.appContext.getResources().getString(R.string.applied));
            WallpaperFragment wallpaperFragment2 = WallpaperFragment.this;
            wallpaperFragment2.overlayLayout.addView(WallpaperFragment.createMessageOverlay(wallpaperFragment2, wallpaperFragment2.appContext.getResources().getString(R.string.wallpaper_applied)));
        }

        /**
         * Shows a progress card in the overlay before the background work starts.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            WallpaperFragment.this.overlayLayout.removeAllViews();
            WallpaperFragment.this.overlayLayout.setVisibility(View.VISIBLE);
            WallpaperFragment wallpaperFragment = WallpaperFragment.this;
            RelativeLayout relativeLayout = wallpaperFragment.overlayLayout;
            DialerHelper.setTranslucentSystemBars(WallpaperFragment.this.hostActivity, "D9000000", "D9000000");
            int width = WallpaperFragment.this.screenWidth;
            // Example for width 1080: 1080 / 40 * 4 = 108, so the card is 972 wide and 972 / 5 +
            // 972 / 2 = 194 + 486 = 680 tall, taller than the 486 px message card.
            int dialogWidth = width - width / 40 * 4;
            int dialogHeight = dialogWidth / 5 + dialogWidth / 2;
            RelativeLayout card = new RelativeLayout(WallpaperFragment.this.appContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            card.setLayoutParams(layoutParams);
            card.setClickable(true);
            card.setBackgroundColor(Color.parseColor("#" + WallpaperFragment.this.backgroundColor));
            DialerHelper.setRoundedRectBorder(card, WallpaperFragment.this.backgroundColor, "ffffff", WallpaperFragment.this.margin / 5, 0);
            ProgressBar progressBar = new ProgressBar(WallpaperFragment.this.appContext);
            // The spinner is screenWidth / 6 square and moves up by screenWidth / 12, while the
            // text moves down by that plus margin, so they part from the centre. For width 1080
            // that is a 180 px spinner up 90 px and text down 108 px.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(WallpaperFragment.this.screenWidth / 6, WallpaperFragment.this.screenWidth / 6);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            // MULTIPLY tints the spinner drawable with the text colour.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#" + WallpaperFragment.this.textColor), PorterDuff.Mode.MULTIPLY);
            progressBar.setLayoutParams(layoutParams2);
            progressBar.setY(-WallpaperFragment.this.screenWidth / 12.0f);
            card.addView(progressBar);
            TextView textView = new TextView(WallpaperFragment.this.appContext);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(layoutParams3);
            textView.setText(WallpaperFragment.this.appContext.getResources().getString(R.string.applying_wallpaper));
            DialerHelper.styleText(textView, 16, 0, WallpaperFragment.this.textColor, null, 1);
            textView.setGravity(Gravity.CENTER);
            textView.setY(WallpaperFragment.this.screenWidth / 12.0f + WallpaperFragment.this.margin);
            card.addView(textView);
            relativeLayout.addView(card);
            Objects.requireNonNull(WallpaperFragment.this);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
