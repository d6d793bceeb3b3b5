/*
 * Binds the views of the activity_video_tools_mute layout to typed final fields, so callers reach
 * each widget without repeated lookups. Callers either call inflate, which builds the tree, may
 * add it to a parent and then delegates to bind, or call bind on a root that is already inflated.
 * bind looks up seventeen child views in a fixed order. It stops at the first absent one and
 * throws a NullPointerException naming its resource; otherwise it hands all of them to the private
 * constructor, so an instance exists only when every field is filled.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;
import com.kk.taurus.playerbase.widget.BaseVideoView;

/**
 * | 静音处理
 */
public final class ActivityVideoToolsMuteBinding implements ViewBinding {
    /**
     * The layout's root, cast to LinearLayout in bind; the cast runs only after all lookups
     * succeed, and throws ClassCastException if the root is another type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnBack;

    @NonNull
    public final RelativeLayout btnEditVideoTargetName;

    @NonNull
    public final TextView btnOpenDownloadExportFolder;

    @NonNull
    public final ImageView btnPlayVideo;

    @NonNull
    public final TextView btnSelectFile;

    @NonNull
    public final TextView btnStartVideoMute;

    @NonNull
    public final ImageView icTargetName;

    @NonNull
    public final ProgressBar progressChanging;

    /**
     * Kept as a plain View, so bind needs no cast for it and any widget class under touch_view is
     * accepted.
     */
    @NonNull
    public final View touchView;

    @NonNull
    public final TextView videoChangeStatusText;

    @NonNull
    public final TextView videoCurrentDurationText;

    @NonNull
    public final TextView videoCurrentFormatText;

    @NonNull
    public final TextView videoCurrentResolutionText;

    @NonNull
    public final TextView videoCurrentSizeText;

    @NonNull
    public final TextView videoTargetName;

    @NonNull
    public final TextView videoTargetNameText;

    /**
     * Player widget from the playerbase library; the cast in bind throws ClassCastException if the
     * view carrying video_view is some other class.
     */
    @NonNull
    public final BaseVideoView videoView;

    private ActivityVideoToolsMuteBinding(@NonNull LinearLayout rootView,
                                          @NonNull TextView btnBack,
                                          @NonNull RelativeLayout btnEditVideoTargetName,
                                          @NonNull TextView btnOpenDownloadExportFolder,
                                          @NonNull ImageView btnPlayVideo,
                                          @NonNull TextView btnSelectFile,
                                          @NonNull TextView btnStartVideoMute,
                                          @NonNull ImageView icTargetName,
                                          @NonNull ProgressBar progressChanging,
                                          @NonNull View touchView,
                                          @NonNull TextView videoChangeStatusText,
                                          @NonNull TextView videoCurrentDurationText,
                                          @NonNull TextView videoCurrentFormatText,
                                          @NonNull TextView videoCurrentResolutionText,
                                          @NonNull TextView videoCurrentSizeText,
                                          @NonNull TextView videoTargetName,
                                          @NonNull TextView videoTargetNameText,
                                          @NonNull BaseVideoView videoView) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnEditVideoTargetName = btnEditVideoTargetName;
        this.btnOpenDownloadExportFolder = btnOpenDownloadExportFolder;
        this.btnPlayVideo = btnPlayVideo;
        this.btnSelectFile = btnSelectFile;
        this.btnStartVideoMute = btnStartVideoMute;
        this.icTargetName = icTargetName;
        this.progressChanging = progressChanging;
        this.touchView = touchView;
        this.videoChangeStatusText = videoChangeStatusText;
        this.videoCurrentDurationText = videoCurrentDurationText;
        this.videoCurrentFormatText = videoCurrentFormatText;
        this.videoCurrentResolutionText = videoCurrentResolutionText;
        this.videoCurrentSizeText = videoCurrentSizeText;
        this.videoTargetName = videoTargetName;
        this.videoTargetNameText = videoTargetNameText;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityVideoToolsMuteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoToolsMuteBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies the layout params for the root; the third argument
        // is always false, and attaching is left to the next step.
        View root = inflater.inflate(R.layout.activity_video_tools_mute, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflation has already built the whole tree, so bind only looks views up, and it throws
        // if the layout lacks any required id.
        return bind(root);
    }

    @NonNull
    public static ActivityVideoToolsMuteBinding bind(@NonNull View rootView) {
        // Each step assigns id before its lookup, so after a break id names the first view that
        // was missing.
        int id;
        // Labeled block: a break leaves it with id intact and falls through to the exception,
        // while a complete set of views returns from inside the block.
        missingId:
        {
            // Lookups run in this fixed order, so when several views are missing the error names
            // the earliest one, for example btn_back before video_view.
            id = R.id.btn_back;
            TextView btnBack = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_edit_video_target_name;
            RelativeLayout btnEditVideoTargetName = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnEditVideoTargetName == null) {
                break missingId;
            }

            id = R.id.btn_open_download_export_folder;
            TextView btnOpenDownloadExportFolder = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnOpenDownloadExportFolder == null) {
                break missingId;
            }

            id = R.id.btn_play_video;
            ImageView btnPlayVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnPlayVideo == null) {
                break missingId;
            }

            id = R.id.btn_select_file;
            TextView btnSelectFile = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnSelectFile == null) {
                break missingId;
            }

            id = R.id.btn_start_video_mute;
            TextView btnStartVideoMute = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnStartVideoMute == null) {
                break missingId;
            }

            id = R.id.ic_target_name;
            ImageView icTargetName = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icTargetName == null) {
                break missingId;
            }

            id = R.id.progress_changing;
            ProgressBar progressChanging = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressChanging == null) {
                break missingId;
            }

            id = R.id.touch_view;
            // No cast here, matching the plain View field.
            View touchView = ViewBindings.findChildViewById(rootView, id);
            if (touchView == null) {
                break missingId;
            }

            id = R.id.video_change_status_text;
            TextView videoChangeStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (videoChangeStatusText == null) {
                break missingId;
            }

            id = R.id.video_current_duration_text;
            TextView videoCurrentDurationText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (videoCurrentDurationText == null) {
                break missingId;
            }

            id = R.id.video_current_format_text;
            TextView videoCurrentFormatText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (videoCurrentFormatText == null) {
                break missingId;
            }

            id = R.id.video_current_resolution_text;
            TextView videoCurrentResolutionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (videoCurrentResolutionText == null) {
                break missingId;
            }

            id = R.id.video_current_size_text;
            TextView videoCurrentSizeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (videoCurrentSizeText == null) {
                break missingId;
            }

            id = R.id.video_target_name;
            TextView videoTargetName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (videoTargetName == null) {
                break missingId;
            }

            id = R.id.video_target_name_text;
            TextView videoTargetNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (videoTargetNameText == null) {
                break missingId;
            }

            id = R.id.video_view;
            BaseVideoView videoView = (BaseVideoView) ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Every local is non-null at this point; the root is cast last, so a root that is not
            // a LinearLayout fails with ClassCastException only after all lookups have passed.
            return new ActivityVideoToolsMuteBinding((LinearLayout) rootView, btnBack,
                    btnEditVideoTargetName, btnOpenDownloadExportFolder, btnPlayVideo,
                    btnSelectFile, btnStartVideoMute, icTargetName, progressChanging, touchView,
                    videoChangeStatusText, videoCurrentDurationText, videoCurrentFormatText,
                    videoCurrentResolutionText, videoCurrentSizeText, videoTargetName,
                    videoTargetNameText, videoView);
        }
        // Gives the package:type/entry form, e.g. "com.ixlavan.mudown:id/btn_back" when btn_back
        // is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
