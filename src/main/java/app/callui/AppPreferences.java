/*
 * Stores app settings in the default SharedPreferences, addressed by string-resource IDs. Each
 * getter and setter resolves the ID to its key with context.getString. Each getter falls back to
 * the default registered under the same ID in the static defaults map. init must run once to build
 * the single shared instance, and getInstance throws until then. Every setter opens an editor,
 * writes one value and commits at once, so editor is null between calls.
 */
package app.callui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.lw.iosdialer.callscreen.R;

public final class AppPreferences {

    /**
     * Keyed by resource ID, not by the resolved key string; the constructor fills it, and each
     * getter casts the entry to its own type.
     */
    public static final SparseArray<Object> defaults = new SparseArray<>();
    @SuppressLint("StaticFieldLeak")
    public static AppPreferences instance;
    public SharedPreferences preferences;
    /**
     * Non-null only between beginEdit and commit.
     */
    public SharedPreferences.Editor editor;
    public Context context;

    /**
     * Throws until init has created the instance once.
     */
    public static AppPreferences getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalArgumentException("Should use init(Context) at least once before using this method.");
    }

    /**
     * Only the first call builds the instance, from the application context so no activity is
     * held; later calls return it and ignore their argument.
     */
    public static AppPreferences init(Context context) {
        if (instance == null)
            instance = new AppPreferences(context.getApplicationContext());
        return instance;
    }

    public final void commit() {
        if (editor != null) {
            editor.commit();
            // Dropping the editor after the synchronous commit makes the next beginEdit start a
            // fresh one.
            editor = null;
        }
    }

    @SuppressLint("CommitPrefEdits")
    public final void beginEdit() {
        // An editor that is already open is reused, so puts made before a commit are written
        // together.
        if (editor == null)
            editor = preferences.edit();
    }

    public final void setBoolean(int id, boolean value) {
        beginEdit();

        editor.putBoolean(context.getString(id), value);
        commit();
    }

    public final void setString(int id, String value) {
        beginEdit();
        editor.putString(context.getString(id), value);
        commit();
    }

    public final boolean getBoolean(int id) {

        // The default must be a Boolean: an ID with no entry in defaults gives null here, and
        // unboxing it throws NullPointerException.
        return preferences.getBoolean(context.getString(id), (Boolean) getDefault(id));
    }

    public final Object getDefault(int id) {
        Object stored = defaults.get(id);

        return stored;
    }

    public final void setInt(int id, int value) {
        beginEdit();

        editor.putInt(context.getString(id), value);
        commit();
    }

    public final int getInt(int id) {

        // For example pref_default_page_key reads 4 until a value is stored; the default is
        // unboxed, so the ID needs an Integer entry.
        int stored = preferences.getInt(context.getString(id), (Integer) getDefault(id));

        return stored;
    }

    public final String getString(int id) {

        String stored = preferences.getString(context.getString(id), (String) getDefault(id));
        return stored;
    }

    public AppPreferences(Context context) {
        super();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
        // The value type put here decides which getter may read the ID: Integer for getInt,
        // Boolean for getBoolean, String for getString.
        defaults.put(R.string.pref_default_page_key, 4);
        defaults.put(R.string.pref_last_version_key, -1);
        defaults.put(R.string.pref_theme_color, context.getString(R.string.pref_default_theme_color));
        defaults.put(R.string.pref_wallpaper_number, 1);
        defaults.put(R.string.pref_sim_selected, -1);
        defaults.put(R.string.pref_is_dark_mode, false);
        defaults.put(R.string.pref_dark_mode_changed, false);
        defaults.put(R.string.pref_is_term_condition_dialog_open, true);
        defaults.put(R.string.pref_is_ask_permission_dialog_open, true);
        defaults.put(R.string.pref_is_config_done, false);
        defaults.put(R.string.pref_is_rating_done, false);
        defaults.put(R.string.pref_app_rater_running_index, 1);
        defaults.put(R.string.pref_app_rater_target_index, 8);
        defaults.put(R.string.pref_key__show_ads_key, false);
        defaults.put(R.string.pref_key__show_test_ads, true);
        defaults.put(R.string.pref_key__ads_count_value_key, -5);
        defaults.put(R.string.pref_key__can_show_privacy_setting, false);
    }
}
