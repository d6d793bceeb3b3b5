/*
 * Drives the main download screen: it inflates the layout, routes every button to one click
 * handler, and mirrors download records held by a view model shared through the host activity. The
 * current-item observer fills the task card and clears zero-length files when there is no record,
 * while the list observer hands each stored record back to the cluster barrier or the resource
 * queue according to its type. onResume shows the loading view, reloads the current item and
 * measures free storage; an event-bus subscription reloads the current item again whenever an
 * export event of type 4 arrives. Clicks are matched against the stored view references and open
 * parse, list, detail or in-app browser screens.
 */
package com.ixlavan.mudown.view.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import app.download.db.DownloadDao.DownloadInfo;

import com.google.android.material.appbar.AppBarLayout;
import com.ixlavan.mudown.R;
import com.ixlavan.mudown.activity.DownloadDetailActivity;
import com.ixlavan.mudown.activity.DownloadListActivity;
import com.ixlavan.mudown.activity.DownloadParseActivity;
import com.ixlavan.mudown.activity.DownloadResourceDetailActivity;
import com.ixlavan.mudown.activity.DownloadResourceParseActivity;
import com.ixlavan.mudown.activity.VideoParserActivity;
import com.ixlavan.mudown.activity.VideoParserMultiWindowActivity;
import com.ixlavan.mudown.bean.DownloadClusterExportEvent;
import com.ixlavan.mudown.bean.M3U8MasterInfo;
import com.ixlavan.mudown.download.DownloadClusterBarrier;
import com.ixlavan.mudown.download.resource.DownloadResourceQueue;
import com.ixlavan.mudown.mvvm.model.MainStudyViewModel;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.EventBus;
import com.ixlavan.mudown.utils.OnlineConfig;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class MainDownloadFragment extends RxFragment implements View.OnClickListener {

    /**
     * App bar whose vertical scroll offset decides both its own background color and how opaque
     * the search entry is.
     */
    private AppBarLayout appBarLayout;
    /**
     * Search entry that fades in as the app bar collapses; it starts fully transparent and, when
     * tapped, opens the same parser screen as the web download button.
     */
    private LinearLayout searchLayout;

    //下载
    private View addDownloadButton;
    private View addDownloadResourceButton;
    private View downloadWebButton;
    private View downloadListButton;
    /**
     * Card for the most recent download; tapping it opens a detail screen chosen by the type of
     * currentDownload.
     */
    private View downloadTaskLayout;
    private View downloadMoreButton;
    /**
     * Shown on every resume and on a tap of the fail view, and hidden again as soon as the
     * current-item LiveData delivers any value.
     */
    private View loadingView;
    private View failView;
    /**
     * Filled asynchronously by loadFreeSpace with the free and total storage figures.
     */
    private TextView freeSizeText;
    private TextView downloadNameText;
    private TextView downloadUrlText;
    private TextView downloadTimeText;
    private TextView downloadStatusText;
    /**
     * Last value delivered by the current-item LiveData; it stays null until the first delivery,
     * and in that case the task card click does nothing.
     */
    private DownloadInfo currentDownload;

    //web入口
    private View webLayout;
    /**
     * Each site button opens the multi-window parser with its own fixed start page, URL-encoded;
     * the last three buttons below open the system browser instead.
     */
    private View webDouyinButton;
    private View webToutiaoButton;
    private View webBilibiliButton;
    private View webKuaishouButton;
    private View webXiaohongshuButton;
    private View webWeiboButton;
    private View webBaiduButton;
    private View webCctvButton;
    private View webMiguButton;
    private View webTencentButton;
    private View webIqiyiButton;
    private View webYoukuButton;
    private View webMoocButton;
    private View webMukeButton;
    private View webXiaoeButton;
    private View webWangyiButton;
    private View webXimalayaButton;
    private View webXuexiButton;
    private View webZhihuButton;
    private View webChromeButton;
    private View webMxPlayerButton;
    private View webLocalSendButton;

    /**
     * Obtained through the host activity's ViewModelProvider, so the instance lives as long as the
     * activity rather than this fragment's view, and anything else using that provider gets the
     * same object.
     */
    private MainStudyViewModel viewModel;

    /**
     * Inflates without a parent, so the root is not attached to the container here, then binds
     * everything before handing the view back.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_download, null);
        this.initViews(rootView);
        return rootView;
    }

    /**
     * Binds views and listeners first, then takes the view model, registers the observers and asks
     * for the study list; the observers write into the text views, so they have to be registered
     * after those fields are set.
     */
    private void initViews(View rootView) {
        appBarLayout = rootView.findViewById(R.id.main_appbar);
        searchLayout = rootView.findViewById(R.id.btn_search_layout);
        searchLayout.setAlpha(0);
        searchLayout.setOnClickListener(this);
        // Offset 0 means fully expanded: the search entry is hidden and the light color is used.
        // While collapsing, the alpha is -offset divided by the bar height. Example with a 600 px
        // bar and a 120 px search entry: offset -240 gives alpha 0.4, and at offset -480, 480 +
        // 120 reaches 600, so alpha jumps to 1 and the dark color is applied.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    searchLayout.setVisibility(View.INVISIBLE);
                    getAppBarLayout().setBackgroundColor(getResources().getColor(R.color.color_87CEFA));
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                    // Both heights are zero before the first layout pass; this check skips that
                    // case and keeps the division below from using a zero height.
                    if (getAppBarLayout().getHeight() > 0 &&
                            getSearchLayout().getHeight() > 0) {
                        int appbarHeight = getAppBarLayout().getHeight();
                        if (Math.abs(verticalOffset) + getSearchLayout().getHeight() >= appbarHeight) {
                            searchLayout.setAlpha(1.0f);
                            getAppBarLayout().setBackgroundColor(getResources().getColor(R.color.color_4f8eff));
                        } else {
                            getAppBarLayout().setBackgroundColor(getResources().getColor(R.color.color_87CEFA));
                            searchLayout.setAlpha((float) -verticalOffset / appbarHeight);
                        }
                    }
                }
            }
        });

        addDownloadButton = rootView.findViewById(R.id.btn_add_download);
        addDownloadResourceButton = rootView.findViewById(R.id.btn_add_download_resource);
        downloadWebButton = rootView.findViewById(R.id.btn_download_web);
        downloadListButton = rootView.findViewById(R.id.btn_download_list);
        downloadTaskLayout = rootView.findViewById(R.id.download_task_layout);
        downloadMoreButton = rootView.findViewById(R.id.btn_download_more);
        downloadNameText = rootView.findViewById(R.id.download_name_text);
        downloadUrlText = rootView.findViewById(R.id.download_url_text);
        downloadStatusText = rootView.findViewById(R.id.download_status_text);
        downloadTimeText = rootView.findViewById(R.id.download_time_text);
        freeSizeText = rootView.findViewById(R.id.text_free_size);
        addDownloadButton.setOnClickListener(this);
        addDownloadResourceButton.setOnClickListener(this);
        downloadWebButton.setOnClickListener(this);
        downloadListButton.setOnClickListener(this);
        downloadTaskLayout.setOnClickListener(this);
        downloadMoreButton.setOnClickListener(this);

        webLayout = rootView.findViewById(R.id.web_layout);
        // When the approval flag is on, the whole site section is removed from layout with GONE
        // rather than just made invisible.
        if (OnlineConfig.isOpenApprove(getActivity())) {
            webLayout.setVisibility(View.GONE);
        } else {
            webLayout.setVisibility(View.VISIBLE);
        }
        webDouyinButton = rootView.findViewById(R.id.btn_web_douyin);
        webToutiaoButton = rootView.findViewById(R.id.btn_web_toutiao);
        webBilibiliButton = rootView.findViewById(R.id.btn_web_bilibili);
        webKuaishouButton = rootView.findViewById(R.id.btn_web_kuaishou);
        webXiaohongshuButton = rootView.findViewById(R.id.btn_web_xiaohongshu);
        webWeiboButton = rootView.findViewById(R.id.btn_web_weibo);
        webBaiduButton = rootView.findViewById(R.id.btn_web_baidu);
        webCctvButton = rootView.findViewById(R.id.btn_web_cctv);
        webMiguButton = rootView.findViewById(R.id.btn_web_migu);
        webTencentButton = rootView.findViewById(R.id.btn_web_tencent);
        webIqiyiButton = rootView.findViewById(R.id.btn_web_iqiyi);
        webYoukuButton = rootView.findViewById(R.id.btn_web_youku);
        webMoocButton = rootView.findViewById(R.id.btn_web_mooc);
        webMukeButton = rootView.findViewById(R.id.btn_web_muke);
        webXiaoeButton = rootView.findViewById(R.id.btn_web_xiaoe);
        webWangyiButton = rootView.findViewById(R.id.btn_web_wangyi);
        webXimalayaButton = rootView.findViewById(R.id.btn_web_ximalaya);
        webXuexiButton = rootView.findViewById(R.id.btn_web_xuexi);
        webZhihuButton = rootView.findViewById(R.id.btn_web_zhihu);
        webChromeButton = rootView.findViewById(R.id.btn_web_chrome);
        webMxPlayerButton = rootView.findViewById(R.id.btn_web_mxplayer);
        webLocalSendButton = rootView.findViewById(R.id.btn_web_localsend);
        webDouyinButton.setOnClickListener(this);
        webToutiaoButton.setOnClickListener(this);
        webBilibiliButton.setOnClickListener(this);
        webKuaishouButton.setOnClickListener(this);
        webXiaohongshuButton.setOnClickListener(this);
        webWeiboButton.setOnClickListener(this);
        webBaiduButton.setOnClickListener(this);
        webCctvButton.setOnClickListener(this);
        webMiguButton.setOnClickListener(this);
        webTencentButton.setOnClickListener(this);
        webIqiyiButton.setOnClickListener(this);
        webYoukuButton.setOnClickListener(this);
        webMoocButton.setOnClickListener(this);
        webMukeButton.setOnClickListener(this);
        webXiaoeButton.setOnClickListener(this);
        webWangyiButton.setOnClickListener(this);
        webXimalayaButton.setOnClickListener(this);
        webXuexiButton.setOnClickListener(this);
        webZhihuButton.setOnClickListener(this);
        webChromeButton.setOnClickListener(this);
        webMxPlayerButton.setOnClickListener(this);
        webLocalSendButton.setOnClickListener(this);


        // The fail view is clickable and switches back to the loading view; the loading view
        // itself has no listener.
        loadingView = rootView.findViewById(R.id.text_loading);
        failView = rootView.findViewById(R.id.text_fail);
        failView.setOnClickListener(this);

        // observeViewModel must run after this assignment, because it reads viewModel directly.
        viewModel = new ViewModelProvider(getActivity()).get(MainStudyViewModel.class);
        this.observeViewModel();
        viewModel.loadStudyList();
    }

    /**
     * Both observers use the view lifecycle owner, so they stop when the view is destroyed and do
     * not pile up when the fragment builds a new view over the same view model.
     */
    private void observeViewModel() {
        viewModel.getCurrentItemLiveData().observe(getViewLifecycleOwner(), new Observer<DownloadInfo>() {
            @Override
            public void onChanged(DownloadInfo downloadInfo) {
                // Any delivery, real record or empty one, ends the loading state.
                loadingView.setVisibility(View.GONE);
                currentDownload = downloadInfo;
                // A positive id marks a stored record; anything else is treated as having no
                // download, which resets the card and starts the empty-file cleanup.
                if (downloadInfo.id > 0) {
                    downloadNameText.setText(downloadInfo.name);
                    downloadNameText.setTextColor(getResources().getColor(R.color.blue_3493e8));
                    downloadUrlText.setText(downloadInfo.url);
                    // Only status 0 and 1 have texts; any other status leaves the previous status
                    // text on screen, and a non-positive createTime likewise keeps the previous
                    // time text.
                    if (downloadInfo.status == 0) {
                        downloadStatusText.setText(R.string.download_task_not_finish);
                    } else if (downloadInfo.status == 1) {
                        downloadStatusText.setText(R.string.download_task_finish);
                    }
                    if (downloadInfo.createTime > 0) {
                        downloadTimeText.setText(DeviceInfo.formatDate(downloadInfo.createTime));
                    }
                } else {
                    // Placeholder shown in grey when there is no record; the other three fields
                    // are emptied so values from an earlier record do not linger.
                    downloadNameText.setText("当前暂无下载！");
                    downloadNameText.setTextColor(getResources().getColor(R.color.text_gray_999999));
                    downloadUrlText.setText("");
                    downloadStatusText.setText("");
                    downloadTimeText.setText("");
                    // Runs only in the no-record branch, so zero-length files are removed just
                    // when no download is shown as current.
                    deleteEmptyFiles();
                }
            }
        });
        // For an empty list nothing happens. Each record with a positive id is handed on by type:
        // type 0 goes to the cluster barrier keyed by the MD5 of the URL bytes in the platform
        // default charset, and type 1 goes to the resource queue with its MIME type; other types
        // and ids are skipped.
        viewModel.getItemListLiveData().observe(getViewLifecycleOwner(), new Observer<List<DownloadInfo>>() {
            @Override
            public void onChanged(List<DownloadInfo> itemList) {
                if (!itemList.isEmpty()) {
                    for (DownloadInfo item : itemList) {
                        if (item.id > 0) {
                            if (item.type == 0) {
                                DownloadClusterBarrier.getInstance().addPendingCluster(
                                        item.name, item.url, DeviceInfo.md5(item.url.getBytes()));
                            } else if (item.type == 1) {
                                DownloadResourceQueue.getInstance().enqueue(item.name, item.url, item.mimeType);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Accessors used from inside the anonymous offset listener to reach the bound views.
     */
    private AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    private LinearLayout getSearchLayout() {
        return searchLayout;
    }

    private TextView getFreeSizeText() {
        return freeSizeText;
    }

    /**
     * The subscription is delivered on the main thread and disposed at DESTROY_VIEW, matching the
     * view it updates, so a recreated view gets exactly one fresh subscription; only event type 4
     * reloads the current item, and every other type is ignored.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().observe(DownloadClusterExportEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<DownloadClusterExportEvent>() {
                    @Override
                    public void accept(DownloadClusterExportEvent downloadClusterExportEvent) throws Exception {
                        if (downloadClusterExportEvent.getExportEventType() == 4) {
                            viewModel.loadCurrentItem();
                        }
                    }
                });
    }

    /**
     * Every return to the foreground refreshes the card and the storage figures, and shows the
     * loading view until the current item arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadingView.setVisibility(View.VISIBLE);
        viewModel.loadCurrentItem();
        this.loadFreeSpace();
    }

    /**
     * Views are matched by equals against the stored references in order, and the first match
     * wins; a view with no branch does nothing. The search entry and the web download button open
     * the same screen, as do the more button and the list button.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(searchLayout)) {
            startActivity(new Intent(getActivity(), VideoParserActivity.class));
        } else if (view.equals(addDownloadButton)) {
            startActivity(new Intent(getActivity(), DownloadParseActivity.class));
        } else if (view.equals(addDownloadResourceButton)) {
            startActivity(new Intent(getActivity(), DownloadResourceParseActivity.class));
        } else if (view.equals(downloadTaskLayout)) {
            // Needs a non-null record with a positive id. Type 0 rebuilds an M3U8MasterInfo from
            // the stored name, duration, resolution and bandwidth and passes it with the playlist
            // URL; type 1 passes the encoded resource URL, a history flag set to true and the
            // name; any other type opens nothing.
            if (currentDownload != null) {
                if (currentDownload.id > 0) {
                    if (currentDownload.type == 0) {//m3u8资源
                        M3U8MasterInfo master = new M3U8MasterInfo();
                        master.setName(currentDownload.name);
                        master.setDuration(currentDownload.duration);
                        master.setResolutionWidth(currentDownload.resolutionWidth);
                        master.setResolutionHeight(currentDownload.resolutionHeight);
                        master.setBandwidth(currentDownload.bandwidth);
                        Intent intent = new Intent(getActivity(), DownloadDetailActivity.class);
                        intent.putExtra("param_m3u8_master_info", master);
                        intent.putExtra("param_playlist_url", currentDownload.url);
                        startActivity(intent);
                    } else if (currentDownload.type == 1) {
                        Intent intent = new Intent(getActivity(), DownloadResourceDetailActivity.class);
                        // If encoding throws, the URL extra is simply absent, but the remaining
                        // extras are still added and the activity still starts.
                        try {
                            intent.putExtra("param_resource_url", URLEncoder.encode(currentDownload.url, "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("param_resource_history", true);
                        intent.putExtra("param_resource_name", currentDownload.name);
                        startActivity(intent);
                    }
                }
            }
        } else if (view.equals(downloadMoreButton)) {
            startActivity(new Intent(getActivity(), DownloadListActivity.class));
        } else if (view.equals(downloadWebButton)) {
            startActivity(new Intent(getActivity(), VideoParserActivity.class));
        } else if (view.equals(downloadListButton)) {
            startActivity(new Intent(getActivity(), DownloadListActivity.class));
        } else if (view.equals(failView)) {
            // This branch only swaps the visibility of the two views; it makes no call on the view
            // model.
            loadingView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
        } else if (view.equals(webDouyinButton)) {
            // Every site branch logs the same event name, UTF-8 encodes its fixed start page into
            // the param_web_url extra and starts the multi-window parser; startActivity sits
            // inside the try, so an encoding failure means no screen opens.
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.douyin.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webToutiaoButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.toutiao.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webBilibiliButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.bilibili.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webKuaishouButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.kuaishou.com/brilliant", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webXiaohongshuButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.xiaohongshu.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webWeiboButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://m.weibo.cn/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webBaiduButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://haokan.baidu.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webCctvButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://v.cctv.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webMiguButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.miguvideo.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webTencentButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://v.qq.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webIqiyiButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.iqiyi.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webYoukuButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.youku.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webMoocButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.icourse163.org/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webMukeButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.imooc.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webXiaoeButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://study.xiaoe-tech.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webWangyiButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://open.163.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webXimalayaButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.ximalaya.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webXuexiButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://xuexi.cn/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webZhihuButton)) {
            Analytics.trackEvent(getActivity(), "main_web_click");
            try {
                Intent intent = new Intent(getActivity(), VideoParserMultiWindowActivity.class);
                intent.putExtra("param_web_url", URLEncoder.encode("https://www.zhihu.com/", "UTF-8"));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.equals(webChromeButton)) {
            // Each tool button logs its own event name and passes an unencoded link to
            // DeviceInfo.openUrlInBrowser instead of starting an activity in this app.
            Analytics.trackEvent(getActivity(), "main_web_chrome_click");
            DeviceInfo.openUrlInBrowser(getActivity(), "https://203.0.113.10:7181/downloads/tools/chrome_138.0.7204.45.apk");
        } else if (view.equals(webMxPlayerButton)) {
            Analytics.trackEvent(getActivity(), "main_web_mxplayer_click");
            DeviceInfo.openUrlInBrowser(getActivity(),
                    "https://203.0.113.10:7181/downloads/tools/com.mxtech.videoplayer.ad_2.10.0-2001002860.apk");
        } else if (view.equals(webLocalSendButton)) {
            Analytics.trackEvent(getActivity(), "main_web_localsend_click");
            DeviceInfo.openUrlInBrowser(getActivity(), "https://localsend.org/zh-CN/download/");
        }
    }

    /**
     * The emitted 0 only starts the chain and its value is ignored. The map step measures storage,
     * the RxSchedulers transformer sets the threads, and the chain is disposed at DESTROY_VIEW so
     * the subscriber never touches a destroyed view. On error the text keeps its earlier value and
     * AppConfig.availableBytes is left unchanged.
     */
    private void loadFreeSpace() {
        Observable.just(0)
                .map(new Function<Integer, Pair<Long, Long>>() {
                    @Override
                    public Pair<Long, Long> apply(Integer integer) throws Exception {
                        // Below API 26 the external-storage helpers are used; from API 26 on, the
                        // storage helpers that take the application context are used instead. Both
                        // branches return the pair in the same order, free bytes first and total
                        // bytes second.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            long freeBytes = DeviceInfo.getExternalAvailableBytes();
                            long totalBytes = DeviceInfo.getExternalTotalBytes();
                            return new Pair<>(freeBytes, totalBytes);
                        } else {
                            long freeBytes = DeviceInfo.getFreeStorageBytes(AppConfig.context);
                            long totalBytes = DeviceInfo.getTotalStorageBytes(AppConfig.context);
                            return new Pair<>(freeBytes, totalBytes);
                        }
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Pair<Long, Long>>() {
                    @Override
                    public void accept(Pair<Long, Long> storage) throws Exception {
                        // The format resource takes two arguments: free space formatted with the
                        // argument 2 and total space with 0.
                        String freeSize = String.format(getResources().getString(R.string.app_free_size_format),
                                DeviceInfo.formatFileSizeDecimal(storage.first, 2), DeviceInfo.formatFileSizeDecimal(storage.second, 0));
                        getFreeSizeText().setText(freeSize);
                        // Keeps the latest free-byte count in the shared config so that code
                        // outside this fragment can read it.
                        AppConfig.availableBytes = storage.first;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Runs on a new plain thread each time it is called, outside the Rx chains. Each folder is
     * scanned only one level deep, and every entry whose length is 0 is deleted; the delete
     * results are not checked.
     */
    private void deleteEmptyFiles() {
        new Thread() {
            @Override
            public void run() {
                // rootDir is joined directly with the folder name, so it has to end with a path
                // separator for these paths to land inside it.
                String downloadFolder = AppConfig.rootDir + "download/";
                String mediaFolder = AppConfig.rootDir + "media/";
                File downloadFolderFile = new File(downloadFolder);
                if (downloadFolderFile.exists()) {
                    File[] files = downloadFolderFile.listFiles();
                    // listFiles returns null when the path is not a directory or cannot be read,
                    // so this check skips that folder instead of throwing.
                    if (files != null) {
                        for (File file : files) {
                            if (file.length() == 0) {
                                file.delete();
                            }
                        }
                    }
                }
                // The media folder gets the same single-level cleanup, whatever happened to the
                // download folder.
                File mediaFolderFile = new File(mediaFolder);
                if (mediaFolderFile.exists()) {
                    File[] files = mediaFolderFile.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.length() == 0) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }.start();
    }
}
