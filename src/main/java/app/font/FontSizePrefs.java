/*
 * Stores the font size as an int in its own private SharedPreferences file, apart from the font
 * name. getFontSize returns 18 until a size is saved, and setFontSize writes with apply.
 */
package app.font;

import android.content.Context;
import android.content.SharedPreferences;

public class FontSizePrefs {
    private static final String CONFIG_NAME = "font_size_config";
    private static final String NAME_KEY = "font_size_name";

    public static int getFontSize(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getInt(NAME_KEY,18);
    }

    public static void setFontSize(Context context, int size) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(NAME_KEY, size);
        editor.apply();
    }
}
