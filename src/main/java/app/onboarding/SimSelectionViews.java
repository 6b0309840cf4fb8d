/*
 * Builds a dimmed full-screen overlay holding a centred card with a title and two rows, one for
 * each of the first two active SIM subscriptions, and returns it for the caller to attach. Sizes
 * come from the display metrics and colours from AppPreferences, which is initialised first. The
 * dark-mode flag swaps the card, border and row-text colours. Each row gets its own touch
 * listener, and createDivider supplies the grey separators between the title and the rows.
 */
package app.onboarding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.iosdialer.callscreen.R;

import java.util.List;

import app.callui.AppPreferences;
import app.callui.DialerHelper;

public final class SimSelectionViews {

    /**
     * The string argument is not read here; it is passed unchanged to both row touch listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static RelativeLayout createSimSelector(Context context, String string){
        int width,height,rowWidth,textSize,padding,rowHeight,backgroundColor;

        // Initialises the shared preferences with this context before getInstance is used below.
        AppPreferences.init(context);
        String themeColor = AppPreferences.getInstance().getString(R.string.pref_theme_color);

        // Integer percentages, multiplied before dividing: on a 1080 x 2400 display the card is
        // 864 px wide and each row is 691 px (864*80/100 = 691.2, truncated).
        width = context.getResources().getDisplayMetrics().widthPixels*80/100;
        rowWidth = width * 80 / 100;
        height = context.getResources().getDisplayMetrics().heightPixels;

        textSize = 18;
        // Padding and row height scale with screen height: 2400 px gives padding 40 and rowHeight
        // 192.
        padding = height / 60;

        rowHeight = height * 8 / 100;

        boolean isDarkMode = AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode);

        // Colour int 0 is fully transparent, so the rows draw no background of their own.
        backgroundColor = 0;
        String cardColor="FFFFFF";
        // In light mode the border takes the theme colour; dark mode replaces it with grey.
        String borderColor=themeColor;
        String simTextColor="000000";

        if (isDarkMode){
            cardColor ="191919";
            borderColor="888888";
            simTextColor="FFFFFF";
        }

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        // Black with alpha E6 dims whatever lies behind the overlay while it is shown.
        relativeLayout.setBackgroundColor(Color.parseColor("#E6000000"));

        LinearLayout card = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        card.setLayoutParams(layoutParams);
        // A clickable card consumes taps inside it, so those taps do not reach the dimmed root
        // behind it.
        card.setClickable(true);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        relativeLayout.addView(card);

        DialerHelper.setRoundedRectBorder(card,cardColor,borderColor,padding/6,30);

        LinearLayout layout1 = new LinearLayout(context);
        LinearLayout.LayoutParams layout1Params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,0,1);
        // The title block gets padding*4 above and below it, 160 px each when padding is 40.
        layout1Params.setMargins(0,padding*4,0,padding*4);
        layout1.setLayoutParams(layout1Params);
        layout1.setOrientation(LinearLayout.VERTICAL);
        layout1.setGravity(Gravity.CENTER);
        card.addView(layout1);

        TextView textView2 = new TextView(context); // choose a sim
        LinearLayout.LayoutParams textView2Params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView2.setLayoutParams(textView2Params);
        textView2.setGravity(Gravity.CENTER);
        textView2.setText(context.getResources().getString(R.string.choose_sim_card));
        DialerHelper.styleText(textView2,textSize,0,themeColor,null,1);
        textView2.setPadding(padding*2,0,padding*2,0);
        layout1.addView(textView2);

        card.addView(createDivider(context));

        //relative1  sim1
        RelativeLayout relative1 = new RelativeLayout(context);
        // Rows have a fixed size of rowWidth by rowHeight, and the card's CENTER gravity centres
        // them horizontally.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(rowWidth, rowHeight);
        layoutParams1.setMargins(0, 0, 0, 0);
        relative1.setLayoutParams(layoutParams1);
        relative1.setBackgroundColor(backgroundColor);
        card.addView(relative1);

        TextView firstSimText = new TextView(context); // simcard1
        firstSimText.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, rowHeight));
        firstSimText.setGravity(Gravity.CENTER);
        firstSimText.setPadding(padding * 2, padding, padding * 2, padding);
        // Row text is two less than the title's textSize of 18.
        DialerHelper.styleText(firstSimText,textSize-2,0,simTextColor,null,1);
        relative1.addView(firstSimText);

        card.addView(createDivider(context));


        RelativeLayout relative2 = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(rowWidth, rowHeight);
        layoutParams2.setMargins(0, 0, 0, 0);
        relative2.setLayoutParams(layoutParams2);
        relative2.setBackgroundColor(backgroundColor);
        card.addView(relative2);

        TextView secondSimText = new TextView(context); // simcard2
        secondSimText.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, rowHeight));
        secondSimText.setGravity(Gravity.CENTER);
        secondSimText.setPadding(padding * 2, padding, padding * 2, padding);
        DialerHelper.styleText(secondSimText,textSize-2,0,simTextColor,null,1);
        relative2.addView(secondSimText);

        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
        // Entry 0 fills the first row and entry 1 the second; any further entries are ignored, and
        // a row with no matching subscription stays blank but still gets its listener. The list
        // is null when no SIM is active or permission is lacking, and both rows stay blank then.
        List<SubscriptionInfo> subsInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        for (int i=0;subsInfoList != null && i<subsInfoList.size();i++) {

            if(i==0) {
                firstSimText.setText(subsInfoList.get(i).getDisplayName());
            }else if(i==1) {
                secondSimText.setText(subsInfoList.get(i).getDisplayName());
            }

        }

        firstSimText.setOnTouchListener(new SimPrimaryCallTouchListener(firstSimText,context,string));
        secondSimText.setOnTouchListener(new SimSecondaryCallTouchListener(secondSimText,context,string));

        return relativeLayout;
    }

    /**
     * Builds a full-width separator two raw pixels tall, not scaled for density, in grey. Each
     * call returns a new view, because a view can have only one parent.
     */
    public static LinearLayout createDivider(Context context){
        LinearLayout divider = new LinearLayout(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        divider.setBackgroundColor(Color.parseColor("#888888"));
        return divider;
    }
}
