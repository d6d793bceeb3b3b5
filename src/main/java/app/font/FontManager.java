/*
 * Maps stored font names to display names, builds the fonts directory path, and loads the chosen
 * Typeface either as the system default or from a file in that directory. The Typeface is cached
 * in one static field shared by getCurrentTypeface and loadFont, and applyTypeface hands it to
 * TextViews. A missing file or a load error falls back to the system font, resets the stored name
 * through FontNamePrefs, and on error reports to Analytics. loadFont always replaces the cache,
 * while getCurrentTypeface only fills it when empty.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import analytics.Analytics;

import com.ixlavan.mudown.utils.AppConfig;

import java.io.File;

public class FontManager {

    /**
     * Stored name for the default system typeface; FontNamePrefs also returns it when no name has
     * been saved.
     */
    public static final String SYSTEM_FONT = "system";
    public static final String SONG_FONT_FILE = "font_syst.otf";

    public static final String HEITI_FONT_FILE = "font_syht.otf";

    public static final String HUAWEN_FONT_FILE = "font_hwxw.ttf";
    public static final String ZHENGHEI_FONT_FILE = "font_twzkt.ttf";
    public static final String LING_FONT_FILE = "font_ldqjt.ttf";

    public static final String YUANTI_FONT_FILE = "font_yqyt.ttc";

    public static final String SYSTEM_DISPLAY_NAME = "系统默认";
    public static final String SONG_DISPLAY_NAME = "思源宋体";

    public static final String HEI_DISPLAY_NAME = "思源黑体";
    public static final String HUAWEN_DISPLAY_NAME = "华文新魏";

    public static final String ZHENG_DISPLAY_NAME = "正楷体";
    public static final String LING_DISPLAY_NAME = "令东齐伋体";
    public static final String YUAN_DISPLAY_NAME = "源泉圆体";

    // 当前使用的字体
    private static Typeface cachedTypeface;

    /**
     * 返回字体的显示名称
     */
    public static String toDisplayName(String fontName) {
        // Matching uses contains, so a full path containing a file name maps as well; system is
        // tested first, so a name holding both tokens gets the system display name. An unknown
        // name such as font_abc.ttf also falls through to the system display name.
        if (fontName.contains(SYSTEM_FONT)) {
            return SYSTEM_DISPLAY_NAME;
        } else if (fontName.contains(SONG_FONT_FILE)) {
            return SONG_DISPLAY_NAME;
        } else if (fontName.contains(HEITI_FONT_FILE)) {
            return HEI_DISPLAY_NAME;
        } else if (fontName.contains(HUAWEN_FONT_FILE)) {
            return HUAWEN_DISPLAY_NAME;
        } else if (fontName.contains(ZHENGHEI_FONT_FILE)) {
            return ZHENG_DISPLAY_NAME;
        } else if (fontName.contains(LING_FONT_FILE)) {
            return LING_DISPLAY_NAME;
        } else if (fontName.contains(YUANTI_FONT_FILE)) {
            return YUAN_DISPLAY_NAME;
        } else {
            return SYSTEM_DISPLAY_NAME;
        }
    }

    /**
     * 字体所在目录
     */
    public static String getFontDirectory() {
        // rootDir is concatenated directly, so it needs a trailing separator: with rootDir
        // "/data/app" the result would be "/data/appfonts/".
        return AppConfig.rootDir + "fonts/";
    }

    /**
     * Lazily resolves the cached typeface. The stored name is read only while the cache is empty,
     * so a preference change after the first call takes effect only through loadFont.
     */
    private static Typeface getCurrentTypeface(Context context) {
        if (cachedTypeface == null) {
            Context appContext = context.getApplicationContext();
            // 获取字体名称
            String fontName = FontNamePrefs.getFontName(appContext);
            // 如果为系统字体
            if (SYSTEM_FONT.equals(fontName)) {
                // 设置系统字体,风格为正常
                cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            } else {
                try {
                    File file = new File(getFontDirectory() + fontName);
                    // When the file is missing, the stored name is reset to system so later
                    // lookups stop pointing at a file that is not there.
                    if (file.exists()) {
                        // 加载外置字体
                        cachedTypeface = Typeface.createFromFile(getFontDirectory() + fontName);
                    } else {
                        FontNamePrefs.setFontName(appContext, SYSTEM_FONT);
                        cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    }
                } catch (Exception e) {
                    FontNamePrefs.setFontName(appContext, SYSTEM_FONT);
                    // 设置系统字体,风格为正常
                    cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

                    // The location comes from the top frame of a new Throwable, which is this
                    // method, and is sent with the exception text.
                    StackTraceElement[] stackTrace = new Throwable().getStackTrace();
                    String location = stackTrace[0].getFileName() + ":" + stackTrace[0].getLineNumber();
                    Analytics.reportError(location, e.toString());
                }
            }

        }
        return cachedTypeface;
    }

    /**
     * Only the exact string font_syst maps to a file name; any other input, null included, returns
     * an empty string.
     */
    public static String toFileName(String fileName) {
        if ("font_syst".equals(fileName)) {
            return SONG_FONT_FILE;
        } else {
            return "";
        }
    }

    /**
     * 加载字体文件
     */
    public static void loadFont(Context context, String fontFileName) {
        // Unlike getCurrentTypeface this overwrites the cache every time, which is how a new font
        // takes effect. It never stores fontFileName itself; it only resets the stored name to
        // system on failure.
        if (SYSTEM_FONT.equals(fontFileName)) {
            cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            try {
                File file = new File(getFontDirectory() + fontFileName);
                if (file.exists()) {
                    // 加载外置字体
                    cachedTypeface = Typeface.createFromFile(getFontDirectory() + fontFileName);
                } else {
                    // Here the given context is passed directly, not its application context.
                    FontNamePrefs.setFontName(context, SYSTEM_FONT);
                    cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                }
            } catch (Exception e) {
                FontNamePrefs.setFontName(context, SYSTEM_FONT);
                // 设置系统字体,风格为正常
                cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

                StackTraceElement[] stackTrace = new Throwable().getStackTrace();
                String location = stackTrace[0].getFileName() + ":" + stackTrace[0].getLineNumber();
                Analytics.reportError(location, e.toString());
            }
        }
    }

    // 使字体生效
    public static void applyTypeface(Context context, TextView... tvList) {
        // Every view gets the same cached Typeface, which is loaded on the first call if loadFont
        // has not run; an empty array does nothing.
        for (TextView textView : tvList) {
            textView.setTypeface(getCurrentTypeface(context));
        }
    }
}
