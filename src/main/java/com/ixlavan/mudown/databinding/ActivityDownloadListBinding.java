/*
 * Gives typed access to the three required views of the download list layout: a back ImageView, a
 * TabLayout and a ViewPager. inflate reads activity_download_list and passes the root to bind.
 * bind looks each id up once, in order, and either builds the binding or throws an exception
 * naming the first absent id.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixlavan.mudown.R;

public final class ActivityDownloadListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to LinearLayout only after all three lookups
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TabLayout downloadListTabLayout;

  @NonNull
  public final ViewPager downloadListViewpager;

  private ActivityDownloadListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TabLayout downloadListTabLayout, @NonNull ViewPager downloadListViewpager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.downloadListTabLayout = downloadListTabLayout;
    this.downloadListViewpager = downloadListViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent. When attachToParent
    // is true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_download_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // A view under download_list_tab_layout that is not a TabLayout fails this assignment with
      // ClassCastException rather than reaching the missing-view path.
      id = R.id.download_list_tab_layout;
      TabLayout downloadListTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadListTabLayout == null) {
        break missingId;
      }

      id = R.id.download_list_viewpager;
      ViewPager downloadListViewpager = ViewBindings.findChildViewById(rootView, id);
      if (downloadListViewpager == null) {
        break missingId;
      }

      return new ActivityDownloadListBinding((LinearLayout) rootView, btnBack, downloadListTabLayout,
          downloadListViewpager);
    }
    // For example, if only download_list_viewpager is absent, id still holds that value from the
    // last step, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
