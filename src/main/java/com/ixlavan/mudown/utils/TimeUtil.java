/*
 * Formats epoch-millisecond times as text in the default locale and time zone, creating a new
 * SimpleDateFormat or Calendar on each call. formatRelativeTime compares a time with now and with
 * local midnight from todayStartMillis, picking a localized label in the string resources and
 * falling back to the private hour-minute and minute formatters.
 */
package com.ixlavan.mudown.utils;

import android.content.Context;
import android.content.res.Resources;

import com.ixlavan.mudown.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	private static final String TAG = "TimeUtil";

	public static String formatFullTime(long time) {
		// The single S prints milliseconds without padding, so 5 ms appears as ".5".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		String date = sdf.format(time);
		return date;
	}

	private static String formatMinute(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(millis);
	}

	public static String formatDate(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(time);
	}

	private static String formatHourMinute(long millis) {
		Date date = new Date(millis);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String result;
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// Pads hour and minute to two digits, so 9:05 becomes "09:05".
		if (hour <= 9) {
			result = "0" + hour;
		} else {
			result = "" + hour;
		}
		int minute = c.get(Calendar.MINUTE);
		if (minute <= 9) {
			result += ":0" + minute;
		} else {
			result += ":" + minute;
		}
		return result;
	}

	public static String currentFullTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		return df.format(c.getTime());
	}

	public static String formatRelativeTime(long date, Context context) {
		Resources resources = context.getResources();
		long nowDate = System.currentTimeMillis();
		long todayElapsed = nowDate - todayStartMillis();

		long delta = nowDate - date;
		// A future time gives a negative delta and also lands here. 25 minutes ago gives "25"
		// followed by minute_text in the next branch.
		if (delta < 5 * 60 * 1000L) {// 五分钟内
			return resources.getString(R.string.now_text);
		}

		if (delta < 60 * 60 * 1000L) {// 一小时内
			long m = delta / 1000 / 60;
			return m + resources.getString(R.string.minute_text);
		}

		// Applies only when the time is after local midnight. Hours are truncated, so 2 h 59 min
		// gives "2".
		if (delta < todayElapsed) {// 当天内
			long n = delta / 1000 / 3600;
			return n + resources.getString(R.string.hour_text);
		}

		// Covers the 24 hours before local midnight; anything older falls through to the full
		// date.
		if (delta < todayElapsed + 24 * 3600 * 1000L) {// 昨天内
			return resources.getString(R.string.yesterday_text) + " " + formatHourMinute(date);
		}

		return formatMinute(date);
	}

	private static long todayStartMillis() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

}
