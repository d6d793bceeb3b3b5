/*
 * Runs download-detail work in Rx chains and reports outcomes through separate LiveData fields.
 * Exports either merge segment files or take an already finished file, then place it in the public
 * Downloads location: a MediaStore entry on Android Q and later, or a direct file copy otherwise.
 * Other methods remove, insert or mark download records keyed by the MD5 of the URL, load and
 * parse an M3U8 playlist, and submit a URL to the API service. Consumers that post results call
 * setValue, which LiveData accepts only on the main thread, so RxSchedulers.ioMainObservable()
 * must deliver there.
 */
package com.ixlavan.mudown.mvvm.model;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.MutableLiveData;

import com.elvishew.xlog.XLog;
import com.ixlavan.mudown.bean.Resource;
import com.ixlavan.mudown.bean.RespException;
import com.ixlavan.mudown.bean.Status;
import com.ixlavan.mudown.download.DownloadFileUtils;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.CommonResp;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.GuidePreferences;
import com.ixlavan.mudown.utils.HttpUtils;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ValueHolder;

import app.cache.UrlContentCache;
import app.download.db.DownloadDao;
import app.download.db.DownloadUrlContentDao;

import io.lindstrom.m3u8.model.MediaPlaylist;
import io.lindstrom.m3u8.parser.MediaPlaylistParser;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DownloadDetailViewModel extends BaseAndroidViewModel {
    /**
     * Set to true only after removeDownload deletes both records; a failed removal posts nothing.
     */
    private MutableLiveData<Boolean> saveResult = new MutableLiveData<>();
    /**
     * Shared by all four export methods, so an observer cannot tell which export a value answers.
     */
    private MutableLiveData<Boolean> exportResult = new MutableLiveData<>();
    /**
     * Each Resource carries the requested URL in arg4, so an observer can match it to its load.
     */
    private MutableLiveData<Resource<MediaPlaylist>> playlistResult = new MutableLiveData<>();
    /**
     * True only when insertDownloadInfo wrote a new row.
     */
    private MutableLiveData<Boolean> insertResult = new MutableLiveData<>();

    public DownloadDetailViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Runs in three steps: concatenate the segment files into fileName.ext.merge under the
     * download directory, choose which file to export, then stream it into a new MediaStore
     * Downloads entry named fileName.mp4.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private void exportMp4(List<String> unmergeFiles, final String fileName, final String ext){
        Observable.just(unmergeFiles).map(new Function<List<String>, String>() {
            @Override
            public String apply(List<String> unmergeFiles) throws Exception {
                try {
                    // Any earlier .merge file is deleted before concatFiles writes to this path.
                    // For example, fileName "clip" with ext "ts" gives rootDir +
                    // "download/clip.ts.merge".
                    String filePath = AppConfig.rootDir + "download/" + fileName + "."+ ext + ".merge";
                    File file = new File(filePath);
                    if(file.exists()){
                        file.delete();
                    }
                    DownloadFileUtils.concatFiles(unmergeFiles, file);
                    return filePath;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // RxJava 2 rejects null from map, so when concatenation throws, the chain ends in
                // the error consumer, which posts false.
                return null;
            }
        }).map(new Function<String, File>() {
            @Override
            public File apply(String filePath) throws Exception {
                String path = AppConfig.rootDir + "download/" + fileName + "."+ ext;
                // When isMergeMp4Direct is set, this branch is skipped and the .merge file itself
                // is exported.
                if(!GuidePreferences.isMergeMp4Direct(AppConfig.context)) {
                    File file = new File(path);
                    if(file.exists()){
                        file.delete();
                    }
                    file = new File(path);
                    if(file.exists() && file.length() > 0){
                        new File(filePath).delete();
                        return new File(path);
                    }
                }
                return new File(filePath);
            }
        }).map(new Function<File, Boolean>() {
            @Override
            public Boolean apply(File file) throws Exception {
                ContentValues values = new ContentValues();
                // The description is fixed text. The display name and title always end in .mp4
                // whatever ext is, and the MIME type is always video/mp4.
                values.put("description", "MU迅虎下载器导出的文件");
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".mp4");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.MediaColumns.TITLE, fileName + ".mp4");
                // insert can return null when the provider creates no entry; then nothing is
                // copied and false is returned.
                Uri uri = getApplication().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try {
                        try (InputStream in = new FileInputStream(file);
                             OutputStream out = getApplication().getContentResolver().openOutputStream(uri)) {
                            DeviceInfo.copyStream(in, out);
                        }
                        // Reached only after both streams have closed without an IOException, so
                        // the source is never removed after a failed copy.
                        file.delete();
                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After a copy failure the partly written MediaStore entry is removed, so
                        // no broken file stays listed in Downloads.
                        getApplication().getContentResolver().delete(uri, null, null);
                    }
                }
                return false;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                exportResult.setValue(success);
                XLog.d("export mp4 file result=" + success);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                exportResult.setValue(false);
                XLog.e("export mp4 file error", throwable);
            }
        });
    }

    /**
     * Same merge and selection steps as exportMp4, but the chosen file is copied with
     * DeviceInfo.copyFile to the Download folder of external storage as fileName.mp4, and no API
     * level is required.
     */
    private void exportMp4Legacy(List<String> unmergeFiles, final String fileName, final String ext){
        Observable.just(unmergeFiles).map(new Function<List<String>, String>() {
            @Override
            public String apply(List<String> unmergeFiles) throws Exception {
                try {
                    String filePath = AppConfig.rootDir + "download/" + fileName + "."+ ext + ".merge";
                    File file = new File(filePath);
                    if(file.exists()){
                        file.delete();
                    }
                    DownloadFileUtils.concatFiles(unmergeFiles, file);
                    return filePath;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).map(new Function<String, File>() {
            @Override
            public File apply(String filePath) throws Exception {
                String path = AppConfig.rootDir + "download/" + fileName + "."+ ext;
                if(!GuidePreferences.isMergeMp4Direct(AppConfig.context)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        new File(filePath).delete();
                        return new File(path);
                    }
                }
                return new File(filePath);
            }
        }).map(new Function<File, Boolean>() {
            @Override
            public Boolean apply(File file) throws Exception {
                String fullPath = Environment.getExternalStorageDirectory() + "/Download/" + fileName + ".mp4";
                boolean completed = DeviceInfo.copyFile(file, new File(fullPath));
                // Unlike exportFile, this deletes the source whether or not the copy completed.
                file.delete();
                return completed;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                exportResult.setValue(success);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                exportResult.setValue(false);
                XLog.e("export mp4 file error", throwable);
            }
        });
    }

    /**
     * Exports an already merged file through MediaStore. A missing or empty file raises an
     * exception, so exportResult and the optional callback both get false; otherwise both get the
     * copy outcome.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    public void exportMergedFile(final String filePath, final String fileName, final String ext, final com.ixlavan.mudown.download.ResultCallback downloadExportListener) {
        Observable.just(filePath).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                // The empty branch accepts a file that exists and has data; a missing or
                // zero-length file throws and sends the chain to the error consumer.
                File file = new File(filePath);
                if(file.exists() && file.length() > 0){
                } else {
                    throw new RuntimeException("DownloadDetailViewModel export file NOT exists.");
                }
                ContentValues values = new ContentValues();
                // The description is fixed text; the name always ends in .mp4, so ext has no
                // effect here.
                values.put("description", "MU迅虎下载器合并导出的文件");
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".mp4");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.MediaColumns.TITLE, fileName + ".mp4");
                Uri uri = getApplication().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try {
                        try (InputStream in = new FileInputStream(file);
                             OutputStream out = getApplication().getContentResolver().openOutputStream(uri)) {
                            DeviceInfo.copyStream(in, out);
                        }
                        file.delete();
                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        getApplication().getContentResolver().delete(uri, null, null);
                    }
                }
                return false;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                exportResult.setValue(success);
                // The callback is optional and gets the same value posted to exportResult, right
                // after it.
                if(downloadExportListener != null){
                    downloadExportListener.onResult(success);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                exportResult.setValue(false);
                if(downloadExportListener != null){
                    downloadExportListener.onResult(false);
                }
                XLog.e("export mp4 file error", throwable);
            }
        });
    }

    /**
     * Counterpart of exportMergedFile without the Android Q requirement: it copies the file to the
     * external Download folder as fileName.mp4, with the same exists-and-non-empty check and the
     * same reporting to exportResult and the callback.
     */
    public void exportFile(final String filePath, final String fileName, final String ext, final com.ixlavan.mudown.download.ResultCallback downloadExportListener) {
        Observable.just(filePath).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                File file = new File(filePath);
                if(file.exists() && file.length() > 0){
                } else {
                    throw new RuntimeException("DownloadDetailViewModel export file NOT exists.");
                }
                String fullPath = Environment.getExternalStorageDirectory() + "/Download/" + fileName + ".mp4";
                boolean completed = DeviceInfo.copyFile(file, new File(fullPath));
                // The source is deleted only when the copy completed.
                if (completed) {
                    file.delete();
                }
                return completed;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                exportResult.setValue(success);
                if(downloadExportListener != null){
                    downloadExportListener.onResult(success);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                exportResult.setValue(false);
                if(downloadExportListener != null){
                    downloadExportListener.onResult(false);
                }
                XLog.e("export mp4 file error", throwable);
            }
        });
    }

    /**
     * Deletes the download record and its stored URL content. Errors are swallowed, so saveResult
     * changes only on success.
     */
    public void removeDownload(String url){
        Observable.just(url).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                // The MD5 of the URL bytes is the key shared with loadPlaylist and
                // updateDownloadStatus, so one URL always maps to the same rows.
                String urlMd5 = DeviceInfo.md5(url.getBytes());
                DownloadDao.deleteDownload(getApplication(), urlMd5);
                DownloadUrlContentDao.deleteUrlContent(getApplication(), urlMd5);
                return true;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                saveResult.setValue(aBoolean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    public MutableLiveData<Boolean> getSaveResult() {
        return saveResult;
    }

    public MutableLiveData<Boolean> getExportResult() {
        return exportResult;
    }

    public MutableLiveData<Resource<MediaPlaylist>> getPlaylistResult() {
        return playlistResult;
    }

    public MutableLiveData<Boolean> getInsertResult() {
        return insertResult;
    }

    /**
     * Looks for the playlist text in three places and stops at the first non-empty one: the
     * UrlContentCache, the stored URL content keyed by MD5, then a network fetch. It validates the
     * text, parses it with MediaPlaylistParser and posts a Resource to playlistResult.
     */
    public void loadPlaylist(String url){
        addDisposable(Observable.just(url).map(new Function<String, MediaPlaylist>() {
            @Override
            public MediaPlaylist apply(String url) throws Exception {
                String content = UrlContentCache.getContent(url);
                // The initial -1 is always replaced before it is used: text that is still empty at
                // the first check has been through fetchM3u8, whose return value becomes the
                // RespException code.
                int errorCode = -1;
                if(TextUtils.isEmpty(content)){
                    content = DownloadUrlContentDao.queryUrlContent(getApplication(), DeviceInfo.md5(url.getBytes())).content;
                }
                if(TextUtils.isEmpty(content)){
                    ValueHolder<String> m3u8 = new ValueHolder<String>(null);
                    // The fetched text comes back through the ValueHolder, and the returned int is
                    // the error code used below.
                    errorCode = HttpUtils.fetchM3u8(url, m3u8, null);
                    if(!TextUtils.isEmpty(m3u8.value)){
                        // Every MEATHOD is rewritten to METHOD and CRLF line ends become LF before
                        // the checks and the parse.
                        content = m3u8.value.replaceAll("MEATHOD", "METHOD").replaceAll("\r\n", "\n");
                    }
                }
                // Checks in order: empty text fails with the fetch code, text without #EXTM3U
                // fails with -2, and text with neither #EXTINF nor #EXT-X-KEY yields null.
                if(TextUtils.isEmpty(content)){
                    throw new RespException(errorCode, "# Invalid input file #");
                } else if(!content.contains("#EXTM3U")){
                    throw new RespException(-2, "# Invalid m3u8 file format #");
                } else if(!content.contains("#EXTINF") && !content.contains("#EXT-X-KEY")){
                    // RxJava 2 turns this null into a NullPointerException, so the error consumer
                    // posts FAILED without a RespException code.
                    return null;
                }
                MediaPlaylistParser m3u8Parser = new MediaPlaylistParser();
                MediaPlaylist playlist = m3u8Parser.readPlaylist(content);
                return playlist;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<MediaPlaylist>() {
            @Override
            public void accept(MediaPlaylist playlist) throws Exception {
                Resource<MediaPlaylist> response = new Resource<>();
                // Success always uses code 200 and an empty message, with the parsed playlist in
                // data.
                response.status = Status.SUCCESS;
                response.code = 200;
                response.message = "";
                response.data = playlist;
                response.arg4 = url;
                playlistResult.setValue(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Resource<MediaPlaylist> response = new Resource<>();
                response.status = Status.FAILED;
                if(throwable instanceof RespException){
                    RespException err = (RespException)throwable;
                    // For a RespException, code is -200 and arg1 keeps the original error code,
                    // for example -2 when #EXTM3U is missing. For any other throwable, code,
                    // message and arg1 are not assigned here.
                    response.code = -200;
                    response.message = err.getMessage();
                    response.arg1 = err.getErrorCode();
                }
                response.arg4 = url;
                playlistResult.setValue(response);
            }
        }));
    }

    /**
     * Sends the Base64-encoded URL, the email and the name to ApiService.submitParse. The response
     * and any error are ignored, and the subscription is disposed with the view model.
     */
    public void submitPlaylistRequest(String url, String email, String name){
        addDisposable(Observable.just(url).flatMap(new Function<String, ObservableSource<CommonResp>>() {
            @Override
            public ObservableSource<CommonResp> apply(String s) throws Exception {
                // Base64.DEFAULT wraps long output and ends it with a newline, and the string is
                // sent as it is.
                String urlBase64 = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
                return ApiClient.getInstance(getApplication()).create(ApiService.class).submitParse(urlBase64, email, name, "your_app_id");
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<CommonResp>() {
            @Override
            public void accept(CommonResp resp) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    /**
     * Inserts info only when no stored record has its urlMd5. insertResult gets true for a new
     * row, and false when a record exists or the query or insert throws.
     */
    public void insertDownloadInfo(DownloadDao.DownloadInfo info){
        Observable.just(info).map(new Function<DownloadDao.DownloadInfo, Boolean>() {
            @Override
            public Boolean apply(DownloadDao.DownloadInfo downloadInfo) throws Exception {
                DownloadDao.DownloadInfo old = DownloadDao.queryDownload(getApplication(), info.urlMd5);
                // A queried record with an id of zero or below counts as absent.
                if(old.id <=0 ){
                    DownloadDao.insertDownload(getApplication(), info);
                    return true;
                }
                return false;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                insertResult.setValue(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                insertResult.setValue(false);
            }
        });
    }

    /**
     * Sets the record's status to 1, the value DownloadListViewModel.loadFinishedList queries, so
     * the download appears in the finished list on its next load. Failures are ignored.
     */
    public void updateDownloadStatus(String url){
        addDisposable(Observable.just(url).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                String urlMd5 = DeviceInfo.md5(url.getBytes());
                DownloadDao.updateDownloadStatus(getApplication(), urlMd5, 1);
                return true;
            }
        }).compose(RxSchedulers.ioMainObservable()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }
}
