/*
 * Maps the device's offset from GMT, in minutes, to "gmt±hh:mm" labels and offers a fixed label
 * list for selection. getCurrentTimeZone and getCurrentTimeZoneEx differ only in their source: the
 * first divides QvDateUtil.getTimeInterval by 60, the second uses the default zone's raw offset.
 * Both go through getTimeZoneInfo, which returns "gmt+00:00" for any value it has no case for.
 * getTimeZoneData wraps each label in a TimeZone whose key is its array index.
 */
package com.taltalia.ubell.publico.util;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeZone {
	/**
	 * Index order sets each entry's key in getTimeZoneData, e.g. "gmt+08:00" is key 13, so
	 * reordering changes the keys.
	 */
	public static String[] TIMEZONE_DATA = {
			"gmt+00:00",
			"gmt+01:00",
			"gmt+02:00",
			"gmt+03:00",
			"gmt+03:30",
			"gmt+04:00",
			"gmt+04:30",
			"gmt+05:00",
			"gmt+05:30",
			"gmt+05:45",
			"gmt+06:00",
			"gmt+06:30",
			"gmt+07:00",
			"gmt+08:00",
			"gmt+09:00",
			"gmt+09:30",
			"gmt+10:00",
			"gmt+11:00",
			"gmt+12:00",
			"gmt+13:00",
			"gmt-01:00",
			"gmt-02:00",
			"gmt-03:00",
			"gmt-03:30",
			"gmt-04:00",
			"gmt-05:00",
			"gmt-06:00",
			"gmt-07:00",
			"gmt-08:00",
			"gmt-09:00",
			"gmt-10:00",
			"gmt-11:00",
			"gmt-12:00"
	};

	private int key;
	private String timeZone = "";

	public TimeZone(int key, String timeZone) {
		this.key = key;
		this.timeZone = timeZone;
	}

	public static String getCurrentTimeZone() {
		int timeChange = QvDateUtil.getTimeInterval() / 60;
		LogUtil.i("timeChange = " + timeChange);
		return getTimeZoneInfo(timeChange);
	}

	public static String getCurrentTimeZoneEx() {
		// The raw offset in ms becomes minutes, e.g. 28800000 / 1000 / 60 = 480, which gives
		// "gmt+08:00"; daylight saving is not included.
		int tz = Calendar.getInstance().getTimeZone().getRawOffset() / 1000 / 60;
		return getTimeZoneInfo(tz);
	}

	public static List<TimeZone> getTimeZoneData() {
		List<TimeZone> list = new ArrayList<>();
		for (int i = 0; i < TIMEZONE_DATA.length; i++) {
			list.add(new TimeZone(i, TIMEZONE_DATA[i]));
		}
		return list;
	}

	public static boolean isCurrentDayLight() {
		int current = QvDateUtil.getTimeInterval();
		// The raw offset is converted to seconds. The method returns true only when the
		// getTimeInterval value exceeds it, e.g. 3600 against 0 gives true.
		int system = java.util.TimeZone.getDefault().getRawOffset() / 1000;
		LogUtil.i("current = " + current + "  system = " + system);
		return current - system > 0;
	}

    public int getKey() {
        return key;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

	/**
	 * tz is in minutes; zero and any value without a case, such as 45, fall to the default
	 * "gmt+00:00".
	 */
	private static String getTimeZoneInfo(int tz) {
		String timeZone;
		switch (tz) {
			case -720:
				timeZone = "gmt-12:00";
				break;
			case -660:
				timeZone = "gmt-11:00";
				break;
			case -600:
				timeZone = "gmt-10:00";
				break;
			case -540:
				timeZone = "gmt-09:00";
				break;
			case -480:
				timeZone = "gmt-08:00";
				break;
			case -420:
				timeZone = "gmt-07:00";
				break;
			case -360:
				timeZone = "gmt-06:00";
				break;
			case -300:
				timeZone = "gmt-05:00";
				break;
			case -240:
				timeZone = "gmt-04:00";
				break;
			case -210:
				timeZone = "gmt-03:30";
				break;
			case -180:
				timeZone = "gmt-03:00";
				break;
			case -120:
				timeZone = "gmt-02:00";
				break;
			case -60:
				timeZone = "gmt-01:00";
				break;
			case 60:
				timeZone = "gmt+01:00";
				break;
			case 120:
				timeZone = "gmt+02:00";
				break;
			case 180:
				timeZone = "gmt+03:00";
				break;
			case 240:
				timeZone = "gmt+04:00";
				break;
			case 270:
				timeZone = "gmt+04:30";
				break;
			case 210:
				timeZone = "gmt+03:30";
				break;
			case 300:
				timeZone = "gmt+05:00";
				break;
			case 330:
				timeZone = "gmt+05:30";
				break;
			case 345:
				timeZone = "gmt+05:45";
				break;
			case 360:
				timeZone = "gmt+06:00";
				break;
			case 390:
				timeZone = "gmt+06:30";
				break;
			case 420:
				timeZone = "gmt+07:00";
				break;
			case 480:
				timeZone = "gmt+08:00";
				break;
			case 540:
				timeZone = "gmt+09:00";
				break;
			case 630:
				timeZone = "gmt+10:30";
				break;
			case 720:
				timeZone = "gmt+12:00";
				break;
			case 660:
				timeZone = "gmt+11:00";
				break;
			case 600:
				timeZone = "gmt+10:00";
				break;
			case 780:
				timeZone = "gmt+13:00";
				break;
			case 570:
				timeZone = "gmt+09:30";
				break;
			default:
				timeZone = "gmt+00:00";
				break;
		}
		return timeZone;
	}

}
