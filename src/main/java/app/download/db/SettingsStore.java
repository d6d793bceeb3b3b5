/*
 * Reads and writes the app's individual settings, each stored as one column of the single settings
 * row, through the content resolver with the selection _id=1. Each setter builds a one-column
 * ContentValues and reports success only when the update changed at least one row. Each getter
 * projects one column, reads the first row and closes the cursor in a finally block. Failures are
 * caught and reported to Analytics with this file and line, then turned into a fallback value that
 * differs per setting. MudownDatabaseHelper runs some of the SQL constants here when it creates or
 * migrates the schema.
 */
package app.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import analytics.Analytics;
import com.ixlavan.mudown.provider.MudownProvider;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;

/**
 * Settings store
 */
public class SettingsStore {
  /**
   * All settings live in one row with _id 1 and are reached through MudownProvider.settingUri
   * rather than the helper directly.
   */
  private static final String ID_COLUMN = "_id";
  public static final String TABLE_SETTING = "setting";
  public static final String COLUMN_SDCARD_PATH = "sdcard_path";
  public static final String COLUMN_LEARN_PHASE = "learn_phase";
  public static final String COLUMN_RECORD_HISTORY = "record_history";
  public static final String COLUMN_ALLOW_DOWNLOAD_MOBILE = "allow_download_mobile";
  public static final String COLUMN_ALLOW_MEDIA_TRANSFORM = "allow_media_transform";
  /**
   * The column order here fixes the positions used by the VALUES list of INSERT_DEFAULT_SETTING,
   * so adding or reordering a column means changing both strings together.
   */
  public static final String CREATE_SETTING_TABLE = "CREATE TABLE IF NOT EXISTS \"" + SettingsStore.TABLE_SETTING + "\"( " + SettingsStore.ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SettingsStore.COLUMN_LEARN_PHASE + " INTEGER, " + SettingsStore.COLUMN_RECORD_HISTORY + " INTEGER, " + SettingsStore.COLUMN_ALLOW_DOWNLOAD_MOBILE + " INTEGER, " + SettingsStore.COLUMN_ALLOW_MEDIA_TRANSFORM + " INTEGER, " + SettingsStore.COLUMN_SDCARD_PATH + " TEXT)";
  public static final String ALTER_ADD_ALLOW_DOWNLOAD_MOBILE = "ALTER TABLE " + SettingsStore.TABLE_SETTING + " ADD COLUMN " + SettingsStore.COLUMN_ALLOW_DOWNLOAD_MOBILE + " INTEGER DEFAULT 0";
  /**
   * Default 1 lets a row that predates this column read as allowed, matching the fresh-install
   * value.
   */
  public static final String ALTER_ADD_ALLOW_MEDIA_TRANSFORM = "ALTER TABLE " + SettingsStore.TABLE_SETTING + " ADD COLUMN " + SettingsStore.COLUMN_ALLOW_MEDIA_TRANSFORM + " INTEGER DEFAULT 1";

  /**
   * Positionally this writes learn phase 0, history off, mobile download off, media transform on,
   * and the default path. The path is computed once, when this class loads, so on Android 10 and
   * later AppConfig.context must already be set.
   */
  public static final String INSERT_DEFAULT_SETTING = "INSERT INTO \"" + SettingsStore.TABLE_SETTING + "\" VALUES (1, 0, 0, 0, 1, \"" + getDefaultSdcardPath() + "\")";

  /**
   * Flags are stored as integers; the readers below treat any value greater than 0 as on, not just
   * 1.
   */
  private static final int STATE_OFF = 0;
  private static final int STATE_ON = 1;

  /**
   * On Android 10 and later the app-specific external files directory is used, which scoped
   * storage lets the app write without a storage permission; earlier versions use the root of
   * shared external storage.
   */
  private static String getDefaultSdcardPath() {
     if (DeviceInfo.isAndroid10OrLater()) {
         return AppConfig.context.getExternalFilesDir(null).getAbsolutePath();
     } else {
         return Environment.getExternalStorageDirectory().getAbsolutePath();
     }
  }

  /**
   * 设置学习阶段
   */
  public static boolean setLearnPhase(Context context, int phase) {
    boolean result = false;
    // Only phases 1 to 3 are written; any other value, including the initial 0, returns false
    // without touching the database, so this method cannot set the phase back to 0.
    if (phase == 1 || phase == 2 || phase == 3) {
      ContentValues values = new ContentValues();
      values.put(COLUMN_LEARN_PHASE, phase);
      int count = 0;
      try {
        // count stays 0 if the row is missing or the provider throws, and both cases yield false.
        count = context.getContentResolver().update(
                MudownProvider.settingUri, values, ID_COLUMN + "=1", null);
      } catch (Exception e) {
        StackTraceElement ste = new Throwable().getStackTrace()[0];
        Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
      }
      if (count > 0) {
        result = true;
      }
    }
    return result;
  }

  public static int getLearnPhase(Context context) {
    // -1 marks "no row or read failed", distinct from the stored initial value 0.
    int result = -1;
    String[] columns = {COLUMN_LEARN_PHASE};
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(MudownProvider.settingUri,
              columns, ID_COLUMN + "=1", null, null);
      if (cursor != null && cursor.getCount() > 0) {
        // A fresh cursor is positioned before the first row, so it must be moved before getInt can
        // read.
        cursor.moveToFirst();
        result = cursor.getInt(cursor.getColumnIndex(COLUMN_LEARN_PHASE));
      }
    } catch (Exception e) {
      StackTraceElement ste = new Throwable().getStackTrace()[0];
      Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * 是否记录历史记录
   */
  public static boolean setRecordHistoryEnabled(Context context, boolean isRecord) {
    boolean result = false;

    ContentValues values = new ContentValues();
    // true is stored as 1 and false as 0.
    values.put(COLUMN_RECORD_HISTORY, (isRecord ? STATE_ON : STATE_OFF));
    int count = 0;
    try {
      count = context.getContentResolver().update(
              MudownProvider.settingUri, values, ID_COLUMN + "=1", null);
    } catch (Exception e) {
      StackTraceElement ste = new Throwable().getStackTrace()[0];
      Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
    }
    if (count > 0) {
      result = true;
    }

    return result;
  }

  public static boolean isRecordHistoryEnabled(Context context) {
    boolean result = false;
    // Starting at ON means a missing row or a failed read reports history as enabled, even though
    // a fresh install stores 0 (off).
    int value = STATE_ON;
    String[] columns = {COLUMN_RECORD_HISTORY};
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(MudownProvider.settingUri,
              columns, ID_COLUMN + "=1", null, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        value = cursor.getInt(cursor.getColumnIndex(COLUMN_RECORD_HISTORY));
      }
    } catch (Exception e) {
      StackTraceElement ste = new Throwable().getStackTrace()[0];
      Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    if (value > 0) {
      result = true;
    }

    return result;
  }

  /**
   * 设置下载保存路径
   */
  public static boolean setSdcardPath(Context context, String sdcardPath) {
    // A null or empty path is rejected with false and the stored value is left unchanged.
    if (TextUtils.isEmpty(sdcardPath)) {
      return false;
    }
    ContentValues values = new ContentValues();
    values.put(COLUMN_SDCARD_PATH, sdcardPath);
    int count = 0;
    try {
      count = context.getContentResolver().update(
              MudownProvider.settingUri, values, ID_COLUMN + "=1", null);
    } catch (Exception e) {
      StackTraceElement ste = new Throwable().getStackTrace()[0];
      Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
    }
    if (count > 0) {
      return true;
    }
    return false;
  }

  public static String getSdcardPath(Context context) {
    String result = "";
    String[] columns = {COLUMN_SDCARD_PATH};
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(MudownProvider.settingUri,
              columns, ID_COLUMN + "=1", null, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        // getString may return null when the column holds NULL; the check below treats that like
        // an empty string.
        result = cursor.getString(cursor.getColumnIndex(COLUMN_SDCARD_PATH));
      }
    } catch (Exception e) {
      StackTraceElement ste = new Throwable().getStackTrace()[0];
      Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // A null, empty or unreadable value falls back to a path recomputed now. For example, a stored
    // "" yields the current default directory, not the one written into the row at creation.
    if (TextUtils.isEmpty(result)) {
      result = getDefaultSdcardPath();
    }
    return result;
  }

  /**
   * Same update pattern as setRecordHistoryEnabled, applied to the media transform column.
   */
  private static boolean setMediaTransformAllowed(Context context, boolean isAllow) {
    boolean result = false;

    ContentValues values = new ContentValues();
    values.put(COLUMN_ALLOW_MEDIA_TRANSFORM, (isAllow ? STATE_ON : STATE_OFF));
    int count = 0;
    try {
      count = context.getContentResolver().update(
              MudownProvider.settingUri, values, ID_COLUMN + "=1", null);
    } catch (Exception e) {
      StackTraceElement ste = new Throwable().getStackTrace()[0];
      Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
    }
    if (count > 0) {
      result = true;
    }

    return result;
  }

  private static boolean isMediaTransformAllowed(Context context) {
    boolean isAllow = false;

    String[] columns = {COLUMN_ALLOW_MEDIA_TRANSFORM};
    // Defaults to ON, matching the column default 1, so a missing row or failed read reports the
    // transform as allowed.
    int value = STATE_ON;
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(MudownProvider.settingUri,
              columns, ID_COLUMN + "=1", null, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        value = cursor.getInt(cursor.getColumnIndex(COLUMN_ALLOW_MEDIA_TRANSFORM));
      }
    } catch (Exception e) {
      StackTraceElement ste = new Throwable().getStackTrace()[0];
      Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    if (value > 0) {
      isAllow = true;
    }

    return isAllow;
  }

  public static boolean setDownloadMobileAllowed(Context context, boolean isDownload) {
    boolean result = false;
    ContentValues values = new ContentValues();
    values.put(COLUMN_ALLOW_DOWNLOAD_MOBILE, (isDownload ? STATE_ON : STATE_OFF));
    int count = 0;
    try {
      count = context.getContentResolver().update(
              MudownProvider.settingUri, values, ID_COLUMN + "=1", null);
    } catch (Exception e) {
      StackTraceElement ste = new Throwable().getStackTrace()[0];
      Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
    }
    if (count > 0) {
      result = true;
    }
    return result;
  }

  /**
   *  是否允许使用移动数据下载
   */
  public static boolean isDownloadMobileAllowed(Context context) {
    // Unlike the history and media transform flags, a missing row or failed read yields false, so
    // mobile downloads count as not allowed.
    boolean isAllow = false;

    String[] columns = {COLUMN_ALLOW_DOWNLOAD_MOBILE};
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(MudownProvider.settingUri,
              columns, ID_COLUMN + "=1", null, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        // Any positive stored value counts as allowed; 0 or a negative value does not.
        int value = cursor.getInt(cursor.getColumnIndex(COLUMN_ALLOW_DOWNLOAD_MOBILE));
        if (value > 0) {
          isAllow = true;
        }
      }
    } catch (Exception e) {
      StackTraceElement ste = new Throwable().getStackTrace()[0];
      Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return isAllow;
  }
}
