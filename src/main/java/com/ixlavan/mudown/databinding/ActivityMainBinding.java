/*
 * Exposes the activity_main layout, whose root is a FrameLayout: a contentLayout FrameLayout, four
 * RelativeLayout buttons and four TextViews. inflate either creates the tree or bind takes an
 * existing one. bind resolves all nine children in declaration order and passes them, with the
 * cast root, to the private constructor. The first child that cannot be found stops bind with a
 * NullPointerException carrying that child's resource name. As a result, an instance exists only
 * when every field is non-null.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * The fields are final and set once in the constructor, so one binding always refers to the same
 * view objects for as long as it lives.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final RelativeLayout mainExploreButton;

  @NonNull
  public final RelativeLayout mainMineButton;

  @NonNull
  public final RelativeLayout mainStudyButton;

  @NonNull
  public final RelativeLayout mainVideoToolsButton;

  @NonNull
  public final TextView textExplore;

  @NonNull
  public final TextView textMine;

  @NonNull
  public final TextView textStudy;

  @NonNull
  public final TextView textVideoTools;

  /**
   * Private, so bind is the only way to get an instance and its null checks always run first.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentLayout,
      @NonNull RelativeLayout mainExploreButton, @NonNull RelativeLayout mainMineButton,
      @NonNull RelativeLayout mainStudyButton, @NonNull RelativeLayout mainVideoToolsButton,
      @NonNull TextView textExplore, @NonNull TextView textMine, @NonNull TextView textStudy,
      @NonNull TextView textVideoTools) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.mainExploreButton = mainExploreButton;
    this.mainMineButton = mainMineButton;
    this.mainStudyButton = mainStudyButton;
    this.mainVideoToolsButton = mainVideoToolsButton;
    this.textExplore = textExplore;
    this.textMine = textMine;
    this.textStudy = textStudy;
    this.textVideoTools = textVideoTools;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Unlike most bindings here, the root is a FrameLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent layout params; the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching. The optional addView below does the attaching,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so the id that caused a break is still in the variable when
    // control leaves the block. For example, if textMine and textStudy are both absent, textMine
    // is checked first and is the one reported.
    missingId: {
      id = R.id.contentLayout;
      // findChildViewById returns a value of the assigned type. A view with this id but another
      // type fails with ClassCastException rather than reaching the null check.
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.mainExploreButton;
      RelativeLayout mainExploreButton = ViewBindings.findChildViewById(rootView, id);
      if (mainExploreButton == null) {
        break missingId;
      }

      id = R.id.mainMineButton;
      RelativeLayout mainMineButton = ViewBindings.findChildViewById(rootView, id);
      if (mainMineButton == null) {
        break missingId;
      }

      id = R.id.mainStudyButton;
      RelativeLayout mainStudyButton = ViewBindings.findChildViewById(rootView, id);
      if (mainStudyButton == null) {
        break missingId;
      }

      id = R.id.mainVideoToolsButton;
      RelativeLayout mainVideoToolsButton = ViewBindings.findChildViewById(rootView, id);
      if (mainVideoToolsButton == null) {
        break missingId;
      }

      id = R.id.textExplore;
      TextView textExplore = ViewBindings.findChildViewById(rootView, id);
      if (textExplore == null) {
        break missingId;
      }

      id = R.id.textMine;
      TextView textMine = ViewBindings.findChildViewById(rootView, id);
      if (textMine == null) {
        break missingId;
      }

      id = R.id.textStudy;
      TextView textStudy = ViewBindings.findChildViewById(rootView, id);
      if (textStudy == null) {
        break missingId;
      }

      id = R.id.textVideoTools;
      TextView textVideoTools = ViewBindings.findChildViewById(rootView, id);
      if (textVideoTools == null) {
        break missingId;
      }

      // If the root is not a FrameLayout, ClassCastException is thrown here instead of the
      // missing-view exception.
      return new ActivityMainBinding((FrameLayout) rootView, contentLayout, mainExploreButton,
          mainMineButton, mainStudyButton, mainVideoToolsButton, textExplore, textMine, textStudy,
          textVideoTools);
    }
    // Reached only through a break. The id is turned into its resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
