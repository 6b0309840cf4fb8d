/*
 * Turns call-log cursor rows into RecyclerView rows whose views are built entirely in code.
 * onCreateViewHolder builds a horizontal row with four children at fixed indexes, and
 * CallLogViewHolder finds its views by those same indexes, so the two must change together.
 * bindView reads each row through CallLogEntry, picks an icon and name color by call type, and
 * fills in the name, time and SIM label. It attaches click handlers when a listener was given. The
 * call-capable phone accounts are fetched on the first bind and reused for every later row.
 */
package app.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.CallLog;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lw.iosdialer.callscreen.R;

import java.util.List;

import app.views.ContactRow;
import app.callui.ContactLookup;
import app.callui.DialerHelper;
import app.calllog.CallLogEntry;
import app.listeners.CallItemListener;
import overlay.OverlayHolder;
import helpers.TintHelper;

public final class CallLogAdapter extends BaseCursorAdapter {
  public final CallItemListener listener;
  /**
   * Row height and available width in pixels; every size and padding in onCreateViewHolder is a
   * fixed percentage or fraction of these.
   */
  public int height, width;
  /**
   * themeColor is six hex digits with no leading '#': callers add the prefix themselves, as in
   * "#00" + themeColor below.
   */
  public String themeColor, textColor;
  public Context context;
  public TelecomManager telecomManager;
  /**
   * Filled lazily by bindView from telecomManager and not refreshed afterwards, so accounts added
   * while the adapter lives are not seen.
   */
  public List<PhoneAccountHandle> phoneAccounts;

  public CallLogAdapter(
      Context context,
      String themeColor,
      int width,
      int height,
      CallItemListener listener,
      String textColor) {

    super(context);
    this.listener = listener;
    this.context = context;
    this.themeColor = themeColor;
    this.width = width;
    this.height = height;
    this.textColor = textColor;
    // Kept for bindView, which asks it for the call-capable accounts that decide the SIM label.
    this.telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
  }

  // Row children by index: type icon, number/SIM column, time column, info icon.
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    Context context = this.context;
    int width = this.width;
    int height = this.height;
    String themeColor = this.themeColor;
    // Worked example: height 200 gives a 160-pixel square for the type icon with 40 pixels of
    // padding on each side, leaving an 80-pixel glyph.
    int iconHeight = height * 80 / 100;
    int iconPadding = iconHeight * 25 / 100;
    ContactRow root = new ContactRow(context, iconHeight);
    root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    root.setGravity(Gravity.CENTER_VERTICAL);
    root.setOrientation(LinearLayout.HORIZONTAL);
    root.setBackgroundColor(Color.TRANSPARENT);
    ViewGroup iconContainer = new RelativeLayout(context);
    ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconHeight, iconHeight);
    iconContainer.setLayoutParams(layoutParams);
    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    iconContainer.setBackgroundColor(Color.TRANSPARENT);
    // Child 0 of the row; CallLogViewHolder takes the type icon as child 0 of this container.
    root.addView(iconContainer, 0);
    ImageView typeIconView = new ImageView(context);
    layoutParams = new RelativeLayout.LayoutParams(iconHeight, iconHeight);
    typeIconView.setLayoutParams(layoutParams);
    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
    typeIconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    iconContainer.addView(typeIconView, 0);
    LinearLayout textColumn = new LinearLayout(context);
    // The name/SIM column takes half the row width, e.g. 540 for width 1080.
    layoutParams = new LinearLayout.LayoutParams(width * 50 / 100, height);
    textColumn.setLayoutParams(layoutParams);
    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
    // padBy, padByL and padByR are scratch values reused for the views below; each setPadding call
    // takes whatever they hold at that moment.
    int padBy = 0;
    int padByL = 0;
    int padByR = 0;
    textColumn.setGravity(Gravity.CENTER_VERTICAL);
    textColumn.setOrientation(LinearLayout.VERTICAL);
    textColumn.setBackgroundColor(Color.TRANSPARENT);
    root.addView(textColumn, 1);
    TextView numberView = new TextView(context);
    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    numberView.setLayoutParams(layoutParams);
    DialerHelper.styleText(numberView, 15, Typeface.NORMAL, textColor, null, 1);
    numberView.setGravity(Gravity.CENTER_VERTICAL);
    // Only the right padding is non-zero here: width / 80 with integer division, e.g. 13 for width
    // 1080.
    numberView.setPadding(padByL, padBy, width / 80, padByR);
    textColumn.addView(numberView, 0);
    TextView simView = new TextView(context);
    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    simView.setLayoutParams(layoutParams);
    DialerHelper.styleText(simView, 12, Typeface.NORMAL, "BCBCBC", null, 1);
    simView.setGravity(Gravity.CENTER_VERTICAL);
    // width / 20 (54 for width 1080) becomes the right padding of the SIM line.
    padBy = width / 20;
    padByR = padBy;
    simView.setPadding(padByL, 0, padByR, 0);
    textColumn.addView(simView, 1);
    LinearLayout timeContainer = new LinearLayout(context);
    // Zero width with weight 1 lets the time column take the space left over by the icon, the text
    // column and the info icon.
    layoutParams = new LinearLayout.LayoutParams(0, height, 1.0f);
    timeContainer.setLayoutParams(layoutParams);
    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
    // Resets the scratch paddings left over from the SIM line.
    padBy = 0;
    padByL = 0;
    padByR = 0;
    timeContainer.setGravity(Gravity.CENTER_VERTICAL);
    timeContainer.setOrientation(LinearLayout.HORIZONTAL);
    // The "#00" prefix gives zero alpha, so this background is always transparent. themeColor
    // must be exactly six hex digits, or parseColor throws IllegalArgumentException.
    timeContainer.setBackgroundColor(Color.parseColor("#00" + themeColor));
    root.addView(timeContainer, 2);
    TextView timeView = new TextView(context);
    layoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, width / 50, 0);
    timeView.setLayoutParams(layoutParams);
    DialerHelper.styleText(timeView, 11, Typeface.NORMAL, "888888", null, 1);
    timeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    // Only the left padding ends up as width / 20; padByL and padByR were reset to 0, so the other
    // three sides are 0.
    padBy = width / 20;
    timeView.setPadding(padBy, padByL, padByR, padByR);
    timeContainer.addView(timeView, 0);
    ImageView infoView = new ImageView(context);
    // The info icon is 60% of the row height, e.g. 120 for height 200, smaller than the 80% type
    // icon square.
    int infoIconSize = (height) * 60 / 100;
    layoutParams = new RelativeLayout.LayoutParams(infoIconSize, infoIconSize);
    infoView.setLayoutParams(layoutParams);
    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, width / 30, 0);
    TintHelper.applyColor(new StringBuilder("#"), themeColor, infoView);
    // Child 3 is read directly as the info icon by CallLogViewHolder; its drawable is assigned
    // only in bindView.
    root.addView(infoView, 3);
    // ContactRow must be a LinearLayout, because CallLogViewHolder takes one and reads its
    // children by index.
    return new CallLogViewHolder(root);
  }

  @Override
  @SuppressLint({"MissingPermission"})
  public final void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
    // The cast holds because onCreateViewHolder only creates CallLogViewHolder instances.
    CallLogViewHolder vh = (CallLogViewHolder) holder;
    // Row id as text, handed to the info icon listener; CallLogEntry separately exposes rowId for
    // the view tag.
    String id = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID));
    // Every value needed for display is copied out of CallLogEntry before the look-back block
    // moves the cursor.
    CallLogEntry callLogEntry = new CallLogEntry(context, cursor);
    String cachedName = callLogEntry.name;
    String number = callLogEntry.number;
    int type = callLogEntry.type;
    String subId = callLogEntry.subId;
    String time = callLogEntry.formatTime();
    int rowId = callLogEntry.rowId;
    // Row 0 has no previous row, so the look-back is skipped there.
    if (cursor.getPosition() != 0) {
      // Reads the previous row and skips ahead over rows with the same number; the values are not used.
      cursor.moveToPosition(cursor.getPosition() - 1);
      Context context = this.context;
      String previousNumber;
      previousNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
      String previousName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
      if (previousName == null || previousName.isEmpty()) {
        if(previousNumber != null) {
          ContactLookup.lookupContact(context, previousNumber);
        }

      }
      String is_duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
      Long is_date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
      int is_type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
      int is_id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
      String is_subscription_id = cursor.getString(cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID));
      int position = cursor.getPosition();
      // Stops at the first row whose number differs from previousNumber, or at the last row;
      // TextUtils.equals treats two nulls as equal.
      while (cursor.isLast() == false) {
        cursor.moveToNext();
        // A withheld caller has no number, so the column can be null.
        if (TextUtils.equals(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)), previousNumber)) {
        } else {
          break;
        }
      }

      cursor.moveToPosition(position);
    }
    // Call types other than incoming, outgoing, missed and rejected show no icon and plain text.
    vh.typeIcon.setVisibility(View.VISIBLE);
    // Rejected calls reuse the grey incoming icon; only missed calls turn both the icon and the
    // name red.
    if (type != CallLog.Calls.INCOMING_TYPE) {
      if (type != CallLog.Calls.OUTGOING_TYPE) {
        if (type != CallLog.Calls.MISSED_TYPE) {
          if (type != CallLog.Calls.REJECTED_TYPE) {
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned with the
            // rows that do show an icon.
            vh.typeIcon.setVisibility(View.INVISIBLE);
            DialerHelper.styleText(vh.numberText, 15, Typeface.NORMAL, textColor, null, 1);
          } else {
            vh.typeIcon.setImageResource(R.drawable.ic_incoming_call);
            vh.typeIcon.setColorFilter(Color.parseColor("#BCBCBC"));
            DialerHelper.styleText(vh.numberText, 15, Typeface.NORMAL, textColor, null, 1);
          }
        } else {
          vh.typeIcon.setImageResource(R.drawable.ic_missed_call_phone);
          vh.typeIcon.setColorFilter(Color.RED);
          DialerHelper.styleText(vh.numberText, 15, Typeface.NORMAL, "FF0000", null, 1);
        }
      } else {
        vh.typeIcon.setImageResource(R.drawable.ic_outgoing_call);
        vh.typeIcon.setColorFilter(Color.parseColor("#BCBCBC"));
        DialerHelper.styleText(vh.numberText, 15, Typeface.NORMAL, textColor, null, 1);
      }
    } else {
      vh.typeIcon.setImageResource(R.drawable.ic_incoming_call);
      vh.typeIcon.setColorFilter(Color.parseColor("#BCBCBC"));
      DialerHelper.styleText(vh.numberText, 15, Typeface.NORMAL, textColor, null, 1);
    }
    vh.timeText.setText(time);
    vh.infoIcon.setImageResource(R.drawable.ic_information);
    final String shownName;
    // Only null falls back to the number; an empty cached name is shown as empty text.
    if (cachedName == null) {
      shownName = number;
    } else {
      shownName = cachedName;
    }
    vh.numberText.setText(shownName);
    // listener is final, so either every row gets click handlers or none does.
    if (listener != null) {
      // The row click receives the whole CallLogEntry, while the info icon listener gets the
      // individual fields.
      vh.itemView.setOnClickListener(new ItemClickListener(this, vh, callLogEntry));
      vh.infoIcon.setOnClickListener(
          new IconClickListener(
              this, vh, id, cachedName, number, subId, time, type, rowId));
    }
    // Fetched on the first bind that finds it null; the call needs the phone-state permission,
    // whose lint check the annotation on this method suppresses.
    if (phoneAccounts == null) {
      phoneAccounts = telecomManager.getCallCapablePhoneAccounts();
    }

    // Only the first two accounts are compared. When nothing matches, simText stays empty.
    vh.simText.setText("");
    // Example: with two accounts and an accountId equal, ignoring case, to the second account's
    // id, simText shows secondSimLabel.
    if (phoneAccounts.size() == 1) {
      String firstAccountId;
      firstAccountId = phoneAccounts.get(0).getId();
      if (firstAccountId.equalsIgnoreCase(callLogEntry.accountId)) {
        // The account id is replaced by the label on the next line, so only the label is shown.
        vh.simText.setText(callLogEntry.accountId);
        vh.simText.setText(OverlayHolder.firstSimLabel);
      }
    } else if (phoneAccounts.size() > 1) {
      String firstAccountId;
      String secondAccountId;
      firstAccountId = phoneAccounts.get(0).getId();
      secondAccountId = phoneAccounts.get(1).getId();
      if (firstAccountId.equalsIgnoreCase(callLogEntry.accountId)) {
        vh.simText.setText(callLogEntry.accountId);
        vh.simText.setText(OverlayHolder.firstSimLabel);
      } else if (secondAccountId.equalsIgnoreCase(callLogEntry.accountId)) {
        vh.simText.setText(callLogEntry.accountId);
        vh.simText.setText(OverlayHolder.secondSimLabel);
      }
    }
    // Tags keyed by string resource ids let other code read the number and the row id back from
    // the row view.
    vh.itemView.setTag(R.string.phone_no, number);
    vh.itemView.setTag(R.string.phone_no_id, String.valueOf(rowId));
  }

  /**
   * Finds the five views by the child indexes set in onCreateViewHolder; reordering the addView
   * calls there breaks these casts.
   */
  public static final class CallLogViewHolder extends RecyclerView.ViewHolder {
    public ImageView typeIcon, infoIcon;
    public TextView numberText, timeText, simText;

    public CallLogViewHolder(LinearLayout view) {
      super(view);
      typeIcon = (ImageView) ((RelativeLayout) view.getChildAt(0)).getChildAt(0);
      numberText = (TextView) ((LinearLayout) view.getChildAt(1)).getChildAt(0);
      simText = (TextView) ((LinearLayout) view.getChildAt(1)).getChildAt(1);
      timeText = (TextView) ((LinearLayout) view.getChildAt(2)).getChildAt(0);
      infoIcon = (ImageView) view.getChildAt(3);
    }
  }
}
