/*
 * Holds typed references to the views of the fragment_main_mine layout so callers reach them as
 * fields instead of looking each one up by id. Both inflate methods build the view tree from that
 * layout and pass it to bind. bind finds ten required children by id, stops at the first one
 * absent, and otherwise passes them all to the private constructor. bind can also be used on its
 * own for a tree inflated elsewhere, as long as its top view is a LinearLayout. Every field is
 * final, so a binding stays tied to one view tree.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class FragmentMainMineBinding implements ViewBinding {
  /**
   * Top view of the bound tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout btnAppSkill;

  @NonNull
  public final RelativeLayout btnDownloadList;

  @NonNull
  public final RelativeLayout btnDownloadParse;

  @NonNull
  public final RelativeLayout btnMember;

  @NonNull
  public final RelativeLayout btnSetting;

  @NonNull
  public final RelativeLayout btnShareToFriends;

  @NonNull
  public final ImageView homeMineUserHeadPortrait;

  @NonNull
  public final TextView homeMineUserName;

  @NonNull
  public final ImageView rightArrow1;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Private, so instances come only from bind after each reference has been checked as non-null.
   */
  private FragmentMainMineBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnAppSkill, @NonNull RelativeLayout btnDownloadList,
      @NonNull RelativeLayout btnDownloadParse, @NonNull RelativeLayout btnMember,
      @NonNull RelativeLayout btnSetting, @NonNull RelativeLayout btnShareToFriends,
      @NonNull ImageView homeMineUserHeadPortrait, @NonNull TextView homeMineUserName,
      @NonNull ImageView rightArrow1, @NonNull RelativeLayout topLayout) {
    this.root = rootView;
    this.btnAppSkill = btnAppSkill;
    this.btnDownloadList = btnDownloadList;
    this.btnDownloadParse = btnDownloadParse;
    this.btnMember = btnMember;
    this.btnSetting = btnSetting;
    this.btnShareToFriends = btnShareToFriends;
    this.homeMineUserHeadPortrait = homeMineUserHeadPortrait;
    this.homeMineUserName = homeMineUserName;
    this.rightArrow1 = rightArrow1;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the tree stays unattached and its root gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout parameters, and attaching is left to the next step. A
    // true attachToParent therefore needs a non-null parent for addView to work.
    View root = inflater.inflate(R.layout.fragment_main_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the throw happens while the root may
    // already sit inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMainMineBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that failed.
    // For example, if btn_download_list is absent, the block exits with id equal to
    // R.id.btn_download_list, and the eight later lookups never run.
    missingId: {
      id = R.id.btn_app_skill;
      RelativeLayout btnAppSkill = ViewBindings.findChildViewById(rootView, id);
      if (btnAppSkill == null) {
        break missingId;
      }

      id = R.id.btn_download_list;
      RelativeLayout btnDownloadList = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadList == null) {
        break missingId;
      }

      id = R.id.btn_download_parse;
      RelativeLayout btnDownloadParse = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadParse == null) {
        break missingId;
      }

      id = R.id.btn_member;
      RelativeLayout btnMember = ViewBindings.findChildViewById(rootView, id);
      if (btnMember == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      RelativeLayout btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btn_share_to_friends;
      RelativeLayout btnShareToFriends = ViewBindings.findChildViewById(rootView, id);
      if (btnShareToFriends == null) {
        break missingId;
      }

      id = R.id.home_mine_user_head_portrait;
      ImageView homeMineUserHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (homeMineUserHeadPortrait == null) {
        break missingId;
      }

      id = R.id.home_mine_user_name;
      TextView homeMineUserName = ViewBindings.findChildViewById(rootView, id);
      if (homeMineUserName == null) {
        break missingId;
      }

      id = R.id.right_arrow_1;
      ImageView rightArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow1 == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast needs the root to be a LinearLayout
      // and throws ClassCastException otherwise.
      return new FragmentMainMineBinding((LinearLayout) rootView, btnAppSkill, btnDownloadList,
          btnDownloadParse, btnMember, btnSetting, btnShareToFriends, homeMineUserHeadPortrait,
          homeMineUserName, rightArrow1, topLayout);
    }
    // Converts the numeric id into its full resource name (package, type and entry), so the
    // message names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull promise of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
