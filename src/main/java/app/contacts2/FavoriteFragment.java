/*
 * Shows the favourites tab: a title bar over a pull-to-refresh list of starred contacts, with an
 * empty-state icon and message laid over the list. onCreateView picks theme colours, sizes
 * everything from the screen, builds the views and the adapter, and starts loader 0 if contacts
 * can be read. onResume restarts that loader, so each return to the tab reloads. When the
 * StarredContactsLoader delivers a cursor, onLoadFinished hands it to the adapter, ends any
 * refresh spinner and shows the empty state only when there are no rows.
 */
package app.contacts2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callui.AppPreferences;
import app.callui.DialerHelper;
import app.contacts.FavoritesAdapter;
import app.contacts3.StarredContactsLoader;
import com.lw.iosdialer.callscreen.R;
import helpers.TintHelper;

/**
 * The favourites tab: the starred contacts, built in code like the contacts tab.
 */
public class FavoriteFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Static, so it holds the activity of the most recently created view and is shared by every
	 * instance.
	 */
	public static FragmentActivity activity;
	public Context context;
	public String textColor;
	public String subTextColor;
	public int screenWidth;
	public int screenHeight;
	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public FavoritesAdapter adapter;
	public LinearLayout emptyLayout;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.context = requireContext();
		activity = requireActivity();
		// Dark mode uses white for both text colours; light mode uses black names over grey
		// numbers.
		if (AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)) {
			this.textColor = "FFFFFF";
			this.subTextColor = "FFFFFF";
		} else {
			this.textColor = "000000";
			this.subTextColor = "6f6f6f";
		}
		this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
		// Rows are 7% of the screen height, the header bar 70% of 8%, as on the contacts tab.
		int rowHeight = this.screenHeight * 7 / 100;
		// On a 2000-pixel-high screen rowHeight is 140 and barHeight is 2000 * 8 / 100 = 160, then
		// 160 * 70 / 100 = 112; integer division rounds each step down.
		int barHeight = this.screenHeight * 8 / 100 * 70 / 100;

		LinearLayout view = new LinearLayout(this.context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		TextView title = new TextView(this.context);
		title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
		DialerHelper.styleText(title, 20, 0, this.textColor, null, 1);
		title.setGravity(Gravity.CENTER);
		title.setText(this.context.getResources().getString(R.string.favorite));
		view.addView(title);

		RelativeLayout body = new RelativeLayout(this.context);
		// Zero height with weight 1 gives the body all the height left under the title.
		body.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		view.addView(body);

		this.refreshLayout = new SwipeRefreshLayout(this.context);
		this.refreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		body.addView(this.refreshLayout);
		this.recyclerView = new RecyclerView(this.context);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
		this.adapter = new FavoritesAdapter(this.context, this, this.screenWidth, rowHeight, this.textColor, this.subTextColor);
		this.recyclerView.setAdapter(this.adapter);
		// The list is the refresh layout's only child, which that layout needs for its pull
		// gesture.
		this.refreshLayout.addView(this.recyclerView);
		this.refreshLayout.setOnRefreshListener(new RefreshListener(this, 1));

		// Shown when there is nothing starred or no permission; a tap asks for READ_CONTACTS.
		this.emptyLayout = new LinearLayout(this.context);
		RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.emptyLayout.setLayoutParams(emptyParams);
		this.emptyLayout.setOrientation(LinearLayout.VERTICAL);
		this.emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Added after the refresh layout, the empty state draws on top of the list in the same
		// body.
		body.addView(this.emptyLayout);
		ImageView emptyIcon = new ImageView(this.context);
		emptyIcon.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth / 5, this.screenWidth / 5));
		emptyIcon.setImageResource(R.drawable.ic_sentiment_very_dissatisfied);
		TintHelper.applyColor(new StringBuilder().append("#"), this.subTextColor, emptyIcon);
		this.emptyLayout.addView(emptyIcon);
		TextView emptyText = new TextView(this.context);
		emptyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setText(this.context.getResources().getString(R.string.no_data_found));
		DialerHelper.styleText(emptyText, 20, 0, this.textColor, null, 0);
		this.emptyLayout.addView(emptyText);
		emptyIcon.setOnClickListener(new PermissionClickListener(this, 0));
		emptyText.setOnClickListener(new PermissionClickListener(this, 0));

		// Without the permission no loader starts here, and the empty state stays visible because
		// nothing hides it until a load finishes.
		if (ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
			this.loadContacts();
		}
		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reloaded on each resume so contacts starred elsewhere show up.
		if (ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
			// restartLoader creates loader 0 anew through onCreateLoader and queries again,
			// whether or not it existed before.
			LoaderManager.getInstance(this).restartLoader(0, null, this);
			this.loadContacts();
		} else {
			// Only the empty state is shown here; the adapter keeps whatever cursor it already
			// had.
			this.emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void loadContacts() {
		// Calls initLoader only when loader 0 does not exist yet, so an existing loader keeps its
		// data and repeated calls add no work.
		if (LoaderManager.getInstance(this).getLoader(0) == null) {
			LoaderManager.getInstance(this).initLoader(0, null, this);
		}
	}

	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new StarredContactsLoader(requireContext(), null, null);
	}

	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		this.adapter.changeCursor(cursor);
		// Ends the pull-to-refresh spinner if a refresh started it.
		if (this.refreshLayout.isRefreshing()) {
			this.refreshLayout.setRefreshing(false);
		}
		// A cursor with zero rows shows the empty state; any rows hide it.
		this.emptyLayout.setVisibility(cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public final void onLoaderReset(Loader<Cursor> loader) {
		// Clears the adapter's cursor when the loader's data is reset, so the list stops using it.
		this.adapter.swapCursor(null);
	}
}
