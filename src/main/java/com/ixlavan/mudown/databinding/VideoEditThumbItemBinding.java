/*
 * Wraps the video_edit_thumb_item layout, exposing its FrameLayout root twice, as getRoot and as
 * thumbLayout, plus one required image view. bind resolves the image view and throws if it is
 * absent.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class VideoEditThumbItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout thumbLayout;

  @NonNull
  public final ImageView videoThumb;

  private VideoEditThumbItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout thumbLayout, @NonNull ImageView videoThumb) {
    this.rootView = rootView;
    this.thumbLayout = thumbLayout;
    this.videoThumb = videoThumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditThumbItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller places getRoot in a tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditThumbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_edit_thumb_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditThumbItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the thumb layout.
      FrameLayout thumbLayout = (FrameLayout) rootView;

      id = R.id.video_thumb;
      // If this returns null, the exception names video_thumb, the only ID checked.
      ImageView videoThumb = ViewBindings.findChildViewById(rootView, id);
      if (videoThumb == null) {
        break missingId;
      }

      // rootView and thumbLayout are the same object, so changes through either field affect one
      // view.
      return new VideoEditThumbItemBinding((FrameLayout) rootView, thumbLayout, videoThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
