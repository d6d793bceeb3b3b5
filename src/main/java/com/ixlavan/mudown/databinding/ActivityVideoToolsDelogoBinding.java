/*
 * Binds the 27 required views of the activity_video_tools_delogo layout to typed final fields,
 * with the LinearLayout root kept apart behind getRoot. The inflate overloads create the view tree
 * and pass its root to bind, and bind can also be called directly on a tree inflated elsewhere.
 * bind looks up every id in a fixed order and only constructs the binding when all of them are
 * found. Because of this, every field of a returned binding refers to a live view in the same
 * tree. If any id is absent, NullPointerException is raised naming the first missing resource
 * instead of returning a partial binding.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.view.DelogoSelectionView;

/**
 * Pure holder: it reads no text, sets no listeners and keeps no state beyond the view references
 * it was built with.
 */
public final class ActivityVideoToolsDelogoBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. bind casts the root view to LinearLayout before
   * storing it here.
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
  public final TextView btnSelectFile;

  @NonNull
  public final TextView btnSelectOverlayImage;

  @NonNull
  public final TextView btnStartVideoDelogo;

  /**
   * Typed as DelogoSelectionView, so that class's own methods can be called without a cast. bind
   * throws ClassCastException if the layout uses another view class under this id.
   */
  @NonNull
  public final DelogoSelectionView delogoSelectionView;

  /**
   * The H, W, X and Y EditText fields are four separate views. The binding only holds them, and
   * any parsing of their text happens in the code that uses the binding.
   */
  @NonNull
  public final EditText editDelogoH;

  @NonNull
  public final EditText editDelogoW;

  @NonNull
  public final EditText editDelogoX;

  @NonNull
  public final EditText editDelogoY;

  @NonNull
  public final ImageView icTargetName;

  /**
   * A nested LinearLayout bound as its own field. It is a different view from rootView even though
   * both share the LinearLayout type.
   */
  @NonNull
  public final LinearLayout layoutOverlayImage;

  @NonNull
  public final TextView overlayImageHint;

  @NonNull
  public final TextView overlayImageName;

  @NonNull
  public final ImageView overlayImagePreview;

  @NonNull
  public final ProgressBar progressChanging;

  /**
   * The two radio buttons and rgDelogoMode are bound independently. The binding does not link
   * them, so any grouping between them comes from the layout itself.
   */
  @NonNull
  public final RadioButton rbModeDelogo;

  @NonNull
  public final RadioButton rbModeOverlay;

  @NonNull
  public final RadioGroup rgDelogoMode;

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
   * Private, so instances come only from bind. It takes the cast root plus one argument per field
   * and stores them unchanged.
   */
  private ActivityVideoToolsDelogoBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull RelativeLayout btnEditVideoTargetName, @NonNull TextView btnOpenDownloadExportFolder,
      @NonNull TextView btnSelectFile, @NonNull TextView btnSelectOverlayImage,
      @NonNull TextView btnStartVideoDelogo, @NonNull DelogoSelectionView delogoSelectionView,
      @NonNull EditText editDelogoH, @NonNull EditText editDelogoW, @NonNull EditText editDelogoX,
      @NonNull EditText editDelogoY, @NonNull ImageView icTargetName,
      @NonNull LinearLayout layoutOverlayImage, @NonNull TextView overlayImageHint,
      @NonNull TextView overlayImageName, @NonNull ImageView overlayImagePreview,
      @NonNull ProgressBar progressChanging, @NonNull RadioButton rbModeDelogo,
      @NonNull RadioButton rbModeOverlay, @NonNull RadioGroup rgDelogoMode,
      @NonNull TextView videoChangeStatusText, @NonNull TextView videoCurrentDurationText,
      @NonNull TextView videoCurrentFormatText, @NonNull TextView videoCurrentResolutionText,
      @NonNull TextView videoCurrentSizeText, @NonNull TextView videoTargetName,
      @NonNull TextView videoTargetNameText) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEditVideoTargetName = btnEditVideoTargetName;
    this.btnOpenDownloadExportFolder = btnOpenDownloadExportFolder;
    this.btnSelectFile = btnSelectFile;
    this.btnSelectOverlayImage = btnSelectOverlayImage;
    this.btnStartVideoDelogo = btnStartVideoDelogo;
    this.delogoSelectionView = delogoSelectionView;
    this.editDelogoH = editDelogoH;
    this.editDelogoW = editDelogoW;
    this.editDelogoX = editDelogoX;
    this.editDelogoY = editDelogoY;
    this.icTargetName = icTargetName;
    this.layoutOverlayImage = layoutOverlayImage;
    this.overlayImageHint = overlayImageHint;
    this.overlayImageName = overlayImageName;
    this.overlayImagePreview = overlayImagePreview;
    this.progressChanging = progressChanging;
    this.rbModeDelogo = rbModeDelogo;
    this.rbModeOverlay = rbModeOverlay;
    this.rgDelogoMode = rgDelogoMode;
    this.videoChangeStatusText = videoChangeStatusText;
    this.videoCurrentDurationText = videoCurrentDurationText;
    this.videoCurrentFormatText = videoCurrentFormatText;
    this.videoCurrentResolutionText = videoCurrentResolutionText;
    this.videoCurrentSizeText = videoCurrentSizeText;
    this.videoTargetName = videoTargetName;
    this.videoTargetNameText = videoTargetNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout on every call: the root given to bind, or the root just
    // inflated.
    return this.rootView;
  }

  @NonNull
  public static ActivityVideoToolsDelogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching. The root therefore carries no container layout
    // params and can be handed to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoToolsDelogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the new root rather than parent. bind
    // below depends on that, because searching from parent would scan the wrong tree.
    View root = inflater.inflate(R.layout.activity_video_tools_delogo, parent, false);
    // Attaching is done separately through addView, so a caller passing true must also pass a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoToolsDelogoBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block. Each lookup first stores its id, so after any break the id variable names the
    // missing view. The order is fixed, so if several views are absent, only the first one in this
    // list is reported.
    missingId: {
      id = R.id.btn_back;
      // The generic lookup casts its result to the declared type. A view with this id but of
      // another class throws ClassCastException here rather than reaching the null check.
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

      id = R.id.btn_select_file;
      TextView btnSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFile == null) {
        break missingId;
      }

      id = R.id.btn_select_overlay_image;
      TextView btnSelectOverlayImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectOverlayImage == null) {
        break missingId;
      }

      id = R.id.btn_start_video_delogo;
      TextView btnStartVideoDelogo = ViewBindings.findChildViewById(rootView, id);
      if (btnStartVideoDelogo == null) {
        break missingId;
      }

      id = R.id.delogo_selection_view;
      DelogoSelectionView delogoSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (delogoSelectionView == null) {
        break missingId;
      }

      id = R.id.edit_delogo_h;
      EditText editDelogoH = ViewBindings.findChildViewById(rootView, id);
      if (editDelogoH == null) {
        break missingId;
      }

      id = R.id.edit_delogo_w;
      EditText editDelogoW = ViewBindings.findChildViewById(rootView, id);
      if (editDelogoW == null) {
        break missingId;
      }

      id = R.id.edit_delogo_x;
      EditText editDelogoX = ViewBindings.findChildViewById(rootView, id);
      if (editDelogoX == null) {
        break missingId;
      }

      id = R.id.edit_delogo_y;
      EditText editDelogoY = ViewBindings.findChildViewById(rootView, id);
      if (editDelogoY == null) {
        break missingId;
      }

      id = R.id.ic_target_name;
      ImageView icTargetName = ViewBindings.findChildViewById(rootView, id);
      if (icTargetName == null) {
        break missingId;
      }

      id = R.id.layout_overlay_image;
      LinearLayout layoutOverlayImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutOverlayImage == null) {
        break missingId;
      }

      id = R.id.overlay_image_hint;
      TextView overlayImageHint = ViewBindings.findChildViewById(rootView, id);
      if (overlayImageHint == null) {
        break missingId;
      }

      id = R.id.overlay_image_name;
      TextView overlayImageName = ViewBindings.findChildViewById(rootView, id);
      if (overlayImageName == null) {
        break missingId;
      }

      id = R.id.overlay_image_preview;
      ImageView overlayImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (overlayImagePreview == null) {
        break missingId;
      }

      id = R.id.progress_changing;
      ProgressBar progressChanging = ViewBindings.findChildViewById(rootView, id);
      if (progressChanging == null) {
        break missingId;
      }

      id = R.id.rb_mode_delogo;
      RadioButton rbModeDelogo = ViewBindings.findChildViewById(rootView, id);
      if (rbModeDelogo == null) {
        break missingId;
      }

      id = R.id.rb_mode_overlay;
      RadioButton rbModeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (rbModeOverlay == null) {
        break missingId;
      }

      id = R.id.rg_delogo_mode;
      RadioGroup rgDelogoMode = ViewBindings.findChildViewById(rootView, id);
      if (rgDelogoMode == null) {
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

      // All 27 lookups returned non-null. The cast throws ClassCastException if the layout root is
      // not a LinearLayout.
      return new ActivityVideoToolsDelogoBinding((LinearLayout) rootView, btnBack,
          btnEditVideoTargetName, btnOpenDownloadExportFolder, btnSelectFile, btnSelectOverlayImage,
          btnStartVideoDelogo, delogoSelectionView, editDelogoH, editDelogoW, editDelogoX,
          editDelogoY, icTargetName, layoutOverlayImage, overlayImageHint, overlayImageName,
          overlayImagePreview, progressChanging, rbModeDelogo, rbModeOverlay, rgDelogoMode,
          videoChangeStatusText, videoCurrentDurationText, videoCurrentFormatText,
          videoCurrentResolutionText, videoCurrentSizeText, videoTargetName, videoTargetNameText);
    }
    // Full resource name of the missing id, e.g. "com.ixlavan.mudown:id/edit_delogo_x", which
    // keeps the message readable without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached by a break from the block above. The exception carries the resource name looked
    // up from the id, not the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
