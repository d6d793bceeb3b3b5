/*
 * Wraps the video_export_more_pop layout, a LinearLayout root with three required text views, as
 * typed final fields. Both inflate overloads pass through bind, which checks btn_delete_video,
 * btn_play_video and btn_share_video in that order and stops at the first one missing.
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

public final class VideoExportMorePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDeleteVideo;

  @NonNull
  public final TextView btnPlayVideo;

  @NonNull
  public final TextView btnShareVideo;

  private VideoExportMorePopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDeleteVideo, @NonNull TextView btnPlayVideo,
      @NonNull TextView btnShareVideo) {
    this.rootView = rootView;
    this.btnDeleteVideo = btnDeleteVideo;
    this.btnPlayVideo = btnPlayVideo;
    this.btnShareVideo = btnShareVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoExportMorePopBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoExportMorePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; attaching is done separately so that the bound
    // root is the inflated view itself rather than the parent.
    View root = inflater.inflate(R.layout.video_export_more_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoExportMorePopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If several children are missing, only the first in this order is reported, since each
      // break leaves id at that lookup.
      id = R.id.btn_delete_video;
      TextView btnDeleteVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteVideo == null) {
        break missingId;
      }

      id = R.id.btn_play_video;
      TextView btnPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayVideo == null) {
        break missingId;
      }

      id = R.id.btn_share_video;
      TextView btnShareVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnShareVideo == null) {
        break missingId;
      }

      // Reached only with all three views found; rootView must be a LinearLayout or the cast
      // throws.
      return new VideoExportMorePopBinding((LinearLayout) rootView, btnDeleteVideo, btnPlayVideo,
          btnShareVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
