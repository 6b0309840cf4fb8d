package app.callui2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lw.iosdialer.callscreen.R;

/**
 * The call id and suffix exist only in fields set by this constructor, not in the arguments
 * bundle.
 */
@SuppressLint("ValidFragment")
public final class WaitPromptDialogFragment extends DialogFragment {
  public String callId;
  public String promptSuffix;

  public WaitPromptDialogFragment(String callId, String promptSuffix) {
    this.callId = callId;
    this.promptSuffix = promptSuffix;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // Every cancel, including the No button, tells CallManager not to continue post-dial.
    CallManager.getInstance().continuePostDial(callId, false);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreateDialog(savedInstanceState);
    StringBuilder sbMessage = new StringBuilder();
    sbMessage.append(getResources().getText(R.string.wait_prompt_str));
    sbMessage.append(promptSuffix);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(sbMessage.toString());
		builder.setPositiveButton(R.string.pause_prompt_yes, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        // Only Yes continues post-dial with true.
        CallManager.getInstance().continuePostDial(callId, true);
      }
    });
    // No cancels the dialog, so it reaches onCancel and sends false.
    builder.setNegativeButton(R.string.pause_prompt_no, new CancelClickListener());
    return builder.create();
  }
}
