package app.contacts2;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.callui.SwipeToDeleteCallback;

import calllog.CallLogFragment;
import calllog.MissedCallsFragment;

import com.lw.iosdialer.callscreen.R;

/**
 * The mode picks which list the delete acts on: 0 means the missed calls, and any other value
 * means the whole call log. The owner must be the host type for that mode, or the cast throws
 * ClassCastException.
 */
public final class CallLogClickListener implements SwipeToDeleteCallback.OnButtonClickListener {

    public final SwipeToDeleteCallback owner;
    public final RecyclerView.ViewHolder holder;
    public final RelativeLayout layout;
    public final int mode;

    public CallLogClickListener(SwipeToDeleteCallback owner, RecyclerView.ViewHolder holder,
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
                MissedCallsFragment fragment = ((MissedCallsFragment.CallLogHost) owner).getFragment();
                MissedCallsFragment.adapter.notifyItemRemoved(mPosition);
                // The tag stored under R.string.phone_no_id on holder.itemView must be a String, or
                // this cast throws.
                fragment.new DeleteTask(fragment.context, (String) holder.itemView.getTag(R.string.phone_no_id), layout)
                        .execute(new String[0]);
                MissedCallsFragment.adapter.notifyDataSetChanged();
                break;
            }
            default: {
                CallLogFragment fragment = ((CallLogFragment.AllCallsHost) owner).getFragment();
                new CallLogFragment.DeleteTask(fragment.context, (String) holder.itemView.getTag(R.string.phone_no),
                        (String) holder.itemView.getTag(R.string.phone_no_id), layout).execute(new String[0]);
                CallLogFragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
