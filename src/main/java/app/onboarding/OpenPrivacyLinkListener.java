/*
 * Opens the privacy policy page in whichever app handles ACTION_VIEW for the decoded address when
 * the bound view is tapped. Any exception from decoding, parsing or starting the activity is
 * caught and only printed, so the tap cannot crash the dialog.
 */
package app.onboarding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.EncodedStringHelper;

/**
 * Opens the Privacy Policy link from the Terms dialog. The URL is decoded at runtime.
 */
public final class OpenPrivacyLinkListener implements View.OnClickListener {

    public final Context context;

    public OpenPrivacyLinkListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Decoding runs again on every tap; nothing is kept between clicks.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EncodedStringHelper.decode("ZY4TTnFidxNRNetQVeyg9jq+6eF/fJs75wRn99gaAqPjML5rG13LdDm13OekEEwrSRs2R52nvfjlki4BRsgj60mgI5Oug9a5O/FPiAsSbrgDT64TbEg6rh0ES06l818GvtEFhJnNAePgqnn+rZCGKqxnRzqmZ/Q5BlAKwgLywWA="))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
