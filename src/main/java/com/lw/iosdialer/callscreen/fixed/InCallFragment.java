/*
 * Builds the call card in code, with no layout file, sizing every piece from the display's pixel
 * width and height. PresenterFragment links the fragment to a CallInfo presenter through
 * createView and createPresenter. InCallActivity refreshes the card through presenter.update and
 * reports an ended call through showTemporaryLabel. The views sit in public fields so the
 * presenter and the click listeners, each handed this fragment, can reach them.
 */
package com.lw.iosdialer.callscreen.fixed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callui.AppPreferences;
import app.callui2.PresenterFragment;
import app.callui2.CallInfoLongClickListener;
import app.callui2.CallOptionClickListener;
import app.callui2.CallSwapClickListener;
import app.callui2.ClickListener;
import app.callui2.PresenterView;
import app.callui2.RestoreCallStateLabelRunnable;
import app.contacts2.DialpadActionClickListener;
import com.lw.iosdialer.callscreen.R;
import wallpapers.WallpaperViewFactory;

/**
 * The call card over the wallpaper chosen in Settings: photo, name, number and state of the call
 * in front, the bar of the call on hold, and the keypad and end buttons.
 */
public final class InCallFragment extends PresenterFragment<CallInfo, InCallFragment> implements PresenterView {
  public ImageView photoView;
  public TextView nameView, numberView, callStateLabel, secondaryCallName;
  public View secondaryCallInfo;
  public LinearLayout controls;
  /**
   * The state label's text from before a temporary message; callStateLabelSaved is true once it
   * holds that text.
   */
  public CharSequence savedCallStateLabel;
  public boolean callStateLabelSaved;

  /**
   * The fragment is its own view for the presenter, so presenter updates land on the fields below.
   */
  @Override
  public InCallFragment createView() {
    return this;
  }

  @Override
  public CallInfo createPresenter() {
    return new CallInfo();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Everything below is a fraction of these pixel sizes; on a 1080 by 2340 display the photo is
    // 270 square, the card starts 234 down and the buttons are 216 square.
    Context context = getActivity();
    int width = context.getResources().getDisplayMetrics().widthPixels;
    int height = context.getResources().getDisplayMetrics().heightPixels;

    RelativeLayout base = new RelativeLayout(context);
    // The stored number picks colors[number - 1] in WallpaperViewFactory, so it must lie between 1
    // and 10; added first, the wallpaper is drawn beneath every later child.
    base.addView(WallpaperViewFactory.createView(AppPreferences.getInstance().getInt(R.string.pref_wallpaper_number), context, width, height));

    // Tapping the card toggles full screen for a video call.
    LinearLayout card = new LinearLayout(context);
    RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    cardParams.setMargins(0, height / 10, 0, 0);
    card.setLayoutParams(cardParams);
    // A generated id lets the held-call bar anchor itself below the card with
    // RelativeLayout.BELOW.
    card.setId(View.generateViewId());
    card.setOrientation(LinearLayout.VERTICAL);
    card.setGravity(Gravity.CENTER_HORIZONTAL);
    card.setOnClickListener(new ClickListener(this, 0));
    card.setOnLongClickListener(new CallInfoLongClickListener(this));
    base.addView(card);

    photoView = new ImageView(context);
    photoView.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
    card.addView(photoView);

    nameView = new TextView(context);
    nameView.setTextSize(30);
    nameView.setTextColor(Color.WHITE);
    card.addView(nameView);

    numberView = new TextView(context);
    numberView.setTextSize(18);
    numberView.setTextColor(Color.WHITE);
    card.addView(numberView);

    callStateLabel = new TextView(context);
    callStateLabel.setTextSize(16);
    callStateLabel.setTextColor(Color.WHITE);
    card.addView(callStateLabel);

    // Tapping the held-call bar brings that call to the front.
    LinearLayout secondaryLayout = new LinearLayout(context);
    RelativeLayout.LayoutParams secondaryParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    secondaryParams.addRule(RelativeLayout.BELOW, card.getId());
    secondaryParams.setMargins(0, height / 40, 0, 0);
    secondaryLayout.setLayoutParams(secondaryParams);
    secondaryLayout.setGravity(Gravity.CENTER);
    secondaryLayout.setPadding(0, height / 80, 0, height / 80);
    // Half see-through black, so the wallpaper shows under the bar.
    secondaryLayout.setBackgroundColor(Color.parseColor("#80000000"));
    // Starts GONE, so it takes no room under the card.
    secondaryLayout.setVisibility(View.GONE);
    secondaryLayout.setOnClickListener(new CallSwapClickListener(this, 0));
    secondaryCallInfo = secondaryLayout;
    base.addView(secondaryLayout);

    secondaryCallName = new TextView(context);
    secondaryCallName.setTextSize(16);
    secondaryCallName.setTextColor(Color.WHITE);
    secondaryLayout.addView(secondaryCallName);

    controls = new LinearLayout(context);
    RelativeLayout.LayoutParams controlsParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Pinned to the bottom, a tenth of the display height above the edge.
    controlsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    controlsParams.setMargins(0, 0, 0, height / 10);
    controls.setLayoutParams(controlsParams);
    controls.setGravity(Gravity.CENTER);
    base.addView(controls);

    // Each button takes its own size plus half of it on either side, two fifths of the width in
    // all; at 1080 wide that is 432 per button, 864 for both, and the centred row leaves 108 free
    // at each end.
    int buttonSize = width / 5;
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
    buttonParams.setMargins(buttonSize / 2, 0, buttonSize / 2, 0);

    ImageView keypadButton = new ImageView(context);
    keypadButton.setLayoutParams(buttonParams);
    keypadButton.setImageResource(R.drawable.ic_dialpad_black);
    keypadButton.setColorFilter(Color.WHITE);
    keypadButton.setContentDescription(getString(R.string.dialer));
    keypadButton.setOnClickListener(new DialpadActionClickListener(this, 3));
    controls.addView(keypadButton);

    ImageView endButton = new ImageView(context);
    endButton.setLayoutParams(buttonParams);
    endButton.setImageResource(R.drawable.ic_call_gray);
    endButton.setColorFilter(Color.RED);
    endButton.setContentDescription(getString(R.string.end_call));
    endButton.setOnClickListener(new CallOptionClickListener(this, 0));
    controls.addView(endButton);
    return base;
  }

  public void setCallStateLabel(CharSequence label) {
    callStateLabel.setText(label);
  }

  // Shows a message in place of the state label for three seconds, then puts the label back.
  public void showTemporaryLabel(CharSequence message) {
    // Only the first of back-to-back messages saves, so a second message within three seconds
    // still leaves the real state label saved, not the first message.
    if (!callStateLabelSaved) {
      savedCallStateLabel = callStateLabel.getText();
    }
    callStateLabelSaved = true;
    setCallStateLabel(message);
    // Each message posts its own runnable and none is removed, so the earliest pending one runs
    // first, three seconds after its own message.
    callStateLabel.postDelayed(new RestoreCallStateLabelRunnable(this), 3000);
  }
}
