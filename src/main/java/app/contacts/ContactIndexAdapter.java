/*
 * Binds rows of a contacts cursor to RecyclerView rows that are built entirely in code.
 * onCreateViewHolder lays out an avatar frame (initials under a circular photo) beside a name
 * column. bindView fills these views from the current cursor row, showing the photo when a
 * thumbnail URI exists and the initials otherwise. changeCursor reads the address-book index
 * titles and counts from the cursor's extras, and when favorites are reported it prepends a star
 * section. Taps go to ContactClickListener only when a host fragment was supplied.
 */
package app.contacts;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callui.DialerHelper;
import host.HostFragment;
import app.views.ContactRow;
import logging.Timber;
import widget.CircleContainer;
import com.lw.iosdialer.callscreen.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class ContactIndexAdapter extends BaseCursorAdapter {
    public Activity activity;
    public Context context;
    public String textColor;
    /**
     * Rows per section, parallel to sectionTitles; their sum is expected to equal the cursor's row
     * count.
     */
    public int[] sectionCounts;
    /**
     * Maps each holder to the last cursor position bound into it; a recycled holder's entry is
     * overwritten on its next bind.
     */
    public final ArrayMap<ContactViewHolder, Integer> viewHolderPositions;
    public int rowHeight;
    public int screenWidth;
    /**
     * Starts empty and is replaced on every non-null changeCursor; it is null when the extras lack
     * index titles and there are no favorites.
     */
    public String[] sectionTitles;
    public final HostFragment host;

    /**
     * Finds the row's child views by fixed index, so it must match the view tree built in
     * onCreateViewHolder.
     */
    public static final class ContactViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView photoView;
        public TextView nameView;
        public TextView initialView;

        public ContactViewHolder(LinearLayout view) {
            super(view);

            // Child 1 of the row is the text column, whose first child is the name; child 0 is the
            // avatar frame, which holds the initials at index 0 and the photo at index 1.
            this.nameView = (TextView) ((LinearLayout) view.getChildAt(1)).getChildAt(0);
            this.initialView = (TextView) ((RelativeLayout) view.getChildAt(0)).getChildAt(0);
            this.photoView = (CircleImageView) ((RelativeLayout) view.getChildAt(0)).getChildAt(1);
        }
    }

    /**
     * screenWidth and rowHeight are pixel sizes; every view dimension in onCreateViewHolder is an
     * integer percentage of one of them.
     */
    public ContactIndexAdapter(Context context, Activity activity, String dialerColor, int screenWidth, int rowHeight, HostFragment host, String textColor) {
        super(context);
        this.viewHolderPositions = new ArrayMap<>();
        this.sectionTitles = new String[0];
        this.sectionCounts = new int[0];

        this.context = context;
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.rowHeight = rowHeight;
        this.textColor = textColor;
        this.host = host;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: on a 1000 by 100 row area, base 68, offset 20, spacing 25, giving a divider start of
        // 113.
        int baseSize = this.rowHeight * 68 / 100;
        int avatarOffset = 2 * this.screenWidth / 100;
        int sizeWithOffset = baseSize + avatarOffset;
        int spacing = this.screenWidth / 40;
        int dividerStart = sizeWithOffset + spacing;
        Context context = this.context;
        ContactRow row = new ContactRow(context, dividerStart);
        // The row is 88 percent of the screen width and exactly rowHeight tall.
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(this.screenWidth * 88 / 100, this.rowHeight);
        row.setLayoutParams(rowParams);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.TRANSPARENT);

        // The avatar side is 70 percent of the row height, e.g. 70 for a 100-pixel row, and the
        // frame, initials and photo all use this square.
        int imageSize = this.rowHeight * 70 / 100;
        CircleContainer avatarFrame = new CircleContainer(context, imageSize, imageSize);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        avatarFrame.setLayoutParams(avatarParams);
        avatarFrame.setBackgroundColor(Color.TRANSPARENT);
        // Shifts the avatar right by 2 percent of the screen width, the same offset that is
        // counted into dividerStart above.
        avatarFrame.setX(2 * this.screenWidth / 100.0F);
        row.addView(avatarFrame, 0);

        TextView initialView = new TextView(context);
        RelativeLayout.LayoutParams initialParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        initialView.setLayoutParams(initialParams);
        DialerHelper.styleText(initialView, 16, 0, "FFFFFF", null, 1);
        initialView.setGravity(Gravity.CENTER);
        // The initials go in at index 0 and the photo at index 1, matching the indices that
        // ContactViewHolder reads back.
        avatarFrame.addView(initialView, 0);

        CircleImageView photoView = new CircleImageView(context);
        RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        photoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoView.setLayoutParams(photoParams);
        avatarFrame.addView(photoView, 1);


        LinearLayout textColumn = new LinearLayout(context);
        // Width 0 with weight 1 lets the text column take whatever row width the avatar leaves.
        textColumn.setLayoutParams(new LinearLayout.LayoutParams(0, this.rowHeight, 1F));
        textColumn.setGravity(Gravity.CENTER_VERTICAL);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        textColumn.setBackgroundColor(Color.TRANSPARENT);
        row.addView(textColumn, 1);

        TextView nameView = new TextView(context);
        nameView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        DialerHelper.styleText(nameView, 15, 0, this.textColor, null, 1);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        // Adds 5 percent of the screen width as padding on each side, e.g. 50 pixels on a
        // 1000-pixel screen.
        nameView.setPadding(this.screenWidth / 20, 0, this.screenWidth / 20, 0);
        textColumn.addView(nameView, 0);

        return new ContactViewHolder(row);
    }

    @Override public final void changeCursor(Cursor cursor) {
        // The cursor is swapped before its extras are read; a null cursor only clears the adapter.
        super.changeCursor(cursor);
        if (cursor == null) {
            return;
        }
        // Titles and counts are parallel arrays stored under the contacts provider's address-book
        // index extra keys.
        final String[] indexTitles = cursor.getExtras().getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
        final int[] indexCounts = cursor.getExtras().getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");

        // Bundle.getInt returns 0 when the extra is absent, which leaves the provider's sections
        // unchanged.
        int favoritesCount = cursor.getExtras().getInt("favorites_count");


        if (favoritesCount == 0) {
            this.sectionTitles = indexTitles;
            this.sectionCounts = indexCounts;
        } else {
            // Favorites get a leading star section.
            int titlesLength = indexTitles != null ? indexTitles.length : 0;
            int titlesWithStarLength = titlesLength + 1;

            // Example: titles A and B with counts 3 and 2, plus 4 favorites, become star, A, B
            // with counts 4, 3, 2, for a total of 9.
            this.sectionTitles = new String[titlesWithStarLength];
            this.sectionTitles[0] = "\u2605";

            System.arraycopy(indexTitles, 0, this.sectionTitles, 1, titlesWithStarLength - 1);

            int countsWithFavoriteLength = indexCounts.length + 1;
            this.sectionCounts = new int[countsWithFavoriteLength];
            this.sectionCounts[0] = favoritesCount;

            System.arraycopy(indexCounts, 0, this.sectionCounts, 1, countsWithFavoriteLength - 1);

            // Only in the favorites branch is the sum checked against the cursor's row count; a
            // mismatch is passed to every Timber tree as an error and is not corrected.
            int totalCounts = 0;

            if (this.sectionCounts != null) {
                for (int number : this.sectionCounts) {
                    totalCounts += number;
                }
                if (totalCounts != cursor.getCount()) {
                    Object[] logArgs = {totalCounts, cursor.getCount()};
                    Objects.requireNonNull(Timber.treeOfSouls);
                    Timber.Tree[] trees = Timber.forestArray;
                    int treeCount = trees.length;

                    for (int index = 0; index < treeCount; ++index) {
                        trees[index].error(logArgs);
                    }
                }
            }
        }
    }

    @Override
    public final void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        // onBindViewHolder has already moved the cursor, so its position equals the adapter
        // position.
        int position = cursor.getPosition();
        this.viewHolderPositions.put(viewHolder, position);
        // Walks the section counts up to the section that holds this position.
        int section = -1;
        int sectionEnd = 0;
        while (true) {
            // Example: with counts 4, 3, 2 and position 5, the running end goes 4 then 7, so the
            // loop stops at section 1. A position past the total ends the loop once the section
            // index reaches the array length.
            if (sectionEnd > position) {
                String sectionTitle = this.sectionTitles[section];
                break;
            }
            section++;
            int[] counts = this.sectionCounts;
            if (section >= counts.length) {
                break;
            }
            sectionEnd += counts[section];
        }

        // Columns are looked up by name, so the cursor's projection must include _id,
        // display_name, photo_thumb_uri and data1.
        String contactId = cursor.getString(cursor.getColumnIndex("_id"));
        String contactName = cursor.getString(cursor.getColumnIndex("display_name"));
        String photoUri = cursor.getString(cursor.getColumnIndex("photo_thumb_uri"));

        ArrayList<String> numbers = new ArrayList<>();
        // The list always holds exactly one entry, so contactNumber is the row's data1 value,
        // which may be null.
        numbers.add(cursor.getString(cursor.getColumnIndex("data1")));
        String contactNumber = numbers.isEmpty() ? null : numbers.get(0);

        DialerHelper.formatNumber(contactNumber);
        viewHolder.nameView.setText(contactName);
        // With no thumbnail, the upper-cased first two characters of the name are shown (e.g.
        // "alex" gives AL). A one-character name shows that character, and a null or empty name
        // shows UN.
        if (photoUri == null) {
            String initials = "UN";
            if (contactName != null && contactName.length() >= 2) {
                initials = contactName.substring(0, 2);
            } else if (contactName != null && contactName.length() >= 1) {
                initials = contactName.substring(0, 1);
            }

            viewHolder.initialView.setText(initials.toUpperCase(Locale.ROOT));
            viewHolder.initialView.setVisibility(View.VISIBLE);
            viewHolder.photoView.setImageResource(R.drawable.ic_account_circle_black);
            viewHolder.photoView.setVisibility(View.GONE);
        } else {
            // Both views' visibility is set on every bind because holders are reused for different
            // rows.
            viewHolder.initialView.setVisibility(View.GONE);
            viewHolder.photoView.setImageURI(Uri.parse(photoUri));
            viewHolder.photoView.setVisibility(View.VISIBLE);
        }
        // host is final, so either every row gets a click listener or none does.
        if (this.host != null) {
            viewHolder.itemView.setOnClickListener(new ContactClickListener(this, viewHolder, contactId, contactName, contactNumber, photoUri));
        }
    }

    /**
     * Passes straight through to CursorAdapter, which reports 0 whenever the cursor is missing,
     * closed or invalid.
     */
    @Override
    public final int getItemCount() {
        return super.getItemCount();
    }
}
