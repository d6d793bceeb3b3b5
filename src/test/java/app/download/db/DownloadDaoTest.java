/*
 * Checks, under Robolectric, that DownloadDao stores rows and lists them by status. It also checks
 * that a status update keyed by the urlMd5 field moves a row from one status list to the other.
 */
package app.download.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static DownloadDao.DownloadInfo info(String url, int status) {
        DownloadDao.DownloadInfo info = new DownloadDao.DownloadInfo();
        info.name = "video";
        info.url = url;
        // The key is derived from hashCode, so the update below must build it the same way to
        // match the row.
        info.urlMd5 = "md5-" + url.hashCode();
        info.status = status;
        return info;
    }

    @Test
    public void storesRowsThroughTheProviderAndReadsThemBackByStatus() {
        // A URL with a space and a query string checks that such text is stored and read back
        // unchanged.
        String url = "http://127.0.0.1/a b/index.m3u8?x=1";
        DownloadDao.insertDownload(app, info(url, 0));
        DownloadDao.insertDownload(app, info("http://127.0.0.1/done.mp4", 1));

        List<DownloadDao.DownloadInfo> unfinished = DownloadDao.queryDownloadsByStatus(app, 0);
        assertEquals(1, unfinished.size());
        assertEquals(url, unfinished.get(0).url);

        DownloadDao.updateDownloadStatus(app, "md5-" + url.hashCode(), 1);
        assertEquals(0, DownloadDao.queryDownloadsByStatus(app, 0).size());
        assertEquals(2, DownloadDao.queryDownloadsByStatus(app, 1).size());
    }
}
