/*
 * Dialog button handler that cancels its dialog, so the dialog's cancel callbacks run, not only a
 * dismissal.
 */
package app.callui2;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
