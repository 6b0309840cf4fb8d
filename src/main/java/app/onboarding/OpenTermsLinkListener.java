/*
 * Opens the terms and conditions page in whichever app handles ACTION_VIEW for the decoded address
 * when the bound view is tapped. Any exception from decoding, parsing or starting the activity is
 * caught and printed, so a failed launch leaves the dialog open.
 */
package app.onboarding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.EncodedStringHelper;

/**
 * Opens the Terms and Conditions link from the Terms dialog. The URL is decoded at runtime.
 */
public final class OpenTermsLinkListener implements View.OnClickListener {

    public final Context context;

    public OpenTermsLinkListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The address is decoded afresh on each click; no result is stored.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EncodedStringHelper.decode("YzGCrKtpri1m0NoU7a+KpuVoVqJ2Q5Tt5bZllAYGv2Rj/9CI8xYAfFZhpsDtomHGfaCPzEpRId9iGW5W8EBPl4vCFI5d66UiXF4oxMJ9PIf3NAoPQERYaWsg8OQNQ6mrLzf9dq+qI1zQ9xKmJtzeiJ568dAhRyJyHG3ARPrYIXo="))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
