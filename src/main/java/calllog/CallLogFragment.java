/*
 * Builds the "All" page of recents in code. A list sits inside a pull-to-refresh layout, and a
 * centred empty message sits over it. The list is filled from a loader once READ_CALL_LOG is
 * granted. Both onCreateView and onResume check the permission before calling loadCallLog. The
 * loader then hands each cursor to onLoadFinished, which swaps it into the adapter and shows or
 * hides the empty message. AllCallsHost gives each row a swipe Delete button, and DeleteTask
 * removes an entry in the background and then shows a snackbar. The adapter and host activity are
 * static, so the view built last replaces them for every user of this class.
 */
package calllog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import app.callui.AppPreferences;
import app.callui.DialerHelper;
import app.callui.SwipeToDeleteCallback;
import app.contacts.CallLogAdapter;
import app.contacts2.CallLogClickListener;
import app.contacts2.PermissionClickListener;
import app.contacts2.RefreshListener;
import app.contacts3.RecentCallLogLoader;
import app.listeners.CallItemListener;
import com.lw.iosdialer.callscreen.R;
import helpers.TintHelper;

/**
 * The "All" page of the recents tab: every call of the last month, newest first. A row swiped left
 * shows a Delete button.
 */
public class CallLogFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, CallItemListener {
	/**
	 * Static, so DeleteTask can reach it without a fragment reference. Each onCreateView
	 * overwrites it.
	 */
	public static FragmentActivity hostActivity;
	/**
	 * Static and replaced by each onCreateView. The loader callbacks swap cursors into whichever
	 * adapter was built last.
	 */
	public static CallLogAdapter adapter;
	public Context context;
	/**
	 * Colours are kept as six hex digits without '#'. The tint call below puts the '#' in front
	 * itself.
	 */
	public String textColor;
	public String subTextColor;
	public int screenWidth;
	public int screenHeight;
	public RelativeLayout rootLayout;
	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public LinearLayout emptyLayout;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.context = requireContext();
		hostActivity = requireActivity();
		// Dark mode uses white for both text and secondary text. Light mode uses black text and
		// grey secondary text.
		if (AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)) {
			this.textColor = "FFFFFF";
			this.subTextColor = "FFFFFF";
		} else {
			this.textColor = "000000";
			this.subTextColor = "6f6f6f";
		}
		String themeColor = AppPreferences.getInstance().getString(R.string.pref_theme_color);
		this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
		// Rows are 7% of the screen height, as on the contacts tab.
		int rowHeight = this.screenHeight * 7 / 100;

		this.rootLayout = new RelativeLayout(this.context);
		this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The list goes inside the refresh layout so that a pull down fires RefreshListener.
		// onLoadFinished turns the spinner off again.
		this.refreshLayout = new SwipeRefreshLayout(this.context);
		this.refreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.rootLayout.addView(this.refreshLayout);
		this.recyclerView = new RecyclerView(this.context);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
		// The adapter gets the screen width and the row height. On a 2000 px tall screen, rows are
		// 2000 * 7 / 100 = 140 px.
		adapter = new CallLogAdapter(this.context, themeColor, this.screenWidth, rowHeight, this, this.textColor);
		this.recyclerView.setAdapter(adapter);
		this.refreshLayout.addView(this.recyclerView);
		// The kind value 2 is passed as is; RefreshListener decides what a pull does.
		this.refreshLayout.setOnRefreshListener(new RefreshListener(this, 2));
		// The Delete button is a quarter of the screen wide.
		new ItemTouchHelper(new AllCallsHost(this, this.screenWidth / 4, rowHeight)).attachToRecyclerView(this.recyclerView);

		// Shown when there are no calls or no permission; a tap asks for READ_CALL_LOG.
		this.emptyLayout = new LinearLayout(this.context);
		// The empty message is centred in the root and added after the refresh layout, so it draws
		// on top of the list.
		RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.emptyLayout.setLayoutParams(emptyParams);
		this.emptyLayout.setOrientation(LinearLayout.VERTICAL);
		this.emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.rootLayout.addView(this.emptyLayout);
		ImageView emptyIcon = new ImageView(this.context);
		// A square a fifth of the screen wide, for example 216 px on a 1080 px screen.
		emptyIcon.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth / 5, this.screenWidth / 5));
		emptyIcon.setImageResource(R.drawable.ic_sentiment_very_dissatisfied);
		TintHelper.applyColor(new StringBuilder().append("#"), this.subTextColor, emptyIcon);
		this.emptyLayout.addView(emptyIcon);
		TextView emptyText = new TextView(this.context);
		emptyText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setText(this.context.getResources().getString(R.string.no_data_found));
		DialerHelper.styleText(emptyText, 20, 0, this.textColor, null, 0);
		this.emptyLayout.addView(emptyText);
		// The icon and the text each get their own listener with kind 1, so a tap on either one
		// works.
		emptyIcon.setOnClickListener(new PermissionClickListener(this, 1));
		emptyText.setOnClickListener(new PermissionClickListener(this, 1));

		// Without the permission no loader starts here, and the empty message stays visible, which
		// is a view's default state.
		if (ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
			this.loadCallLog();
		}
		return this.rootLayout;
	}

	@Override
	public final void onResume() {
		// The fragment lifecycle requires super.onResume to run.
		super.onResume();
		// Covers a permission granted while the page was away.
		if (ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
			this.loadCallLog();
		} else {
			// Shows the message again whenever the permission is missing when the page comes back.
			this.emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The loader is made once; it reloads by itself when the call log changes.
	 */
	public final void loadCallLog() {
		// Id 0 is the only loader. Checking for it first means that onCreateView followed by
		// onResume leaves a single loader running.
		if (LoaderManager.getInstance(this).getLoader(0) == null) {
			LoaderManager.getInstance(this).initLoader(0, null, this);
		}
	}

	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The id and args are ignored; every load uses RecentCallLogLoader.
		return new RecentCallLogLoader(requireContext());
	}

	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Called on the main thread with each fresh cursor, including reloads after the call log
		// changes.
		adapter.swapCursor(cursor);
		// The spinner is on only after a pull-to-refresh, and this ends that gesture once data
		// arrives.
		if (this.refreshLayout.isRefreshing()) {
			this.refreshLayout.setRefreshing(false);
		}
		// A cursor with zero rows shows the message; one or more rows hides it.
		this.emptyLayout.setVisibility(cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public final void onLoaderReset(Loader<Cursor> loader) {
		// On a loader reset the adapter gets null, so it stops reading the old cursor.
		adapter.swapCursor(null);
	}

	/**
	 * The swipe host of the list: each row gets one Delete button that removes its call.
	 */
	public static final class AllCallsHost extends SwipeToDeleteCallback {
		/**
		 * Kept so that createButtons can pass the fragment's root layout to the delete listener.
		 */
		public final CallLogFragment fragment;

		public AllCallsHost(CallLogFragment fragment, int swipeWidth, int viewHeight) {
			// The fragment's context and recyclerView must already be set, so onCreateView builds
			// this host only after both exist.
			super(fragment.context, fragment.recyclerView, swipeWidth, viewHeight);
			this.fragment = fragment;
		}

		public final CallLogFragment getFragment() {
			return fragment;
		}

		@Override
		public final void createButtons(RecyclerView.ViewHolder viewHolder, List<SwipeButton> buttons) {
			// Adds one button per row, as tall as the row. The listener gets this host, the row
			// and the root layout, with kind 1.
			buttons.add(new SwipeButton(viewHeight, new CallLogClickListener(this, viewHolder, fragment.rootLayout, 1)));
		}
	}

	/**
	 * Deletes one call-log entry by its row id off the main thread, then says so on the page.
	 */
	public static final class DeleteTask extends AsyncTask<String, String, String> {
		public final Context context;
		public final String callId;
		public final RelativeLayout layout;

		public DeleteTask(Context context, String number, String callId, RelativeLayout layout) {
			this.context = context;
			this.callId = callId;
			this.layout = layout;
		}

		@Override
		public final String doInBackground(String... params) {
			// Runs on a worker thread. It uses the static hostActivity, which comes from the most
			// recent onCreateView.
			DialerHelper.removeCallLogEntry(context, hostActivity, callId);
			return null;
		}

		@Override
		public final void onPostExecute(String result) {
			// Runs on the main thread after the delete, and shows the snackbar on the layout
			// passed in.
			Snackbar.make(layout, R.string.call_log_deleted, Snackbar.LENGTH_SHORT).show();
		}
	}
}
