/*
 * Subclasses supply the data rows through getDataCount, createItemViewHolder and the two bind
 * methods, and opt into a trailing footer by overriding hasFooter. The footer sits at position
 * getDataCount with view type -1, and every other position gets type 0. Binding the footer shows
 * either a progress bar or a tip, depending on isLoadMoreEnabled. When loading is enabled and
 * autoLoadMore is set, it also calls the listener, so every bind of the footer in that state
 * requests another page.
 */
package com.ixlavan.mudown.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.databinding.RecyclerviewFooterViewBinding;

import java.util.List;

/**
 * A list adapter with a footer row; when the footer is bound and more can be loaded, it asks its
 * listener for the next page.
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative so it stays apart from the 0 that getItemViewType returns for data rows.
     */
    private static final int TYPE_FOOTER = -1;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private boolean autoLoadMore;
    private OnLoadMoreListener onLoadMoreListener;

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        final RecyclerviewFooterViewBinding binding;

        FooterViewHolder(RecyclerviewFooterViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Defaults to no footer. In that case getItemCount equals getDataCount and the load-more
     * listener is never called.
     */
    protected boolean hasFooter() {
        return false;
    }

    /**
     * Chooses the footer's state: true shows the progress bar and permits the automatic request,
     * false shows the tip instead.
     */
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    public abstract int getDataCount();

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindNewsItem(RecyclerView.ViewHolder holder, int position);

    public abstract void bindNewsItemWithPayloads(RecyclerView.ViewHolder holder, int position, List<Object> payloads);

    @Override
    public int getItemCount() {
        // With a footer and 10 data rows the count is 11, and position 10 is the footer.
        return getDataCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasFooter() && position == getDataCount() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(RecyclerviewFooterViewBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false));
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        } else {
            bindNewsItem(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload-only rebind of the footer goes through the full footer bind, so it can also
        // trigger a load request.
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        } else {
            bindNewsItemWithPayloads(holder, position, payloads);
        }
    }

    private void bindFooter(FooterViewHolder holder) {
        boolean loading = isLoadMoreEnabled();
        holder.binding.footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        holder.binding.footerTip.setVisibility(loading ? View.GONE : View.VISIBLE);
        // Runs inside RecyclerView's bind pass. The request repeats whenever the footer is bound
        // again while loading is still enabled and autoLoadMore is on.
        if (loading && autoLoadMore && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
