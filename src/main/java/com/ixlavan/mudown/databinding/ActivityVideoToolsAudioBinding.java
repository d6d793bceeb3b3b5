/*
 * Binds the activity_video_tools_audio layout to twenty-two typed fields, ranging from five
 * audio_target_format text views through status and size text views to a BaseVideoView. An
 * instance comes from an inflate method, which inflates the layout and hands it to bind, or from
 * calling bind directly on a tree that is already built. bind looks up each ID in a fixed order
 * and constructs the binding only if every lookup returns a view. The first ID that yields null
 * ends the search and becomes the exception message. Once built, the binding just holds the
 * references passed to its private constructor.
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

public final class ActivityVideoToolsAudioBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The five audio_target_format views are plain TextViews. The binding gives no grouping or
     * selection between them, which is left to the code that uses it.
     */
    @NonNull
    public final TextView audioTargetFormatAac;

    @NonNull
    public final TextView audioTargetFormatFlac;

    @NonNull
    public final TextView audioTargetFormatM4a;

    @NonNull
    public final TextView audioTargetFormatMp3;

    @NonNull
    public final TextView audioTargetFormatWav;

    /**
     * Typed as TextView here, while ActivityVideoParserBinding binds the same R.id.btn_back as an
     * ImageView. IDs are shared across layouts, so each binding's field type follows the element
     * in its own layout.
     */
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
    public final TextView btnStartVideoAudioQuit;

    @NonNull
    public final ImageView icTargetName;

    @NonNull
    public final ProgressBar progressChanging;

    /**
     * Typed as plain View, so any view class carrying the touch_view ID satisfies the lookup.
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
     * Holds the BaseVideoView reference only; nothing in this binding configures it or starts
     * playback.
     */
    @NonNull
    public final BaseVideoView videoView;

    /**
     * Many parameters share the TextView type, so swapping two arguments in bind's call would
     * still compile and would wire the wrong views. The order here and in that call must match
     * position by position.
     */
    private ActivityVideoToolsAudioBinding(@NonNull LinearLayout rootView,
            @NonNull TextView audioTargetFormatAac, @NonNull TextView audioTargetFormatFlac,
            @NonNull TextView audioTargetFormatM4a, @NonNull TextView audioTargetFormatMp3,
            @NonNull TextView audioTargetFormatWav, @NonNull TextView btnBack,
            @NonNull RelativeLayout btnEditVideoTargetName,
            @NonNull TextView btnOpenDownloadExportFolder, @NonNull ImageView btnPlayVideo,
            @NonNull TextView btnSelectFile, @NonNull TextView btnStartVideoAudioQuit,
            @NonNull ImageView icTargetName, @NonNull ProgressBar progressChanging,
            @NonNull View touchView, @NonNull TextView videoChangeStatusText,
            @NonNull TextView videoCurrentDurationText, @NonNull TextView videoCurrentFormatText,
            @NonNull TextView videoCurrentResolutionText, @NonNull TextView videoCurrentSizeText,
            @NonNull TextView videoTargetName, @NonNull TextView videoTargetNameText,
            @NonNull BaseVideoView videoView) {
        this.rootView = rootView;
        this.audioTargetFormatAac = audioTargetFormatAac;
        this.audioTargetFormatFlac = audioTargetFormatFlac;
        this.audioTargetFormatM4a = audioTargetFormatM4a;
        this.audioTargetFormatMp3 = audioTargetFormatMp3;
        this.audioTargetFormatWav = audioTargetFormatWav;
        this.btnBack = btnBack;
        this.btnEditVideoTargetName = btnEditVideoTargetName;
        this.btnOpenDownloadExportFolder = btnOpenDownloadExportFolder;
        this.btnPlayVideo = btnPlayVideo;
        this.btnSelectFile = btnSelectFile;
        this.btnStartVideoAudioQuit = btnStartVideoAudioQuit;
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
        return rootView;
    }

    @NonNull
    public static ActivityVideoToolsAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoToolsAudioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so inflate returns the new root instead of parent, which is
        // what bind needs; a given parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.activity_video_tools_audio, parent, false);
        // Requesting attachment needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoToolsAudioBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // Lookups run in this order. If both audio_target_format_aac and video_view are
            // missing, the message names only audio_target_format_aac, because the first null
            // leaves the block.
            id = R.id.audio_target_format_aac;
            TextView audioTargetFormatAac = ViewBindings.findChildViewById(rootView, id);
            if (audioTargetFormatAac == null) {
                break missingId;
            }

            id = R.id.audio_target_format_flac;
            TextView audioTargetFormatFlac = ViewBindings.findChildViewById(rootView, id);
            if (audioTargetFormatFlac == null) {
                break missingId;
            }

            id = R.id.audio_target_format_m4a;
            TextView audioTargetFormatM4a = ViewBindings.findChildViewById(rootView, id);
            if (audioTargetFormatM4a == null) {
                break missingId;
            }

            id = R.id.audio_target_format_mp3;
            TextView audioTargetFormatMp3 = ViewBindings.findChildViewById(rootView, id);
            if (audioTargetFormatMp3 == null) {
                break missingId;
            }

            id = R.id.audio_target_format_wav;
            TextView audioTargetFormatWav = ViewBindings.findChildViewById(rootView, id);
            if (audioTargetFormatWav == null) {
                break missingId;
            }

            id = R.id.btn_back;
            // The generic lookup result is cast to TextView on assignment. If the layout's
            // btn_back were another class, this line would throw ClassCastException rather than
            // reach the null check.
            TextView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_edit_video_target_name;
            RelativeLayout btnEditVideoTargetName = ViewBindings.findChildViewById(rootView, id);
            if (btnEditVideoTargetName == null) {
                break missingId;
            }

            id = R.id.btn_open_download_export_folder;
            TextView btnOpenDownloadExportFolder = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenDownloadExportFolder == null) {
                break missingId;
            }

            id = R.id.btn_play_video;
            ImageView btnPlayVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayVideo == null) {
                break missingId;
            }

            id = R.id.btn_select_file;
            TextView btnSelectFile = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectFile == null) {
                break missingId;
            }

            id = R.id.btn_start_video_audio_quit;
            TextView btnStartVideoAudioQuit = ViewBindings.findChildViewById(rootView, id);
            if (btnStartVideoAudioQuit == null) {
                break missingId;
            }

            id = R.id.ic_target_name;
            ImageView icTargetName = ViewBindings.findChildViewById(rootView, id);
            if (icTargetName == null) {
                break missingId;
            }

            id = R.id.progress_changing;
            ProgressBar progressChanging = ViewBindings.findChildViewById(rootView, id);
            if (progressChanging == null) {
                break missingId;
            }

            id = R.id.touch_view;
            // Assigned to View, so the generic lookup adds no narrowing cast here and only a
            // missing touch_view stops bind.
            View touchView = ViewBindings.findChildViewById(rootView, id);
            if (touchView == null) {
                break missingId;
            }

            id = R.id.video_change_status_text;
            TextView videoChangeStatusText = ViewBindings.findChildViewById(rootView, id);
            if (videoChangeStatusText == null) {
                break missingId;
            }

            id = R.id.video_current_duration_text;
            TextView videoCurrentDurationText = ViewBindings.findChildViewById(rootView, id);
            if (videoCurrentDurationText == null) {
                break missingId;
            }

            id = R.id.video_current_format_text;
            TextView videoCurrentFormatText = ViewBindings.findChildViewById(rootView, id);
            if (videoCurrentFormatText == null) {
                break missingId;
            }

            id = R.id.video_current_resolution_text;
            TextView videoCurrentResolutionText = ViewBindings.findChildViewById(rootView, id);
            if (videoCurrentResolutionText == null) {
                break missingId;
            }

            id = R.id.video_current_size_text;
            TextView videoCurrentSizeText = ViewBindings.findChildViewById(rootView, id);
            if (videoCurrentSizeText == null) {
                break missingId;
            }

            id = R.id.video_target_name;
            TextView videoTargetName = ViewBindings.findChildViewById(rootView, id);
            if (videoTargetName == null) {
                break missingId;
            }

            id = R.id.video_target_name_text;
            TextView videoTargetNameText = ViewBindings.findChildViewById(rootView, id);
            if (videoTargetNameText == null) {
                break missingId;
            }

            id = R.id.video_view;
            // Last lookup, so a missing video_view is reported only if every earlier ID was found.
            BaseVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Built only after all twenty-two lookups returned a view. The LinearLayout cast is
            // the last check, and it fails with ClassCastException rather than the missing-view
            // message.
            return new ActivityVideoToolsAudioBinding((LinearLayout) rootView, audioTargetFormatAac,
                    audioTargetFormatFlac, audioTargetFormatM4a, audioTargetFormatMp3,
                    audioTargetFormatWav, btnBack, btnEditVideoTargetName, btnOpenDownloadExportFolder,
                    btnPlayVideo, btnSelectFile, btnStartVideoAudioQuit, icTargetName, progressChanging,
                    touchView, videoChangeStatusText, videoCurrentDurationText, videoCurrentFormatText,
                    videoCurrentResolutionText, videoCurrentSizeText, videoTargetName, videoTargetNameText,
                    videoView);
        }
        // getResourceName returns the full package:type/entry form, for example
        // com.ixlavan.mudown:id/video_view. Only the first missing view in check order is
        // reported.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull contract of bind and of both
        // inflate methods, which pass its result through unchanged.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
