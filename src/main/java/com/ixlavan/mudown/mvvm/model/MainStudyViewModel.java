/*
 * Loads download records for the study screen from DownloadDao in Rx chains and publishes them
 * through two LiveData fields: a list of rows with status 0, and one current row. A failure never
 * leaves observers without a value, because it posts an empty list or an empty DownloadInfo
 * instead.
 */
package com.ixlavan.mudown.mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixlavan.mudown.utils.RxSchedulers;

import app.download.db.DownloadDao;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class MainStudyViewModel extends BaseAndroidViewModel {

    /**
     * This class never sets it to null; an empty DownloadInfo is posted when there are no rows or
     * the query fails.
     */
    private MutableLiveData<DownloadDao.DownloadInfo> currentItem = new MutableLiveData<>();

    private MutableLiveData<List<DownloadDao.DownloadInfo>> itemList = new MutableLiveData<>();

    public MainStudyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The seed value 0 is not used. The query asks for status 0, and each call replaces the whole
     * list.
     */
    public void loadStudyList() {
        addDisposable(Observable.just(0)
                .map(new Function<Integer, List<DownloadDao.DownloadInfo>>() {
                    @Override
                    public List<DownloadDao.DownloadInfo> apply(Integer i) throws Exception {
                        return DownloadDao.queryDownloadsByStatus(getApplication(), 0);
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<List<DownloadDao.DownloadInfo>>() {
                        @Override
                        public void accept(List<DownloadDao.DownloadInfo> downloadInfoList) throws Exception {
                            itemList.setValue(downloadInfoList);
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            itemList.setValue(new ArrayList<DownloadDao.DownloadInfo>(0));
                        }
                    }));
    }

    public MutableLiveData<DownloadDao.DownloadInfo> getCurrentItemLiveData() {
        return currentItem;
    }

    /**
     * Queries with status value -1, then returns the first row whose status is 0. If there is
     * none, it returns the first row, and if the result is empty, a new DownloadInfo. For rows
     * with statuses 2, 0, 1 the middle row is chosen; for 2, 1 the first.
     */
    public void loadCurrentItem() {
        addDisposable(Observable.just(0)
                .map(new Function<Integer, DownloadDao.DownloadInfo>() {
                    @Override
                    public DownloadDao.DownloadInfo apply(Integer i) throws Exception {
                        List<DownloadDao.DownloadInfo> downloadInfos = DownloadDao.queryDownloadsByStatus(getApplication(), -1);
                        for (DownloadDao.DownloadInfo downloadInfo : downloadInfos) {
                            if (downloadInfo.status == 0) {
                                return downloadInfo;
                            }
                        }
                        if (!downloadInfos.isEmpty()) {
                            return downloadInfos.get(0);
                        } else {
                            return new DownloadDao.DownloadInfo();
                        }
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<DownloadDao.DownloadInfo>() {
                            @Override
                            public void accept(DownloadDao.DownloadInfo downloadInfo) throws Exception {
                                currentItem.setValue(downloadInfo);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                currentItem.setValue(new DownloadDao.DownloadInfo());
                            }
                        }));
    }

    public MutableLiveData<List<DownloadDao.DownloadInfo>> getItemListLiveData() {
        return itemList;
    }
}
