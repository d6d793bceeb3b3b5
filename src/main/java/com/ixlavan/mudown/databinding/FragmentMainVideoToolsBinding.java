/*
 * Gives field access to the seven views of the fragment_main_video_tools layout: six tool entries
 * and a top area. The root is a LinearLayout. Control runs from either inflate method into bind,
 * which checks each child in a fixed order. A binding is built only when every child is found;
 * otherwise bind throws, naming the first missing id.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class FragmentMainVideoToolsBinding implements ViewBinding {
  /**
   * The inflated root; callers get it through getRoot, for example to return it as a fragment's
   * content view.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout btnVideoAudioTool;

  @NonNull
  public final RelativeLayout btnVideoCutTool;

  @NonNull
  public final RelativeLayout btnVideoDelogoTool;

  @NonNull
  public final RelativeLayout btnVideoFormatTool;

  @NonNull
  public final RelativeLayout btnVideoMergeTool;

  @NonNull
  public final RelativeLayout btnVideoMuteTool;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Only bind calls this, so none of the seven references can be null here.
   */
  private FragmentMainVideoToolsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnVideoAudioTool, @NonNull RelativeLayout btnVideoCutTool,
      @NonNull RelativeLayout btnVideoDelogoTool, @NonNull RelativeLayout btnVideoFormatTool,
      @NonNull RelativeLayout btnVideoMergeTool, @NonNull RelativeLayout btnVideoMuteTool,
      @NonNull RelativeLayout topLayout) {
    this.root = rootView;
    this.btnVideoAudioTool = btnVideoAudioTool;
    this.btnVideoCutTool = btnVideoCutTool;
    this.btnVideoDelogoTool = btnVideoDelogoTool;
    this.btnVideoFormatTool = btnVideoFormatTool;
    this.btnVideoMergeTool = btnVideoMergeTool;
    this.btnVideoMuteTool = btnVideoMuteTool;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMainVideoToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainVideoToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here even when attaching keeps inflate returning the layout's own root rather
    // than the parent. The manual addView below then does the attaching.
    View root = inflater.inflate(R.layout.fragment_main_video_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainVideoToolsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // The labeled block stands in for a chain of nested ifs. Any null result jumps straight past
    // the return to the error code below, with id still holding the id that was not found. When
    // several views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.btn_video_audio_tool;
      RelativeLayout btnVideoAudioTool = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoAudioTool == null) {
        break missingId;
      }

      id = R.id.btn_video_cut_tool;
      RelativeLayout btnVideoCutTool = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoCutTool == null) {
        break missingId;
      }

      id = R.id.btn_video_delogo_tool;
      RelativeLayout btnVideoDelogoTool = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoDelogoTool == null) {
        break missingId;
      }

      id = R.id.btn_video_format_tool;
      RelativeLayout btnVideoFormatTool = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoFormatTool == null) {
        break missingId;
      }

      id = R.id.btn_video_merge_tool;
      RelativeLayout btnVideoMergeTool = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoMergeTool == null) {
        break missingId;
      }

      id = R.id.btn_video_mute_tool;
      RelativeLayout btnVideoMuteTool = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoMuteTool == null) {
        break missingId;
      }

      // top_layout is the same id name used in the mine layout, but it is looked up only inside
      // this root, so the two do not clash.
      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // All seven views exist at this point. The root must be a LinearLayout for the cast to
      // succeed.
      return new FragmentMainVideoToolsBinding((LinearLayout) rootView, btnVideoAudioTool,
          btnVideoCutTool, btnVideoDelogoTool, btnVideoFormatTool, btnVideoMergeTool,
          btnVideoMuteTool, topLayout);
    }
    // Builds the message from the id recorded by the last lookup attempted before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
