/*
 * Builds the rows of the favourites list in code and fills them from a cursor of starred phone
 * rows. The fragment creates the adapter with its screen size, row height and theme colours.
 * onCreateViewHolder lays out one row from those numbers and keeps its four changing views in a
 * holder. The cursor base class calls bindView for each position; it reads the row's columns into
 * those views and attaches tap and long-press listeners that carry the row's name, number, id and
 * photo.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callui.DialerHelper;
import app.contacts2.FavoriteFragment;
import app.views.ContactRow;
import de.hdodenhof.circleimageview.CircleImageView;
import widget.CircleContainer;

import java.util.Locale;

/**
 * The favourites list: one row a starred phone row, avatar, name and number; a tap opens the
 * contact card, a long press the favourite popup.
 */
public final class FavoritesAdapter extends BaseCursorAdapter<FavoritesAdapter.FavoriteViewHolder> {
    /**
     * Both host fields hold the same fragment passed to the constructor.
     */
    public final FavoriteFragment clickHost;
    public final FavoriteFragment longClickHost;
    public final int screenWidth;
    public final int rowHeight;
    /**
     * Colours are hex digits without a leading #, such as 000000 or FFFFFF, as the fragment picks
     * them by theme.
     */
    public final String textColor;
    public final String subTextColor;

    public static final class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public final TextView initialView;
        public final CircleImageView photoView;
        public final TextView nameView;
        public final TextView numberView;

        public FavoriteViewHolder(LinearLayout row, TextView initialView, CircleImageView photoView, TextView nameView, TextView numberView) {
            super(row);
            this.initialView = initialView;
            this.photoView = photoView;
            this.nameView = nameView;
            this.numberView = numberView;
        }
    }

    public FavoritesAdapter(Context context, FavoriteFragment host, int screenWidth, int rowHeight, String textColor, String subTextColor) {
        super(context);
        this.clickHost = host;
        this.longClickHost = host;
        this.screenWidth = screenWidth;
        this.rowHeight = rowHeight;
        this.textColor = textColor;
        this.subTextColor = subTextColor;
    }

    @Override
    public final FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The avatar is 70% of the row height; the divider starts where the text does.
        int imageSize = this.rowHeight * 70 / 100;
        // With a 2000-pixel screen height the fragment passes rowHeight 140, so imageSize is 98;
        // on a 1080-pixel width avatarOffset is 21 and screenWidth / 20 is 54, so the row's
        // divider offset is 98 + 21 + 54 = 173.
        int avatarOffset = 2 * this.screenWidth / 100;
        ContactRow row = new ContactRow(this.context, imageSize + avatarOffset + this.screenWidth / 20);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.rowHeight));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOrientation(LinearLayout.HORIZONTAL);

        CircleContainer avatarFrame = new CircleContainer(this.context, imageSize, imageSize);
        avatarFrame.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        // setX only shifts where the frame is drawn; layout still puts the text column right after
        // the frame's imageSize width, and the name's 54-pixel left padding stays clear of the
        // 21-pixel shift.
        avatarFrame.setX(avatarOffset);
        row.addView(avatarFrame);
        TextView initialView = new TextView(this.context);
        initialView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
        DialerHelper.styleText(initialView, 16, 0, "FFFFFF", null, 1);
        initialView.setGravity(Gravity.CENTER);
        // The initial is added before the photo, so a visible photo would draw over it; bindView
        // shows only one of the two.
        avatarFrame.addView(initialView);
        CircleImageView photoView = new CircleImageView(this.context);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
        avatarFrame.addView(photoView);

        LinearLayout textColumn = new LinearLayout(this.context);
        // Zero width with weight 1 makes the column take all the width left after the avatar
        // frame.
        textColumn.setLayoutParams(new LinearLayout.LayoutParams(0, this.rowHeight, 1F));
        textColumn.setGravity(Gravity.CENTER_VERTICAL);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        row.addView(textColumn);
        TextView nameView = new TextView(this.context);
        DialerHelper.styleText(nameView, 15, 0, this.textColor, null, 1);
        nameView.setPadding(this.screenWidth / 20, 0, this.screenWidth / 20, 0);
        textColumn.addView(nameView);
        TextView numberView = new TextView(this.context);
        DialerHelper.styleText(numberView, 12, 0, this.subTextColor, null, 0);
        numberView.setPadding(this.screenWidth / 20, 0, this.screenWidth / 20, 0);
        textColumn.addView(numberView);
        return new FavoriteViewHolder(row, initialView, photoView, nameView, numberView);
    }

    @Override
    public final void bindView(FavoriteViewHolder holder, Cursor cursor) {
        // data1 holds the number in a phone row; getColumnIndexOrThrow throws
        // IllegalArgumentException if the loader's cursor lacks any of these columns.
        String contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        String contactName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
        String contactNumber = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
        String photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_thumb_uri"));
        holder.nameView.setText(contactName);
        holder.numberView.setText(contactNumber);
        // Initials as on the contacts list: the first two letters, or UN without a name.
        if (photoUri == null) {
            // For example Anna gives AN, J gives J, and a null or empty name gives UN.
            String initials = contactName == null || contactName.isEmpty() ? "UN" : contactName.substring(0, Math.min(2, contactName.length()));
            holder.initialView.setText(initials.toUpperCase(Locale.ROOT));
            holder.initialView.setVisibility(View.VISIBLE);
            // Visibility is set in both branches because holders are reused, and a holder that
            // last showed a photo would otherwise keep showing it.
            holder.photoView.setVisibility(View.GONE);
        } else {
            holder.initialView.setVisibility(View.GONE);
            holder.photoView.setImageURI(Uri.parse(photoUri));
            holder.photoView.setVisibility(View.VISIBLE);
        }
        // New listeners are made on every bind so they carry this row's values, not those of
        // whatever row the holder showed before.
        holder.itemView.setOnClickListener(new FavoriteClickListener(this, holder, contactName, contactNumber, contactId, photoUri));
        holder.itemView.setOnLongClickListener(new ContactLongClickListener(this, holder, contactName, contactNumber));
    }
}
