/*
 * Binds the activity_member_vip layout: a LinearLayout root and nineteen child views. These
 * include two CheckBoxes, each next to a RelativeLayout, a RecyclerView, a ScrollView and several
 * TextViews. Callers inflate the layout through one of the two inflate methods, or pass an
 * existing tree to bind. bind resolves every child by id and then builds the binding through the
 * private constructor. The lookups run in alphabetical order of their ids, and the first id that
 * is not found ends bind with a NullPointerException naming it. So every public field of a
 * returned instance is non-null, and the instance never points at different views later.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityMemberVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnContact;

  @NonNull
  public final TextView btnMemberServiceProtocol;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final ImageView headerBackButtonId;

  /**
   * Nothing in this class links itemAlipayCheck with itemWeixinCheck; any rule that only one may
   * be checked must be kept by the code that uses this binding.
   */
  @NonNull
  public final CheckBox itemAlipayCheck;

  @NonNull
  public final CheckBox itemWeixinCheck;

  /**
   * Declared as plain View, so the lookup for line_dot_minshu_id accepts a view of any type.
   */
  @NonNull
  public final View lineDotMinshuId;

  @NonNull
  public final TextView memberTimeText;

  @NonNull
  public final TextView memberTypeText;

  @NonNull
  public final ScrollView memberVipDetailDesc;

  /**
   * Only the view is bound here; setting its adapter and layout manager is left to the caller.
   */
  @NonNull
  public final RecyclerView packagePriceRecyclerview;

  @NonNull
  public final LinearLayout payLoadingView;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final ImageView userHeadPortrait;

  @NonNull
  public final TextView userLoginToPayText;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPayHistoryText;

  @NonNull
  public final RelativeLayout viewPaytypeAlipay;

  @NonNull
  public final RelativeLayout viewPaytypeWeixin;

  /**
   * The constructor is private and takes all twenty views in field order. Only bind calls it,
   * after every lookup has returned non-null.
   */
  private ActivityMemberVipBinding(@NonNull LinearLayout rootView, @NonNull TextView btnContact,
      @NonNull TextView btnMemberServiceProtocol, @NonNull TextView btnPay,
      @NonNull ImageView headerBackButtonId, @NonNull CheckBox itemAlipayCheck,
      @NonNull CheckBox itemWeixinCheck, @NonNull View lineDotMinshuId,
      @NonNull TextView memberTimeText, @NonNull TextView memberTypeText,
      @NonNull ScrollView memberVipDetailDesc, @NonNull RecyclerView packagePriceRecyclerview,
      @NonNull LinearLayout payLoadingView, @NonNull RelativeLayout title,
      @NonNull ImageView userHeadPortrait, @NonNull TextView userLoginToPayText,
      @NonNull TextView userName, @NonNull TextView userPayHistoryText,
      @NonNull RelativeLayout viewPaytypeAlipay, @NonNull RelativeLayout viewPaytypeWeixin) {
    this.rootView = rootView;
    this.btnContact = btnContact;
    this.btnMemberServiceProtocol = btnMemberServiceProtocol;
    this.btnPay = btnPay;
    this.headerBackButtonId = headerBackButtonId;
    this.itemAlipayCheck = itemAlipayCheck;
    this.itemWeixinCheck = itemWeixinCheck;
    this.lineDotMinshuId = lineDotMinshuId;
    this.memberTimeText = memberTimeText;
    this.memberTypeText = memberTypeText;
    this.memberVipDetailDesc = memberVipDetailDesc;
    this.packagePriceRecyclerview = packagePriceRecyclerview;
    this.payLoadingView = payLoadingView;
    this.title = title;
    this.userHeadPortrait = userHeadPortrait;
    this.userLoginToPayText = userLoginToPayText;
    this.userName = userName;
    this.userPayHistoryText = userPayHistoryText;
    this.viewPaytypeAlipay = viewPaytypeAlipay;
    this.viewPaytypeWeixin = viewPaytypeWeixin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityMemberVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent layout
    // params and is not in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens through addView below. So
    // attachToParent true requires a non-null parent, and parent is still used to create layout
    // params for the root.
    View root = inflater.inflate(R.layout.activity_member_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberVipBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching. A null result breaks out of this labelled block
    // with id still holding the failing id. For example, if both pay_loading_view and user_name
    // are absent, pay_loading_view comes first in this order and is the one named in the
    // exception.
    missingId: {
      id = R.id.btn_contact;
      // The result is cast to the declared type. A view with this id but a different class throws
      // ClassCastException, not the missing-view exception.
      TextView btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.btn_member_service_protocol;
      TextView btnMemberServiceProtocol = ViewBindings.findChildViewById(rootView, id);
      if (btnMemberServiceProtocol == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.header_back_button_id;
      ImageView headerBackButtonId = ViewBindings.findChildViewById(rootView, id);
      if (headerBackButtonId == null) {
        break missingId;
      }

      id = R.id.item_alipay_check;
      CheckBox itemAlipayCheck = ViewBindings.findChildViewById(rootView, id);
      if (itemAlipayCheck == null) {
        break missingId;
      }

      id = R.id.item_weixin_check;
      CheckBox itemWeixinCheck = ViewBindings.findChildViewById(rootView, id);
      if (itemWeixinCheck == null) {
        break missingId;
      }

      id = R.id.line_dot_minshu_id;
      // Because the target type is View, this lookup can fail only on absence, never on type.
      View lineDotMinshuId = ViewBindings.findChildViewById(rootView, id);
      if (lineDotMinshuId == null) {
        break missingId;
      }

      id = R.id.member_time_text;
      TextView memberTimeText = ViewBindings.findChildViewById(rootView, id);
      if (memberTimeText == null) {
        break missingId;
      }

      id = R.id.member_type_text;
      TextView memberTypeText = ViewBindings.findChildViewById(rootView, id);
      if (memberTypeText == null) {
        break missingId;
      }

      id = R.id.member_vip_detail_desc;
      ScrollView memberVipDetailDesc = ViewBindings.findChildViewById(rootView, id);
      if (memberVipDetailDesc == null) {
        break missingId;
      }

      id = R.id.package_price_recyclerview;
      RecyclerView packagePriceRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (packagePriceRecyclerview == null) {
        break missingId;
      }

      id = R.id.pay_loading_view;
      LinearLayout payLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (payLoadingView == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_head_portrait;
      ImageView userHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (userHeadPortrait == null) {
        break missingId;
      }

      id = R.id.user_login_to_pay_text;
      TextView userLoginToPayText = ViewBindings.findChildViewById(rootView, id);
      if (userLoginToPayText == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_pay_history_text;
      TextView userPayHistoryText = ViewBindings.findChildViewById(rootView, id);
      if (userPayHistoryText == null) {
        break missingId;
      }

      id = R.id.view_paytype_alipay;
      RelativeLayout viewPaytypeAlipay = ViewBindings.findChildViewById(rootView, id);
      if (viewPaytypeAlipay == null) {
        break missingId;
      }

      id = R.id.view_paytype_weixin;
      RelativeLayout viewPaytypeWeixin = ViewBindings.findChildViewById(rootView, id);
      if (viewPaytypeWeixin == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; any other root type throws
      // ClassCastException before an instance is built.
      return new ActivityMemberVipBinding((LinearLayout) rootView, btnContact,
          btnMemberServiceProtocol, btnPay, headerBackButtonId, itemAlipayCheck, itemWeixinCheck,
          lineDotMinshuId, memberTimeText, memberTypeText, memberVipDetailDesc,
          packagePriceRecyclerview, payLoadingView, title, userHeadPortrait, userLoginToPayText,
          userName, userPayHistoryText, viewPaytypeAlipay, viewPaytypeWeixin);
    }
    // Reached only through a break. getResourceName converts the id into its full resource name,
    // so the message points at the view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
