/*
 * Shows a menu of six video tool buttons and opens the matching tool screen for each. initView
 * makes this fragment the click listener for all six buttons. onClick compares the tapped view
 * with each binding field in turn and starts the activity paired with the first match.
 */
package com.ixlavan.mudown.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixlavan.mudown.activity.VideoToolsAudioActivity;
import com.ixlavan.mudown.activity.VideoToolsCutActivity;
import com.ixlavan.mudown.activity.VideoToolsDelogoActivity;
import com.ixlavan.mudown.activity.VideoToolsFormatActivity;
import com.ixlavan.mudown.activity.VideoToolsMergeActivity;
import com.ixlavan.mudown.activity.VideoToolsMuteActivity;
import com.ixlavan.mudown.databinding.FragmentMainVideoToolsBinding;

public class MainVideoToolsFragment extends BaseViewBindingFragment<FragmentMainVideoToolsBinding> implements View.OnClickListener {
    @Override
    public void initView(@Nullable Bundle savedInstanceState, View rootView) {
        binding.btnVideoFormatTool.setOnClickListener(this);
        binding.btnVideoMuteTool.setOnClickListener(this);
        binding.btnVideoAudioTool.setOnClickListener(this);
        binding.btnVideoCutTool.setOnClickListener(this);
        binding.btnVideoMergeTool.setOnClickListener(this);
        binding.btnVideoDelogoTool.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views that match none of the six buttons are ignored.
        if (view.equals(binding.btnVideoFormatTool)) {
            startActivity(new Intent(getActivity(), VideoToolsFormatActivity.class));
        } else if (view.equals(binding.btnVideoMuteTool)) {
            startActivity(new Intent(getActivity(), VideoToolsMuteActivity.class));
        } else if (view.equals(binding.btnVideoAudioTool)) {
            startActivity(new Intent(getActivity(), VideoToolsAudioActivity.class));
        }else if (view.equals(binding.btnVideoCutTool)) {
            startActivity(new Intent(getActivity(), VideoToolsCutActivity.class));
        }else if (view.equals(binding.btnVideoMergeTool)) {
            startActivity(new Intent(getActivity(), VideoToolsMergeActivity.class));
        }else if (view.equals(binding.btnVideoDelogoTool)) {
            startActivity(new Intent(getActivity(), VideoToolsDelogoActivity.class));
        }
    }

    /**
     * Only calls the base implementation; all of the setup happens in initView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
