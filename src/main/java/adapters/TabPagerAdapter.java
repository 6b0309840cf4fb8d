/*
 * Feeds the five main tabs to a view pager: the pager asks for the count and, for each position,
 * for a fragment, which getItem builds new from the position.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.contacts2.ContactsFragment;
import app.contacts2.DialpadFragment;
import app.contacts2.FavoriteFragment;
import app.contacts2.RecentsFragment;
import app.contacts2.SettingsFragment;

/**
 * The five main tabs, in tab-bar order: 0 favourites, 1 recents, 2 contacts, 3 keypad,
 * 4 settings.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; any larger count would repeat the settings tab.
        return 5;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new FavoriteFragment();
            case 1: return new RecentsFragment();
            case 2: return new ContactsFragment();
            case 3: return new DialpadFragment();
            // Position 4, and any other position not matched above, gives settings.
            default: return new SettingsFragment();
        }
    }
}
