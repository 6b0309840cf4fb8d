/*
 * Framework dialog asking whether to continue a call's post-dial sequence, its message a resource
 * text followed by the suffix. Yes calls continuePostDial with true; No cancels the dialog, and
 * any cancel, such as back, reaches onCancel and sends false.
 */
package app.callui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lw.iosdialer.callscreen.R;

/**
 * The call id and suffix are kept in the arguments bundle, so a recreated prompt still has them.
 */
public final class WaitPromptDialogFragment extends DialogFragment {
  public String callId;
  public String promptSuffix;

  /**
   * The framework recreates the fragment through this constructor, relying on the saved arguments.
   */
  public WaitPromptDialogFragment() {
  }

  public WaitPromptDialogFragment(String callId, String promptSuffix) {
    Bundle arguments = new Bundle();
    arguments.putString("callId", callId);
    arguments.putString("promptSuffix", promptSuffix);
    setArguments(arguments);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs an arguments bundle, so a fragment made by the no-argument constructor without
    // setArguments fails here with NullPointerException.
    callId = getArguments().getString("callId");
    promptSuffix = getArguments().getString("promptSuffix");
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    CallManager.getInstance().continuePostDial(callId, false);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreateDialog(savedInstanceState);
    StringBuilder message = new StringBuilder();
    message.append(getResources().getText(R.string.wait_prompt_str));
    message.append(promptSuffix);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(message.toString());
		builder.setPositiveButton(R.string.pause_prompt_yes, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        CallManager.getInstance().continuePostDial(callId, true);
      }
    });
    // Cancelling, not dismissing, routes through onCancel, which answers false for this call id.
    builder.setNegativeButton(R.string.pause_prompt_no, new CancelClickListener());
    return builder.create();
  }
}
