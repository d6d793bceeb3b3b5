/*
 * Receives merge callbacks from FFmpegDownloadTasks and posts each one to the activity's UI thread
 * as a runnable, because the progress dialog and LiveData setValue need the main thread. It also
 * carries the sanitized file name and extension to the export step.
 */
package com.ixlavan.mudown.activity;

import com.ixlavan.mudown.download.FFmpegDownloadTasks;

class MergeCallback implements FFmpegDownloadTasks.TaskCallback {
    final DownloadDetailActivity activity;
    final String tmpSaveFileName;
    final String tmpExt;

    MergeCallback(final DownloadDetailActivity activity, final String tmpSaveFileName, final String tmpExt) {
        this.activity = activity;
        this.tmpSaveFileName = tmpSaveFileName;
        this.tmpExt = tmpExt;
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(new HideDialogRunnable(this));
    }

    @Override
    public void onProgress(int percent) {
        activity.runOnUiThread(new ProgressRunnable(this, percent));
    }

    @Override
    public void onSuccess(String outputFile) {
        activity.runOnUiThread(new SuccessRunnable(this, outputFile));
    }
}
