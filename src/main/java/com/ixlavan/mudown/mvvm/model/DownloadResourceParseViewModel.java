/*
 * Probes a remote address with one GET request to learn its Content-Type and, when that type is on
 * the accepted list, its length. A 302 response starts a fresh probe, up to three redirects. Every
 * probe posts its own Resource wrapping a ResourceParseBean through parseResult, so a redirect
 * chain yields one result per hop, each tagged with its address in arg4. reportResource separately
 * sends an address to the server, Base64-encoded, and ignores the reply.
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
import com.ixlavan.mudown.download.RequestHeaderCache;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.netbean.CommonResp;
import com.ixlavan.mudown.net.netbean.ResourceParseBean;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.GuidePreferences;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class DownloadResourceParseViewModel extends BaseAndroidViewModel {

    /**
     * Because redirects post separately, observers need arg4 to match each result to its address.
     */
    private MutableLiveData<Resource<ResourceParseBean>> parseResult = new MutableLiveData<>();

    public DownloadResourceParseViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Resource<ResourceParseBean>> getParseResult() {
        return parseResult;
    }

    /**
     * With an initial redirectCount of 0, a 302 at counts 0, 1 and 2 is followed and a 302 at
     * count 3 throws the redirect error. validContentTypes is matched by substring, and empty
     * entries are skipped.
     */
    public void parseResource(final String url, final List<String> validContentTypes, final int redirectCount) {
        addDisposable(Observable.just(url)
                    .map(new Function<String, ResourceParseBean>() {
                        @Override
                        public ResourceParseBean apply(final String url) throws Exception {
                            ResourceParseBean resourceParseBean = new ResourceParseBean();
                            resourceParseBean.setResourceUrl(url);

                            URL urlObj = new URL(url);
                            HttpURLConnection conn = (HttpURLConnection)urlObj.openConnection();
                            try {
                            conn.setConnectTimeout(30 * 1000);
                            conn.setReadTimeout(60 * 1000);
                            // Automatic redirects are off so that each 302 is counted here and
                            // re-probed with the cached headers and user agent.
                            conn.setInstanceFollowRedirects(false);
                            conn.setRequestMethod("GET");
                            // Headers cached for this address go on first. The User-Agent set next
                            // replaces any cached one, since setRequestProperty overwrites an
                            // existing key.
                            RequestHeaderCache.applyRequestHeaders(url, conn);
                            if (GuidePreferences.isBrowserComputerStyle(DownloadResourceParseViewModel.this.getApplication())) {
                                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Ubuntu/22.04 Chrome/124.0.0.0 Safari/537.36");
                            } else {
                                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 8.1; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36");
                            }
                            int respCode = conn.getResponseCode();
                            Map<String, List<String>> maps = conn.getHeaderFields();
                            // A response without a Content-Type header returns the bean with only
                            // the URL set, whatever its status. So even a 302 lacking that header
                            // is not followed.
                            if (null != maps && !maps.isEmpty()) {
                                if (!maps.containsKey("Content-Type")) {
                                    return resourceParseBean;
                                }
                                if (respCode == 200 || respCode == 206) {
                                    if (maps.containsKey("Content-Type")) {
                                        // The header's value list is turned into a string such as
                                        // [video/mp4], so accepted types match as substrings. An
                                        // entry of video/mp4 matches and the length is read;
                                        // getContentLengthLong gives -1 when the length is
                                        // unknown. With no match, the length is not set here.
                                        String contentType = maps.get("Content-Type").toString();
                                        resourceParseBean.setContentType(contentType);
                                        for (String validContentType : validContentTypes) {
                                            if (!TextUtils.isEmpty(validContentType) && contentType.contains(validContentType)) {
                                                resourceParseBean.setContentLength(conn.getContentLengthLong());
                                                break;
                                            }
                                        }
                                    }
                                } else if (respCode == 302) {
                                    if (redirectCount < 3) {
                                        String redirectUrl = maps.get("Location").get(0);
                                        if (!TextUtils.isEmpty(redirectUrl)) {
                                            parseResource(new URL(urlObj, redirectUrl).toString(), validContentTypes, redirectCount + 1);
                                        }
                                    } else {
                                        throw new RespException(respCode, "# Redirect too many times #");
                                    }
                                }
                            }
                            return resourceParseBean;
                            } finally {
                                // Runs on every exit, including the early return and thrown
                                // errors.
                                conn.disconnect();
                            }
                        }
                    })
                    .compose(RxSchedulers.ioMainObservable())
                    .subscribe(new Consumer<ResourceParseBean>() {
                                @Override
                                public void accept(ResourceParseBean resourceParseBean) throws Exception {
                                    Resource<ResourceParseBean> parseBeanResource = new Resource<>();
                                    parseBeanResource.status = Status.SUCCESS;
                                    parseBeanResource.code = 200;
                                    parseBeanResource.message = "";
                                    parseBeanResource.data = resourceParseBean;
                                    parseBeanResource.arg4 = url;
                                    parseResult.setValue(parseBeanResource);
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Only a RespException, such as the redirect limit, sets code
                                    // -200, its message and its error code in arg1. Other
                                    // failures, such as timeouts, post FAILED with those fields as
                                    // the new Resource has them.
                                    Resource<ResourceParseBean> parseBeanResource = new Resource<>();
                                    parseBeanResource.status = Status.FAILED;
                                    if (throwable instanceof RespException) {
                                        RespException respException = (RespException)throwable;
                                        parseBeanResource.code = -200;
                                        parseBeanResource.message = respException.getMessage();
                                        parseBeanResource.arg1 = respException.getErrorCode();
                                    }
                                    parseBeanResource.arg4 = url;
                                    parseResult.setValue(parseBeanResource);
                                }
                            }));
    }


    /**
     * Works like the playlist screen's report but with a caller-chosen type and extra string. The
     * address is Base64-encoded with DEFAULT flags, and the reply and errors are ignored.
     */
    public void reportResource(final String url, final String type, final String extString) {
        addDisposable(Observable.just(url)
                    .flatMap(new Function<String, ObservableSource<CommonResp>>() {
                        @Override
                        public ObservableSource<CommonResp> apply(String url) throws Exception {
                            String resourceUrl = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
                            ApiService apiService = ApiClient.getInstance(getApplication()).create(ApiService.class);
                            return apiService.submitParse(resourceUrl, type, extString, "kgmudown");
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
