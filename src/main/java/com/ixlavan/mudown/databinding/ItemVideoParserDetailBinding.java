/*
 * Binds the item_video_parser_detail layout, a LinearLayout root with five TextViews for download,
 * duration, name, size and variant. inflate always inflates detached and, when asked, adds the
 * root to the given parent before calling bind, so every path to a binding goes through the same
 * lookup. bind resolves the five ids in the order listed and either returns a binding holding all
 * of them or throws.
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

public final class ItemVideoParserDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The generic lookup in bind casts to TextView, so if the layout makes btn_video_download a view
   * that is not a TextView, bind throws a ClassCastException.
   */
  @NonNull
  public final TextView btnVideoDownload;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final TextView videoName;

  @NonNull
  public final TextView videoSize;

  @NonNull
  public final TextView videoVariant;

  private ItemVideoParserDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnVideoDownload, @NonNull TextView videoDuration,
      @NonNull TextView videoName, @NonNull TextView videoSize, @NonNull TextView videoVariant) {
    this.rootView = rootView;
    this.btnVideoDownload = btnVideoDownload;
    this.videoDuration = videoDuration;
    this.videoName = videoName;
    this.videoSize = videoSize;
    this.videoVariant = videoVariant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoParserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoParserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.item_video_parser_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoParserDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      TextView btnVideoDownload = ViewBindings.findChildViewById(rootView, R.id.btn_video_download);
      if (btnVideoDownload == null) {
        id = R.id.btn_video_download;
        break missingId;
      }
      // video_duration is searched only after btn_video_download was found, so a layout missing
      // several ids reports just the first one in this sequence.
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
      TextView videoVariant = ViewBindings.findChildViewById(rootView, R.id.video_variant);
      if (videoVariant == null) {
        id = R.id.video_variant;
        break missingId;
      }
      // The root is cast to LinearLayout, so binding a view whose root is another type fails with
      // a ClassCastException even when all five children exist.
      return new ItemVideoParserDetailBinding((LinearLayout) rootView, btnVideoDownload,
          videoDuration, videoName, videoSize, videoVariant);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
