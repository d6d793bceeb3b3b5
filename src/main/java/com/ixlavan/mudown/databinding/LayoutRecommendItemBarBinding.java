/*
 * Gives typed access to the views of the recommend item bar layout: a LinearLayout root holding
 * two TextViews. Both inflate overloads inflate the layout resource and pass the new root to bind,
 * which looks up each child by ID and builds the instance. Callers can also call bind on a view
 * tree they inflated themselves, as long as it has the same structure.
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

public final class LayoutRecommendItemBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView articleContent;

  @NonNull
  public final TextView articleTitle;

  private LayoutRecommendItemBarBinding(@NonNull LinearLayout root,
      @NonNull TextView articleContent, @NonNull TextView articleTitle) {
    this.root = root;
    this.articleContent = articleContent;
    this.articleTitle = articleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRecommendItemBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecommendItemBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters and
    // the returned view is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_recommend_item_bar, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecommendItemBarBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.article_content;
      // Each lookup runs only if the one before it succeeded, so the first missing view stops the
      // checks.
      TextView articleContent = ViewBindings.findChildViewById(rootView, id);
      if (articleContent == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new LayoutRecommendItemBarBinding((LinearLayout) rootView, articleContent,
          articleTitle);
    }
    // Control reaches here only through a break. If article_content is found but article_title is
    // not, id still holds R.id.article_title, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
