/*
 * Binds an item_poem_note_list row, a LinearLayout with a delete icon, a note text and a sequence
 * text, to typed fields. inflate builds the tree and passes it to bind. bind finds each child by
 * id under the root and either returns a binding with all three set or throws naming the first
 * missing id.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * A {@link ViewBinding} for {@code item_poem_note_list.xml} layout, which can be inflated or bound.
 */
@SuppressWarnings("unused")
public final class ItemPoemNoteListBinding implements ViewBinding {
  /**
   * Found under id btn_delete; an ImageView, not a Button.
   */
  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView seqText;

  /**
   * Holds the view passed to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootLayout;

  private ItemPoemNoteListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDelete,
      @NonNull TextView noteText, @NonNull TextView seqText) {
    rootLayout = rootView;
    deleteButton = btnDelete;
    this.noteText = noteText;
    this.seqText = seqText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemPoemNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPoemNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only and is added to separately, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_poem_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPoemNoteListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Order is delete, note, sequence; the first gap ends the search.
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // seq_text is also used in the parse history layout; the search is limited to this root, so
      // there is no clash.
      id = R.id.seq_text;
      TextView seqText = ViewBindings.findChildViewById(rootView, id);
      if (seqText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ItemPoemNoteListBinding((LinearLayout) rootView, btnDelete, noteText, seqText);
    }
    // For example, a missing note_text gives a message ending in ":id/note_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
