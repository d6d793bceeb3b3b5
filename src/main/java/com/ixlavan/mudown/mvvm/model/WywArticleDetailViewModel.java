/*
 * Holds the observable state of an article detail screen. This covers the loaded article wrapped
 * in a Resource, its favorite and read-history entities, and the counts and flags for collecting,
 * liking, comments and sharing. Each getter returns the MutableLiveData itself, so code outside
 * the class posts values into these holders and the screen observes them; nothing in the class
 * sets a value.
 */
package com.ixlavan.mudown.mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixlavan.mudown.bean.Resource;
import com.ixlavan.mudown.net.netbean.WywArticleBean;
import com.ixlavan.mudown.room.DownloadFavorite;
import com.ixlavan.mudown.room.DownloadParseHistory;

import java.util.ArrayList;

public class WywArticleDetailViewModel extends BaseAndroidViewModel {

    private ArrayList<WywArticleBean> articles = new ArrayList<>();

    /**
     * Every holder starts empty, so observers get no callback until a value is first posted.
     */
    private MutableLiveData<Resource<WywArticleBean>> articleResource = new MutableLiveData<>();
    private MutableLiveData<DownloadFavorite> articleEntity = new MutableLiveData<>();
    private MutableLiveData<Integer> collectCount = new MutableLiveData<>();
    private MutableLiveData<Boolean> collected = new MutableLiveData<>();
    private MutableLiveData<DownloadParseHistory> readRecord = new MutableLiveData<>();
    private MutableLiveData<Integer> likeCount = new MutableLiveData<>();
    private MutableLiveData<Boolean> liked = new MutableLiveData<>();
    private MutableLiveData<Integer> commentCount = new MutableLiveData<>();
    private MutableLiveData<String> shareUrl = new MutableLiveData<>();

    public WywArticleDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<DownloadFavorite> getArticleEntity() {
        return articleEntity;
    }

    public MutableLiveData<Boolean> getCollected() {
        return collected;
    }

    public MutableLiveData<Integer> getCollectCount() {
        return collectCount;
    }

    public MutableLiveData<String> getShareUrl() {
        return shareUrl;
    }

    public MutableLiveData<Integer> getCommentCount() {
        return commentCount;
    }

    public MutableLiveData<Resource<WywArticleBean>> getArticleResource() {
        return articleResource;
    }

    public MutableLiveData<Boolean> getLiked() {
        return liked;
    }

    public MutableLiveData<Integer> getLikeCount() {
        return likeCount;
    }

    public MutableLiveData<DownloadParseHistory> getReadRecord() {
        return readRecord;
    }
}
