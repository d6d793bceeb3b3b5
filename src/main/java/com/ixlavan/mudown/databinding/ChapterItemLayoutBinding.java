/*
 * Binds a single chapter list entry: a RelativeLayout root holding one name TextView. bind has
 * only one lookup, so it either returns a binding whose field is set or throws naming
 * chapter_item_name.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * | 章节列表单项
 */
public final class ChapterItemLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView chapterItemName;

    private ChapterItemLayoutBinding(@NonNull RelativeLayout rootView,
                                     @NonNull TextView chapterItemName) {
        this.rootView = rootView;
        this.chapterItemName = chapterItemName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ChapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is passed, the root gets layout params from it; attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.chapter_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChapterItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // As the sole lookup, this id is always the one reported when bind fails.
            id = R.id.chapter_item_name;
            TextView chapterItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (chapterItemName == null) {
                break missingId;
            }

            // A root other than RelativeLayout makes this cast throw ClassCastException.
            return new ChapterItemLayoutBinding((RelativeLayout) rootView, chapterItemName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
