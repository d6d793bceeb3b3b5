/*
 * Static per-tag lookup and store for article lists; in the code shown, getArticles returns null
 * and putArticles keeps nothing.
 */
package app.cache;

import com.ixlavan.mudown.net.netbean.WywArticleBean;

import java.util.List;

/**
 * 音频文章列表缓存
 */
public class AudioArticleCache {
    private static final String sAudioTagSuffix = "_audio_";

    public AudioArticleCache() {
    }

    public static List<WywArticleBean> getArticles(int tagId) {
        return null;
    }

    public static void putArticles(int tagId, List<WywArticleBean> data, boolean cache) {

    }
}
