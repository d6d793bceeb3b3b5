/*
 * Binds one group row of a chapter list, made of a name TextView and an expand ImageView under a
 * RelativeLayout root. inflate creates the row and bind fetches the two children. bind returns a
 * binding only when both exist, and otherwise throws with the missing resource name.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * | 章节列表分组
 */
public final class ChapterGroupLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView chapterGroupName;

    @NonNull
    public final ImageView groupExpandImg;

    private ChapterGroupLayoutBinding(@NonNull RelativeLayout rootView,
                                      @NonNull TextView chapterGroupName,
                                      @NonNull ImageView groupExpandImg) {
        this.rootView = rootView;
        this.chapterGroupName = chapterGroupName;
        this.groupExpandImg = groupExpandImg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ChapterGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChapterGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params here; adding is done by the next step
        // when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.chapter_group_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChapterGroupLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // chapter_group_name is checked first, so if both ids are absent the exception names
            // it and group_expand_img is never looked up.
            id = R.id.chapter_group_name;
            TextView chapterGroupName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (chapterGroupName == null) {
                break missingId;
            }

            id = R.id.group_expand_img;
            ImageView groupExpandImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (groupExpandImg == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new ChapterGroupLayoutBinding((RelativeLayout) rootView, chapterGroupName,
                    groupExpandImg);
        }
        // Reached only through a break, where id still holds the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
