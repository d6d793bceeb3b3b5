/*
 * Binds the download_task_more_pop layout, a LinearLayout root with three text views whose ids
 * name delete, stop and setting actions. inflate builds the views and passes the root to bind.
 * bind looks up the three views by id in order and returns them with the root, or throws, naming
 * the first one that is absent.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class DownloadTaskMorePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDeleteDownloadTask;

  @NonNull
  public final TextView btnDownloadSetting;

  @NonNull
  public final TextView btnStopDownloadTask;

  /**
   * Called only by bind once all three views are found, so the fields are never null.
   */
  private DownloadTaskMorePopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDeleteDownloadTask, @NonNull TextView btnDownloadSetting,
      @NonNull TextView btnStopDownloadTask) {
    this.rootView = rootView;
    this.btnDeleteDownloadTask = btnDeleteDownloadTask;
    this.btnDownloadSetting = btnDownloadSetting;
    this.btnStopDownloadTask = btnStopDownloadTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadTaskMorePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadTaskMorePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while the parent still lends its layout params.
    // Attaching happens in addView below, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.download_task_more_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadTaskMorePopBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.btn_delete_download_task;
      TextView btnDeleteDownloadTask = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteDownloadTask == null) {
        break missingId;
      }

      id = R.id.btn_download_setting;
      TextView btnDownloadSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadSetting == null) {
        break missingId;
      }

      id = R.id.btn_stop_download_task;
      TextView btnStopDownloadTask = ViewBindings.findChildViewById(rootView, id);
      if (btnStopDownloadTask == null) {
        break missingId;
      }

      return new DownloadTaskMorePopBinding((LinearLayout) rootView, btnDeleteDownloadTask,
          btnDownloadSetting, btnStopDownloadTask);
    }
    // Reached only via break, with id still holding the lookup that returned null. getResourceName
    // makes that id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
