/*
 * Wraps the item_video_export layout, a LinearLayout root holding two ImageViews (btnMore,
 * videoThumbnail) and four TextViews for date, duration, name and size. Both inflate overloads
 * inflate without attaching, optionally add the root to the parent, and hand it to bind. bind
 * looks up each of the six ids in turn and builds the binding only when all are found. The object
 * holds no other state, and its fields stay fixed for its lifetime.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ItemVideoExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final TextView videoDate;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final TextView videoName;

  @NonNull
  public final TextView videoSize;

  @NonNull
  public final ImageView videoThumbnail;

  private ItemVideoExportBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMore,
      @NonNull TextView videoDate, @NonNull TextView videoDuration, @NonNull TextView videoName,
      @NonNull TextView videoSize, @NonNull ImageView videoThumbnail) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.videoDate = videoDate;
    this.videoDuration = videoDuration;
    this.videoName = videoName;
    this.videoSize = videoSize;
    this.videoThumbnail = videoThumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a parent, and attachToParent
    // is false because there is nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_export, parent, false);
    // A true flag with a null parent throws a NullPointerException here, so attaching requires a
    // real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoExportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run in field order, so if both btn_more and video_date are absent the exception
    // names btn_more, the first one checked.
    missingId: {
      ImageView btnMore = ViewBindings.findChildViewById(rootView, R.id.btn_more);
      if (btnMore == null) {
        id = R.id.btn_more;
        break missingId;
      }
      TextView videoDate = ViewBindings.findChildViewById(rootView, R.id.video_date);
      if (videoDate == null) {
        id = R.id.video_date;
        break missingId;
      }
      TextView videoDuration = ViewBindings.findChildViewById(rootView, R.id.video_duration);
      if (videoDuration == null) {
        id = R.id.video_duration;
        break missingId;
      }
      TextView videoName = ViewBindings.findChildViewById(rootView, R.id.video_name);
      if (videoName == null) {
        id = R.id.video_name;
        break missingId;
      }
      TextView videoSize = ViewBindings.findChildViewById(rootView, R.id.video_size);
      if (videoSize == null) {
        id = R.id.video_size;
        break missingId;
      }
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, R.id.video_thumbnail);
      if (videoThumbnail == null) {
        id = R.id.video_thumbnail;
        break missingId;
      }
      return new ItemVideoExportBinding((LinearLayout) rootView, btnMore, videoDate, videoDuration,
          videoName, videoSize, videoThumbnail);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
