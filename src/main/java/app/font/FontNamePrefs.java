/*
 * Persists the selected font name under one key in a private SharedPreferences file. Reads default
 * to FontManager.SYSTEM_FONT when nothing is saved, and writes use apply, so the new value is
 * visible at once while the disk write happens asynchronously.
 */
package app.font;

import android.content.Context;
import android.content.SharedPreferences;

public class FontNamePrefs {

    private static final String CONFIG_NAME = "font_select_config";
    private static final String NAME_KEY = "font_select_name";

    /**
     * 读取字体名称
     *
     * @param context 上下文
     */
    public static String getFontName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getString(NAME_KEY, FontManager.SYSTEM_FONT);
    }

    /**
     * 存储字体名称
     */
    public static void setFontName(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(NAME_KEY, name);
        editor.apply();
    }
}
