/*
 * Builds, in code, a white rating card with a title, the app name before a message, and three
 * buttons aligned to the end: No, Later and Rate. The caller places the returned card in an
 * overlay. Each button records a choice through the dialer helper and hides the card's parent, and
 * Rate then opens the store page for this package.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.iosdialer.callscreen.R;

import app.callui.DialerHelper;

public final class RateUsDialog {

    /**
     * Builds the rating card for an overlay (the main screen's or the settings one): Rate opens
     * the store and marks rating done (target 3), Later asks again after 20 launches (target 1),
     * No after 40 (target 2). Each button then hides the overlay holding the card.
     */
    public static View createView(Context context, Activity activity, int width, String themeColor) {
        // With width 1080 the padding is 27 and the card is 1080 - 108 = 972 wide, centred in its
        // RelativeLayout parent.
        int padding = width / 40;

        LinearLayout card = new LinearLayout(context);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(width - padding * 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        card.setLayoutParams(cardParams);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The sides and top get twice the padding and the bottom once, and each button below adds
        // its own one-unit padding.
        card.setPadding(padding * 2, padding * 2, padding * 2, padding);
        // Taps on the card itself do not reach the overlay's hide listener.
        card.setClickable(true);

        TextView title = new TextView(context);
        title.setText(context.getResources().getString(R.string.rateUs));
        DialerHelper.styleText(title, 18, 0, "000000", null, 1);
        card.addView(title);

        TextView message = new TextView(context);
        message.setText(context.getResources().getString(R.string.app_name) + ": " + context.getResources().getString(R.string.rate_us_message));
        DialerHelper.styleText(message, 14, 0, "000000", null, 0);
        // Lifts any line limit so the whole message wraps.
        message.setMaxLines(Integer.MAX_VALUE);
        message.setPadding(0, padding, 0, padding);
        card.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // END aligns the buttons to the right in left-to-right layouts, so Rate, added last, sits
        // at the far end.
        buttons.setGravity(Gravity.END);
        card.addView(buttons);

        TextView no = new TextView(context);
        no.setText(context.getResources().getString(R.string.no));
        DialerHelper.styleText(no, 14, 0, "6f6f6f", null, 0);
        no.setPadding(padding, padding, padding, padding);
        // card.getParent() is read at tap time, so the card must already sit in its overlay; it is
        // the overlay that gets hidden, not the card.
        no.setOnClickListener(v -> {
            DialerHelper.updateAppRaterState(context, 0, 2);
            ((View) card.getParent()).setVisibility(View.GONE);
        });
        buttons.addView(no);

        TextView later = new TextView(context);
        later.setText(context.getResources().getString(R.string.later));
        DialerHelper.styleText(later, 14, 0, "6f6f6f", null, 0);
        later.setPadding(padding, padding, padding, padding);
        later.setOnClickListener(v -> {
            DialerHelper.updateAppRaterState(context, 0, 1);
            ((View) card.getParent()).setVisibility(View.GONE);
        });
        buttons.addView(later);

        TextView rate = new TextView(context);
        rate.setText(context.getResources().getString(R.string.rate_now));
        DialerHelper.styleText(rate, 14, 0, themeColor, null, 1);
        rate.setPadding(padding, padding, padding, padding);
        rate.setOnClickListener(v -> {
            // The rating state is saved and the overlay hidden before the store is opened, so both
            // happen even if the launch fails.
            DialerHelper.updateAppRaterState(context, 0, 3);
            ((View) card.getParent()).setVisibility(View.GONE);
            // Any failure, such as no store app, is printed and the tap does nothing more.
            try {
                // The market-scheme URI names this app's package as the details id.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        buttons.addView(rate);

        return card;
    }
}
