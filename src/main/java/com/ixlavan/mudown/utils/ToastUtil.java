/*
 * Shows toast messages and offers small resource and display helpers such as dp and sp conversion,
 * screen size and string lookup. Three static Toast objects, one for short, one for long and one
 * centred custom toast, are created on first use with the application context and then reused, so
 * a later call replaces the text of the toast already shown instead of queueing another. The
 * showAtTop methods instead build a new toast with a padded TextView each time. All calls expect
 * to run on a thread that can show toasts.
 */
package com.ixlavan.mudown.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavan.mudown.R;

public class ToastUtil {

    /**
     * Each field holds its kind's single reused toast. Its duration is fixed when it is created,
     * and later calls change only the text and, for customToast, the gravity.
     */
    private static Toast customToast;
    private static Toast longToast;
    private static Toast shortToast;

    private static TextView buildToastView(Context context, String msg) {
        TextView v = new TextView(context);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setText(msg);
        v.setGravity(Gravity.CENTER);
        // 12 dp of padding on every side, converted by DeviceInfo for the current density.
        int p = (int) DeviceInfo.dipToPx(context, 12.0f);
        v.setPadding(p, p, p, p);
        v.setBackgroundResource(R.drawable.shape_rect_dark_trans_66);
        v.setTextColor(Color.WHITE);
        return v;
    }

    /**
     * The result is truncated rather than rounded: 1 dp at density 1.5 is 1.5 px and becomes 1.
     */
    public static int dpToPx(final Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0.0f + dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getColor2(Context context, int id) {
        return context.getResources().getColor(id);
    }

    public static int getDimensionPixelSize(Context context, int id) {
        // Casts getDimension to int, so fractions are truncated: 10.7 px becomes 10.
        return (int) context.getResources().getDimension(id);
    }

    public static int getScreenHeight(Context context) {
        // Measures the default display through the window service, whose name is the string
        // "window".
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static void showLong(Context context, int msgId) {
        if (longToast == null) {
            longToast = Toast.makeText(context.getApplicationContext(), getString(context, msgId), Toast.LENGTH_LONG);
        } else {
            // This overload passes the resource id to setText directly, while showShort resolves
            // it to a string first; both show the same text.
            longToast.setText(msgId);
        }
        longToast.show();
    }

    public static void showLong(Context context, String msg) {
        if (longToast == null) {
            longToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        } else {
            longToast.setText(msg);
        }
        longToast.show();
    }

    public static void showAtTop(Context context, int msgId, int topMargin) {
        // Uses the given context as is, not the application context, and makes a new toast on
        // every call.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        // The context must be an Activity because of the cast; the vertical offset is the status
        // bar height plus topMargin, for example 60 + 20 = 80 px below the top.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0, DeviceInfo.getStatusBarHeight((Activity) context) + topMargin);
        toast.setView(buildToastView(context, context.getResources().getString(msgId)));
        toast.show();
    }

    public static void showAtTop(Context context, String msg, int topMargin) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0, DeviceInfo.getStatusBarHeight((Activity) context) + topMargin);
        toast.setView(buildToastView(context, msg));
        toast.show();
    }

    public static void showShort(Context context, int msgId) {
        if (shortToast == null) {
            shortToast = Toast.makeText(context.getApplicationContext(), getString(context, msgId), Toast.LENGTH_SHORT);
        } else {
            shortToast.setText(getString(context, msgId));
        }
        shortToast.show();
    }

    public static void showShort(Context context, String msg) {
        if (shortToast == null) {
            shortToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            shortToast.setText(msg);
        }
        shortToast.show();
    }

    /**
     * The duration takes effect only when customToast is first created. Once a LENGTH_LONG custom
     * toast exists, a later call with LENGTH_SHORT keeps the long duration. The toast is returned
     * without being shown.
     */
    public static Toast makeCustomToast(Context context, int msgId, int duration) {
        if (customToast == null) {
            customToast = Toast.makeText(context.getApplicationContext(), msgId, duration);
        } else {
            customToast.setText(getString(context, msgId));
        }
        // Gravity is set again on each call because customToast is shared with showCustomShort,
        // and both keep it centred.
        customToast.setGravity(Gravity.CENTER, 0, 0);
        return customToast;
    }

    public static Toast makeCustomToast(Context context, CharSequence text, int duration) {
        if (customToast == null) {
            customToast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            customToast.setText(text);
        }
        customToast.setGravity(Gravity.CENTER, 0, 0);
        return customToast;
    }

    public static void showCustomShort(Context context, int msgId) {
        // Shares customToast with makeCustomToast, so if that created it with a long duration,
        // this call shows it for the long duration despite its name.
        if (customToast == null) {
            customToast = Toast.makeText(context.getApplicationContext(), getString(context, msgId), Toast.LENGTH_SHORT);
        } else {
            customToast.setText(getString(context, msgId));
        }
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }

    public static void showCustomShort(Context context, CharSequence text) {
        if (customToast == null) {
            customToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            customToast.setText(text);
        }
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }

    /**
     * Uses the scaled density, so the result also follows the user's font size setting, and
     * truncates as dpToPx does.
     */
    public static int spToPx(final Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                0.0f + sp,
                context.getResources().getDisplayMetrics());
    }


}
