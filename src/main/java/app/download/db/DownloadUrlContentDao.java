/*
 * Persists URL-to-content pairs in the download_url_content table through the provider at
 * MudownProvider.downloadUrlContentUri, keyed by the caller's url_md5 and holding the URL-encoded
 * URL. Each insert first calls pruneOldEntries, which removes rows with the same key and
 * everything past the 500 newest rows, so unless pruning fails a key has one fresh row after
 * insert and the table stays bounded. Lookups and deletes match on url_md5, and failures are
 * caught and reported through Analytics, leaving the caller with false or a blank
 * DownloadUrlContentInfo.
 */
package app.download.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import analytics.Analytics;

import com.ixlavan.mudown.provider.MudownProvider;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载URL内容缓存数据访问对象，负责管理URL与内容的映射
 */
public class DownloadUrlContentDao {
    // 列名常量定义
    public final static String TABLE_NAME = "download_url_content";
    private final static String ID_COLUMN = "_id";
    private final static String URL_COLUMN = "url";
    private final static String URL_MD5_COLUMN = "url_md5";
    private final static String CONTENT_COLUMN = "content";
    private final static String CREATE_TIME_COLUMN = "create_time";
    // 建表SQL语句
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS \""
            + TABLE_NAME
            + "\"( "
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "   // ID
            + URL_COLUMN + " TEXT, "  // URL
            + URL_MD5_COLUMN + " TEXT, "  // URL MD5
            + CONTENT_COLUMN + " TEXT, "  // 内容
            + CREATE_TIME_COLUMN + " INTEGER" // 创建时间
            + ")";
    /**
     * Rows are counted before the new row is added, so the table settles at 501: with 500 rows and
     * no match an insert makes 501, and the next insert prunes the oldest back to 500 before
     * adding one.
     */
    private static final int MAX_RECENT_COUNT = 500;// 保留的最大记录数

    /**
     * Pruning runs before the write and its failures are swallowed inside pruneOldEntries, so a
     * failed prune never blocks the insert. info.url in the caller's object is replaced by its
     * UTF-8 URL-encoded form, or by an empty string if encoding throws. Returns true when the
     * provider returns a row Uri.
     */
    public static boolean insertUrlContent(Context context, DownloadUrlContentInfo info) {
        boolean result = false;
        try {
            ContentResolver resolver = context.getContentResolver();
            pruneOldEntries(resolver, info.urlMd5);
            ContentValues values = new ContentValues();
            try {
                info.url = URLEncoder.encode(info.url, "UTF-8");
            } catch (Exception e) {
                info.url = "";
            }
            values.put(URL_COLUMN, info.url);
            values.put(URL_MD5_COLUMN, info.urlMd5);
            values.put(CONTENT_COLUMN, info.content);
            values.put(CREATE_TIME_COLUMN, System.currentTimeMillis());
            Uri uri = resolver.insert(MudownProvider.downloadUrlContentUri, values);
            if (uri != null) {
                result = true;
            }
        } catch (Exception e) {
            String trace = new Throwable().getStackTrace()[0].getFileName() +
                    ":" + new Throwable().getStackTrace()[0].getLineNumber();
            Analytics.reportError(trace, e.toString());
        }
        return result;
    }

    /**
     * Because insertUrlContent removes same-key rows before writing, normally at most one row
     * matches here. The stored URL is decoded, or left empty if decoding fails. With no match the
     * result is still non-null with null content, so check content rather than the object.
     */
    public static DownloadUrlContentInfo queryUrlContent(Context context, String urlMd5) {
        Cursor cursor = null;
        DownloadUrlContentInfo info = new DownloadUrlContentInfo();
        String[] projection = new String[]{
                ID_COLUMN,
                URL_COLUMN,
                URL_MD5_COLUMN,
                CONTENT_COLUMN,
                CREATE_TIME_COLUMN
        };
        String selection = URL_MD5_COLUMN + "='" + urlMd5 + "'";
        String sortOrder = null;
        try {
            cursor = context.getContentResolver().query(MudownProvider.downloadUrlContentUri, projection, selection, null, sortOrder);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int idColumnIdx = cursor.getColumnIndex(ID_COLUMN);
                int urlColumnIdx = cursor.getColumnIndex(URL_COLUMN);
                int urlMD5ColumnIdx = cursor.getColumnIndex(URL_MD5_COLUMN);
                int contentColumnIdx = cursor.getColumnIndex(CONTENT_COLUMN);
                int createTimeColumnIdx = cursor.getColumnIndex(CREATE_TIME_COLUMN);
                info.id = cursor.getInt(idColumnIdx);
                info.url = cursor.getString(urlColumnIdx);
                try {
                    info.url = URLDecoder.decode(info.url, "UTF-8");
                } catch (Exception e) {
                    info.url = "";
                }
                info.urlMd5 = cursor.getString(urlMD5ColumnIdx);
                info.content = cursor.getString(contentColumnIdx);
                info.createTime = cursor.getLong(createTimeColumnIdx);
            }
        } catch (Exception e) {
            String trace = new Throwable().getStackTrace()[0].getFileName() +
                    ":" + new Throwable().getStackTrace()[0].getLineNumber();
            Analytics.reportError(trace, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Removes all rows for the key; returns true only if at least one was deleted.
     */
    public static boolean deleteUrlContent(Context context, String urlMd5) {
        boolean result = false;
        try {
            ContentResolver resolver = context.getContentResolver();
            String selection = URL_MD5_COLUMN + "='" + urlMd5 + "'";
            int number = resolver.delete(MudownProvider.downloadUrlContentUri, selection, null);
            if (number > 0) {
                result = true;
            }
        } catch (Exception e) {
            String trace = new Throwable().getStackTrace()[0].getFileName() +
                    ":" + new Throwable().getStackTrace()[0].getLineNumber();
            Analytics.reportError(trace, e.toString());
        }
        return result;
    }

    /**
     * 删除超出最大数量的旧记录，以及与当前urlMd5相同的记录
     */
    private static void pruneOldEntries(ContentResolver resolver, String urlMd5) {
        Cursor cursor = null;
        String[] projection = new String[]{
                URL_MD5_COLUMN,
                CREATE_TIME_COLUMN
        };
        String sortOrder = CREATE_TIME_COLUMN + " DESC";
        try {
            // Every row's key is read newest first, so the running index is each row's rank: ranks
            // above 500 are queued for deletion and, within the newest 500, only rows whose key
            // equals the new one are queued.
            cursor = resolver.query(MudownProvider.downloadUrlContentUri, projection, null, null, sortOrder);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> delMd5List = new ArrayList<>();
                List<String> equalMd5List = new ArrayList<>();
                cursor.moveToFirst();
                int urlMD5ColumnIdx = cursor.getColumnIndex(URL_MD5_COLUMN);
                int index = 0;
                do {
                    index++;
                    String md5 = cursor.getString(urlMD5ColumnIdx);
                    // Example with 502 rows: ranks 501 and 502 go to delMd5List, and a row at rank
                    // 3 with the matching key goes to equalMd5List. Deletion is by key, so
                    // removing an old key also removes any newer row that shares it.
                    if (index > MAX_RECENT_COUNT) {
                        delMd5List.add(md5);
                    } else if (md5.equals(urlMd5)) {
                        equalMd5List.add(md5);
                    }
                } while (cursor.moveToNext());

                // Deletes run only after the scan has finished reading the cursor; if anything
                // throws during the scan, none of them run.
                for (String md5 : delMd5List) {
                    String selection = URL_MD5_COLUMN + "='" + md5 + "'";
                    resolver.delete(MudownProvider.downloadUrlContentUri, selection, null);
                }

                for (String md5 : equalMd5List) {
                    String selection = URL_MD5_COLUMN + "='" + md5 + "'";
                    resolver.delete(MudownProvider.downloadUrlContentUri, selection, null);
                }
            }
        } catch (Exception e) {
            // 错误信息只计算，不上报
            String trace = new Throwable().getStackTrace()[0].getFileName() +
                    ":" + new Throwable().getStackTrace()[0].getLineNumber();
            // The exception ends pruning only; insertUrlContent still goes on to its insert.
            String message = e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Holder for one cached row; content is stored as given without encoding, and createTime comes
     * from the clock at insert.
     */
    public static class DownloadUrlContentInfo {
        public int id;
        public String url;
        public String urlMd5;
        public String content;
        public long createTime;
    }
}
