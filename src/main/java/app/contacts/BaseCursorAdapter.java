/*
 * Abstract pass-through that only forwards the context to CursorAdapter and adds nothing.
 */
package app.contacts;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseCursorAdapter<VH extends RecyclerView.ViewHolder> extends CursorAdapter<VH> {

  public BaseCursorAdapter(Context context) {
    super(context);
  }
}
