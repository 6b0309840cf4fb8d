/*
 * Click handler that does nothing for either action; firstNoOp and secondNoOp are shared instances
 * for actions 0 and 1.
 */
package app.contacts2;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener firstNoOp = new NoOpClickListener(0);
    public static final NoOpClickListener secondNoOp = new NoOpClickListener(1);

    public final int action;

    public NoOpClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Both branches return at once, so the action value changes nothing.
        switch (this.action) {
            case 0:
                return;
            default:
                return;
        }
    }
}
