/*
 * Binds the activity_video_parser_multi_window layout, whose LinearLayout root holds one required
 * FrameLayout found by ID. The inflate methods build the tree and pass it to bind. bind throws
 * with the resource name if that FrameLayout is missing; otherwise it wraps the root and the
 * FrameLayout in a binding whose references never change.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityVideoParserMultiWindowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout fragmentLayout;

    private ActivityVideoParserMultiWindowBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout fragmentLayout) {
        this.rootView = rootView;
        this.fragmentLayout = fragmentLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoParserMultiWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoParserMultiWindowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so that the root view rather than parent is
        // returned for bind. Attaching happens through addView only when requested, and that needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.activity_video_parser_multi_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoParserMultiWindowBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the required view that is missing.
        int id;
        missingId: {
            id = R.id.fragment_layout;
            FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
            if (fragmentLayout == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after the lookup succeeds, so a wrong root
            // type shows up as ClassCastException rather than as the missing-view error.
            return new ActivityVideoParserMultiWindowBinding((LinearLayout) rootView,
                    fragmentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
