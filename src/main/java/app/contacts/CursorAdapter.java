/*
 * RecyclerView adapter backed by a database Cursor. swapCursor installs a cursor, moves the
 * data-set observer onto it and caches its _id column. ChangeObserver sets dataValid on change or
 * invalidation and refreshes the list. onBindViewHolder positions the cursor before delegating to
 * the subclass's bindView, and getItemId reads the cached id column.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

  /** Context passed in at construction. */
  public Context context;

  /** The cursor we provide data from. */
  public Cursor cursor;

  /** Whether the data in this adapter is valid. */
  public boolean dataValid;

  /** The id column in {@link CursorAdapter#cursor}. */
  public int idColumn;

  /**
   * Registered on whichever cursor is current and unregistered from the cursor it replaces.
   */
  public ChangeObserver changeObserver;


  public CursorAdapter(Context context) {
    this.context = context;
    this.cursor = null;
    this.dataValid = false;
    this.idColumn = -1;
    this.changeObserver = new ChangeObserver();
    if (this.cursor != null) {
      this.cursor.registerDataSetObserver(this.changeObserver);
    }
  }

  @Override public final long getItemId(int position) {
    // Returns 0 rather than throwing when there is no valid cursor or the position is out of
    // range.
    if (this.dataValid && this.cursor != null && this.cursor.moveToPosition(position)) {
      return this.cursor.getLong(this.idColumn);
    } else {
      return 0;
    }
  }

  @Override public final void onBindViewHolder(VH holder, int position) {
    // Binding needs a valid cursor that moves to the row; either failure throws
    // IllegalStateException instead of binding stale data.
    if (!this.dataValid) {
      throw new IllegalStateException("this should only be called when the cursor is valid");
    }
    if (!this.cursor.moveToPosition(position)) {
      throw new IllegalStateException("couldn't move cursor to position " + position);
    }

    this.bindView(holder, this.cursor);
  }

  public abstract void bindView(VH viewHolder, Cursor cursor);

  /**
   * Unlike swapCursor, this closes the replaced cursor, so callers must not reuse it; passing the
   * current cursor again closes nothing.
   */
  public void changeCursor(Cursor newCursor) {
    final Cursor oldCursor = swapCursor(newCursor);
    if (oldCursor != null) {
      oldCursor.close();
    }
  }

  /** Replaces the cursor and returns the previous one without closing it, or null if unchanged. */
  public final Cursor swapCursor(Cursor newCursor) {
    if (newCursor == this.cursor) {
      return null;
    } else {
      Cursor oldCursor = this.cursor;

      if (oldCursor != null && this.changeObserver != null) {
        oldCursor.unregisterDataSetObserver(this.changeObserver);
      }

      this.cursor = newCursor;
      if (newCursor != null) {
        if (this.changeObserver != null) {
          newCursor.registerDataSetObserver(this.changeObserver);
        }

        // Throws IllegalArgumentException if the new cursor has no _id column, after it has
        // already been stored and observed.
        this.idColumn = newCursor.getColumnIndexOrThrow("_id");
        this.dataValid = true;

        this.notifyDataSetChanged();
      } else {
        this.idColumn = -1;
        this.dataValid = false;

        this.notifyDataSetChanged();
      }

      return oldCursor;
    }
  }

  @Override public int getItemCount() {
    // A closed or invalidated cursor counts as empty, so the list shows no rows instead of reading
    // from it.
    if (this.dataValid && this.cursor != null && !this.cursor.isClosed()) {
      return this.cursor.getCount();
    }

    return 0;
  }

  public final class ChangeObserver extends DataSetObserver {
    @Override public final void onChanged() {
      super.onChanged();
      // A change marks the data valid again and redraws all rows.
      CursorAdapter.this.dataValid = true;

      CursorAdapter.this.notifyDataSetChanged();
    }

    @Override public final void onInvalidated() {
      super.onInvalidated();
      CursorAdapter.this.dataValid = false;

      CursorAdapter.this.notifyDataSetChanged();
    }
  }
}
