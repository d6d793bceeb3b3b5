/*
 * Runs on the UI thread after a failed merge: it hides the dialog and sets the export result to
 * false, which shows the failure toast.
 */
package com.ixlavan.mudown.activity;

class HideDialogRunnable implements Runnable {
    final MergeCallback mergeCallback;

    HideDialogRunnable(final MergeCallback mergeCallback) {
        this.mergeCallback = mergeCallback;
    }

    @Override
    public void run() {
        this.mergeCallback.activity.hideMergeProgress();
        DownloadDetailActivity.getViewModel(this.mergeCallback.activity).getExportResult().setValue(false);
    }
}
