/*
 * Shows the saved history of parsed download URLs in a list and lets the user reopen, delete or
 * clear entries. onCreate builds the views and then calls loadHistory, which reads every row from
 * the parse-history DAO inside an Rx chain and refills the shared items list that the adapter
 * draws from. A tap opens DownloadParseActivity with the row's URL under "param_parse_url". A long
 * press deletes one row by id after confirmation, and the clear button deletes all rows and
 * reloads. Each chain is bound to the activity's DESTROY event, and its error consumer is empty,
 * so a failed query leaves the list as it was.
 */
package com.ixlavan.mudown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivityDownloadParseHistoryBinding;
import com.ixlavan.mudown.room.DownloadParseHistory;
import com.ixlavan.mudown.room.MuDatabaseManager;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DownloadParseHistoryActivity extends UserAfkActivity {



    /**
     * Caches the three text views of one inflated row so binding does not look them up again.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView seqText;
        public TextView nameText;
        public TextView timeText;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            seqText = itemView.findViewById(R.id.seq_text);
            nameText = itemView.findViewById(R.id.name_text);
            timeText = itemView.findViewById(R.id.time_text);
        }
    }

    /**
     * Reads the activity's items list directly, so every change to items must be followed by a
     * notify call before the list redraws.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {



        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_download_parse_history, parent,false);
            return new HistoryViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final HistoryViewHolder holder, final int position) {
            DownloadParseHistory download = items.get(position);
            // Positions are zero-based, so the first row is labelled "1.".
            holder.seqText.setText(position+1+".");
            // Decoding uses UTF-8. If it throws, the raw URL is shown instead.
            try {
                holder.nameText.setText(URLDecoder.decode(download.getParseUrl(),"UTF-8"));
            } catch (Exception ignored){
                holder.nameText.setText(download.getParseUrl());
            }
            // A zero or negative createTime is treated as unknown and shown blank. The empty
            // string is still set because holders are recycled and would otherwise keep an earlier
            // row's time.
            if (download.getCreateTime() > 0){
                holder.timeText.setText(DeviceInfo.formatDateTime(download.getCreateTime()));
            } else {
                holder.timeText.setText("");
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of using the bound position,
                    // because removeItemById can shift rows after binding. NO_POSITION means the
                    // holder is no longer attached to a row, so the click is dropped.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(DownloadParseHistoryActivity.this,DownloadParseActivity.class);
                    intent.putExtra("param_parse_url",items.get(pos).getParseUrl());
                    startActivity(intent);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        // Returning true consumes the long press even when it is ignored, so no
                        // ordinary click fires after it.
                        return true;
                    }
                    showRemoveDialog(items.get(pos).getId());
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


    }

    private void deleteRecord(int id) {
        // The DAO delete sits inside map so it runs on the scheduler set by the composed
        // transformer. It passes the id through so the subscriber knows which row to drop.
        // bindUntilEvent disposes the chain on DESTROY, so removeItemById never touches views
        // after the activity is gone.
        io.reactivex.Observable.just(id)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer id) throws Exception {
                        MuDatabaseManager.getInstance(DownloadParseHistoryActivity.this)
                                .getParseHistoryDao()
                                .deleteHistoryById(id);
                        return id;
                    }
                })
                .compose(RxSchedulers.<Integer>ioMainObservable())
                .compose(this.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer id) throws Exception {
                        // Only the local copy is trimmed here; the database row was already
                        // removed in map.
                        removeItemById(id);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    private void clearAllRecords() {
        // The 0 only starts the chain; map passes it through and nothing reads it.
        io.reactivex.Observable.just(0)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer id) throws Exception {
                        MuDatabaseManager.getInstance(DownloadParseHistoryActivity.this)
                                .getParseHistoryDao()
                                .deleteAllHistory();
                        return id;
                    }
                })
                .compose(RxSchedulers.<Integer>ioMainObservable())
                .compose(this.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer id) throws Exception {
                        // After deleting everything, the list is rebuilt by reloading rather than
                        // cleared locally, so the empty view is shown through the same path as an
                        // empty first load.
                        loadHistory();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    private void loadHistory(){
        io.reactivex.Observable.just(0)
                .map(new Function<Integer, List<DownloadParseHistory>>() {
                    @Override
                    public List<DownloadParseHistory> apply(Integer integer) throws Exception {
                        return MuDatabaseManager.getInstance(DownloadParseHistoryActivity.this).getParseHistoryDao().getAllHistory();
                    }
                })
                .compose(RxSchedulers.<List<DownloadParseHistory>>ioMainObservable())
                .compose(this.<List<DownloadParseHistory>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<DownloadParseHistory>>() {
                    @Override
                    public void accept(List<DownloadParseHistory> downloadParseHistories) throws Exception {
                        // Clearing first stops a reload from duplicating the rows already shown.
                        items.clear();
                        items.addAll(downloadParseHistories);
                        adapter.notifyDataSetChanged();
                        // An empty result reveals the empty view; no code here hides it again.
                        if (items.isEmpty()){
                            binding.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    private void setupViews(){

        binding.btnBack.setOnClickListener(this::onBackClicked);

        binding.btnClear.setOnClickListener(this::onClearAllClicked);

        // The adapter must exist before loadHistory runs, because its subscriber calls
        // adapter.notifyDataSetChanged. This is why onCreate calls setupViews first.
        binding.favoriteRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter();
        binding.favoriteRecyclerView.setAdapter(adapter);


    }

    private void onBackClicked(View v){
        finish();
    }

    private void onClearAllClicked(View v){
        showClearAllDialog();
    }

    private void showClearAllDialog(){
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.download_history_remove_all_confirm);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the clear starts, so it does not stay on screen
                // while the delete runs.
                dialog.dismiss();
                clearAllRecords();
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
     * The id is final because the positive-button listener captures it and uses it later, when the
     * user confirms.
     */
    private void showRemoveDialog(final int id){
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.download_history_remove_confirm);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Deletion happens only on the positive button; cancel just closes the dialog.
                deleteRecord(id);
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

    private void removeItemById(int id){
        // Linear scan by id that stops at the first match. If the id is no longer in the list, for
        // example after a reload, no row changes and only the empty check runs.
        for (int i = 0; i < items.size(); i++) {
            if (id == items.get(i).getId()){
                items.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        if (items.isEmpty()){
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }


    private ActivityDownloadParseHistoryBinding binding;
    /**
     * Shared state. loadHistory refills it, removeItemById trims it and the adapter reads it. All
     * of these run in subscriber or UI callbacks, not inside the map steps.
     */
    private ArrayList<DownloadParseHistory> items = new ArrayList<>();
    private HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View binding inflates the layout and exposes its views, such as btnBack, btnClear,
        // favoriteRecyclerView and emptyView, as typed fields.
        binding = ActivityDownloadParseHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
        loadHistory();
    }
}
