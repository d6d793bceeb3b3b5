/*
 * Runs on the UI thread after a successful merge and hands the output path, sanitized name and
 * extension to the view model for export, using exportMergedFile on Android 10 and later and
 * exportFile before that.
 */
package com.ixlavan.mudown.activity;

import com.ixlavan.mudown.utils.DeviceInfo;

class SuccessRunnable implements Runnable {
    final MergeCallback mergeCallback;
    final String outputFile;

    SuccessRunnable(final MergeCallback mergeCallback, final String outputFile) {
        this.mergeCallback = mergeCallback;
        this.outputFile = outputFile;
    }

    @Override
    public void run() {
        if (DeviceInfo.isAndroid10OrLater()) {
            DownloadDetailActivity.getViewModel(this.mergeCallback.activity).exportMergedFile(
                    this.outputFile,
                    this.mergeCallback.tmpSaveFileName,
                    this.mergeCallback.tmpExt,
                    null
            );
        } else {
            DownloadDetailActivity.getViewModel(this.mergeCallback.activity).exportFile(
                    this.outputFile,
                    this.mergeCallback.tmpSaveFileName,
                    this.mergeCallback.tmpExt,
                    null
            );
        }
    }
}
