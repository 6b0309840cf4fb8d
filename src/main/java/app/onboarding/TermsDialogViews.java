/*
 * Builds the first-run terms screen: a black, clickable, full-height backdrop of the given width
 * holding a white vertical panel. The panel shows the app name, a heading, a notice sentence, two
 * rows linking to the terms and privacy pages, and a Continue button. Layout uses only context and
 * width. Height, activity, preferences and theme colour are handed on to the button's
 * TermsAcceptListener, while the two links get OpenTermsLinkListener and OpenPrivacyLinkListener.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.iosdialer.callscreen.R;

import app.callui.AppPreferences;
import app.callui.DialerHelper;

public final class TermsDialogViews {

    public static RelativeLayout createTermsView(Context context, Activity activity, AppPreferences appPreferences, int width, int height, String themeColor) {
        int padding, backgroundColor;

        // All spacing derives from width: a 1080 px width gives padding 27, so side padding is 54
        // and the app-name top margin is 81.
        padding = width / 40;
        backgroundColor = 0;

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Bottom gravity places the panel at the foot of the backdrop.
        relativeLayout.setGravity(Gravity.BOTTOM);
        // A clickable backdrop consumes taps, so they do not fall through to views beneath it.
        relativeLayout.setClickable(true);
        relativeLayout.setBackgroundColor(Color.parseColor("#000000"));

        //linear1
        LinearLayout panel = new LinearLayout(context);
        panel.setLayoutParams(new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#FFFFFF"));
        relativeLayout.addView(panel);

        //app name
        TextView appNameText = new TextView(context);
        ViewGroup.MarginLayoutParams headingParams = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appNameText.setLayoutParams(headingParams);
        // The margins are set after setLayoutParams on the same object, so they still apply when
        // the view is laid out.
        headingParams.setMargins(0, padding * 3, 0, 0);
        appNameText.setText(context.getResources().getString(R.string.app_name));
        DialerHelper.styleText(appNameText, 18, 0, "000000", null, 1);
        appNameText.setPadding(padding * 2, 0, padding * 2, 0);
        panel.addView(appNameText);

        //T&C
        TextView termsTitle = new TextView(context);
        ViewGroup.MarginLayoutParams titleParams = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        termsTitle.setLayoutParams(titleParams);
        titleParams.setMargins(0, padding / 2, 0, padding * 2);
        termsTitle.setText(context.getResources().getString(R.string.terms_and_conditions));
        DialerHelper.styleText(termsTitle, 15, 0, "000000", null, 0);
        termsTitle.setPadding(padding * 2, 0, padding * 2, 0);
        panel.addView(termsTitle);

        TextView textView = new TextView(context);
        ViewGroup.MarginLayoutParams finePrintParams = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(finePrintParams);
        finePrintParams.setMargins(0, padding * 2, 0, 0);
        // The app name and the notice string are joined with a space into one sentence.
        textView.setText(context.getResources().getString(R.string.app_name)+" "+context.getResources().getString(R.string.do_not_fetch_any_contacts));
        // Adds 10 dp of extra line spacing, converted to pixels for this screen's density, with a
        // line-height multiplier of 0.8.
        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), 0.8f);
        DialerHelper.styleText(textView, 14, 0, "000000", null, 0);
        textView.setPadding(padding * 2, 0, padding * 2, 0);
        // No line limit, so the notice wraps onto as many lines as it needs.
        textView.setMaxLines(Integer.MAX_VALUE);
        panel.addView(textView);

        // First link row: lead-in text followed by the orange Terms and Conditions link.
        LinearLayout linear0 = new LinearLayout(context);
        ViewGroup.MarginLayoutParams linear0Params = new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linear0.setLayoutParams(linear0Params);
        linear0Params.setMargins(0, padding * 2, 0, 0);
        linear0.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(linear0);



        TextView textView2 = new TextView(context);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        textView2.setPadding(padding * 2, 0, 0, 0);
        DialerHelper.styleText(textView2, 14, 0, "000000", null, 0);
        textView2.setText(context.getResources().getString(R.string.by_continuing_you_agree));
        linear0.addView(textView2);


        TextView termsLink = new TextView(context);
        termsLink.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The leading space separates the link from the lead-in, because the two are separate
        // views with no margin between them.
        termsLink.setText(" "+context.getResources().getString(R.string.terms_and_conditions));
        DialerHelper.styleText(termsLink, 14, 0, "000000", null, 0);
        termsLink.setPadding(0, 0, padding * 2, 0);
        termsLink.setTextColor(Color.parseColor("#FE4D00"));
        linear0.addView(termsLink);

        termsLink.setOnClickListener(new OpenTermsLinkListener(context));


        // Second link row. It has no top margin, so it sits directly under the first.
        LinearLayout linear1 = new LinearLayout(context);
        linear1.setLayoutParams(new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
        linear1.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(linear1);

        TextView andText = new TextView(context);
        andText.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        andText.setPadding(padding * 2, 0, 0, 0);
        // This trailing space does the same job as the leading space on the terms link.
        andText.setText(context.getResources().getString(R.string.and) + " ");
        DialerHelper.styleText(andText, 14, 0, "000000", null, 0);
        linear1.addView(andText);


        TextView privacyLink = new TextView(context);
        privacyLink.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        privacyLink.setText(context.getResources().getString(R.string.privacy_policy));
        DialerHelper.styleText(privacyLink, 14, 0, "000000", null, 0);
        privacyLink.setPadding(0, 0, padding * 2, 0);
        privacyLink.setTextColor(Color.parseColor("#FE4D00"));
        linear1.addView(privacyLink);

        privacyLink.setOnClickListener(new OpenPrivacyLinkListener(context));

        LinearLayout linear2 = new LinearLayout(context);
        // The row is the panel width less padding*4, 972 px when width is 1080, and END gravity
        // pushes the button to that row's right end.
        ViewGroup.MarginLayoutParams linear2Params = new LinearLayout.LayoutParams(width - padding * 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linear2.setLayoutParams(linear2Params);
        // A bottom margin of padding*4 leaves space under the button at the foot of the panel.
        linear2Params.setMargins(0, padding * 2, padding * 2, padding * 4);
        linear2.setGravity(Gravity.END);
        linear2.setBackgroundColor(backgroundColor);
        panel.addView(linear2);

        TextView continueButton = new TextView(context);
        continueButton.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        continueButton.setText(context.getResources().getString(R.string.continuee));
        continueButton.setPadding(padding * 3, 0, padding * 3, 0);
        DialerHelper.styleText(continueButton, 14, 0, "FFFFFF", null, 0);
        continueButton.setBackgroundColor(Color.parseColor("#FE4D00"));
        continueButton.setTextColor(Color.WHITE);
        // This later call sets all four sides to padding, replacing the padding*3 horizontal value
        // set above.
        continueButton.setPadding(padding, padding, padding, padding);
        continueButton.setGravity(Gravity.CENTER);
        linear2.addView(continueButton);

        // The listener gets the same sizes and theme colour this method received, for the setup
        // page it builds.
        continueButton.setOnClickListener(new TermsAcceptListener(appPreferences, context, activity, width, height, themeColor));

        return relativeLayout;
    }
}
