/*
 * Builds the contacts screen in code: a header with title and add button, a rounded search bar, a
 * cursor-loaded list and a tappable letter index down the right edge. Typed text goes through the
 * activity-shared SearchViewModel.searchQuery to ContactNameObserver, which restarts loader 0.
 * onCreateLoader turns that bundle into a FavoritesContactsLoader, and onLoadFinished fills the
 * adapter and rebuilds the letter-to-position map that IndexTouchListener scrolls with. Loading
 * starts only when READ_CONTACTS is granted, from onCreateView, onResume, the permission result or
 * a pull to refresh. The search field is static so the listeners can reach it without holding a
 * fragment.
 */
package app.contacts2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callui.AppPreferences;
import app.callui.DialerHelper;
import app.contacts.ContactIndexAdapter;
import app.contacts3.FavoritesContactsLoader;

import helpers.TintHelper;

import androidx.core.content.ContextCompat;

import com.lw.iosdialer.callscreen.R;
import com.lw.iosdialer.callscreen.util.WrapContentGridLayoutManager;

import host.HostFragment;

import model.ContactItem;

import app.callui2.ClickListener;

import viewmodel.SearchViewModel;

import androidx.loader.app.LoaderManager;

import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, HostFragment {
	public Context context;
	public FragmentActivity activity;
	/**
	 * Colour fields hold six hex digits without a leading '#'; every use prepends "#" (or "#80")
	 * before Color.parseColor.
	 */
	public String textColor;
	public String subTextColor;
	public String hintColor;
	public int screenWidth;
	public int screenHeight;
	/**
	 * Static, so SearchTouchListener and RefreshListener reach it through the class; onDestroyView
	 * clears it only when it was built with this fragment's context.
	 */
	public static EditText searchField;
	public String themeColor;
	public String backgroundColor;
	public RecyclerView recyclerView;
	public ContactIndexAdapter adapter;
	public LinearLayout sideIndexBase;
	/**
	 * Maps each index letter to the adapter position of the first contact filed under it, and is
	 * rebuilt on every load.
	 */
	public HashMap<String, Integer> sectionPositions;
	/**
	 * Same letters as sectionLetters, in the same order, so entry i matches the i-th letter view
	 * in sideIndex.
	 */
	public String[] sections;
	public LinearLayout sideIndex;
	public SwipeRefreshLayout refreshLayout;
	public WrapContentGridLayoutManager layoutManager;
	/**
	 * Last y of a touch on the side index, in that view's own coordinates, written by
	 * IndexTouchListener.
	 */
	public float touchY;
	public TextView indexTextView;
	public SearchViewModel viewModel;
	public LinearLayout enableContactsLayout;
	/**
	 * Insertion-ordered, so letters show in the index in the order they first occur in the cursor.
	 */
	public LinkedHashSet sectionLetters;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts, container, false);
		this.context = container != null ? container.getContext() : null;
		// Dark mode uses white text on a near-black search bar; light mode uses black text with
		// grey hint and sub-text on a light grey bar.
		if (AppPreferences.getInstance().getBoolean(R.string.pref_is_dark_mode)) {
			this.textColor = "FFFFFF";
			this.subTextColor = "FFFFFF";
			this.hintColor = "96959a";
			this.backgroundColor = "1c1c1e";
		} else {
			this.textColor = "000000";
			this.subTextColor = "6f6f6f";
			this.backgroundColor = "e5e5e5";
			this.hintColor = "6f6f6f";
		}

		this.activity = this.requireActivity();
		this.themeColor = AppPreferences.getInstance().getString(R.string.pref_theme_color);
		this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		int heightPixels = this.context.getResources().getDisplayMetrics().heightPixels;
		this.screenHeight = heightPixels;
		// All sizes are screen percentages; on a 1080x2000 screen indexSize is 140, sideIndexWidth
		// 86, headerHeight 160 and barHeight 112.
		int indexSize = heightPixels * 7 / 100;
		int width = this.screenWidth;
		int sideIndexWidth = width * 8 / 100;
		int headerHeight = heightPixels * 8 / 100;
		Context headerContext = this.context;
		int barHeight = headerHeight * 70 / 100;
		String color = this.themeColor;
		RelativeLayout headerBase = (RelativeLayout) view.findViewById(R.id.contheaderBase);
		RelativeLayout header = new RelativeLayout(headerContext);
		header.setLayoutParams(new RelativeLayout.LayoutParams(width, barHeight));
		header.setBackgroundColor(Color.TRANSPARENT);
		// Lifts the header by a tenth of the bar height, e.g. -11.2 px for a 112 px bar.
		header.setY(-barHeight / 10.0F);
		headerBase.addView(header);
		TextView title = new TextView(headerContext);
		title.setLayoutParams(new RelativeLayout.LayoutParams(width, barHeight));
		title.setBackgroundColor(Color.TRANSPARENT);
		DialerHelper.styleText(title, 20, 0, this.textColor, null, 1);
		title.setGravity(Gravity.CENTER);
		int titlePadding = barHeight / 4;
		title.setPadding(titlePadding, 0, titlePadding, 0);
		title.setText(headerContext.getResources().getString(R.string.contacts));
		header.addView(title);
		int addPadding = barHeight * 15 / 100;
		ImageView addButton = new ImageView(headerContext);
		RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
		addButton.setLayoutParams(addParams);
		addParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addButton.setBackgroundColor(Color.TRANSPARENT);
		addButton.setImageResource(R.drawable.ic_add_black);
		addButton.setPadding(addPadding, addPadding, addPadding, addPadding);
		// The button is aligned to the right edge and then pulled left by 2% of the width, 21.6 px
		// at 1080.
		addButton.setX(-width * 2 / 100.0F);
		addButton.setColorFilter(Color.parseColor("#" + color));
		header.addView(addButton);
		addButton.setOnClickListener(new ClickListener(this, 1));
		int searchHeight = this.screenHeight * 7 / 100;
		Context searchContext = this.context;
		int searchWidth = this.screenWidth;
		int searchBarHeight = searchHeight * 80 / 100;
		RelativeLayout searchBase = (RelativeLayout) view.findViewById(R.id.contact_searchBase);
		RelativeLayout searchBar = new RelativeLayout(searchContext);
		// The bar is centred and is half a search height narrower than the screen, e.g. 1080 - 70
		// = 1010 for a 140 px search height, with a bar height of 112.
		RelativeLayout.LayoutParams searchBarParams = new RelativeLayout.LayoutParams(searchWidth - (searchHeight / 2), searchBarHeight);
		searchBar.setLayoutParams(searchBarParams);
		searchBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		searchBar.setBackgroundColor(Color.TRANSPARENT);
		searchBase.addView(searchBar);
		DialerHelper.setRoundedRectBorder(searchBar, this.backgroundColor, "888888", 0, 40);
		int iconPadding = searchBarHeight * 20 / 100;
		ImageView searchIcon = new ImageView(searchContext);
		searchIcon.setLayoutParams(new RelativeLayout.LayoutParams(searchBarHeight, searchBarHeight));
		searchIcon.setBackgroundColor(Color.TRANSPARENT);
		searchIcon.setImageResource(R.drawable.ic_search);
		TintHelper.applyColor(new StringBuilder().append("#"), this.hintColor, searchIcon);
		searchIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
		searchBar.addView(searchIcon);
		searchField = new EditText(searchContext);
		RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(searchWidth, searchBarHeight);
		searchField.setLayoutParams(fieldParams);
		searchField.setTextSize(15f);
		searchField.setTextColor(Color.parseColor(new StringBuilder().append("#").append
				(this.textColor).toString()));
		searchField.setHint(searchContext.getResources().getString(R.string.search_contact));
		// "#80" + RRGGBB forms an ARGB colour with alpha 0x80, so the hint is the text colour at
		// about half opacity.
		searchField.setHintTextColor(Color.parseColor("#80" + this.textColor));
		// 4 is View.TEXT_ALIGNMENT_CENTER.
		searchField.setTextAlignment(4);
		searchField.setGravity(Gravity.CENTER_VERTICAL);
		searchField.setBackground(null);
		searchField.setFocusable(true);
		// The cursor stays hidden until SearchTouchListener turns it on at the first touch.
		searchField.setCursorVisible(false);
		// The field starts right after the square search icon, which is searchBarHeight wide; the
		// right padding is a twentieth of the width.
		searchField.setX(searchBarHeight);
		searchField.setPadding(0, 0, searchWidth / 20, 0);
		searchBar.addView(searchField);
		// Each keystroke is written to viewModel.searchQuery, and focus changes are written to
		// viewModel.focusState; both LiveData values must exist before these listeners fire.
		SearchTextWatcher textWatcher = new SearchTextWatcher(this);
		searchField.addTextChangedListener(textWatcher);
		searchField.setOnFocusChangeListener(new SearchFocusListener(this));
		searchField.setOnTouchListener(SearchTouchListener.INSTANCE);
		View divider = new RelativeLayout(searchContext);
		ViewGroup.MarginLayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		divider.setLayoutParams(dividerParams);
		// A 1 px grey rule placed 125% of the bar height below the top, e.g. 140 px for a 112 px
		// bar.
		dividerParams.setMargins(0, searchBarHeight * 125 / 100, 0, 0);
		divider.setBackgroundColor(Color.parseColor("#888888"));
		searchBase.addView(divider);
		this.refreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.contacts_refresh_layout));
		this.recyclerView = ((RecyclerView) view.findViewById(R.id.contact_recycler_view));
		// The list leaves a column for the side index, e.g. 1080 - 86 = 994 px wide.
		LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(this.screenWidth - sideIndexWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		this.recyclerView.setLayoutParams(recyclerParams);
		this.sideIndexBase = ((LinearLayout) view.findViewById(R.id.sideIndexBase));
		RelativeLayout.LayoutParams sideIndexParams = new RelativeLayout.LayoutParams(sideIndexWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		sideIndexParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.sideIndexBase.setLayoutParams(sideIndexParams);
		this.sideIndex = ((LinearLayout) view.findViewById(R.id.sideIndex));
		this.indexTextView = ((TextView) view.findViewById(R.id.indexTV));
		RelativeLayout.LayoutParams indexParams = new RelativeLayout.LayoutParams(indexSize, indexSize);
		indexParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.indexTextView.setLayoutParams(indexParams);
		DialerHelper.styleText(this.indexTextView, 30, 0, "FFFFFF", null, 1);
		this.indexTextView.setBackgroundColor(Color.parseColor("#" + this.themeColor));
		GradientDrawable circle = new GradientDrawable();
		// Shape 1 is GradientDrawable.OVAL, so the popup letter sits in a theme-coloured circle; a
		// zero-width stroke draws no border.
		circle.setShape(1);
		circle.setColor(Color.parseColor("#" + this.themeColor));
		circle.setStroke(0, Color.parseColor("#FFFFFF"));
		this.indexTextView.setBackground(circle);
		this.enableContactsLayout = ((LinearLayout) view.findViewById(R.id.enable_contacts_btn));
		RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.enableContactsLayout.setLayoutParams(emptyParams);
		emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.enableContactsLayout.setBackgroundColor(Color.TRANSPARENT);
		this.enableContactsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView emptyIcon = new ImageView(this.context);
		emptyIcon.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth / 5, this
				.screenWidth / 5));
		emptyIcon.setImageResource(R.drawable.ic_sentiment_very_dissatisfied);
		TintHelper.applyColor(new StringBuilder().append("#"), this.subTextColor, emptyIcon);
		this.enableContactsLayout.addView(emptyIcon);
		TextView emptyText = new TextView(this.context);
		emptyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setText(this.context.getResources().getString(R.string.no_data_found));
		DialerHelper.styleText(emptyText, 20, 0, this.textColor, null, 0);
		this.enableContactsLayout.addView(emptyText);
		emptyIcon.setOnClickListener(new SimCallClickListener(this, 3));
		emptyText.setOnClickListener(new SimCallSwapClickListener(this, 3));
		// Hides the "no data" block at once when the permission is already held; otherwise it
		// stays visible.
		this.updateContactsButtonVisibility();
		// A one-column vertical grid, so rows lay out like a plain list.
		this.layoutManager = new WrapContentGridLayoutManager(this.context, 1);
		this.layoutManager.setOrientation(RecyclerView.VERTICAL);
		this.recyclerView.setLayoutManager(this.layoutManager);
		this.adapter = new ContactIndexAdapter(this.context, this.activity, this
				.themeColor, this.screenWidth, indexSize, this, this.textColor);
		this.recyclerView.setAdapter(this.adapter);
		// Type 0 selects the contacts branch of RefreshListener.
		this.refreshLayout.setOnRefreshListener(new RefreshListener(this, 0));
		// The ViewModel is scoped to the activity, so other fragments of the same activity see the
		// same searchQuery and focusState.
		LiveData searchQuery = (this.viewModel = new ViewModelProvider(this.requireActivity()).get(SearchViewModel.class)).searchQuery;
		LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
		if (lifecycleOwner == null) {
			throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
		}
		// Bound to the view lifecycle, so the observer stops after onDestroyView and a recreated
		// view registers a fresh one.
		searchQuery.observe(lifecycleOwner, new ContactNameObserver(this));
		// 0 is PackageManager.PERMISSION_GRANTED.
		boolean granted = ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") == 0;
		if (granted) {
			// Without permission nothing loads here; onRequestPermissionsResult, onResume or a
			// refresh start it later.
			this.loadContacts();
		}

		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 23 is handled. Each READ_CONTACTS entry whose matching result is
		// granted starts loading, and the length check guards against a result array shorter than
		// the permission array.
		if (requestCode == 23) {
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				Objects.requireNonNull(permission);
				if (permission.equals("android.permission.READ_CONTACTS") && grantResults.length > i && grantResults[i] ==
						0) {
					this.loadContacts();
				}
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		boolean granted = ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") == 0;
		if (granted) {
			// Restarted on each resume so contacts changed elsewhere show up. It runs only when
			// permission is held. The text still in the search box keeps filtering the list.
			Bundle args = new Bundle();
			args.putString("contact_name", searchField.getText().toString());
			LoaderManager.getInstance(this).restartLoader(0, args, this);
			// loader 0 exists after the restart, so loadContacts here only hides the "no data"
			// block and rechecks the permission.
			this.loadContacts();
		}
	}

	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		this.adapter.changeCursor(cursor);
		SwipeRefreshLayout refreshLayout = this.refreshLayout;
		// Ends the pull-to-refresh spinner that RefreshListener started.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		// An empty result hides the list and shows the "no data found" block instead.
		if (cursor.getCount() > 0) {
			this.recyclerView.setVisibility(View.VISIBLE);
			this.enableContactsLayout.setVisibility(View.GONE);
		} else {
			this.recyclerView.setVisibility(View.GONE);
			this.enableContactsLayout.setVisibility(View.VISIBLE);
		}

		// Copies every row into a ContactItem so index letters can be read by position; the list
		// is also handed to IndexTouchListener.
		ArrayList items = new ArrayList<>();
		// On an empty cursor isAfterLast is already true, so no items are made and the index ends
		// up empty.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			items.add(new ContactItem(cursor));
			cursor.moveToNext();
		}
		this.sectionPositions = new HashMap<>();
		this.sectionLetters = new LinkedHashSet<>();

		// side index: first letter of each name, digits under "#", empty names under "."
		Pattern digit = Pattern.compile("[0-9]");
		// The starred rows that head the list are left out of the index.
		for (int i = cursor.getExtras().getInt("favorites_count"); i < items.size(); i++) {
			ContactItem item = (ContactItem) items.get(i);
			String letter;
			if (item != null && !item.name.isEmpty()) {
				// Upper-casing files "adam" and "Amy" under the same letter.
				letter = item.name.substring(0, 1).toUpperCase();
			} else {
				letter = ".";
			}

			if (digit.matcher(letter).matches()) {
				letter = "#";
			}

			this.sectionLetters.add(letter);
			// Only the first position of each letter is kept, so the index jumps to the start of
			// its group.
			if (!this.sectionPositions.containsKey(letter)) {
				this.sectionPositions.put(letter, i);
			}
		}
		Set letters = this.sectionLetters;
		this.sections = (String[]) letters.toArray(new String[letters.size()]);
		// Letter views are rebuilt from scratch on each load, so they always match the current
		// sections array.
		this.sideIndex.removeAllViews();
		for (String letter : (LinkedHashSet<String>) this.sectionLetters) {
			TextView letterView = new TextView(this.context);
			// Weight 1 gives every letter an equal share of the index height, which the division
			// in IndexTouchListener assumes.
			letterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
			letterView.setText(letter);
			letterView.setGravity(Gravity.CENTER);
			DialerHelper.styleText(letterView, 11, 0, "0086ff", null, 0);
			// Non-clickable letters leave touches to sideIndex's own touch listener.
			letterView.setClickable(false);
			this.sideIndex.addView(letterView);
		}
		this.sideIndex.setOnTouchListener(new IndexTouchListener(this, items));
	}

	/**
	 * The "no data" block doubles as the prompt shown while the permission is missing.
	 */
	public final void updateContactsButtonVisibility() {
		boolean granted = ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") == 0;
		if (granted) {
			this.enableContactsLayout.setVisibility(View.GONE);
		} else {
			this.enableContactsLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String name = null;
		String phoneNumber;
		if (args != null && args.containsKey("phone_number")) {
			phoneNumber = args.getString("phone_number");
		} else {
			phoneNumber = null;
		}

		if (args != null && args.containsKey("contact_name")) {
			name = args.getString("contact_name");
		}

		boolean nameEmpty = name == null || name.isEmpty();
		boolean phoneNumberEmpty = phoneNumber == null || phoneNumber.isEmpty();

		FavoritesContactsLoader loader = new FavoritesContactsLoader(requireContext(), phoneNumber,
				name);
		if (!nameEmpty || !phoneNumberEmpty) {
			loader.includeStarred = false;
		} else {
			loader.includeStarred = true;
		}

		return loader;
	}

	/**
	 * initLoader runs only when loader 0 does not exist yet, with null args (unfiltered, starred
	 * included). Later reloads come through restartLoader in ContactNameObserver, onResume and
	 * RefreshListener.
	 */
	public final void loadContacts() {
		this.enableContactsLayout.setVisibility(View.GONE);
		if (LoaderManager.getInstance(this).getLoader(0) == null) {
			LoaderManager.getInstance(this).initLoader(0, null, this);
		}

		this.updateContactsButtonVisibility();
	}

	@Override
	public final void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's hold on the old cursor when the loader resets its data.
		this.adapter.swapCursor(null);
	}

	@Override
	public final void onDestroyView() {
		// Clears the static field only when it belongs to this fragment's context, leaving a field
		// created with another context in place.
		if (searchField != null && searchField.getContext() == this.context) {
			searchField = null;
		}
		super.onDestroyView();
	}
}
