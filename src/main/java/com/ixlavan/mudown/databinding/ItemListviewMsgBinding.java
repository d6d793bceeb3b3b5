/*
 * Binds an item_listview_msg row, a LinearLayout with a check box, an icon and three text views,
 * to typed fields named after the conversation parts they show. inflate builds the tree and passes
 * it to bind. bind resolves every child by id and hands them to the private constructor, which
 * stores each under a name different from its id. The result is either a binding with five
 * non-null views or a NullPointerException naming the first missing id.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * A {@link ViewBinding} for {@code item_listview_msg.xml} layout, which can be inflated or bound.
 */
@SuppressWarnings("unused")
public final class ItemListviewMsgBinding implements ViewBinding {
  /**
   * Found under id cb_conversation_item.
   */
  @NonNull
  public final CheckBox conversationCheckBox;

  /**
   * Found under id iv_conversation_item_icon.
   */
  @NonNull
  public final ImageView conversationItemIcon;

  /**
   * The body, date and name fields are found under ids tv_conversation_item_body,
   * tv_conversation_item_date and tv_conversation_item_name.
   */
  @NonNull
  public final TextView conversationItemBody;

  @NonNull
  public final TextView conversationItemDate;

  @NonNull
  public final TextView conversationItemName;

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Parameter names follow the layout ids and field names do not; the assignments below are the
   * only link between the two.
   */
  private ItemListviewMsgBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbConversationItem, @NonNull ImageView ivConversationItemIcon,
      @NonNull TextView tvConversationItemBody, @NonNull TextView tvConversationItemDate,
      @NonNull TextView tvConversationItemName) {
    rootLayout = rootView;
    conversationCheckBox = cbConversationItem;
    conversationItemIcon = ivConversationItemIcon;
    conversationItemBody = tvConversationItemBody;
    conversationItemDate = tvConversationItemDate;
    conversationItemName = tvConversationItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemListviewMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListviewMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, and addView attaches only when asked,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_listview_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListviewMsgBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Lookups run check box, icon, body, date, name; a layout missing both date and name reports
    // only the date.
    missingId: {
      id = R.id.cb_conversation_item;
      CheckBox cbConversationItem = ViewBindings.findChildViewById(rootView, id);
      if (cbConversationItem == null) {
        break missingId;
      }

      id = R.id.iv_conversation_item_icon;
      ImageView ivConversationItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_conversation_item_body;
      TextView tvConversationItemBody = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationItemBody == null) {
        break missingId;
      }

      id = R.id.tv_conversation_item_date;
      TextView tvConversationItemDate = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationItemDate == null) {
        break missingId;
      }

      id = R.id.tv_conversation_item_name;
      TextView tvConversationItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationItemName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new ItemListviewMsgBinding((LinearLayout) rootView, cbConversationItem,
          ivConversationItemIcon, tvConversationItemBody, tvConversationItemDate,
          tvConversationItemName);
    }
    // For example, a missing cb_conversation_item stops at the first step and gives a message
    // ending in ":id/cb_conversation_item".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
