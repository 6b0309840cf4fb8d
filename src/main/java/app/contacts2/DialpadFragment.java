/*
 * Builds the dialpad screen as a view tree made in code. A full-screen background holds a
 * vertically centred block with the number field, an add-contact link, four rows of keys, and a
 * bottom row with call buttons and a delete key. Each key gets a listener built from this fragment
 * and an action int. Those listeners call back into the static sendKeyEvent and placeCall, which
 * read and edit the shared numberField. Sizes are fractions of the display in pixels, and colours
 * come from the dark mode flag and the stored theme colour.
 */
package app.contacts2;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callui.AppPreferences;
import app.callui.CallerInfoLoader;
import app.callui.DialerHelper;
import app.callui2.AutoResizeEditText;
import overlay.OverlayHolder;
import helpers.TintHelper;
import app.views.ColorTileLayout;
import com.lw.iosdialer.callscreen.R;

import java.util.Objects;

/**
 * Dialpad screen built in code rather than from XML. numberField is static so the listeners can
 * reach it without a fragment reference. It is replaced on every onCreateView, so all listeners
 * act on the most recently created field, and cleared when that field's view goes.
 */
public class DialpadFragment extends Fragment {
    /**
     * Taken from the container passed to onCreateView and used by the listeners when they call the
     * static helpers.
     */
    public Context context;
    public FragmentActivity activity;
    /**
     * Display size in pixels plus a unit of one fortieth of the width, all set in onCreateView to
     * size keys and buttons.
     */
    public int screenWidth, screenHeight, unitSize;
    /**
     * Six-digit hex colours without the leading #, which is added before Color.parseColor.
     */
    public String textColor, hintColor, backgroundColor, keyColor;
    public RelativeLayout callButtonLayout;
    public ImageView deleteButton;
    public static AutoResizeEditText numberField;

    /**
     * Builds the whole layout on each call and replaces the static numberField, so listeners from
     * an earlier view now act on the new field. It reads the dark mode and theme colour
     * preferences, sizes every view from the display metrics, and wires each key to its listener.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = container != null ? container.getContext() : null;
        // Dark mode uses white text on black with dark grey keys. Otherwise it uses black text on
        // white with light grey keys and a grey hint colour.
        if (AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)) {
            this.textColor = "FFFFFF";
            this.hintColor = "FFFFFF";
            this.backgroundColor = "000000";
            this.keyColor = "333333";
        } else {
            this.textColor = "000000";
            this.hintColor = "6f6f6f";
            this.backgroundColor = "FFFFFF";
            this.keyColor = "e5e5e5";
        }
        this.activity = requireActivity();
        AppPreferences.init(this.context);
        // The theme colour must be six hex digits. It is prefixed with #00 for the transparent key
        // backgrounds, and Color.parseColor throws IllegalArgumentException on anything else.
        String string = AppPreferences.getInstance().getString(R.string.pref_theme_color);

        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        // For a 1080 by 2340 display, unitSize is 27; only the dual-SIM button size uses it.
        this.unitSize = this.screenWidth / 40;
        RelativeLayout backgroundLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(this.screenWidth, this.screenHeight);
        backgroundLayout.setLayoutParams(backgroundParams);
        // The rule is added after setLayoutParams but changes the same params object, so it still
        // takes effect at layout.
        backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backgroundLayout.setBackgroundColor(Color.parseColor("#" + this.backgroundColor));

        LinearLayout dialerLayout = new LinearLayout(this.context);
        RelativeLayout.LayoutParams dialerParams = new RelativeLayout.LayoutParams(this.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialerLayout.setLayoutParams(dialerParams);
        // The key block is centred vertically.
        dialerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Alpha 00 makes this background fully transparent, so the background colour shows
        // through.
        dialerLayout.setBackgroundColor(Color.parseColor("#00faf8f8"));
        dialerLayout.setClickable(true);
        dialerLayout.setOrientation(LinearLayout.VERTICAL);
        backgroundLayout.addView(dialerLayout);

        LinearLayout editLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A bottom gap of 5% of the screen height separates the number area from the keys, which
        // is 117 px on a 2340 px screen.
        params.setMargins(0, 0, 0, this.screenHeight * 5 / 100);
        editLayout.setLayoutParams(params);
        editLayout.setOrientation(LinearLayout.VERTICAL);
        dialerLayout.addView(editLayout);

        LinearLayout row1Layout = new LinearLayout(this.context);
        LinearLayout.LayoutParams row1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The four key rows and the call row all share this one params object, each with a bottom
        // gap of 3% of the height.
        row1Params.setMargins(0, 0, 0, this.screenHeight * 3 / 100);
        row1Layout.setLayoutParams(row1Params);
        row1Layout.setOrientation(LinearLayout.HORIZONTAL);
        dialerLayout.addView(row1Layout);

        LinearLayout row2Layout = new LinearLayout(this.context);
        row2Layout.setLayoutParams(row1Params);
        row2Layout.setOrientation(LinearLayout.HORIZONTAL);
        dialerLayout.addView(row2Layout);

        LinearLayout row3Layout = new LinearLayout(this.context);
        row3Layout.setLayoutParams(row1Params);
        row3Layout.setOrientation(LinearLayout.HORIZONTAL);
        dialerLayout.addView(row3Layout);

        LinearLayout row4Layout = new LinearLayout(this.context);
        row4Layout.setLayoutParams(row1Params);
        row4Layout.setOrientation(LinearLayout.HORIZONTAL);
        dialerLayout.addView(row4Layout);

        // Bottom row holding the call button or buttons, followed by the delete key.
        LinearLayout simLayout = new LinearLayout(this.context);
        simLayout.setLayoutParams(row1Params);
        simLayout.setOrientation(LinearLayout.HORIZONTAL);
        dialerLayout.addView(simLayout);

        // Each key is a quarter of the width and a tenth of the height. On a 1080 by 2340 display
        // that is 270 by 234 px, with unitMargin 67.
        int unitWidth = this.screenWidth / 4;
        int unitHeight = this.screenHeight / 10;
        int unitMargin = unitWidth * 25 / 100;
        // Replaces the static field with a new one for this view; every listener reads it through
        // DialpadFragment.numberField.
        numberField = new AutoResizeEditText(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.screenWidth, this.screenHeight * 8 / 100);
        numberField.setLayoutParams(layoutParams);
        numberField.setTextColor(Color.parseColor("#" + this.textColor));
        numberField.setGravity(Gravity.CENTER);
        numberField.setTextSize(25.0f);
        numberField.setMaxLines(1);
        numberField.setBackground(null);
        numberField.setCursorVisible(false);
        // The field starts with whatever number is held in OverlayHolder.pendingDialNumber.
        numberField.setText(OverlayHolder.pendingDialNumber);
        // Limits the field to 14 characters, so key presses beyond that insert nothing.
        numberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        TextView addContact = new TextView(this.context);
        addContact.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        addContact.setText(this.context.getResources().getString(R.string.add_no));
        DialerHelper.styleText(addContact, 15, 0, string, null, 1);
        addContact.setGravity(Gravity.CENTER);
        // Moves the link up by a sixth of a key height, 39 px for a 234 px key, pulling it toward
        // the number field.
        addContact.setY(-unitHeight / 6);
        // In each row the first key has a left margin of twice unitMargin. Each later key has a
        // negative half margin that cancels the previous key's right half margin, so the three
        // keys touch. With unitMargin 67 the keys take 134+270+33, -33+270+33 and -33+270+67 px,
        // 1011 px in all.
        RelativeLayout key1 = makeDialKey(this.context, unitWidth, unitHeight, string, "1", unitMargin * 2, unitMargin / 2, this.textColor, this.keyColor);
        RelativeLayout key2 = makeDialKey(this.context, unitWidth, unitHeight, string, "2", -unitMargin / 2, unitMargin / 2, this.textColor, this.keyColor);
        RelativeLayout key3 = makeDialKey(this.context, unitWidth, unitHeight, string, "3", -unitMargin / 2, unitMargin, this.textColor, this.keyColor);
        RelativeLayout key4 = makeDialKey(this.context, unitWidth, unitHeight, string, "4", unitMargin * 2, unitMargin / 2, this.textColor, this.keyColor);
        RelativeLayout key5 = makeDialKey(this.context, unitWidth, unitHeight, string, "5", -unitMargin / 2, unitMargin / 2, this.textColor, this.keyColor);
        RelativeLayout key6 = makeDialKey(this.context, unitWidth, unitHeight, string, "6", -unitMargin / 2, unitMargin, this.textColor, this.keyColor);
        RelativeLayout key7 = makeDialKey(this.context, unitWidth, unitHeight, string, "7", unitMargin * 2, unitMargin / 2, this.textColor, this.keyColor);
        RelativeLayout key8 = makeDialKey(this.context, unitWidth, unitHeight, string, "8", -unitMargin / 2, unitMargin / 2, this.textColor, this.keyColor);
        RelativeLayout key9 = makeDialKey(this.context, unitWidth, unitHeight, string, "9", -unitMargin / 2, unitMargin, this.textColor, this.keyColor);
        RelativeLayout keyStar = makeDialKey(this.context, unitWidth, unitHeight, string, "*", unitMargin * 2, unitMargin / 2, this.textColor, this.keyColor);
        RelativeLayout key0 = makeDialKey(this.context, unitWidth, unitHeight, string, "0", -unitMargin / 2, unitMargin / 2, this.textColor, this.keyColor);
        RelativeLayout keyHash = makeDialKey(this.context, unitWidth, unitHeight, string, "#", -unitMargin / 2, unitMargin, this.textColor, this.keyColor);
        RelativeLayout deleteKey = new RelativeLayout(this.context);
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(unitWidth, unitHeight);
        // Uses the same margins as the third key in each row.
        deleteParams.setMargins(-unitMargin / 2, 0, unitMargin, 0);
        deleteKey.setLayoutParams(deleteParams);
        // Transparent because of the 00 alpha, like the key backgrounds.
        deleteKey.setBackgroundColor(Color.parseColor("#00" + string));
        deleteKey.setGravity(Gravity.CENTER);
        // Pads the icon by 22% of a key height on every side, 51 px for a 234 px key, which
        // shrinks the drawn image inside the key.
        int deleteButtonSize = unitHeight * 22 / 100;
        this.deleteButton = new ImageView(this.context);
        LinearLayout.LayoutParams deleteImageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.deleteButton.setLayoutParams(deleteImageParams);
        this.deleteButton.setBackgroundColor(0);
        this.deleteButton.setImageResource(R.drawable.ic_launcher_cancel);
        TintHelper.applyColor(new StringBuilder("#"), this.hintColor, this.deleteButton);
        this.deleteButton.setPadding(deleteButtonSize, deleteButtonSize, deleteButtonSize, deleteButtonSize);
        deleteKey.addView(this.deleteButton);
        editLayout.addView(numberField);
        editLayout.addView(addContact);
        row1Layout.addView(key1);
        row1Layout.addView(key2);
        row1Layout.addView(key3);
        row2Layout.addView(key4);
        row2Layout.addView(key5);
        row2Layout.addView(key6);
        row3Layout.addView(key7);
        row3Layout.addView(key8);
        row3Layout.addView(key9);
        row4Layout.addView(keyStar);
        row4Layout.addView(key0);
        row4Layout.addView(keyHash);
        // With two SIMs the bottom row shows a small and a large call button, each labelled with
        // its SIM number, instead of the single call button.
        if (OverlayHolder.simCount == 2) {
            // A stored selection of 1 makes the large button SIM 2, calling on slot 1, and the
            // small button SIM 1, calling on slot 0. Any other value swaps the two.
            if (AppPreferences.getInstance().getInt(R.string.pref_sim_selected) == 1) {
                // The small button is a key height less 2.5 units: 234 - 67 = 167 px when unitSize
                // is 27. Its padding argument is that size over 24, here 6.
                int simButtonSize = unitHeight - ((this.unitSize * 5) / 2);
                View smallCallButton = makeSimCallButton(this.context, simButtonSize, simButtonSize, (int) (unitMargin * 2.75d), unitMargin / 2, "1", simButtonSize / 24);
                View largeCallButton = makeCallButton(this.context, unitHeight, unitHeight, unitMargin, unitMargin / 2, "2");
                simLayout.addView(smallCallButton);
                simLayout.addView(largeCallButton);
                smallCallButton.setOnClickListener(new CallButtonClickListener(this, 0));
                largeCallButton.setOnClickListener(new SimCallClickListener(this, 1));
            } else {
                int simButtonSize = unitHeight - ((this.unitSize * 5) / 2);
                View smallCallButton = makeSimCallButton(this.context, simButtonSize, simButtonSize, (int) (unitMargin * 2.75d), unitMargin / 2, "2", simButtonSize / 24);
                View largeCallButton = makeCallButton(this.context, unitHeight, unitHeight, unitMargin, unitMargin / 2, "1");
                simLayout.addView(smallCallButton);
                simLayout.addView(largeCallButton);
                smallCallButton.setOnClickListener(new SimCallSwapClickListener(this, 1));
                largeCallButton.setOnClickListener(new DialpadCallClickListener(this, 1));
            }
        } else {
            // Otherwise a transparent spacer fills the first slot, so the single call button lines
            // up with the 0 key, whose margins it copies.
            RelativeLayout spacer = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(unitWidth, unitHeight);
            layoutParams2.setMargins(unitMargin * 2, 0, unitMargin / 2, 0);
            spacer.setLayoutParams(layoutParams2);
            spacer.setBackgroundColor(0);
            RelativeLayout callButton = new RelativeLayout(this.context);
            LinearLayout.LayoutParams callButtonParams = new LinearLayout.LayoutParams(unitWidth, unitHeight);
            callButtonParams.setMargins(-unitMargin / 2, 0, unitMargin / 2, 0);
            callButton.setLayoutParams(callButtonParams);
            callButton.setBackgroundColor(0);
            callButton.setGravity(Gravity.CENTER);
            ImageView callImage = new ImageView(this.context);
            // The icon fills 95% of the button in each direction.
            LinearLayout.LayoutParams callImageParams = new LinearLayout.LayoutParams(unitWidth * 95 / 100, unitHeight * 95 / 100);
            callImage.setLayoutParams(callImageParams);
            callImage.setBackgroundColor(0);
            callImage.setImageResource(R.drawable.ic_call_green);
            callButton.addView(callImage);
            this.callButtonLayout = callButton;
            simLayout.addView(spacer);
            simLayout.addView(this.callButtonLayout);
            // Action 2 takes the default branch of CallButtonClickListener, which places the call
            // without choosing a SIM slot.
            this.callButtonLayout.setOnClickListener(new CallButtonClickListener(this, 2));
        }
        // Both branches add the delete key last, so it sits at the right end of the bottom row.
        simLayout.addView(deleteKey);
        // The listener class and the action int together pick each key's code. For example,
        // DialKeyClickListener with action 1 types 1 and with action 0 types 6; the mapping lives
        // in each listener's switch.
        key1.setOnClickListener(new DialKeyClickListener(this, 1));
        key2.setOnClickListener(new DialKeyAltClickListener(this, 1));
        key3.setOnClickListener(new DialpadActionClickListener(this, 2));
        key4.setOnClickListener(new SimCallClickListener(this, 2));
        key5.setOnClickListener(new SimCallSwapClickListener(this, 2));
        key6.setOnClickListener(new DialKeyClickListener(this, 0));
        key7.setOnClickListener(new DialKeyAltClickListener(this, 0));
        key8.setOnClickListener(new DialpadActionClickListener(this, 0));
        key9.setOnClickListener(new SimCallClickListener(this, 0));
        keyStar.setOnClickListener(new SimCallSwapClickListener(this, 0));
        key0.setOnClickListener(new DialpadCallClickListener(this, 0));
        keyHash.setOnClickListener(new CallButtonClickListener(this, 1));
        // A tap removes the last character, and a long press clears the field.
        this.deleteButton.setOnClickListener(BackspaceClickListener.backspaceListener);
        this.deleteButton.setOnLongClickListener(ClearLongClickListener.clearListener);
        addContact.setOnClickListener(new DialpadActionClickListener(this, 1));
        // Keeps the soft keyboard hidden, because digits are entered with the dialpad keys.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return backgroundLayout;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds one key: a ColorTileLayout tile in keyColorHex, keyWidth by keyHeight, with its label
     * centred at 30 sp. The margins set the key's place in its row, and backgroundColorHex is
     * drawn with alpha 00.
     */
    public static RelativeLayout makeDialKey(Context context, int keyWidth, int keyHeight, String backgroundColorHex, String number, int leftMargin, int rightMargin, String textColor, String keyColorHex) {
        ColorTileLayout keyLayout = new ColorTileLayout(context, keyWidth, keyHeight, keyColorHex);
        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(keyWidth, keyHeight);
        keyParams.setMargins(leftMargin, 0, rightMargin, 0);
        keyLayout.setLayoutParams(keyParams);
        keyLayout.setBackgroundColor(Color.parseColor("#00" + backgroundColorHex));
        keyLayout.setGravity(Gravity.CENTER);
        TextView keyText = new TextView(context);
        keyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        keyText.setBackgroundColor(0);
        keyText.setText(number);
        keyText.setTextColor(Color.parseColor("#" + textColor));
        keyText.setTextSize(30.0f);
        keyText.setGravity(Gravity.CENTER);
        keyText.setPadding(0, 0, 0, 0);
        keyLayout.addView(keyText);
        return keyLayout;
    }

    /**
     * Builds the small dual-SIM call button: a call icon with a white SIM label over a tile of
     * fixed green hex. The label is padded in from the left and up from the bottom by a quarter of
     * the width. For a 167 px button with padding 6, that is 41 px on the left and 41 + 6/6 = 42
     * px at the bottom.
     */
    public static RelativeLayout makeSimCallButton(Context context, int keyWidth, int keyHeight, int leftMargin, int rightMargin, String hint, int padding) {
        ColorTileLayout keyLayout = new ColorTileLayout(context, keyWidth, keyHeight, "34c85a");
        RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        keyParams.setMargins(leftMargin, 0, rightMargin, 0);
        keyLayout.setLayoutParams(keyParams);
        keyLayout.setBackgroundColor(0);
        ImageView callIcon = new ImageView(context);
        callIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        callIcon.setBackgroundColor(0);
        callIcon.setImageResource(R.drawable.ic_call_green);
        keyLayout.addView(callIcon);
        TextView keyText = new TextView(context);
        keyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        keyText.setBackgroundColor(0);
        keyText.setText(hint);
        keyText.setTextColor(-1);
        keyText.setTextSize(17.0f);
        keyText.setGravity(Gravity.CENTER);
        int textPadding = keyWidth / 4;
        keyText.setPadding(textPadding, 0, 0, textPadding + (padding / 6));
        keyLayout.addView(keyText);
        return keyLayout;
    }

    /**
     * Same layout as makeSimCallButton, but with a 25 sp label and no extra bottom offset. For a
     * 234 px button the label padding is 58 px on the left and at the bottom.
     */
    public static RelativeLayout makeCallButton(Context context, int keyWidth, int keyHeight, int leftMargin, int rightMargin, String hint) {
        ColorTileLayout keyLayout = new ColorTileLayout(context, keyWidth, keyHeight, "34c85a");
        RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        keyParams.setMargins(leftMargin, 0, rightMargin, 0);
        keyLayout.setLayoutParams(keyParams);
        keyLayout.setBackgroundColor(0);
        ImageView callIcon = new ImageView(context);
        callIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        callIcon.setBackgroundColor(0);
        callIcon.setImageResource(R.drawable.ic_call_green);
        keyLayout.addView(callIcon);
        TextView keyText = new TextView(context);
        keyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        keyText.setBackgroundColor(0);
        keyText.setText(hint);
        keyText.setTextColor(-1);
        keyText.setTextSize(25.0f);
        keyText.setGravity(Gravity.CENTER);
        int textPadding = keyWidth / 4;
        keyText.setPadding(textPadding, 0, 0, textPadding);
        keyLayout.addView(keyText);
        return keyLayout;
    }

    /**
     * Handles one dialpad key press: it vibrates, plays the key's DTMF tone on the current call if
     * there is one, then types the key into numberField.
     */
    public static void sendKeyEvent(int keyCode, Context context) {
        DialerHelper.vibrateShort(context);
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        // getUnicodeChar gives the printed character for the key code, such as '5' for KEYCODE_5,
        // and that character is the tone sent.
        char keyChar = (char) keyEvent.getUnicodeChar();
        if (CallerInfoLoader.currentCall != null) {
            CallerInfoLoader.currentCall.playDtmfTone(keyChar);
            // The tone is stopped right after it starts, so each press sounds only briefly.
            CallerInfoLoader.currentCall.stopDtmfTone();
        }
        CharSequence text = numberField.getText();
        Objects.requireNonNull(text);
        // Moving the cursor to the end first makes the key append its character rather than insert
        // it at an old cursor position.
        numberField.setSelection(text.length());
        // The field handles the event as typed input, so its 14 character filter still applies.
        numberField.onKeyDown(keyCode, keyEvent);
        if (numberField.length() == numberField.getSelectionStart()) {
            int selectionEnd = numberField.getSelectionEnd();
        }
    }

    /**
     * simSlot is a SIM slot index (0 or 1) passed through to placeCallWithSim.
     */
    public static void placeCall(Context context, Activity activity, int simSlot) {
        // Runs its checks in this order: the default dialer role, then a field that is non-empty
        // and still non-empty after DialerHelper.digitsOnly, then CALL_PHONE permission. The
        // digits-only number is dialled on simSlot only when every check passes. Each failed check
        // shows a toast, makes a request, or both, and returns without dialling.
        if (DialerHelper.isDefaultDialerPackage(context)) {
            Editable text = numberField.getText();
            Objects.requireNonNull(text);
            if (!text.toString().isEmpty() && !DialerHelper.digitsOnly(numberField.getText().toString()).equals("")) {
                String digitsOnly = DialerHelper.digitsOnly(numberField.getText().toString());
                if (DialerHelper.isDefaultDialerPackage(context)) {
                    // Without CALL_PHONE the permission is asked for, as for the other calls.
                    if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                        DialerHelper.placeCallWithSim(context, digitsOnly, simSlot);
                        return;
                    }
                    DialerHelper.requestPermission(activity, "android.permission.CALL_PHONE");
                    return;
                }
                DialerHelper.requestDefaultDialerRole(context, activity);
                Toast.makeText(context, context.getResources().getString(R.string.make_default_dialer), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, context.getResources().getString(R.string.please_enter_a_number), Toast.LENGTH_SHORT).show();
            return;
        }
        DialerHelper.requestDefaultDialerRole(context, activity);
        Toast.makeText(context, "Your app is not the default dialer app", Toast.LENGTH_SHORT).show();
    }

    /**
     * Drops the static field only if it was created with this fragment's context, so a field made
     * for a newer view with another context is kept.
     */
    @Override
    public final void onDestroyView() {
        if (numberField != null && numberField.getContext() == this.context) {
            numberField = null;
        }
        super.onDestroyView();
    }
}
