/*
 * Stores and reads download records in the download table through the content provider at
 * MudownProvider.downloadUri, converting each row to and from the nested DownloadInfo holder.
 * Inserts and updates URL-encode the URL as UTF-8 before writing, and queries decode it on the way
 * out, so the stored column never holds the raw URL. Rows are found by the url_md5 value the
 * caller supplies; nothing here computes it. Every method catches its own exceptions, reports them
 * through Analytics and returns a neutral result (false, a list or a blank DownloadInfo) instead
 * of throwing.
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
import java.util.LinkedList;
import java.util.List;

/**
 * 下载记录数据访问对象，负责管理下载信息的数据库操作
 */
public class DownloadDao {
    // 列名常量定义
    public final static String TABLE_NAME = "download";
    /**
     * These names are shared by CREATE_TABLE_SQL, the ContentValues writes and the query
     * projections, so renaming one changes all three here but not a table already created on a
     * device.
     */
    private final static String ID_COLUMN = "_id";
    private final static String NAME_COLUMN = "name";
    private final static String URL_COLUMN = "url";
    private final static String URL_MD5_COLUMN = "url_md5";
    private final static String TYPE_COLUMN = "type";
    private final static String MIME_TYPE_COLUMN = "mime_type";
    private final static String COUNT_COLUMN = "count";
    private final static String DURATION_COLUMN = "duration";
    private final static String RESOLUTION_WIDTH_COLUMN = "resolution_width";
    private final static String RESOLUTION_HEIGHT_COLUMN = "resolution_height";
    private final static String BANDWIDTH_COLUMN = "bandwidth";
    private final static String KEY_COLUMN = "key";
    private final static String STATUS_COLUMN = "status";
    private final static String CREATE_TIME_COLUMN = "create_time";

    // 建表SQL语句
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS \""
            + TABLE_NAME
            + "\"( "
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "   // ID
            + NAME_COLUMN + " TEXT, "   // 名称
            + URL_COLUMN + " TEXT, "  // URL
            + URL_MD5_COLUMN + " TEXT, "  // URL MD5
            + TYPE_COLUMN + " INTEGER, " // 类型
            + MIME_TYPE_COLUMN + " TEXT, " // MIME类型
            + COUNT_COLUMN + " INTEGER, " // 数量
            + DURATION_COLUMN + " INTEGER, "  // 时长
            + RESOLUTION_WIDTH_COLUMN + " INTEGER, "  // 分辨率宽
            + RESOLUTION_HEIGHT_COLUMN + " INTEGER, "  // 分辨率高
            + BANDWIDTH_COLUMN + " INTEGER, "  // 带宽
            + KEY_COLUMN + " TEXT, "  // key
            + STATUS_COLUMN + " INTEGER, " // 状态
            + CREATE_TIME_COLUMN + " INTEGER"  // 创建时间
            + ")";

    // 升级SQL语句
    public static final String ADD_TYPE_COLUMN_SQL = "ALTER TABLE download ADD COLUMN type INTEGER DEFAULT 0";
    /**
     * Unlike the type column, mime_type is added with no default, so rows that existed before this
     * statement ran read back with a null mimeType.
     */
    public static final String ADD_MIME_TYPE_COLUMN_SQL = "ALTER TABLE download ADD COLUMN mime_type TEXT";

    /**
     * Writes a new row from every DownloadInfo field except id, which AUTOINCREMENT assigns, and
     * createTime, which is taken from the clock at insert. No check is made for an existing row
     * with the same urlMd5, so two calls leave two rows. Returns true only when the provider hands
     * back a non-null row Uri.
     */
    public static boolean insertDownload(Context context, DownloadInfo info) {
        boolean result = false;
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(NAME_COLUMN, info.name);
            try {
                info.url = URLEncoder.encode(info.url, "UTF-8");
            } catch (Exception e) {
                info.url = "";
            }
            values.put(URL_COLUMN, info.url);
            values.put(URL_MD5_COLUMN, info.urlMd5);
            values.put(TYPE_COLUMN, info.type);
            values.put(MIME_TYPE_COLUMN, info.mimeType);
            values.put(COUNT_COLUMN, info.count);
            values.put(DURATION_COLUMN, info.duration);
            values.put(RESOLUTION_WIDTH_COLUMN, info.resolutionWidth);
            values.put(RESOLUTION_HEIGHT_COLUMN, info.resolutionHeight);
            values.put(BANDWIDTH_COLUMN, info.bandwidth);
            values.put(KEY_COLUMN, info.key);
            values.put(STATUS_COLUMN, info.status);
            values.put(CREATE_TIME_COLUMN, System.currentTimeMillis());
            Uri uri = resolver.insert(MudownProvider.downloadUri, values);
            if (uri != null) {
                result = true;
            }
        } catch (Exception e) {
            // The Throwable is created here, so the reported file and line point at this catch
            // block rather than at the call that failed; e.toString() is the only detail of the
            // cause that is sent.
            String trace = new Throwable().getStackTrace()[0].getFileName() +
                    ":" + new Throwable().getStackTrace()[0].getLineNumber();
            Analytics.reportError(trace, e.toString());
        }
        return result;
    }

    /**
     * Fetches the first row whose url_md5 equals the given value; no sort order is passed, so when
     * duplicates exist the provider decides which one comes first. With no match the result is
     * still non-null but keeps its defaults (id 0, null strings, zero numbers), so callers test a
     * field such as urlMd5 for null rather than the object; after a failure partway through it may
     * be partly filled.
     */
    public static DownloadInfo queryDownload(Context context, String urlMd5) {
        DownloadInfo info = new DownloadInfo();
        Cursor cursor = null;
        String[] projection = new String[]{
                ID_COLUMN,
                NAME_COLUMN,
                URL_COLUMN,
                URL_MD5_COLUMN,
                TYPE_COLUMN,
                MIME_TYPE_COLUMN,
                COUNT_COLUMN,
                DURATION_COLUMN,
                RESOLUTION_WIDTH_COLUMN,
                RESOLUTION_HEIGHT_COLUMN,
                BANDWIDTH_COLUMN,
                KEY_COLUMN,
                STATUS_COLUMN,
                CREATE_TIME_COLUMN
        };
        String selection = URL_MD5_COLUMN + "='" + urlMd5 + "'";
        String sortOrder = null;
        try {
            cursor = context.getContentResolver().query(MudownProvider.downloadUri, projection, selection, null, sortOrder);
            // A null cursor or an empty result skips the read entirely, and getCount() > 0 is what
            // makes moveToFirst safe to rely on.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int idColumnIdx = cursor.getColumnIndex(ID_COLUMN);
                int nameColumnIdx = cursor.getColumnIndex(NAME_COLUMN);
                int urlColumnIdx = cursor.getColumnIndex(URL_COLUMN);
                int urlMD5ColumnIdx = cursor.getColumnIndex(URL_MD5_COLUMN);
                int typeColumnIdx = cursor.getColumnIndex(TYPE_COLUMN);
                int mimeTypeColumnIdx = cursor.getColumnIndex(MIME_TYPE_COLUMN);
                int countColumnIdx = cursor.getColumnIndex(COUNT_COLUMN);
                int durationColumnIdx = cursor.getColumnIndex(DURATION_COLUMN);
                int resWidthColumnIdx = cursor.getColumnIndex(RESOLUTION_WIDTH_COLUMN);
                int resHeightColumnIdx = cursor.getColumnIndex(RESOLUTION_HEIGHT_COLUMN);
                int bandwidthColumnIdx = cursor.getColumnIndex(BANDWIDTH_COLUMN);
                int keyColumnIdx = cursor.getColumnIndex(KEY_COLUMN);
                int statusColumnIdx = cursor.getColumnIndex(STATUS_COLUMN);
                int createTimeColumnIdx = cursor.getColumnIndex(CREATE_TIME_COLUMN);
                info.id = cursor.getInt(idColumnIdx);
                info.name = cursor.getString(nameColumnIdx);
                info.url = cursor.getString(urlColumnIdx);
                try {
                    // Reverses the encoding done on insert and update; a null or malformed stored
                    // value leaves url empty instead of failing the whole read.
                    info.url = URLDecoder.decode(info.url, "UTF-8");
                } catch (Exception e) {
                    info.url = "";
                }
                info.urlMd5 = cursor.getString(urlMD5ColumnIdx);
                info.type = cursor.getInt(typeColumnIdx);
                info.mimeType = cursor.getString(mimeTypeColumnIdx);
                info.count = cursor.getInt(countColumnIdx);
                info.duration = cursor.getInt(durationColumnIdx);
                info.resolutionWidth = cursor.getInt(resWidthColumnIdx);
                info.resolutionHeight = cursor.getInt(resHeightColumnIdx);
                info.bandwidth = cursor.getInt(bandwidthColumnIdx);
                info.key = cursor.getString(keyColumnIdx);
                info.status = cursor.getInt(statusColumnIdx);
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
     * Returns rows newest first by create_time in a new list that is empty when nothing matches
     * and never null, though after a failure it may hold only the rows read so far. Only
     * STATUS_IDLE (0) and STATUS_DOWNLOADING (1) narrow the query; any other value leaves
     * selection null, so passing 2 or -1 lists every download.
     */
    public static List<DownloadInfo> queryDownloadsByStatus(Context context, int status) {
        Cursor cursor = null;
        List<DownloadInfo> infoList = new LinkedList<>();
        String[] projection = new String[]{
                ID_COLUMN,
                NAME_COLUMN,
                URL_COLUMN,
                URL_MD5_COLUMN,
                TYPE_COLUMN,
                MIME_TYPE_COLUMN,
                COUNT_COLUMN,
                DURATION_COLUMN,
                RESOLUTION_WIDTH_COLUMN,
                RESOLUTION_HEIGHT_COLUMN,
                BANDWIDTH_COLUMN,
                KEY_COLUMN,
                STATUS_COLUMN,
                CREATE_TIME_COLUMN
        };
        String selection = null;

        if (status == DownloadInfo.STATUS_DOWNLOADING || status == DownloadInfo.STATUS_IDLE) {
            selection = STATUS_COLUMN + "=" + status;
        }

        String sortOrder = CREATE_TIME_COLUMN + " DESC";
        try {
            cursor = context.getContentResolver().query(MudownProvider.downloadUri, projection, selection, null, sortOrder);
            if (cursor != null && cursor.getCount() > 0) {
                // Column indexes are looked up once before the loop because they are the same for
                // every row, and the do-while can read the first row at once because getCount() >
                // 0 was checked.
                cursor.moveToFirst();
                int idColumnIdx = cursor.getColumnIndex(ID_COLUMN);
                int nameColumnIdx = cursor.getColumnIndex(NAME_COLUMN);
                int urlColumnIdx = cursor.getColumnIndex(URL_COLUMN);
                int urlMD5ColumnIdx = cursor.getColumnIndex(URL_MD5_COLUMN);
                int typeColumnIdx = cursor.getColumnIndex(TYPE_COLUMN);
                int mimeTypeColumnIdx = cursor.getColumnIndex(MIME_TYPE_COLUMN);
                int countColumnIdx = cursor.getColumnIndex(COUNT_COLUMN);
                int durationColumnIdx = cursor.getColumnIndex(DURATION_COLUMN);
                int resWidthColumnIdx = cursor.getColumnIndex(RESOLUTION_WIDTH_COLUMN);
                int resHeightColumnIdx = cursor.getColumnIndex(RESOLUTION_HEIGHT_COLUMN);
                int bandwidthColumnIdx = cursor.getColumnIndex(BANDWIDTH_COLUMN);
                int keyColumnIdx = cursor.getColumnIndex(KEY_COLUMN);
                int statusColumnIdx = cursor.getColumnIndex(STATUS_COLUMN);
                int createTimeColumnIdx = cursor.getColumnIndex(CREATE_TIME_COLUMN);
                do {
                    DownloadInfo info = new DownloadInfo();
                    info.id = cursor.getInt(idColumnIdx);
                    info.name = cursor.getString(nameColumnIdx);
                    info.url = cursor.getString(urlColumnIdx);
                    try {
                        info.url = URLDecoder.decode(info.url, "UTF-8");
                    } catch (Exception e) {
                        info.url = "";
                    }
                    info.urlMd5 = cursor.getString(urlMD5ColumnIdx);
                    info.type = cursor.getInt(typeColumnIdx);
                    info.mimeType = cursor.getString(mimeTypeColumnIdx);
                    info.count = cursor.getInt(countColumnIdx);
                    info.duration = cursor.getInt(durationColumnIdx);
                    info.resolutionWidth = cursor.getInt(resWidthColumnIdx);
                    info.resolutionHeight = cursor.getInt(resHeightColumnIdx);
                    info.bandwidth = cursor.getInt(bandwidthColumnIdx);
                    info.key = cursor.getString(keyColumnIdx);
                    info.status = cursor.getInt(statusColumnIdx);
                    info.createTime = cursor.getLong(createTimeColumnIdx);
                    infoList.add(info);
                } while (cursor.moveToNext());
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
        return infoList;
    }

    /**
     * Deletes every row whose url_md5 matches, so duplicates left by repeated inserts go together.
     * Returns true if at least one row was removed, and false when none matched or the provider
     * threw.
     */
    public static boolean deleteDownload(Context context, String urlMd5) {
        boolean result = false;
        try {
            ContentResolver resolver = context.getContentResolver();
            String selection = URL_MD5_COLUMN + "='" + urlMd5 + "'";
            int number = resolver.delete(MudownProvider.downloadUri, selection, null);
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
     * Overwrites every column except id and create_time on each row matching the urlMd5 argument,
     * so a download keeps its place in the newest-first listing. url_md5 is rewritten from
     * info.urlMd5, so a different value there re-keys the row and later lookups must use the new
     * key. Returns true if any row changed.
     */
    public static boolean updateDownload(Context context, String urlMd5, DownloadInfo info) {
        boolean result = false;
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(NAME_COLUMN, info.name);
            try {
                // Pass an object whose url holds the plain URL: an already encoded one is encoded
                // again, %3A becoming %253A. An encoding failure is rethrown, caught by the outer
                // handler and reported, so nothing is updated and false is returned.
                info.url = URLEncoder.encode(info.url, "UTF-8");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            values.put(URL_COLUMN, info.url);
            values.put(URL_MD5_COLUMN, info.urlMd5);
            values.put(TYPE_COLUMN, info.type);
            values.put(MIME_TYPE_COLUMN, info.mimeType);
            values.put(COUNT_COLUMN, info.count);
            values.put(DURATION_COLUMN, info.duration);
            values.put(RESOLUTION_WIDTH_COLUMN, info.resolutionWidth);
            values.put(RESOLUTION_HEIGHT_COLUMN, info.resolutionHeight);
            values.put(BANDWIDTH_COLUMN, info.bandwidth);
            values.put(KEY_COLUMN, info.key);
            values.put(STATUS_COLUMN, info.status);
            String selection = URL_MD5_COLUMN + "='" + urlMd5 + "'";
            int number = resolver.update(MudownProvider.downloadUri, values, selection, null);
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
     * Changes only the status column of matching rows and leaves the URL alone, so this path has
     * no encoding step. Returns true if at least one row matched.
     */
    public static boolean updateDownloadStatus(Context context, String urlMd5, int status) {
        boolean result = false;
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(STATUS_COLUMN, status);
            String selection = URL_MD5_COLUMN + "='" + urlMd5 + "'";
            int number = resolver.update(MudownProvider.downloadUri, values, selection, null);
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
     * Mutable holder for one download row whose fields match the table columns one to one; id and
     * createTime are filled only when reading, because inserts let the table and the clock supply
     * them.
     */
    public static class DownloadInfo {
        // 状态常量
        public static final int STATUS_IDLE = 0;
        /**
         * STATUS_IDLE and STATUS_DOWNLOADING are the only values that queryDownloadsByStatus
         * filters on.
         */
        public static final int STATUS_DOWNLOADING = 1;
        // 类型常量
        public static final int TYPE_AUDIO = 0;
        /**
         * TYPE_AUDIO equals the DEFAULT 0 in ADD_TYPE_COLUMN_SQL, so rows from before that column
         * existed count as audio.
         */
        public static final int TYPE_VIDEO = 1;

        public int id;
        public String name;
        public String url;
        public String urlMd5;
        public int type;
        public String mimeType;
        public int count;
        public int duration;
        public int resolutionWidth;
        public int resolutionHeight;
        public int bandwidth;
        public String key;
        public int status;
        /**
         * Milliseconds from System.currentTimeMillis() at insert time; queryDownloadsByStatus
         * sorts on it.
         */
        public long createTime;
    }
}
