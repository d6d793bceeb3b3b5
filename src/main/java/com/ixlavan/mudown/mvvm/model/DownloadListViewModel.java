/*
 * Loads stored downloads, split by status, into two LiveData lists: status 0 feeds unfinishedList
 * and status 1 feeds finishedList, which is the value DownloadDetailViewModel.updateDownloadStatus
 * writes. Each load runs a DAO query inside an Rx chain registered with addDisposable, so it ends
 * when onCleared disposes the manager. A failed query posts an empty list, so observers still get
 * a value.
 */
package com.ixlavan.mudown.mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixlavan.mudown.utils.RxSchedulers;

import app.download.db.DownloadDao;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DownloadListViewModel extends BaseAndroidViewModel {
    /**
     * Replaced as a whole on every load, never edited in place.
     */
    private MutableLiveData<List<DownloadDao.DownloadInfo>> unfinishedList = new MutableLiveData<>();
    private MutableLiveData<List<DownloadDao.DownloadInfo>> finishedList = new MutableLiveData<>();

    public DownloadListViewModel(@NonNull Application application) {
        super(application);
    }

    public void onDownloadChanged(DownloadDao.DownloadInfo info){

    }

    public void loadFinishedList(){
        // The seed 0 is ignored; just() only starts the chain so the query runs inside map.
        addDisposable(Observable.just(0).map(new Function<Integer, List<DownloadDao.DownloadInfo>>() {
            @Override
            public List<DownloadDao.DownloadInfo> apply(Integer integer) throws Exception {
                // Status 1 is the finished state set by
                // DownloadDetailViewModel.updateDownloadStatus.
                List<DownloadDao.DownloadInfo> infoList = DownloadDao.queryDownloadsByStatus(getApplication(), 1);
                return infoList;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<List<DownloadDao.DownloadInfo>>() {
            @Override
            public void accept(List<DownloadDao.DownloadInfo> downloadInfoList) throws Exception {
                finishedList.setValue(downloadInfoList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error an empty list replaces any previously posted list rather than keeping
                // it.
                finishedList.setValue(new ArrayList<DownloadDao.DownloadInfo>(0));
            }
        }));
    }

    public MutableLiveData<List<DownloadDao.DownloadInfo>> getFinishedList() {
        return finishedList;
    }

    public void loadUnfinishedList(){
        addDisposable(Observable.just(0).map(new Function<Integer, List<DownloadDao.DownloadInfo>>() {
            @Override
            public List<DownloadDao.DownloadInfo> apply(Integer integer) throws Exception {
                // Status 0 selects records not yet marked finished.
                List<DownloadDao.DownloadInfo> infoList = DownloadDao.queryDownloadsByStatus(getApplication(), 0);
                return infoList;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<List<DownloadDao.DownloadInfo>>() {
            @Override
            public void accept(List<DownloadDao.DownloadInfo> downloadInfoList) throws Exception {
                unfinishedList.setValue(downloadInfoList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Same fallback as loadFinishedList: a failed query posts an empty list.
                unfinishedList.setValue(new ArrayList<DownloadDao.DownloadInfo>(0));
            }
        }));
    }

    public MutableLiveData<List<DownloadDao.DownloadInfo>> getUnfinishedList() {
        return unfinishedList;
    }
}
