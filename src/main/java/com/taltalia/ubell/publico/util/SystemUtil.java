/*
 * Gathers static helpers for an Android app: date formatting and parsing through per-call
 * English-locale SimpleDateFormat instances, GMT offset strings, MD5 cache keys, media file
 * scanning, input filters, image display, and device or process state queries. The formatting
 * methods share getSimpleDateFormat, and strToDate(String) runs removeLineFeed before parsing.
 * SearchImageAndVideo relies on date2Str and the isImageFileUri and isVideoFileUri substring
 * checks to build GridItem entries. No state is kept between calls.
 */
package com.taltalia.ubell.publico.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.publico.entity.GridItem;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtil {

	public static boolean IsAndroidQ() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	//判断屏幕是否锁定
	public static boolean IsScreenLock() {
		// Uses the application singleton rather than a caller's context, and returns true only
		// when the keyguard service exists and reports restricted input mode.
		KeyguardManager km= (KeyguardManager) QvBaseApp.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
		if (km != null && km.inKeyguardRestrictedInputMode()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Appends one GridItem per regular file directly in path, walking the listing from last to
	 * first. A missing or unreadable directory leaves downList untouched, entries already in
	 * downList are kept, and files matching neither ".jpg" nor ".mp4" are skipped.
	 */
	public static void SearchImageAndVideo(String path, List<GridItem> downList) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		String newStr;
		for (int i = files.length - 1; i >= 0; i--) {
			if (!files[i].isFile()) {
				continue;
			}
			newStr = files[i].getAbsolutePath();
			GridItem imgItem = new GridItem(null, null);
			imgItem.setPath(newStr);
			imgItem.setName(files[i].getName());
			Date date = new Date(files[i].lastModified());
			try {
				// The date is the file's last-modified time in the default time zone, e.g.
				// "2020-03-15"; if formatting throws, the file is skipped.
				String dataTime = date2Str(date, "yyyy-MM-dd");
				imgItem.setTime(dataTime);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
				continue;
			}
			if (isImageFileUri(newStr)) {
				// Type 0 marks an image and 1 a video; the image check wins when a path contains
				// both substrings.
				imgItem.setType(0);
				downList.add(imgItem);
			} else if (isVideoFileUri(newStr)) {
				imgItem.setType(1);
				downList.add(imgItem);
			}
		}
	}

	/**
	 * Left-pads i with zeros to digit characters, e.g. digit 2 and i 5 gives "05"; wider numbers
	 * are appended in full, not cut.
	 */
	private static void appendNumber(final StringBuilder sb, final int digit, final int i) {
		final String numString = Integer.toString(i);
		for (int d = 0; d < (digit - numString.length()); d++) {
			sb.append('0');
		}
		sb.append(numString);
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps a negative byte into 0–255, and the one-digit case gets a
			// leading zero. So byte -1 gives "ff", byte 5 gives "05", and each byte yields exactly
			// two lowercase hex characters.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
		// Integer division truncates toward zero, so leftover seconds are dropped. Example:
		// -12600000 ms gives -210 minutes, sign '-', 3 hours and 30 minutes, and with both flags
		// set the result is "gmt-03:30".
		int offsetMinutes = offsetMillis / 60000;
		char sign = '+';
		if (offsetMinutes < 0) {
			sign = '-';
			offsetMinutes = -offsetMinutes;
		}
		final StringBuilder builder = new StringBuilder(9);
		if (includeGmt) {
			builder.append("gmt");
		}
		builder.append(sign);
		appendNumber(builder, 2, offsetMinutes / 60);
		if (includeMinuteSeparator) {
			builder.append(':');
		}
		appendNumber(builder, 2, offsetMinutes % 60);
		return builder.toString();
	}

	public static String date2Str(Date date) {
		final String dateStr = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = getSimpleDateFormat(dateStr);
		return sdf.format(date);
	}

	/**
	 * Falls back to 1 when the package manager cannot find this app's own package.
	 */
	public static int getAppVersionCode(Context context) {
		int versionCode = 1;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.printStackTrace(e);
		}
		return versionCode;
	}

	// 返回当前时区
	public static String getCurrentTimeZone() {
		java.util.TimeZone tz = java.util.TimeZone.getDefault();
		// The raw offset excludes daylight saving, so a zone in summer time still reports its
		// standard offset.
		return createGmtOffsetString(true, true, tz.getRawOffset());
	}

	public static String getMimeType(String url) {
		String type;
		String suffix = MimeTypeMap.getFileExtensionFromUrl(url);
		type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
		return type == null ? "*/*" : type;
	}

	private static SimpleDateFormat getSimpleDateFormat(String fmt) {
		// A fresh instance is made on each call, so no formatter state is shared between callers
		// or threads. The English locale keeps month and day names independent of the device
		// language.
		return new SimpleDateFormat(fmt, Locale.ENGLISH);
	}

	public static InputFilter[] getTextInputFilter() {
		// Filters run in array order: the symbol filter first, then a cap of 20 characters on the
		// resulting text.
		return new InputFilter[]{
				(source, start, end, dest, dstart, dend) -> {
					Pattern pattern = Pattern.compile(
							"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
							Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(source);
					boolean lookingAt = matcher.find();
					if (lookingAt) {
						LogUtil.i("input emoji, filter");
						return "";
					}
					return null;
				},
				new InputFilter.LengthFilter(20)
		};
	}

	public static Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap;
		// Returns null when no frame can be decoded; MINI_KIND asks for the smaller thumbnail
		// size.
		bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
				MediaStore.Video.Thumbnails.MINI_KIND);
		return bitmap;
	}

	// 返回key的MD5散列值，失败时返回hashCode
	public static String hashKeyForDisk(String key) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so a key hashes the same only under the
			// same charset; the digest gives 32 hex characters.
			mDigest.update(key.getBytes());
			cacheKey = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// The fallback is the decimal String.hashCode, which can be negative, e.g. "-12345".
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	// 判断应用程序是否在后台
	public static boolean isApplicationBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is requested; an empty list counts as foreground.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				LogUtil.e("后台topActivity.getPackageName()" + topActivity.getPackageName()
						+ "context.getPackageName()" + context.getPackageName());
				return true;
			}
		}
		LogUtil.e("前台");
		return false;
	}

	public static boolean isImageFileUri(String url) {
		// The match is a case-sensitive substring anywhere in the string, so "a.jpg.txt" counts
		// and "A.JPG" does not; null gives false.
		if (url != null && url.contains(".jpg")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isVideoFileUri(String url) {
		// Same rule as isImageFileUri, applied to ".mp4"; "clip.MP4" gives false.
		if (url != null && url.contains(".mp4")) {
			return true;
		} else {
			return false;
		}
	}

	public static String paserTimeToYM(long time) {
		// Formats in Asia/Shanghai without changing the process-wide default time zone.
		SimpleDateFormat sdf = getSimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai")); // 设置时区为上海为东八区
		// The output pattern is "yyyy-MM-dd", so time 0 gives "1970-01-01", since it is 08:00 that
		// day in UTC+8.
		return sdf.format(new Date(time));
	}

	// 去除换行的数据，得到一行数据
	public static String removeLineFeed(String time) {
		if (!TextUtils.isEmpty(time)) {
			String limit = "\n";
			Pattern p = Pattern.compile(limit);
			Matcher m = p.matcher(time);
			// Only "\n" is removed and "\r" stays, so "a\r\nb" becomes "a\rb". Null and empty
			// input both return "".
			time = m.replaceAll("");
		} else {
			time = "";
		}
		return time;
	}

	public static ColorMatrix setContrastScaleOnly(float contrastf) {
		// Multiplies R, G and B by contrastf + 1 with no offset and leaves alpha alone. For
		// example, 0.5 gives scale 1.5, turning a red of 100 into 150, and -1 gives scale 0, which
		// is black.
		float scale = contrastf + 1.f;
		ColorMatrix cm = new ColorMatrix();
		cm.set(new float[]{
				scale, 0, 0, 0, 0,
				0, scale, 0, 0, 0,
				0, 0, scale, 0, 0,
				0, 0, 0, 1.0f, 0
		});
		return cm;
	}

	public static void setImageBitmap(final ImageView imageView, final Bitmap bitmap, boolean fadeIn) {
		if (fadeIn) {
			// 使用transitiondrawable做bitmap详细显示过度
			final TransitionDrawable transitionDrawable = new TransitionDrawable(
					new Drawable[]{new ColorDrawable(Color.TRANSPARENT),
							new BitmapDrawable(bitmap)});
			transitionDrawable.setCrossFadeEnabled(true);
			imageView.setImageDrawable(transitionDrawable);
			// Cross-fades from transparent to the bitmap over 300 ms; with crossfade enabled the
			// first layer also fades out.
			transitionDrawable.startTransition(300);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	public static Date strToDate(String time) {
		Date date1 = null;
		final String dateFmt = "yyyy-MM-dd HH:mm";
		// Null becomes "" here and then fails to parse, returning null; "2020-03-15 10:30\n"
		// parses once the newline is gone.
		time = removeLineFeed(time);
		SimpleDateFormat sdf = getSimpleDateFormat(dateFmt);
		try {
			// parse reads from the start and ignores trailing text; a failure is logged and null
			// is returned.
			date1 = sdf.parse(time);
		} catch (ParseException e) {
			LogUtil.printStackTrace(e);
		}
		return date1;
	}

	public static String whetherToRemoveTheDoubleQuotationMarks(String wifiName) {
		if (wifiName == null) {
			return null;
		}
		String tempWifi = wifiName;
		// On API 17 and above, strips one pair of surrounding double quotes, e.g. "\"Home\""
		// becomes "Home"; inner or one-sided quotes stay.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (tempWifi.startsWith("\"") && tempWifi.endsWith("\"")) {
				tempWifi = tempWifi.substring(1, tempWifi.length() - 1);
			}
		}
		return tempWifi;
	}

	public static String date2Str(Date date, String format) {
		SimpleDateFormat sdf = getSimpleDateFormat(format);
		return sdf.format(date);
	}

    /**
     * Works like strToDate(String) but with the caller's pattern and without newline removal;
     * returns null on a parse failure.
     */
    public static Date strToDate(String time, String dateFmt) {
		Date date1 = null;
		SimpleDateFormat sdf = getSimpleDateFormat(dateFmt);
		try {
			date1 = sdf.parse(time);
		} catch (ParseException e) {
			LogUtil.printStackTrace(e);
		}
		return date1;
	}

}
