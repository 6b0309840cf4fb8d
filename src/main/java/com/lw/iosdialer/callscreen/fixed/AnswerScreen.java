/*
 * Builds the incoming-call screen in code and pairs it with an AnswerPresenter, which fills in the
 * caller's name once the view is attached. A wallpaper fills a RelativeLayout. Over it sit a
 * centred column with the name and a fixed incoming-state label, and an answer slider near the
 * bottom. The slider's listener keeps this screen and its context.
 */
package com.lw.iosdialer.callscreen.fixed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callui.AppPreferences;
import app.callui2.PresenterFragment;
import app.callui2.PresenterView;
import com.lw.iosdialer.callscreen.R;
import garrebex.AnswerSlider;
import wallpapers.WallpaperViewFactory;

/**
 * The incoming-call screen: the caller over the chosen wallpaper and the slide-to-answer bar.
 */
public final class AnswerScreen extends PresenterFragment<AnswerPresenter, AnswerScreen> implements PresenterView {
  /**
   * AnswerPresenter.update writes the caller's name into this view.
   */
  public TextView nameView;

  @Override
  public AnswerScreen createView() {
    // The fragment serves as its own view for the presenter.
    return this;
  }

  @Override
  public AnswerPresenter createPresenter() {
    return new AnswerPresenter();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Context context = getActivity();
    int width = context.getResources().getDisplayMetrics().widthPixels;
    int height = context.getResources().getDisplayMetrics().heightPixels;

    RelativeLayout base = new RelativeLayout(context);
    // The wallpaper is added first, so every later child draws over it.
    base.addView(WallpaperViewFactory.createView(AppPreferences.getInstance().getInt(R.string.pref_wallpaper_number), context, width, height));

    LinearLayout callerLayout = new LinearLayout(context);
    RelativeLayout.LayoutParams callerParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The top margin is a tenth of the height, for example 216 px on a 2160 px screen.
    callerParams.setMargins(0, height / 10, 0, 0);
    callerLayout.setLayoutParams(callerParams);
    callerLayout.setOrientation(LinearLayout.VERTICAL);
    callerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    base.addView(callerLayout);

    nameView = new TextView(context);
    nameView.setTextSize(30);
    nameView.setTextColor(Color.WHITE);
    callerLayout.addView(nameView);

    TextView label = new TextView(context);
    label.setTextSize(16);
    label.setTextColor(Color.WHITE);
    // The label is fixed to the incoming state; the presenter sets only the name.
    label.setText(CallInfo.stateLabel(context, CallState.INCOMING));
    callerLayout.addView(label);

    // The slider draws itself at exactly this size.
    int sliderWidth = width * 80 / 100;
    // For example, a 1080 x 2160 screen gives an 864 x 180 px slider.
    int sliderHeight = height / 12;
    AnswerSlider slider = new AnswerSlider(context, sliderWidth, sliderHeight);
    RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(sliderWidth, sliderHeight);
    sliderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    sliderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    // The bottom margin matches the caller column's top margin, a tenth of the height.
    sliderParams.setMargins(0, 0, 0, height / 10);
    slider.setLayoutParams(sliderParams);
    slider.setOnSliderChangeListener(new SliderListener(this, context));
    base.addView(slider);
    return base;
  }

  /**
   * Hands the slider the screen whose presenter answers, and the context for a video upgrade.
   */
  public static final class SliderListener implements AnswerSlider.OnSliderChangeListener {
    public final AnswerScreen owner;
    public final Context context;

    public SliderListener(AnswerScreen owner, Context context) {
      this.owner = owner;
      this.context = context;
    }
  }
}
