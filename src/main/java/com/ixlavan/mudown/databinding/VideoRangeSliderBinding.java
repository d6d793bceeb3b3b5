/*
 * Wraps the video_range_slider layout, a ConstraintLayout root holding a custom RangeSeekBar,
 * three text views and a RecyclerView, as typed final fields. Inflation and binding meet in bind,
 * which resolves the five children one after another and throws NullPointerException naming the
 * first ID it cannot find, so a returned instance never holds a null field.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.view.RangeSeekBar;

public final class VideoRangeSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RangeSeekBar rangeSeekBar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final RecyclerView videoThumbnails;

  private VideoRangeSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RangeSeekBar rangeSeekBar, @NonNull TextView tvDuration, @NonNull TextView tvEndTime,
      @NonNull TextView tvStartTime, @NonNull RecyclerView videoThumbnails) {
    this.rootView = rootView;
    this.rangeSeekBar = rangeSeekBar;
    this.tvDuration = tvDuration;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.videoThumbnails = videoThumbnails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoRangeSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoRangeSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which
    // bind needs; attachment then comes from addView when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_range_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoRangeSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The view with range_seek_bar must be a com.ixlavan.mudown.view.RangeSeekBar or a
      // subclass, or this assignment throws ClassCastException.
      id = R.id.range_seek_bar;
      RangeSeekBar rangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      // Each lookup overwrites id before searching, so the exception always names the view that
      // just failed, never an earlier one that was found.
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.video_thumbnails;
      // The view with video_thumbnails must be a RecyclerView or subclass, or this assignment
      // throws ClassCastException.
      RecyclerView videoThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnails == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, after all five lookups, so a wrong root type shows
      // up only when every child exists.
      return new VideoRangeSliderBinding((ConstraintLayout) rootView, rangeSeekBar, tvDuration,
          tvEndTime, tvStartTime, videoThumbnails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
