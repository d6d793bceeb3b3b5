/*
 * Runs three background jobs for the playlist download screen: saving a parsed address to the
 * history table, fetching and parsing an M3U8 playlist, and reporting a parsed address to the
 * server. Each job builds an Observable.just chain, does its work in map or flatMap, applies
 * RxSchedulers.ioMainObservable and hands the subscription to addDisposable. Only parsePlaylist
 * publishes a result, through playlistResult. It also stores media playlist text in
 * UrlContentCache and DownloadUrlContentDao, keyed by the MD5 of the address, so later lookups by
 * address can find it.
 */
package com.ixlavan.mudown.mvvm.model;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixlavan.mudown.bean.Resource;
import com.ixlavan.mudown.bean.RespException;
import com.ixlavan.mudown.bean.Status;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.CommonResp;
import com.ixlavan.mudown.room.DownloadParseHistory;
import com.ixlavan.mudown.room.MuDatabaseManager;
import com.ixlavan.mudown.utils.HttpUtils;
import com.ixlavan.mudown.utils.ValueHolder;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.DeviceInfo;

import app.cache.UrlContentCache;

import app.download.db.DownloadUrlContentDao;

import io.lindstrom.m3u8.model.MediaPlaylist;
import io.lindstrom.m3u8.model.Playlist;
import io.lindstrom.m3u8.parser.MasterPlaylistParser;
import io.lindstrom.m3u8.parser.MediaPlaylistParser;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.net.URLEncoder;
import java.util.List;

public class DownloadParseViewModel extends BaseAndroidViewModel {

    /**
     * Holds the latest parse outcome. Each parsePlaylist call posts one Resource here, success or
     * failure, with the requested url in arg4 and the caller's arg in arg5 so observers can tell
     * calls apart.
     */
    private MutableLiveData<Resource<Playlist>> playlistResult = new MutableLiveData<>();

    public DownloadParseViewModel(@NonNull Application application) {
        super(application);
    }

    public void saveHistory(DownloadParseHistory favoriteInfo) {
        addDisposable(Observable.just(favoriteInfo)
                .map(new Function<DownloadParseHistory, Boolean>() {
                    @Override
                    public Boolean apply(DownloadParseHistory favorite) throws Exception {
                        String url = URLEncoder.encode(favorite.getParseUrl(), "UTF-8");
                        favorite.setParseUrl(url);
                        favorite.setCreateTime(System.currentTimeMillis());
                        // The whole history table is loaded and scanned in memory on every save.
                        List<DownloadParseHistory> parseHistoryList = MuDatabaseManager.getInstance(getApplication()).getParseHistoryDao().getAllHistory();
                        for (DownloadParseHistory parseHistory : parseHistoryList) {
                            String oldUrl = parseHistory.getParseUrl();
                            if (url.equals(oldUrl)) {
                                MuDatabaseManager.getInstance(getApplication()).getParseHistoryDao().updateCreateTime(parseHistory.getId(), favorite.getCreateTime());
                                return true;
                            }
                        }
                        long recId = MuDatabaseManager.getInstance(getApplication()).getParseHistoryDao().insertHistory(favorite);
                        return recId > 0;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                        }
                    },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }));
    }

    public MutableLiveData<Resource<Playlist>> getPlaylistLiveData() {
        return playlistResult;
    }

    /**
     * Rejects a body that is empty or lacks #EXTM3U, then chooses the media or the master parser.
     * Success posts the Playlist and any thrown error posts a FAILED Resource; arg is only echoed
     * back in arg5.
     */
    public void parsePlaylist(final String url, final Object arg) {
        addDisposable(Observable.just(url)
                .map(new Function<String, Playlist>() {
                    @Override
                    public Playlist apply(String urlStr) throws Exception {
                        ValueHolder<String> resultHolder = new ValueHolder(null);
                        ValueHolder<String> contentTypeHolder = new ValueHolder(null);
                        // fetchM3u8 fills both holders and returns a code, which the empty-body
                        // error carries.
                        int code = HttpUtils.fetchM3u8(urlStr, resultHolder, contentTypeHolder);
                        String contentType = contentTypeHolder.value;
                        String rawContent = resultHolder.value;
                        // For an empty body, a known Content-Type replaces the generic message.
                        // For example, a returned code of 404 with text/html throws
                        // RespException(404, "Content-Type:text/html"); exp is thrown only when no
                        // type came back.
                        if (TextUtils.isEmpty(rawContent)) {
                            RespException exp = new RespException(code, "# Invalid input file #");
                            if (!TextUtils.isEmpty(contentType)) {
                                throw new RespException(code, "Content-Type:" + contentType);
                            }
                            throw exp;
                        } else if (!rawContent.contains("#EXTM3U")) {
                            RespException exp = new RespException(-2, "# Invalid m3u8 file format #");
                            if (!TextUtils.isEmpty(contentType)) {
                                throw new RespException(-2, "Content-Type:" + contentType);
                            }
                            throw exp;
                        } else {
                            // Replaces MEATHOD with METHOD and CRLF line ends with LF before
                            // parsing. replaceAll takes regexes, but neither pattern uses special
                            // characters.
                            String content = rawContent.replaceAll("MEATHOD", "METHOD");
                            content = content.replaceAll("\r\n", "\n");
                            // Segments or keys mean a media playlist; anything else is read as a master playlist
                            if (content.contains("#EXTINF") || content.contains("#EXT-X-KEY")) {
                                MediaPlaylistParser ps = new MediaPlaylistParser();
                                MediaPlaylist v = ps.readPlaylist(content);
                                // Only media playlists are cached: in memory by the raw url, and
                                // persistently by the MD5 of the url bytes. removeResource in
                                // DownloadResourceDetailViewModel deletes by that same MD5.
                                UrlContentCache.putContent(url, content);
                                DownloadUrlContentDao.DownloadUrlContentInfo info = new DownloadUrlContentDao.DownloadUrlContentInfo();
                                info.url = url;
                                info.urlMd5 = DeviceInfo.md5(url.getBytes());
                                info.content = content;
                                DownloadUrlContentDao.insertUrlContent(getApplication(), info);
                                return v;
                            } else if (content.contains("NAME=")) {
                                content = content.replaceAll("NAME=", "");
                            }
                            // Master playlists are neither cached nor stored.
                            MasterPlaylistParser ps = new MasterPlaylistParser();
                            Playlist v = ps.readPlaylist(content);
                            return v;
                        }
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Playlist>() {
                        @Override
                        public void accept(Playlist playlist) throws Exception {
                            Resource<Playlist> resource = new Resource<>();
                            resource.status = Status.SUCCESS;
                            resource.code = 200;
                            resource.message = "";
                            resource.data = playlist;
                            resource.arg4 = url;
                            resource.arg5 = arg;
                            playlistResult.setValue(resource);
                        }
                    },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Resource<Playlist> resource = new Resource<>();
                                resource.status = Status.FAILED;
                                if (throwable instanceof RespException) {
                                    RespException respException = (RespException) throwable;
                                    resource.code = -200;
                                    resource.message = respException.getMessage();
                                    resource.arg1 = respException.getErrorCode();
                                    resource.arg6 = respException.getMessage();
                                }
                                resource.arg4 = url;
                                resource.arg5 = arg;
                                playlistResult.setValue(resource);
                            }
                        }));
    }

    /**
     * Sends the address Base64-encoded with DEFAULT flags, which wrap long output and add a
     * trailing newline, together with the fixed type downloadParse and parseName. The reply and
     * any error are ignored.
     */
    public void reportParse(String url, String parseName) {
        addDisposable(Observable.just(url)
                .flatMap(new Function<String, ObservableSource<CommonResp>>() {
                    @Override
                    public ObservableSource<CommonResp> apply(String url) throws Exception {
                        String resourceUrl = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
                        ApiService apiService = ApiClient.getInstance(getApplication()).create(ApiService.class);
                        return apiService.submitParse(resourceUrl, "downloadParse", parseName, "kgmudown");
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<CommonResp>() {
                        @Override
                        public void accept(CommonResp commonResp) throws Exception {
                        }
                    },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }));
    }
}
