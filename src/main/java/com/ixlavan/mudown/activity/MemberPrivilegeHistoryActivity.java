/*
 * Shows the user's privilege purchase history as a scrolling list. onCreate sets up the back
 * button and a RecyclerView whose adapter reads straight from historyItems, then loads the first
 * page. A successful response replaces the list, or appends to it when isNextPage is true, and
 * then redraws all rows. Non-200 statuses and errors leave the list as it was.
 */
package com.ixlavan.mudown.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivityBuyPrivilegeHistoryBinding;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.BuyPrivilegeHistory;
import com.ixlavan.mudown.net.netbean.ConvertBasicBean;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class MemberPrivilegeHistoryActivity extends UserAfkActivity {
    private ActivityBuyPrivilegeHistoryBinding binding;
    private RecyclerView historyList;
    /**
     * Backing list for the adapter; the response handler clears and refills it and then notifies
     * the adapter, so the adapter's size always comes from this list.
     */
    private List<BuyPrivilegeHistory.HistoryBean> historyItems = new ArrayList<>();
    private final int firstPage = 1;
    private HistoryAdapter adapter;
    /**
     * Page counter, set to firstPage whenever the list is reloaded from the start.
     */
    private int currentPage;
    private final int pageSize = 10;


    /**
     * Caches the three text views of a row so binding does not look them up again for each item.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText, timeText, feeText;

        public HistoryViewHolder(View view){
            super(view);
            nameText = view.findViewById(R.id.name_text);
            timeText = view.findViewById(R.id.time_text);
            feeText = view.findViewById(R.id.fee_text);
        }
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        @Override
        public void onBindViewHolder(HistoryViewHolder itemViewHolder, int i) {
            // Position i indexes historyItems directly, so the list must not change without a
            // notify call, or a bind could read a stale or missing index.
            BuyPrivilegeHistory.HistoryBean info = historyItems.get(i);
            itemViewHolder.nameText.setText(info.getName());

            // A create time of zero or less shows an empty string, so a recycled row never keeps
            // the date of a previous item.
            if(info.getCreateTime() > 0){
                itemViewHolder.timeText.setText(DeviceInfo.formatDate(info.getCreateTime()));
            }else {
                itemViewHolder.timeText.setText("");
            }
            itemViewHolder.feeText.setText(DeviceInfo.formatPrice(info.getFee()));
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent to get layout params but not attached, because
            // RecyclerView attaches rows itself.
            View convertView = getLayoutInflater().inflate(R.layout.item_buy_privilege_history, viewGroup, false);
            HistoryViewHolder viewHolder = new HistoryViewHolder(convertView);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            // Reads the live list size, which matches the data only after notifyDataSetChanged has
            // run for the latest change.
            return historyItems.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((binding = ActivityBuyPrivilegeHistoryBinding.inflate(getLayoutInflater())).getRoot());
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        historyList = findViewById(R.id.history_listView);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter();
        historyList.setAdapter(adapter);

        reloadFirstPage();
    }

    private void reloadFirstPage(){
        // Resets the page counter and loads with the append flag off, so the current list is
        // replaced rather than extended.
        currentPage = firstPage;
        loadHistory(firstPage, false);
    }

    private void loadHistory(int page , final boolean isNextPage){
        // Uses the RxSchedulers IO-to-main transformer, and the subscription is bound to DESTROY,
        // so a response arriving after the screen closes is not handled.
        ApiClient.getInstance(this)
                .create(ApiService.class)
                .getBuyPrivilegeHistory("kgmudown")
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ConvertBasicBean<List<BuyPrivilegeHistory.HistoryBean>>>() {
                        @Override
                        public void accept(ConvertBasicBean<List<BuyPrivilegeHistory.HistoryBean>> response) throws Exception {
                            // Only status 200 changes the list. A first-page load clears it before
                            // adding, and a next-page load appends; null data leaves the list
                            // cleared or unchanged.
                            if(response.getStatus() == 200){
                                if(!isNextPage){
                                    historyItems.clear();
                                }
                                if(response.getData() != null){
                                    if(response.getData() != null){
                                        historyItems.addAll(response.getData());
                                    }
                                }
                                // The whole list may have been replaced, so every row is redrawn
                                // instead of only the inserted range.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    },
                new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
    }
}
