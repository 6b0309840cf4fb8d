package app.contacts2;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.callui.SwipeToDeleteCallback;

import calllog.CallLogFragment;

import com.lw.iosdialer.callscreen.R;

/**
 * The mode picks which list the delete acts on: 0 means the contacts list, and any other value
 * means the call log. The owner must be the host type for that mode, or the cast throws
 * ClassCastException.
 */
public final class CallLogClickListener implements SwipeToDeleteCallback.OnButtonClickListener {

    public final SwipeToDeleteCallback owner;
    public final RecyclerView.a0 holder;
    public final RelativeLayout layout;
    public final int mode;

    public CallLogClickListener(SwipeToDeleteCallback owner, RecyclerView.a0 holder,
                                RelativeLayout layout, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.layout = layout;
    }

    @Override
    public void onClick(int mPosition) {
        switch (mode) {
            case 0: {
                ContactsFragment fragment = ((ContactsFragment.CallLogHost) owner).getFragment();
                ContactsFragment.adapter.a.d(mPosition);
                // The tag stored under R.string.phone_no on holder.c must be a String, or this
                // cast throws.
                fragment.new DeleteTask(fragment.context, (String) holder.c.getTag(R.string.phone_no), layout)
                        .execute(new String[0]);
                ContactsFragment.adapter.a.d(mPosition);
                ContactsFragment.adapter.c();
                break;
            }
            default: {
                CallLogFragment fragment = ((CallLogFragment.AllCallsHost) owner).getFragment();
                new CallLogFragment.DeleteTask(fragment.context, (String) holder.c.getTag(R.string.phone_no),
                        (String) holder.c.getTag(R.string.phone_no_id), layout).execute(new String[0]);
                CallLogFragment.adapter.c();
            }
        }
    }
}
