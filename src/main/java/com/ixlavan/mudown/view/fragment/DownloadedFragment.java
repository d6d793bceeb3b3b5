/*
 * Shows the finished downloads in a list and opens a detail screen for the tapped record. initView
 * obtains a DownloadListViewModel, subscribes to its finished list and sets up the RecyclerView.
 * Each emitted list refills the downloads field, and the adapter reads that field for both its
 * count and its bindings. A reload is requested from the view model in onResume and whenever a
 * DownloadUpdateEvent arrives on the event bus, so the list refreshes both on return to the screen
 * and when a download changes. A tap builds an Intent whose target activity and extras depend on
 * the record's type.
 */
package com.ixlavan.mudown.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.activity.DownloadDetailActivity;
import com.ixlavan.mudown.activity.DownloadResourceDetailActivity;
import com.ixlavan.mudown.bean.DownloadUpdateEvent;
import com.ixlavan.mudown.bean.M3U8MasterInfo;
import com.ixlavan.mudown.databinding.FragmentDownloadedBinding;
import com.ixlavan.mudown.mvvm.model.DownloadListViewModel;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.EventBus;

import app.download.db.DownloadDao;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadedFragment extends BaseViewBindingFragment<FragmentDownloadedBinding>{
    private DownloadListViewModel viewModel;
    private DownloadedAdapter adapter;
    /**
     * Backing list for the adapter. It is cleared and refilled on every emission rather than
     * replaced, so the adapter always reads this same instance.
     */
    private ArrayList<DownloadDao.DownloadInfo> downloads = new ArrayList<>();

    @Override
    public void initView(@Nullable Bundle savedInstanceState, View rootView) {
        // Passing this scopes the view model to this fragment's own store, so another fragment
        // asking for the same class gets a separate instance.
        viewModel = new ViewModelProvider(this).get(DownloadListViewModel.class);
        // The observer registered here calls adapter, which is only assigned further down in this
        // method, so no list may be delivered to it before that assignment.
        observeDownloads();

        binding.contentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.contentRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 20 raw pixels (not dp) below every row, which leaves a fixed gap between
                // items.
                outRect.bottom = 20;
            }
        });
        adapter = new DownloadedAdapter();
        binding.contentRecyclerView.setAdapter(adapter);

        // 监听下载列表更新
        addDisposable(EventBus.getInstance().observe(DownloadUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadUpdateEvent>() {
                    @Override
                    public void accept(DownloadUpdateEvent msg) throws Exception {
                        // Any DownloadUpdateEvent, whatever it carries, triggers a full reload.
                        // The new list reaches the screen through the observer set up in
                        // observeDownloads. observeOn places this call on the main thread.
                        viewModel.loadFinishedList();
                    }
                }));
    }

    private void removeDownloadByUrl(String urlMd5) {
        Iterator<DownloadDao.DownloadInfo> iterator = downloads.iterator();
        while (iterator.hasNext()) {
            if (urlMd5.equals(iterator.next().urlMd5)) {
                iterator.remove();
                break;
            }
        }
    }

    private void observeDownloads() {
        viewModel.getFinishedList().observe(DownloadedFragment.this, new Observer<List<DownloadDao.DownloadInfo>>() {
            @Override
            public void onChanged(List<DownloadDao.DownloadInfo> downloadInfos) {
                // Refilling in place keeps the list the adapter reads. notifyDataSetChanged then
                // rebinds every row, because no per-item difference is computed.
                downloads.clear();
                downloads.addAll(downloadInfos);
                adapter.notifyDataSetChanged();
                // The empty view is shown exactly when the new list has no records, for example
                // after the last finished download disappears from the source.
                if (downloads.isEmpty()) {
                    binding.emptyView.setVisibility(View.VISIBLE);
                } else {
                    binding.emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so a download that finished while another screen
        // was showing appears on return even if no event was seen.
        viewModel.loadFinishedList();
    }

    /**
     * Caches the four text views of item_download_list once per holder, so binding does not repeat
     * findViewById.
     */
    private class DownloadedViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView urlText;
        TextView statusText;
        TextView timeText;

        public DownloadedViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.download_name_text);
            urlText = itemView.findViewById(R.id.download_url_text);
            statusText =  itemView.findViewById(R.id.download_status_text);
            timeText = itemView.findViewById(R.id.download_time_text);
        }
    }

    /**
     * type 0 rebuilds an M3U8MasterInfo from the stored name, duration, resolution and bandwidth
     * and sends it with the playlist url. type 1 sends the resource url and name. Any other type
     * value does nothing.
     */
    private void openDownload(DownloadDao.DownloadInfo downloadInfo) {
        // 0: m3u8 播放列表，1: 普通资源
        if (downloadInfo.type == 0) {
            M3U8MasterInfo info = new M3U8MasterInfo();
            info.setName(downloadInfo.name);
            info.setDuration(downloadInfo.duration);
            info.setResolutionWidth(downloadInfo.resolutionWidth);
            info.setResolutionHeight(downloadInfo.resolutionHeight);
            info.setBandwidth(downloadInfo.bandwidth);
            Intent intent = new Intent(getActivity(), DownloadDetailActivity.class);
            intent.putExtra("param_m3u8_master_info", info);
            intent.putExtra("param_playlist_url", downloadInfo.url);
            startActivity(intent);
        } else if (downloadInfo.type == 1) {
            Intent intent = new Intent(getActivity(), DownloadResourceDetailActivity.class);
            try {
                intent.putExtra("param_resource_url", URLEncoder.encode(downloadInfo.url, "UTF-8"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            intent.putExtra("param_resource_history", true);
            intent.putExtra("param_resource_name", downloadInfo.name);
            startActivity(intent);
        }
    }

    private class DownloadedAdapter extends RecyclerView.Adapter<DownloadedViewHolder> {
        @NonNull
        @Override
        public DownloadedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_download_list, parent, false);
            return new DownloadedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DownloadedViewHolder holder, int position) {
            // position indexes downloads directly, which holds because getItemCount returns
            // downloads.size(). A status other than 0 or 1 leaves statusText holding whatever it
            // showed for the holder's previous item.
            DownloadDao.DownloadInfo downloadInfo = downloads.get(position);
            holder.nameText.setText(downloadInfo.name);
            holder.urlText.setText(downloadInfo.url);

            // 0: 未完成，1: 已完成
            if (downloadInfo.status == 0) {
                holder.statusText.setText(R.string.download_task_not_finish);
            } else if (downloadInfo.status == 1) {
                holder.statusText.setText(R.string.download_task_finish);
            }
            // A createTime of zero or less clears the time text.
            if (downloadInfo.createTime > 0) {
                holder.timeText.setText(DeviceInfo.formatDate(downloadInfo.createTime));
            } else {
                // Writing empty text instead of skipping keeps a reused holder from showing the
                // previous item's date.
                holder.timeText.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time,
                    // because the list may have been refilled since then. NO_POSITION, which is
                    // returned while the item is being removed or before layout catches up with a
                    // data change, turns the click into a no-op.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DownloadDao.DownloadInfo info = downloads.get(pos);
                    openDownload(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return downloads.size();
        }
    }
}
