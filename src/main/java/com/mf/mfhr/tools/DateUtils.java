package com.mf.mfhr.tools;

import com.mc.mchr.utils.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time labels of the chat and conversation lists: today "HH:mm", yesterday "昨天 HH:mm", earlier
 * this year "MM月dd日 HH:mm", older years with the year.
 */
public class DateUtils {

	/** Messages closer than this share one time label (as the current chat list does). */
	private static final long CLOSE_ENOUGH_MILLIS = 180000;

	public static String getTimestampString(Date date) {
		long time = date.getTime(), now = System.currentTimeMillis();
		// SimpleDateFormat uses the device's default time zone, as isSameDay is compared against.
		String hm = new SimpleDateFormat("HH:mm").format(date);
		if (TimeFormatUtils.isSameDay(time, now)) {
			return hm;
		}
		if (TimeFormatUtils.isSameDay(time, now - 24L * 3600 * 1000)) {
			return "昨天 " + hm;
		}
		String year = new SimpleDateFormat("yyyy").format(date);
		return new SimpleDateFormat(year.equals(new SimpleDateFormat("yyyy").format(new Date(now))) ? "MM月dd日 HH:mm" : "yyyy年MM月dd日 HH:mm").format(date);
	}

	public static boolean isCloseEnough(long time1, long time2) {
		// The limit is strict: times exactly 180000 ms (3 minutes) apart get separate labels. The
		// order of the two arguments does not matter.
		return Math.abs(time1 - time2) < CLOSE_ENOUGH_MILLIS;
	}
}
