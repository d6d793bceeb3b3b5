/*
 * A paged list screen whose top layout is pushed down below the status bar. Its rows come from the
 * news list, shown by a LoadMoreAdapter subclass that always has a footer. With auto-load on, the
 * adapter's load-more callback goes to loadNextPage, which increments page and calls loadPage with
 * cache true. The first request, from onViewCreated, shows the loading view and asks for pageStart
 * with cache false. Tapping a row opens EventActivity with baseUrl joined to that item's page url.
 */
package com.ixlavan.mudown.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.activity.EventActivity;
import com.ixlavan.mudown.databinding.FragmentMainExploreBinding;
import com.ixlavan.mudown.net.netbean.WywNewsBean;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainExploreFragment extends BaseViewBindingFragment<FragmentMainExploreBinding> {
    private ExploreAdapter adapter;

    private String baseUrl;

    private ArrayList<WywNewsBean> news = new ArrayList<>();
    private final int pageStart = 1;
    private final int pageSize = 10;
    /**
     * The last page number requested: 1 after onViewCreated, 2 after the first load-more, and so
     * on.
     */
    private int page;
    /**
     * Starts true and is read by isLoadMoreEnabled on each call, so this field alone switches
     * further loading on or off.
     */
    private boolean hasMore = true;

    @Override
    public void initView(@Nullable Bundle savedInstanceState, View rootView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.topLayout.getLayoutParams();
        // Sets the top margin to the status bar height so the top layout starts below it. The cast
        // requires topLayout's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        layoutParams.topMargin = DeviceInfo.getStatusBarHeight(getActivity());
        binding.topLayout.setLayoutParams(layoutParams);

        binding.contentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ExploreAdapter();
        // With auto-load on, the adapter itself invokes the listener below instead of waiting for
        // a tap on the footer.
        adapter.setAutoLoadMore(true);
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        binding.contentRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.loadingView.setVisibility(View.VISIBLE);
        page = pageStart;
        loadPage(page, false);
    }

    private void loadNextPage() {
        // The page number is incremented before the request, so from page 1 the next call asks for
        // page 2.
        ++page;
        loadPage(page, true);
    }

    private void loadPage(int pg, final boolean cache) {
    }

    private class ExploreViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView summaryText;

        public ExploreViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            summaryText = itemView.findViewById(R.id.summary_text);
        }
    }

    private class ExploreAdapter extends LoadMoreAdapter {
        @Override
        protected boolean hasFooter() {
            return true;
        }

        @Override
        protected boolean isLoadMoreEnabled() {
            // Evaluated each time the adapter asks, so it always reflects the current hasMore
            // value.
            return hasMore;
        }

        @Override
        public int getDataCount() {
            // Counts only the news rows; the footer enabled by hasFooter is separate from this
            // number.
            return news.size();
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_main_news, parent, false);
            return new ExploreViewHolder(view);
        }

        @Override
        public void bindNewsItem(RecyclerView.ViewHolder holder, int position) {
            ExploreViewHolder viewHolder = (ExploreViewHolder)holder;
            WywNewsBean bean = news.get(position);
            viewHolder.titleText.setText(bean.getTitle());
            viewHolder.summaryText.setText(bean.getSummary());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), EventActivity.class);
                    // The item is looked up by its position at click time, and the url passed is
                    // plain string concatenation of baseUrl and that item's getPageUrl().
                    intent.putExtra("url", baseUrl + news.get(holder.getAdapterPosition()).getPageUrl());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindNewsItemWithPayloads(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Payloads are ignored, so a partial update rebinds the whole row exactly like a full
            // bind.
            bindNewsItem(holder, position);
        }
    }
}
