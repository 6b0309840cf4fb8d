/*
 * Acts only on a change to checked. It then unchecks the other two buttons passed in, writes 1
 * under pref_sim_selected, and detaches and reattaches the pager fragment at position 3 so its
 * view is recreated. When a sibling listener clears this button, the handler returns without doing
 * anything.
 */
package app.onboarding;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lw.iosdialer.callscreen.MainActivity;
import com.lw.iosdialer.callscreen.R;

import app.callui.AppPreferences;

/**
 * Keeps the SIM 1 / SIM 2 / Ask me every time radio buttons mutually exclusive.
 */
public final class SimSecondaryCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AppCompatRadioButton firstOther;
    public final AppCompatRadioButton secondOther;

    public SimSecondaryCheckListener(AppCompatRadioButton firstOther, AppCompatRadioButton secondOther) {
        this.firstOther = firstOther;
        this.secondOther = secondOther;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checks the view's current state; for changes made through setChecked it equals
        // isChecked.
        if (buttonView.isChecked()) {
            firstOther.setChecked(false);
            secondOther.setChecked(false);
            AppPreferences.getInstance().setInt(R.string.pref_sim_selected, 1);
            // The keypad page is built again, so its call buttons follow the choice.
            FragmentManager manager = MainActivity.activityInstance.getSupportFragmentManager();
            // The pager adapter assigns this tag to the fragment at position 3 of tab_Pager. The
            // lookup depends on MainActivity.activityInstance being assigned.
            Fragment keypad = manager.findFragmentByTag("android:switcher:" + R.id.tab_Pager + ":3");
            // The detach and the attach are committed separately and synchronously, so the old
            // view is gone before the new one is created.
            manager.beginTransaction().detach(keypad).commitNow();
            manager.beginTransaction().attach(keypad).commitNow();
        }
    }
}
