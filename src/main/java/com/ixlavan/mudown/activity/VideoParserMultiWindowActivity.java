/*
 * Runs a browser screen with several web windows, each a WebViewMultiFragment in one container,
 * where one window is shown and the rest are hidden. Windows are opened, switched, closed and
 * listed in response to events from the app's EventBus. webTags holds the window order, tagBeans
 * holds each window's title, URL and focus flag under the same tag, and focusedTag names the shown
 * window. onCreate subscribes to every event first, then decodes the start URL, drops restored
 * window fragments, opens the first window and posts the window count. Each change to the number
 * of windows posts a new WebWindowCountEvent.
 */
package com.ixlavan.mudown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.Analytics;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.WebTitleTagBean;
import com.ixlavan.mudown.bean.WebWindowClickEvent;
import com.ixlavan.mudown.bean.WebWindowCloseAllEvent;
import com.ixlavan.mudown.bean.WebWindowCloseEvent;
import com.ixlavan.mudown.bean.WebWindowCountEvent;
import com.ixlavan.mudown.bean.WebWindowMultiEvent;
import com.ixlavan.mudown.bean.WebWindowNewEvent;
import com.ixlavan.mudown.databinding.ActivityVideoParserMultiWindowBinding;
import com.ixlavan.mudown.utils.ActivityStateUtils;
import com.ixlavan.mudown.utils.EventBus;
import com.ixlavan.mudown.utils.GuidePreferences;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.ixlavan.mudown.view.fragment.CreateMultiWindowDialog;
import com.ixlavan.mudown.view.fragment.WebViewMultiFragment;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import io.reactivex.functions.Consumer;

public class VideoParserMultiWindowActivity extends UserAfkActivity {

    public static final String EXTRA_WEB_URL = "param_web_url";
    /**
     * Every window fragment's tag is this prefix followed by the fragment's hashCode; onCreate
     * uses the prefix to find restored window fragments.
     */
    public static final String TAG_PREFIX = "MULTI:WINDOW:TAG:";

    private ActivityVideoParserMultiWindowBinding binding;
    private FragmentManager fragmentManager;

    /**
     * Windows in opening order; this order drives the list dialog and the choice of next window
     * after closing the shown one, and its size is the window count.
     */
    private LinkedList<String> webTags = new LinkedList<>();
    /**
     * Keyed by the same tags as webTags; an entry is added in addWindow and removed when its
     * window closes.
     */
    private HashMap<String, WebTitleTagBean> tagBeans = new HashMap<>();
    private String focusedTag = "";
    /**
     * Stays empty if the intent has no URL or decoding throws, and the first window then starts
     * with an empty URL.
     */
    private String pendingUrl = "";

    private void setupViews() {
    }

    /**
     * If no fragment has this tag, the transaction is never committed and nothing changes.
     */
    private void removeFragment(String webTag) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment findFragment = fragmentManager.findFragmentByTag(webTag);
        if (findFragment != null) {
            fragmentTransaction.remove(findFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * One transaction hides every existing window and adds the new one, so the new window is the
     * only one shown once it commits.
     */
    private void addWindow(String newUrl) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideOtherFragments(fragmentTransaction);
        // Focus flags are cleared before the new bean is created with focus true, so only the new
        // window is marked focused.
        clearFocus();
        WebViewMultiFragment fragment = WebViewMultiFragment.newInstance();
        // For example a fragment hashCode of 12345 gives the tag "MULTI:WINDOW:TAG:12345", which
        // later lookups by findFragmentByTag rely on.
        String newTag = TAG_PREFIX + fragment.hashCode();
        WebTitleTagBean tagBean = new WebTitleTagBean(newTag, newUrl, "加载中", true);
        focusedTag = newTag;
        webTags.add(newTag);
        tagBeans.put(newTag, tagBean);
        fragment.setStartUrl(newUrl);
        // The count includes the new window: with 3 windows open this passes 4.
        fragment.setWindowCount(webTags.size());
        fragmentTransaction.add(R.id.fragment_layout, fragment, newTag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void markFocused(String webTag) {
        WebTitleTagBean tagBean = tagBeans.get(webTag);
        if (tagBean != null) {
            tagBean.setFocus(true);
        }
    }

    /**
     * Hides every window in webTags, including the one the caller may show next, and turns off
     * back handling for each; showWebWindow then turns it on again for the shown window only.
     */
    private void hideOtherFragments(FragmentTransaction fragmentTransaction){
        for (String tag : webTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragmentTransaction.hide(fragment);
                if (fragment instanceof WebViewMultiFragment) {
                    WebViewMultiFragment webViewMultiFragment = (WebViewMultiFragment) fragment;
                    webViewMultiFragment.setHandleBack(false);
                }
            }
        }
    }

    private void showCloseAllDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.search_close_all_window_confirm);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Beans are listed in webTags order, and tags without a bean are skipped.
     */
    private void showCreateMultiWindowDialog() {
        ArrayList<WebTitleTagBean> linkedList = new ArrayList<>();
        for (String tag : webTags) {
            if (tagBeans.containsKey(tag)) {
                linkedList.add(tagBeans.get(tag));
            }
        }

        CreateMultiWindowDialog dialog = new CreateMultiWindowDialog();
        dialog.addWindows(linkedList);
        dialog.show(getSupportFragmentManager(), "create_multi_window_dialog");
    }

    /**
     * Not cancelable, so only the OK button closes it.
     */
    private void showHelpDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.app_help_skills_21);
        dialog.setPositiveText(R.string.ok);
        dialog.setCancelable(false);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The focus flag is not set here; callers call markFocused and set focusedTag afterwards,
     * because clearFocus would wipe a flag set earlier.
     */
    private void showWebWindow(String webTag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideOtherFragments(fragmentTransaction);
        clearFocus();
        Fragment fragment = fragmentManager.findFragmentByTag(webTag);
        // For an unknown tag the hides are never committed, so the views stay as they were, though
        // all focus flags are already cleared.
        if (fragment != null) {
            fragmentTransaction.show(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            if (fragment instanceof WebViewMultiFragment) {
                WebViewMultiFragment webViewMultiFragment = (WebViewMultiFragment) fragment;
                webViewMultiFragment.setHandleBack(true);
            }
        }
    }

    private void clearFocus() {
        for (String tag : webTags) {
            WebTitleTagBean tagBean = tagBeans.get(tag);
            if (tagBean != null) {
                tagBean.setFocus(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the shown window first (its page history); only when it has none does the
        // browser close, asking first when several windows are open.
        if (!ActivityStateUtils.handleBackPressed(this)) {
            if (webTags.size() > 1) {
                showCloseAllDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoParserMultiWindowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must be set before addWindow or any event handler runs, since they all use it.
        fragmentManager = getSupportFragmentManager();

        setupViews();

        // 收到Web数据，更新数据
        EventBus.getInstance().observe(WebTitleTagBean.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebTitleTagBean>() {
                    @Override
                    public void accept(WebTitleTagBean stringStringPair) throws Exception {
                        // Handlers run on the main thread and are disposed on destroy. Updates for
                        // tags that were never opened or are already closed are ignored, and a
                        // known bean is changed in place, so the list dialog shows the new title
                        // and URL.
                        if (tagBeans.containsKey(stringStringPair.getTag())) {
                            WebTitleTagBean bean = tagBeans.get(stringStringPair.getTag());
                            if (bean != null) {
                                bean.setTitle(stringStringPair.getTitle());
                                bean.setUrl(stringStringPair.getUrl());
                            } else {
                                tagBeans.put(stringStringPair.getTag(), stringStringPair);
                            }
                        }
                    }
                });
        // 创建多窗体列表
        EventBus.getInstance().observe(WebWindowMultiEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebWindowMultiEvent>() {
                    @Override
                    public void accept(WebWindowMultiEvent event) throws Exception {
                        showCreateMultiWindowDialog();
                    }
                });
        // 创建新窗体
        EventBus.getInstance().observe(WebWindowNewEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebWindowNewEvent>() {
                    @Override
                    public void accept(WebWindowNewEvent event) throws Exception {
                        // At most 12 windows: with 12 open the request only shows a toast, and the
                        // count is posted only after a window is actually added.
                        if (webTags.size() < 12) {
                            addWindow(event.getNewUrl());
                            EventBus.getInstance().post(new WebWindowCountEvent(webTags.size()));
                        } else {
                            ToastUtil.showLong(VideoParserMultiWindowActivity.this, R.string.search_window_reach_max);
                        }
                    }
                });
        // 切换窗体
        EventBus.getInstance().observe(WebWindowClickEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebWindowClickEvent>() {
                    @Override
                    public void accept(WebWindowClickEvent event) throws Exception {
                        // showWebWindow clears all focus flags, so markFocused must run after it
                        // or the new flag would be lost.
                        showWebWindow(event.getTag());
                        markFocused(event.getTag());
                        focusedTag = event.getTag();
                    }
                });
        // 关闭窗体
        EventBus.getInstance().observe(WebWindowCloseEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebWindowCloseEvent>() {
                    @Override
                    public void accept(WebWindowCloseEvent event) throws Exception {
                        // The tag leaves the list and map before the count is posted, so closing
                        // one of 3 windows posts 2.
                        webTags.remove(event.getTag());
                        tagBeans.remove(event.getTag());
                        EventBus.getInstance().post(new WebWindowCountEvent(webTags.size()));
                        // close web fragment
                        removeFragment(event.getTag());
                        // Closing the last window finishes the activity. Closing the shown window
                        // brings up the first remaining one, and closing a hidden window leaves
                        // the shown window as it is.
                        if (webTags.isEmpty()) {
                            finish();
                        } else if (event.getTag().equals(focusedTag)) {
                            String first = webTags.getFirst();
                            showWebWindow(first);
                            markFocused(first);
                            focusedTag = first;
                        }
                    }
                });
        // 关闭多窗体
        EventBus.getInstance().observe(WebWindowCloseAllEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebWindowCloseAllEvent>() {
                    @Override
                    public void accept(WebWindowCloseAllEvent event) throws Exception {
                        // Asks for confirmation only when more than one window is open; with one
                        // window the activity finishes at once.
                        if (webTags.size() > 1) {
                            showCloseAllDialog();
                        } else {
                            finish();
                        }
                    }
                });

        Intent intent = getIntent();
        String webUrl = intent.getStringExtra(EXTRA_WEB_URL);
        if (!TextUtils.isEmpty(webUrl)) {
            try {
                // The extra is URL-decoded as UTF-8, and any failure is ignored, leaving
                // pendingUrl empty.
                pendingUrl = URLDecoder.decode(webUrl, "UTF-8");
            } catch (Exception e) {
            }
        }
        // Window fragments restored by the FragmentManager are not in webTags, so they are
        // removed before the first window is opened.
        if (savedInstanceState != null) {
            FragmentTransaction restoredTransaction = fragmentManager.beginTransaction();
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored.getTag() != null && restored.getTag().startsWith(TAG_PREFIX)) {
                    restoredTransaction.remove(restored);
                }
            }
            restoredTransaction.commitAllowingStateLoss();
        }
        // Runs after all subscriptions, so the screen always starts with exactly one window, even
        // when the start URL is empty.
        addWindow(pendingUrl);

        // Posts a count of 1, because only the first window exists at this point.
        EventBus.getInstance().post(new WebWindowCountEvent(webTags.size()));

        // 只显示第一次视频解析帮助
        if (GuidePreferences.isFirstTimeParseVideo(this)) {
            // The flag is cleared before the dialog is shown, so the help appears only on the
            // first create that finds it set.
            GuidePreferences.setFirstTimeParseVideo(this, false);
            showHelpDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends an analytics event on every resume, not only the first.
        Analytics.trackEvent(this, "video_parse_multi_window_resume");
    }

}
