/*
 * Does the file and record work behind a downloaded item's detail screen: exporting a file,
 * deleting an item's records, inserting a record when absent, and setting an item's status. Export
 * goes either through MediaStore Downloads or by a copy into the external Download folder. Items
 * are keyed by the MD5 of the address bytes, the same key the playlist parser uses for stored
 * content, so removal clears both the DownloadDao row and the saved playlist text. Both export
 * paths report through exportResult and through the optional listener, and any error becomes
 * false.
 */
package com.ixlavan.mudown.mvvm.model;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.MutableLiveData;

import com.ixlavan.mudown.download.resource.DownloadResultListener;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.DeviceInfo;

import app.download.db.DownloadDao;
import app.download.db.DownloadUrlContentDao;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadResourceDetailViewModel extends BaseAndroidViewModel {

    private MutableLiveData<Boolean> exportResult = new MutableLiveData<>();
    /**
     * Receives only true. A failing delete posts nothing, so it gives observers no error signal.
     */
    private MutableLiveData<Boolean> deleteResult = new MutableLiveData<>();

    public DownloadResourceDetailViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Inserts a MediaStore Downloads entry whose display name and title are title.ext (clip and
     * mp4 give clip.mp4), then streams the source file into the returned Uri. A null Uri or an
     * IOException while copying returns false. Other exceptions reach the error consumer, which
     * also reports false. MediaStore.Downloads exists only from Android Q, hence the API
     * requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void exportToDownloads(final String sourcePath, final String fileTitle, final String mimeType, final String fileExt, final DownloadResultListener exportListener) {
        Observable.just(sourcePath)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String dstPath) throws Exception {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("description", "MU迅虎下载器导出的文件");
                        contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileTitle + "." + fileExt);
                        contentValues.put(MediaStore.Downloads.MIME_TYPE, mimeType);
                        contentValues.put(MediaStore.Downloads.TITLE, fileTitle + "." + fileExt);
                        // A null Uri skips the copy entirely and falls through to false.
                        Uri insertUri = getApplication().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                        if (null != insertUri) {
                            // try-with-resources closes both streams even if copyStream throws
                            // midway.
                            try (InputStream inputStream = new FileInputStream(sourcePath);
                                 OutputStream outputStream = getApplication().getContentResolver().openOutputStream(insertUri)) {
                                DeviceInfo.copyStream(inputStream, outputStream);
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                exportResult.setValue(aBoolean);
                                // The listener is optional; exportResult is posted whether or not
                                // one is given.
                                if (null != exportListener) {
                                    exportListener.onResult(aBoolean);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                exportResult.setValue(false);
                                if (null != exportListener) {
                                    exportListener.onResult(false);
                                }
                            }
                        });
    }

    /**
     * Copies the file to the Download folder at the root of external storage. For example, title
     * "clip" and fileExt "mp3" give ".../Download/clip.mp3". Success is whatever copyFile returns.
     */
    public void exportToStorage(final String sourcePath, final String fileTitle, final String mimeType, final String fileExt, final DownloadResultListener exportListener) {
        Observable.just(sourcePath)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String dstPath) throws Exception {
                        // The File from getExternalStorageDirectory is concatenated by its path
                        // string, giving a plain absolute path.
                        String writePath = Environment.getExternalStorageDirectory() + "/Download/" + fileTitle + "." + fileExt;
                        return DeviceInfo.copyFile(new File(sourcePath), new File(writePath));
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                exportResult.setValue(aBoolean);
                                if (null != exportListener) {
                                    exportListener.onResult(aBoolean);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                exportResult.setValue(false);
                                if (null != exportListener) {
                                    exportListener.onResult(false);
                                }
                            }
                        });
    }

    /**
     * Deletes the download row and the stored playlist text, both found by the MD5 of the captured
     * url bytes, then posts true. The value emitted by just is not used. Errors are swallowed and
     * post nothing.
     */
    public void removeResource(final String url) {
        Observable.just(url)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        String urlMd5 = DeviceInfo.md5(url.getBytes());
                        DownloadDao.deleteDownload(getApplication(), urlMd5);
                        DownloadUrlContentDao.deleteUrlContent(getApplication(), urlMd5);

                        return true;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            deleteResult.setValue(result);
                        }
                    },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
    }

    public MutableLiveData<Boolean> getDeleteResult() {
        return deleteResult;
    }

    public MutableLiveData<Boolean> getExportResult() {
        return exportResult;
    }


    /**
     * Inserts only when queryDownload returns an id of zero or less for the record's urlMd5, so
     * repeat calls with the same address add nothing. The flag and any error are discarded.
     */
    public void addResource(DownloadDao.DownloadInfo downloadInfo) {
        Observable.just(downloadInfo)
                .map(new Function<DownloadDao.DownloadInfo, Boolean>() {
                    @Override
                    public Boolean apply(DownloadDao.DownloadInfo downloadInfo) throws Exception {
                        DownloadDao.DownloadInfo monitor = DownloadDao.queryDownload(getApplication(), downloadInfo.urlMd5);
                        if (monitor.id <= 0) {
                            DownloadDao.insertDownload(getApplication(), downloadInfo);
                            return true;
                        }
                        return false;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                        }
                    },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
    }

    /**
     * Writes status value 1 to the row keyed by the MD5 of url. Nothing is posted and errors are
     * dropped.
     */
    public void resumeResource(final String url) {
        addDisposable(Observable.just(url)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        String urlMd5 = DeviceInfo.md5(url.getBytes());
                        DownloadDao.updateDownloadStatus(getApplication(), urlMd5, 1);
                        return true;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                        }
                    },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }));
    }
}
