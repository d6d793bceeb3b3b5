/*
 * Shows the signed-in user's avatar and name on a profile page and sends taps on its buttons to
 * other screens. initView fills the user area, registers a local broadcast receiver for four
 * user-change actions, sets this fragment as the click listener for eight views, and creates the
 * ShareHelper. Each matching broadcast calls refreshUserView, which reads the current state again
 * from UserManager. onDestroyView unregisters the receiver. The share button opens a ShareDialog
 * whose choice goes to the ShareHelper, and activity results are forwarded to that same helper.
 */
package com.ixlavan.mudown.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.activity.DownloadListActivity;
import com.ixlavan.mudown.activity.DownloadParseHistoryActivity;
import com.ixlavan.mudown.activity.HowToUseAppActivity;
import com.ixlavan.mudown.activity.MemberVipActivity;
import com.ixlavan.mudown.activity.PhoneAuthCodeLoginActivity;
import com.ixlavan.mudown.activity.SettingActivity;
import com.ixlavan.mudown.activity.UserInfoActivity;
import com.ixlavan.mudown.databinding.FragmentMainMineBinding;
import com.ixlavan.mudown.user.UserManager;
import com.ixlavan.mudown.utils.ImageLoader;
import com.ixlavan.mudown.utils.ShareHelper;
import com.ixlavan.mudown.view.dialog.ShareDialog;

public class MainMineFragment extends BaseViewBindingFragment<FragmentMainMineBinding> implements View.OnClickListener {

    /**
     * Stays null until registerUserChangeReceiver runs; unregisterUserChangeReceiver checks it
     * before unregistering.
     */
    private UserChangeReceiver userChangeReceiver;
    //分享的工具类
    private ShareHelper shareHelper;


    /**
     * Builds the share dialog; the four handled media all receive the same text, title, icon and
     * link, and any other media value does nothing.
     */
    private void showShareDialog() {
        final String appName = getString(R.string.app_internal_name);
        final String shareContent = getString(R.string.share_content_friends);
        ShareDialog shareDialog = new ShareDialog(getActivity());
        shareDialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public void onShareSelected(ShareHelper.ShareMedia media) {
                if (media == ShareHelper.ShareMedia.WEIXIN_CIRCLE) {
                    shareHelper.shareWithResource(media, shareContent, appName, R.drawable.about_app_icon, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ixlavan.mudown");
                } else if (media == ShareHelper.ShareMedia.WEIXIN) {
                    shareHelper.shareWithResource(media, shareContent, appName, R.drawable.about_app_icon, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ixlavan.mudown");
                } else if (media == ShareHelper.ShareMedia.QZONE) {
                    shareHelper.shareWithResource(media, shareContent, appName, R.drawable.about_app_icon, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ixlavan.mudown");
                } else if (media == ShareHelper.ShareMedia.QQ) {
                    shareHelper.shareWithResource(media, shareContent, appName, R.drawable.about_app_icon, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ixlavan.mudown");
                }
            }
        });
        shareDialog.show();
    }

    private void registerUserChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        // These action strings must match, character for character, both the strings the senders
        // broadcast and the strings compared in onReceive.
        filter.addAction("${applicationId}.action_param_login_success");
        filter.addAction("${applicationId}.action.broadcast_bbs_logout");
        filter.addAction("${applicationId}.action_broadcast_update_portarit");
        filter.addAction("${applicationId}.action_broadcast_update_uname");
        userChangeReceiver = new UserChangeReceiver();
        // Registration goes through LocalBroadcastManager, so the receiver only gets broadcasts
        // sent through that same manager inside the app.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userChangeReceiver, filter);
    }

    private boolean isUserLoggedIn() {
        return UserManager.getInstance(getActivity()).isLogined();
    }

    /**
     * When logged out, shows the default picture. When logged in, loads the user's avatar cropped
     * to a circle and uses the default picture as the fallback.
     */
    private void refreshAvatar() {
        if (!isUserLoggedIn()) {
            binding.homeMineUserHeadPortrait.setImageResource(R.drawable.home_mine_default_head_portrait);
            return;
        }
        ImageLoader.loadCircle(this, UserManager.getInstance(getActivity()).getCurrentLoginUserInfo().getAvatar(), R.drawable.home_mine_default_head_portrait, binding.homeMineUserHeadPortrait);
    }

    /**
     * Each of the four registered actions gets the same handling: a full refreshUserView.
     */
    private class UserChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("${applicationId}.action_param_login_success")) {
                refreshUserView();
            } else if (action.equals("${applicationId}.action.broadcast_bbs_logout")) {
                refreshUserView();
            } else if (action.equals("${applicationId}.action_broadcast_update_portarit")) {
                refreshUserView();
            } else if (action.equals("${applicationId}.action_broadcast_update_uname")) {
                refreshUserView();
            }
        }
    }

    private void unregisterUserChangeReceiver() {
        if (userChangeReceiver != null) {
            // The field keeps its value after unregistering. The null check only covers the case
            // where registration never happened.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userChangeReceiver);
        }
    }

    /**
     * Updates the avatar first, then the name. A null or empty name is shown as an empty string.
     * When logged out, the default picture is set again and the login prompt text takes the place
     * of the name.
     */
    private void refreshUserView() {
        refreshAvatar();
        if (isUserLoggedIn()) {
            String name = UserManager.getInstance(getActivity()).getCurrentLoginUserInfo().getName();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            binding.homeMineUserName.setText(name);

        } else {
            binding.homeMineUserHeadPortrait.setImageResource(R.drawable.home_mine_default_head_portrait);
            binding.homeMineUserName.setText(R.string.login_click);
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, View rootView) {
        // The view is filled before the receiver is registered, so it shows the current state even
        // if no broadcast ever arrives.
        refreshUserView();
        registerUserChangeReceiver();
        binding.homeMineUserHeadPortrait.setOnClickListener(this);
        binding.homeMineUserName.setOnClickListener(this);
        binding.btnDownloadList.setOnClickListener(this);
        binding.btnDownloadParse.setOnClickListener(this);
        binding.btnAppSkill.setOnClickListener(this);
        binding.btnShareToFriends.setOnClickListener(this);
        binding.btnSetting.setOnClickListener(this);
        binding.btnMember.setOnClickListener(this);
        shareHelper = new ShareHelper(getActivity());


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to ShareHelper after the base handling, so the sharing flow
        // started from showShareDialog can receive its callback.
        shareHelper.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Tapping the avatar or the name opens user info when logged in and the phone-code login
        // screen otherwise; the member button further down follows the same login check.
        if (view.equals(binding.homeMineUserHeadPortrait)) {
            if (UserManager.getInstance(getActivity()).isLogined()) {
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
            } else {
                startActivity(new Intent(getActivity(), PhoneAuthCodeLoginActivity.class));
            }
        } else if (view.equals(binding.homeMineUserName)) {
            if (UserManager.getInstance(getActivity()).isLogined()) {
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
            } else {
                startActivity(new Intent(getActivity(), PhoneAuthCodeLoginActivity.class));
            }
        } else if (view.equals(binding.btnDownloadList)) {
            startActivity(new Intent(getActivity(), DownloadListActivity.class));
        } else if (view.equals(binding.btnDownloadParse)) {
            startActivity(new Intent(getActivity(), DownloadParseHistoryActivity.class));
        } else if (view.equals(binding.btnSetting)) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (view.equals(binding.btnShareToFriends)) {
            showShareDialog();

        } else if (view.equals(binding.btnMember)) {
            if (UserManager.getInstance(getActivity()).isLogined()) {
                startActivity(new Intent(getActivity(), MemberVipActivity.class));
            } else {
                startActivity(new Intent(getActivity(), PhoneAuthCodeLoginActivity.class));
            }
        } else if (view.equals(binding.btnAppSkill)) {
            startActivity(new Intent(getActivity(), HowToUseAppActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view is torn down, which pairs with the registration made in
        // initView, so a later view creation registers again.
        unregisterUserChangeReceiver();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
