package com.lw.iosdialer.callscreen;

/**
 * Posted after the card's call-log entry is deleted: the card then closes.
 */
public final class CloseCardRunnable implements Runnable {
    public final RecentContactDetailsActivity.BackgroundTask task;

    public CloseCardRunnable(RecentContactDetailsActivity.BackgroundTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // task.activity must be set before this runs; finishing it closes the card.
        task.activity.finish();
    }
}
