/*
 * Posted on the UI thread for each merge progress report; it updates the dialog only while it is
 * showing.
 */
package com.ixlavan.mudown.activity;

class ProgressRunnable implements Runnable {
    final MergeCallback mergeCallback;
    final int progress;

    ProgressRunnable(final MergeCallback mergeCallback, final int progress) {
        this.mergeCallback = mergeCallback;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.mergeCallback.activity.updateMergeProgress(this.progress);
    }
}
