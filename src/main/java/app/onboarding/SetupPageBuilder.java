/*
 * Builds the onboarding page in code rather than XML; the page walks the user through becoming the
 * default dialer, granting call-related permissions and allowing drawing over other apps.
 * createSetupPage sizes everything as integer fractions of the given screen size. It stacks a
 * header, divider and instruction text at the top, a centered column of status rows in the middle,
 * and a Next button at the bottom. Each row shows a green check when its condition already holds,
 * or a Set button otherwise, and has its own click listener. Next goes to
 * FinishSetupClickListener, which checks everything again before closing setup.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callui.AppPreferences;
import app.callui.DialerHelper;
import app.contacts.actions.RecentContactClickListener;
import androidx.core.content.ContextCompat;

import com.lw.iosdialer.callscreen.R;

public final class SetupPageBuilder {

    /**
     * Makes the grey size-12 subtitle shown under a row title; its height is a third of the row
     * height, so a 153 px row gives a 51 px label, with the division truncating.
     */
    public static TextView createLabel(Context context, int rowHeight, String text) {
        TextView label = new TextView(context);
        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight / 3));
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setText(text);
        DialerHelper.styleText(label, 12, 0, "888888", null, 0);
        return label;
    }

    /**
     * Returns an unattached layout that the caller must add to a window. The icons and the grey or
     * black styling reflect the default-dialer, permission and overlay state at build time only,
     * because nothing in this method updates them afterwards.
     */
    public static RelativeLayout createSetupPage(Context context, Activity activity, int screenWidth, int screenHeight, String colorHex, AppPreferences prefs) {
        // For a 1080 x 1920 screen: paddingPx = 1920/60 = 32, rowWidth = 80% of 1080 = 864, and
        // buttonHeightPx = 15360/100 = 153 after truncation.
        int paddingPx = screenHeight / 60;
        int rowWidth = screenWidth * 100 / 100 * 80 / 100;
        int buttonHeightPx = (screenHeight * 8) / 100;

        RelativeLayout rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        // A clickable root consumes taps on its empty areas, so they do not fall through to views
        // beneath the page.
        rootLayout.setClickable(true);
        DialerHelper.setRoundedRectBorder(rootLayout, "FFFFFF", colorHex, 0, 20);

        // The header is 12% of screen height (230 px for 1920), and the square logo inside it is
        // 80% of that, 184 px.
        int headerHeight = (screenHeight * 12) / 100;
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, headerHeight));
        header.setPadding(paddingPx, 0, 0, 0);
        header.setGravity(Gravity.CENTER_VERTICAL);

        int logoSize = (headerHeight * 80) / 100;
        ImageView logo = new ImageView(context);
        logo.setLayoutParams(new LinearLayout.LayoutParams(logoSize, logoSize));
        logo.setImageResource(R.mipmap.ic_launcher);
        logo.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        header.addView(logo, 0);

        TextView headerText = new TextView(context);
        // Width 0 with weight 1 lets the app name fill whatever header width the logo leaves.
        headerText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        headerText.setGravity(Gravity.CENTER_VERTICAL);
        headerText.setText(context.getResources().getString(R.string.app_name));
        DialerHelper.styleText(headerText, 22, 0, "000000", null, 1);
        headerText.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        header.addView(headerText, 1);

        rootLayout.addView(header);

        LinearLayout divider = new LinearLayout(context);
        // The divider is one pixel tall and one padding narrower than the screen, centered
        // horizontally; RelativeLayout places children at the top by default, so setY moves it to
        // just under the header.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(screenWidth - paddingPx, 1);
        divider.setLayoutParams(dividerParams);
        dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        divider.setY(headerHeight);
        divider.setBackgroundColor(-7829368);
        // dividerPadding (twice paddingPx, 64 px in the example) is reused as the instruction
        // text's side padding and as each row's top margin.
        int dividerPadding = paddingPx * 2;
        divider.setPadding(dividerPadding, dividerPadding, dividerPadding, dividerPadding);
        divider.setGravity(Gravity.CENTER_VERTICAL);

        rootLayout.addView(divider);

        TextView instructionText = new TextView(context);
        instructionText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        instructionText.setGravity(Gravity.CENTER);
        instructionText.setText(context.getResources().getString(R.string.gave_per));
        DialerHelper.styleText(instructionText, 18, 0, "000000", null, 1);
        // An unlimited line count lets the instruction wrap over as many lines as it needs.
        instructionText.setMaxLines(Integer.MAX_VALUE);
        instructionText.setPadding(dividerPadding, dividerPadding, dividerPadding, paddingPx);
        // Placed two pixels below the header top edge offset, which is just past the one-pixel
        // divider.
        instructionText.setY((float) (headerHeight + 2));

        rootLayout.addView(instructionText);

        LinearLayout contentLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The row column is centered in the page both ways, and its height follows the number of
        // rows added, two or three.
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setClickable(true);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);



        // The default-dialer row is always added. Every row has the same shape: a text column
        // rowWidth - buttonHeightPx wide (864 - 153 = 711 px), a square icon buttonHeightPx wide,
        // and a Set button, with exactly one of icon and button visible.
        LinearLayout defaultDialerRow = new LinearLayout(context);
        LinearLayout.LayoutParams defaultDialerParams = new LinearLayout.LayoutParams(rowWidth, buttonHeightPx);
        defaultDialerParams.setMargins(0, dividerPadding, 0, 0);
        defaultDialerRow.setLayoutParams(defaultDialerParams);
        defaultDialerRow.setBackgroundColor(Color.TRANSPARENT);
        defaultDialerRow.setOrientation(LinearLayout.HORIZONTAL);
        defaultDialerRow.setGravity(Gravity.CENTER_VERTICAL);
        defaultDialerRow.setOnClickListener(new DefaultAppClickListener(activity, context));

        LinearLayout defaultDialerTextLayout = new LinearLayout(context);
        defaultDialerTextLayout.setLayoutParams(new LinearLayout.LayoutParams(rowWidth - buttonHeightPx, buttonHeightPx));
        defaultDialerTextLayout.setBackgroundColor(Color.TRANSPARENT);
        defaultDialerTextLayout.setOrientation(LinearLayout.VERTICAL);
        defaultDialerTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        defaultDialerRow.addView(defaultDialerTextLayout);

        TextView defaultDialerTitle = new TextView(context);
        defaultDialerTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        defaultDialerTitle.setGravity(Gravity.CENTER_VERTICAL);
        defaultDialerTitle.setText(context.getResources().getString(R.string.default_phone_app));
        DialerHelper.styleText(defaultDialerTitle, 18, 0, "000000", null, 1);
        defaultDialerTextLayout.addView(defaultDialerTitle);

        // Padding is 28% of the row height on each side, so 153*28/100 = 42 px, which leaves a 69
        // px check mark.
        int iconPadding = (buttonHeightPx * 28) / 100;
        ImageView dialerStatusIcon = new ImageView(context);
        dialerStatusIcon.setLayoutParams(new LinearLayout.LayoutParams(buttonHeightPx, buttonHeightPx));
        defaultDialerRow.addView(dialerStatusIcon);
        dialerStatusIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        dialerStatusIcon.setImageResource(R.drawable.ic_check_green);

        TextView setDefaultButton = new TextView(context);
        setDefaultButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setDefaultButton.setText(context.getResources().getString(R.string.set));
        defaultDialerRow.addView(setDefaultButton);
        setDefaultButton.setPadding(paddingPx, paddingPx / 2, paddingPx, paddingPx / 2);
        // The check replaces the Set button once the app already holds the default dialer role.
        if (DialerHelper.isDefaultDialer(activity)) {
            dialerStatusIcon.setVisibility(View.VISIBLE);
            setDefaultButton.setVisibility(View.GONE);
        } else {
            dialerStatusIcon.setVisibility(View.GONE);
            setDefaultButton.setVisibility(View.VISIBLE);
        }
        // This repeats the title's styling from above and has no further effect.
        DialerHelper.styleText(defaultDialerTitle, 18, 0, "000000", null, 1);
        defaultDialerTextLayout.addView(createLabel(context, buttonHeightPx, context.getResources().getString(R.string.to_manage)));
        DialerHelper.styleText(setDefaultButton, 16, 0, "000000", null, 0);
        // setColor(0) leaves the fill transparent so only the rounded outline shows; the stroke is
        // paddingPx/6 (5 px in the example), and the same strokeWidth is reused for the other Set
        // buttons.
        GradientDrawable dialerButtonBackground = new GradientDrawable();
        dialerButtonBackground.setShape(GradientDrawable.RECTANGLE);
        dialerButtonBackground.setColor(0);
        int strokeWidth = paddingPx / 6;
        dialerButtonBackground.setStroke(strokeWidth, Color.parseColor("#000000"));
        dialerButtonBackground.setCornerRadius(40.0f);
        setDefaultButton.setBackground(dialerButtonBackground);
        // Inserted at index 0 so that it stays first, with the later rows appended after it.
        contentLayout.addView(defaultDialerRow, 0);
        // The permissions row is added only while at least one of the four permissions is missing,
        // so when all four are granted the column holds just the dialer and overlay rows.
        if (!((ContextCompat.checkSelfPermission(context, "android.permission.READ_CALL_LOG") == 0) && (ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == 0) && (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == 0) && (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0))) {
            LinearLayout permissionsRow = new LinearLayout(context);
            LinearLayout.LayoutParams permissionsParams = new LinearLayout.LayoutParams(rowWidth, buttonHeightPx);
            permissionsParams.setMargins(0, dividerPadding, 0, 0);
            permissionsRow.setLayoutParams(permissionsParams);
            permissionsRow.setBackgroundColor(Color.TRANSPARENT);
            permissionsRow.setOrientation(LinearLayout.HORIZONTAL);
            permissionsRow.setGravity(Gravity.CENTER_VERTICAL);
            // Type 0 makes ActionClickListener treat context as host and activity as target, and
            // open the app's settings details screen when a permission is missing.
            permissionsRow.setOnClickListener(new ActionClickListener(context, activity, 0));

            LinearLayout permissionsTextLayout = new LinearLayout(context);
            permissionsTextLayout.setLayoutParams(new LinearLayout.LayoutParams(rowWidth - buttonHeightPx, buttonHeightPx));
            permissionsTextLayout.setBackgroundColor(Color.TRANSPARENT);
            permissionsTextLayout.setOrientation(LinearLayout.VERTICAL);
            permissionsTextLayout.setGravity(Gravity.CENTER_VERTICAL);
            permissionsRow.addView(permissionsTextLayout);

            TextView permissionsTitle = new TextView(context);
            permissionsTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            permissionsTitle.setGravity(Gravity.CENTER_VERTICAL);
            permissionsTitle.setText(context.getResources().getString(R.string.permission));
            DialerHelper.styleText(permissionsTitle, 18, 0, "000000", null, 1);
            permissionsTextLayout.addView(permissionsTitle);

            ImageView permissionsStatusIcon = new ImageView(context);
            permissionsStatusIcon.setLayoutParams(new LinearLayout.LayoutParams(buttonHeightPx, buttonHeightPx));
            permissionsRow.addView(permissionsStatusIcon);
            permissionsStatusIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            permissionsStatusIcon.setImageResource(R.drawable.ic_check_green);

            TextView grantPermissionsButton = new TextView(context);
            grantPermissionsButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            grantPermissionsButton.setText(context.getResources().getString(R.string.set));
            permissionsRow.addView(grantPermissionsButton);
            grantPermissionsButton.setPadding(paddingPx, paddingPx / 2, paddingPx, paddingPx / 2);
            if (DialerHelper.isDefaultDialer(activity) && ((ContextCompat.checkSelfPermission(context, "android.permission.READ_CALL_LOG") == 0) && (ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == 0) && (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == 0) && (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0))) {
                permissionsStatusIcon.setVisibility(View.VISIBLE);
                grantPermissionsButton.setVisibility(View.GONE);
            } else {
                permissionsStatusIcon.setVisibility(View.GONE);
                grantPermissionsButton.setVisibility(View.VISIBLE);
            }
            // While the app is not the default dialer, the row is drawn in grey: icon tint, title,
            // subtitle and button outline. Only the look changes, and the click listener set above
            // stays active either way.
            if (!DialerHelper.isDefaultDialer(activity)) {
                permissionsStatusIcon.setColorFilter(Color.parseColor("#888888"));
                DialerHelper.styleText(permissionsTitle, 18, 0, "888888", null, 1);
                permissionsTextLayout.addView(createLabel(context, buttonHeightPx, context.getResources().getString(R.string.permission_sub)));
                DialerHelper.styleText(grantPermissionsButton, 16, 0, "888888", null, 0);
                GradientDrawable disabledPermissionsButtonBackground = new GradientDrawable();
                disabledPermissionsButtonBackground.setShape(GradientDrawable.RECTANGLE);
                disabledPermissionsButtonBackground.setColor(0);
                disabledPermissionsButtonBackground.setStroke(strokeWidth, Color.parseColor("#888888"));
                disabledPermissionsButtonBackground.setCornerRadius(40.0f);
                grantPermissionsButton.setBackground(disabledPermissionsButtonBackground);
            } else {
                DialerHelper.styleText(permissionsTitle, 18, 0, "000000", null, 1);
                permissionsTextLayout.addView(createLabel(context, buttonHeightPx, context.getResources().getString(R.string.permission_sub)));
                DialerHelper.styleText(grantPermissionsButton, 16, 0, "000000", null, 0);
                GradientDrawable enabledPermissionsButtonBackground = new GradientDrawable();
                enabledPermissionsButtonBackground.setShape(GradientDrawable.RECTANGLE);
                enabledPermissionsButtonBackground.setColor(0);
                enabledPermissionsButtonBackground.setStroke(strokeWidth, Color.parseColor("#000000"));
                enabledPermissionsButtonBackground.setCornerRadius(40.0f);
                grantPermissionsButton.setBackground(enabledPermissionsButtonBackground);
            }
            contentLayout.addView(permissionsRow);
        }
        // The overlay row is always added; unlike the other rows its own height wraps its content,
        // while its text column is still buttonHeightPx tall.
        LinearLayout drawOverAppsRow = new LinearLayout(context);
        LinearLayout.LayoutParams drawOverAppsParams = new LinearLayout.LayoutParams(rowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        drawOverAppsParams.setMargins(0, dividerPadding, 0, 0);
        drawOverAppsRow.setLayoutParams(drawOverAppsParams);
        drawOverAppsRow.setBackgroundColor(Color.TRANSPARENT);
        drawOverAppsRow.setOrientation(LinearLayout.HORIZONTAL);
        drawOverAppsRow.setGravity(Gravity.CENTER_VERTICAL);
        drawOverAppsRow.setOnClickListener(new RecentContactClickListener(activity, context, 1));

        LinearLayout drawOverAppsTextLayout = new LinearLayout(context);
        drawOverAppsTextLayout.setLayoutParams(new LinearLayout.LayoutParams(rowWidth - buttonHeightPx, buttonHeightPx));
        drawOverAppsTextLayout.setBackgroundColor(Color.TRANSPARENT);
        drawOverAppsTextLayout.setOrientation(LinearLayout.VERTICAL);
        drawOverAppsTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        drawOverAppsRow.addView(drawOverAppsTextLayout);

        TextView drawOverAppsTitle = new TextView(context);
        drawOverAppsTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        drawOverAppsTitle.setGravity(Gravity.CENTER_VERTICAL);
        drawOverAppsTitle.setText(context.getResources().getString(R.string.draw_overlay));
        // This title gets its style only in the branch below, which picks grey or black by
        // default-dialer status.
        drawOverAppsTextLayout.addView(drawOverAppsTitle);

        ImageView drawOverAppsStatusIcon = new ImageView(context);
        drawOverAppsStatusIcon.setLayoutParams(new LinearLayout.LayoutParams(buttonHeightPx, buttonHeightPx));
        drawOverAppsRow.addView(drawOverAppsStatusIcon);
        drawOverAppsStatusIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        drawOverAppsStatusIcon.setImageResource(R.drawable.ic_check_green);

        TextView grantOverlayButton = new TextView(context);
        grantOverlayButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        grantOverlayButton.setText(context.getResources().getString(R.string.set));
        drawOverAppsRow.addView(grantOverlayButton);
        grantOverlayButton.setPadding(paddingPx, paddingPx / 2, paddingPx, paddingPx / 2);
        // The check state here comes from the overlay permission alone, while the grey look below
        // still depends on default-dialer status.
        if (Settings.canDrawOverlays(context)) {
            drawOverAppsStatusIcon.setVisibility(View.VISIBLE);
            grantOverlayButton.setVisibility(View.GONE);
        } else {
            drawOverAppsStatusIcon.setVisibility(View.GONE);
            grantOverlayButton.setVisibility(View.VISIBLE);
        }
        if (!DialerHelper.isDefaultDialer(activity)) {
            drawOverAppsStatusIcon.setColorFilter(Color.parseColor("#888888"));
            DialerHelper.styleText(drawOverAppsTitle, 18, 0, "888888", null, 1);
            drawOverAppsTextLayout.addView(createLabel(context, buttonHeightPx, context.getResources().getString(R.string.draw_over_apps_sub)));
            DialerHelper.styleText(grantOverlayButton, 16, 0, "888888", null, 0);
            GradientDrawable disabledOverlayButtonBackground = new GradientDrawable();
            disabledOverlayButtonBackground.setShape(GradientDrawable.RECTANGLE);
            disabledOverlayButtonBackground.setColor(0);
            disabledOverlayButtonBackground.setStroke(strokeWidth, Color.parseColor("#888888"));
            disabledOverlayButtonBackground.setCornerRadius(40.0f);
            grantOverlayButton.setBackground(disabledOverlayButtonBackground);
        } else {
            DialerHelper.styleText(drawOverAppsTitle, 18, 0, "000000", null, 1);
            drawOverAppsTextLayout.addView(createLabel(context, buttonHeightPx, context.getResources().getString(R.string.draw_over_apps_sub)));
            DialerHelper.styleText(grantOverlayButton, 16, 0, "000000", null, 0);
            GradientDrawable enabledOverlayButtonBackground = new GradientDrawable();
            enabledOverlayButtonBackground.setShape(GradientDrawable.RECTANGLE);
            enabledOverlayButtonBackground.setColor(0);
            enabledOverlayButtonBackground.setStroke(strokeWidth, Color.parseColor("#000000"));
            enabledOverlayButtonBackground.setCornerRadius(40.0f);
            grantOverlayButton.setBackground(enabledOverlayButtonBackground);
        }
        contentLayout.addView(drawOverAppsRow);
        // Inserting at index 1 places the column between header and divider in child order. Once
        // Next is added at 2, the order is header, column, Next, divider, instruction text, and
        // RelativeLayout draws later children on top, so the instruction text paints over the
        // column wherever they overlap.
        rootLayout.addView(contentLayout, 1);


        // Next button at the bottom

        TextView nextButton = new TextView(context);
        RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nextButton.setLayoutParams(nextButtonParams);
        nextButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Aligned to the bottom, the negative Y offset then lifts the button four
        // paddings above the bottom.
        nextButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nextButton.setY((float) (-paddingPx * 4));
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setText(context.getResources().getString(R.string.next));
        DialerHelper.styleText(nextButton, 16, 0, "99" + colorHex, null, 0);
        nextButton.setMaxLines(Integer.MAX_VALUE);
        // Three paddings at the sides and one at top and bottom, which is 96 and 32 px in the
        // example.
        int nextButtonPadding = paddingPx * 3;
        nextButton.setPadding(nextButtonPadding, paddingPx, nextButtonPadding, paddingPx);
        rootLayout.addView(nextButton, 2);
        GradientDrawable nextButtonBackground = new GradientDrawable();
        nextButtonBackground.setShape(GradientDrawable.RECTANGLE);
        nextButtonBackground.setColor(0);
        // parseColor reads "#99" + colorHex as #AARRGGBB, so colorHex must be six hex digits or it
        // throws IllegalArgumentException; 99 is the alpha byte, so the outline is partly
        // transparent. Its stroke is paddingPx/4, which is 8 px in the example.
        nextButtonBackground.setStroke(paddingPx / 4, Color.parseColor("#99" + colorHex));
        nextButtonBackground.setCornerRadius(50.0f);
        nextButton.setBackground(nextButtonBackground);
        // Next does not close the page itself; FinishSetupClickListener checks every requirement
        // again and only then hides the launcher layout and records setup as done.
        nextButton.setOnClickListener(new FinishSetupClickListener(activity, context, prefs));
        return rootLayout;
    }

}
