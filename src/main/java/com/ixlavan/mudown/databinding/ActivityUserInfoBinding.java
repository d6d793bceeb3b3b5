/*
 * Binds the activity_user_info layout to typed references for its title bar, back, uid and logout
 * controls, and the rows and text views named for portrait, nickname, name, gender and sex. The
 * root LinearLayout is exposed both through getRoot and through the public rootView field. bind
 * looks up the other views in a fixed order and throws naming the first id it cannot find.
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

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * The trailing underscore separates this private root from the public rootView field; both end
   * up holding the same LinearLayout, because bind passes one object for both.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ImageView btnBack;

  /**
   * Typed as plain View, so the btn_get_uid lookup accepts whatever widget carries that id without
   * narrowing it.
   */
  @NonNull
  public final View btnGetUid;

  @NonNull
  public final TextView btnLogout;

  /**
   * The same object as getRoot(). It is the root itself, so bind takes it from a cast instead of a
   * lookup.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tagNameText;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView userInfoGender;

  @NonNull
  public final LinearLayout userInfoHeadPortarit;

  @NonNull
  public final TextView userInfoHeadPortaritText;

  @NonNull
  public final TextView userInfoName;

  @NonNull
  public final LinearLayout userInfoNickName;

  @NonNull
  public final TextView userInfoNickNameText;

  @NonNull
  public final ImageView userInfoPortrait;

  @NonNull
  public final LinearLayout userInfoSex;

  @NonNull
  public final TextView userInfoSexText;

  /**
   * Private; bind is its only caller and passes the same LinearLayout as both rootView_ and
   * rootView.
   */
  private ActivityUserInfoBinding(@NonNull LinearLayout rootView_, @NonNull ImageView btnBack,
      @NonNull View btnGetUid, @NonNull TextView btnLogout, @NonNull LinearLayout rootView,
      @NonNull TextView tagNameText, @NonNull RelativeLayout titleBar,
      @NonNull TextView userInfoGender, @NonNull LinearLayout userInfoHeadPortarit,
      @NonNull TextView userInfoHeadPortaritText, @NonNull TextView userInfoName,
      @NonNull LinearLayout userInfoNickName, @NonNull TextView userInfoNickNameText,
      @NonNull ImageView userInfoPortrait, @NonNull LinearLayout userInfoSex,
      @NonNull TextView userInfoSexText) {
    this.rootView_ = rootView_;
    this.btnBack = btnBack;
    this.btnGetUid = btnGetUid;
    this.btnLogout = btnLogout;
    this.rootView = rootView;
    this.tagNameText = tagNameText;
    this.titleBar = titleBar;
    this.userInfoGender = userInfoGender;
    this.userInfoHeadPortarit = userInfoHeadPortarit;
    this.userInfoHeadPortaritText = userInfoHeadPortaritText;
    this.userInfoName = userInfoName;
    this.userInfoNickName = userInfoNickName;
    this.userInfoNickNameText = userInfoNickNameText;
    this.userInfoPortrait = userInfoPortrait;
    this.userInfoSex = userInfoSex;
    this.userInfoSexText = userInfoSexText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the private reference; it is the same object as the public rootView field.
    return rootView_;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout parameters here; attachment, if requested, happens in
    // the next step, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the failed id. For
    // example, if tag_name_text is missing, the three earlier lookups and the root cast have
    // already succeeded, and the message names tag_name_text.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_get_uid;
      View btnGetUid = ViewBindings.findChildViewById(rootView, id);
      if (btnGetUid == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      // The root is cast after the first three lookups. A missing btn_back, btn_get_uid or
      // btn_logout is therefore reported before a wrong root type, and any later missing id is
      // reported only if this cast succeeds. The underscore avoids clashing with the bind
      // parameter, which is also named rootView.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.tag_name_text;
      TextView tagNameText = ViewBindings.findChildViewById(rootView, id);
      if (tagNameText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.user_info_gender;
      TextView userInfoGender = ViewBindings.findChildViewById(rootView, id);
      if (userInfoGender == null) {
        break missingId;
      }

      id = R.id.user_info_head_portarit;
      LinearLayout userInfoHeadPortarit = ViewBindings.findChildViewById(rootView, id);
      if (userInfoHeadPortarit == null) {
        break missingId;
      }

      id = R.id.user_info_head_portarit_text;
      TextView userInfoHeadPortaritText = ViewBindings.findChildViewById(rootView, id);
      if (userInfoHeadPortaritText == null) {
        break missingId;
      }

      id = R.id.user_info_name;
      TextView userInfoName = ViewBindings.findChildViewById(rootView, id);
      if (userInfoName == null) {
        break missingId;
      }

      id = R.id.user_info_nick_name;
      LinearLayout userInfoNickName = ViewBindings.findChildViewById(rootView, id);
      if (userInfoNickName == null) {
        break missingId;
      }

      id = R.id.user_info_nick_name_text;
      TextView userInfoNickNameText = ViewBindings.findChildViewById(rootView, id);
      if (userInfoNickNameText == null) {
        break missingId;
      }

      id = R.id.user_info_portrait;
      ImageView userInfoPortrait = ViewBindings.findChildViewById(rootView, id);
      if (userInfoPortrait == null) {
        break missingId;
      }

      id = R.id.user_info_sex;
      LinearLayout userInfoSex = ViewBindings.findChildViewById(rootView, id);
      if (userInfoSex == null) {
        break missingId;
      }

      id = R.id.user_info_sex_text;
      TextView userInfoSexText = ViewBindings.findChildViewById(rootView, id);
      if (userInfoSexText == null) {
        break missingId;
      }

      // rootView_ fills both the private root and the public rootView parameter.
      return new ActivityUserInfoBinding(rootView_, btnBack, btnGetUid, btnLogout, rootView_,
          tagNameText, titleBar, userInfoGender, userInfoHeadPortarit, userInfoHeadPortaritText,
          userInfoName, userInfoNickName, userInfoNickNameText, userInfoPortrait, userInfoSex,
          userInfoSexText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // "package:id/name" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
