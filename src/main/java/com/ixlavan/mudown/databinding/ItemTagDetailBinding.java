/*
 * Binds an item_tag_detail tree, rooted in a FrameLayout, to six typed fields: a card, a content
 * layout, a mark image and three text views. inflate builds the tree and passes it to bind. bind
 * finds each view by id anywhere below the root, not only among its direct children, so views
 * nested inside the card are reached. The private constructor then stores the views, two of them
 * under names that differ from their ids. An instance exists only when all six were found.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * A {@link ViewBinding} for {@code item_tag_detail.xml} layout, which can be inflated or bound.
 */
@SuppressWarnings("unused")
public final class ItemTagDetailBinding implements ViewBinding {
  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final LinearLayout itemContentLayout;

  /**
   * Found under id item_layout; it is a CardView, not the root.
   */
  @NonNull
  public final CardView itemCard;

  /**
   * Found under id mark_img.
   */
  @NonNull
  public final ImageView markImage;

  @NonNull
  public final TextView nameText;

  /**
   * The FrameLayout given to bind, which sits above the card, and is what getRoot returns.
   */
  @NonNull
  private final FrameLayout rootLayout;

  private ItemTagDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView authorText,
      @NonNull TextView descText, @NonNull LinearLayout itemContentLayout,
      @NonNull CardView itemLayout, @NonNull ImageView markImg, @NonNull TextView nameText) {
    rootLayout = rootView;
    this.authorText = authorText;
    this.descText = descText;
    this.itemContentLayout = itemContentLayout;
    itemCard = itemLayout;
    markImage = markImg;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemTagDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but attaching is left to addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tag_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Lookups run author, description, content layout, card, mark, name; the first one missing
    // stops the search.
    missingId: {
      // This id is written in camel case, unlike the others, and must be matched exactly in the
      // layout.
      id = R.id.authorText;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.item_content_layout;
      LinearLayout itemContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemContentLayout == null) {
        break missingId;
      }

      id = R.id.item_layout;
      CardView itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.mark_img;
      ImageView markImg = ViewBindings.findChildViewById(rootView, id);
      if (markImg == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemTagDetailBinding((FrameLayout) rootView, authorText, descText,
          itemContentLayout, itemLayout, markImg, nameText);
    }
    // For example, a missing mark_img gives a message ending in ":id/mark_img", even if name_text
    // is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
