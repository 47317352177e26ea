/*
 * Static helpers for the whole app: date formatting and parsing with the pattern constants below,
 * pregnancy-week and child-age arithmetic, text measuring and dp/px conversion, BigDecimal-backed
 * float math, and small TextView and dialog helpers. The pregnancy and age methods parse a
 * yyyy-MM-dd string through StringTime2LongTime, then count whole days, weeks or calendar months
 * against a target time. setTools, addTools and hasTools share a JSON object whose keys are "0",
 * "1", … and whose values are tool ids, kept through UiConfig and UserConfig. Every date method
 * builds its own SimpleDateFormat per call, so no formatter is shared between threads.
 */
package com.selvebex.tools.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.selvebex.tools.activity.WebViewActivity;
import com.selvebex.tools.data.UserData;
import com.selvebex.tools.settings.UiConfig;
import com.selvebex.tools.settings.UserConfig;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
	public static Object updateLock = new Object();
	/**
	 * These are computed in int arithmetic and widened on assignment; the largest, the week value
	 * (604800000), still fits in an int.
	 */
	public static long hour8TimeInMillis = 8 * 60 * 60 * 1000;
	public static long hourTimeInMillis = 60 * 60 * 1000;
	public static long halfDayTimeInMillis = 12 * 60 * 60 * 1000;
	public static long dayTimeInMillis = 24 * 60 * 60 * 1000;
	public static long weekTimeInMillis = 7 * 24 * 60 * 60 * 1000;
	/**
	 * The L suffix forces long math, because 279 days in milliseconds (24105600000) overflows an
	 * int. getDueDate(long,long) subtracts this from the due date to find day 0 of the pregnancy.
	 */
	public static long duedateTimeInMillis = 279L * 24 * 60 * 60 * 1000;
	public static final String dateFormatString = "yyyy-MM-dd HH:mm:ss";
	public static final String ymdhmdateFormatString2 = "yyyy.MM.dd HH:mm";
	public static final String mdDateFormatString = "MM.dd";
	public static final String mdDateFormatString2 = "MM-dd";
	public static final String ymdDateFormatString2 = "yyyy.MM.dd";
	public static final String ymdhmdateFormatString = "yyyy-MM-dd HH:mm";
	public static final String ymdDateFormatString = "yyyy-MM-dd";
	// 年月日电子相册文件目录
	public static final String ymdDateFormatString1 = "yyyy-MM-dd-";
	public static final String y2mdDateFormatString = "yy-MM-dd";
	public static final String y2mdDateFormatString2 = "yy/MM/dd";
	public static final String hmDateFormatString = "HH:mm";
	public static final String picDateFormatString = "yyyyMMdd_HHmmss_S";
	public static final String picTDateFormatString = "yyyy:MM:dd HH:mm:ss";
	private static int count = 0;
	private static long lastTime1 = 0;
	private static long lastTime2 = 0;

	/**
	 * Uses only cached fixes, trying GPS, then network, then passive, each only if that provider
	 * is enabled and no earlier one gave a location. No fresh fix is requested, so null can come
	 * back even with providers on.
	 */
	public static Location getLocation(Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null) {
				if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					location = lm
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			}
			if (location == null) {
				if (lm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
					location = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
				}
			}
		} catch (SecurityException e) {
			// No permission to access the location, null is returned.
			Log.e("Location", "Location permission not allowed !");
		}

		return location;
	}
	
	public static String DateTime2StringTime(String formatString,Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
		return dateFormat.format(date);
	}
	
	/**
	 * DateFormat.format accepts a Number as epoch milliseconds, so a long can be passed without
	 * building a Date.
	 */
	public static String LongTime2StringTime(String formatString,long date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
		return dateFormat.format(date);
	}
	
	/**
	 * Returns 0 when parsing fails. The age methods and getSettingAge treat 0 as an unset date,
	 * and the isLager/isSmall checks compare it like any other instant.
	 */
	public static long StringTime2LongTime(String formatString,String time) {
		SimpleDateFormat d = new SimpleDateFormat(formatString);
		long date = 0;
		try {
			date = d.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Unlike StringTime2LongTime, a parse failure gives null here, so callers must null-check.
	 */
	public static Date StringTime2DateTime(String formatString,String time) {
		SimpleDateFormat d = new SimpleDateFormat(formatString);
		Date date = null;
		try {
			date = d.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String LongTime2StringYMDTime(long timeL){
		SimpleDateFormat dfTimeString = new SimpleDateFormat(ymdDateFormatString1);
		// The pattern ends in a dash, so the output has three dashes. Each replaceFirst takes the
		// leftmost remaining one, turning yyyy-MM-dd- into yyyy年MM月dd日 with a trailing space. The
		// order of the three calls decides which unit each character marks.
		String timeS = dfTimeString.format(timeL).replaceFirst("-", "年").replaceFirst("-", "月").replaceFirst("-", "日 ");
		return timeS;
	}
	
	public static String LongTime2YmrjTime(long timeL){
		SimpleDateFormat dfTimeString = new SimpleDateFormat(ymdhmdateFormatString);
		// For yyyy-MM-dd HH:mm, the two dashes become 年 and 月 and the first space becomes 日 plus a
		// space. Appending 分 gives yyyy年MM月dd日 HH:mm分.
		String timeS = dfTimeString.format(timeL).replaceFirst("-", "年").replaceFirst("-", "月").replaceFirst(" ", "日 ");
		timeS += "分";
		return timeS;
	}
	
	/**
	 * Both strings are yyyy-MM-dd. The day count from pregnancy start (due date minus 24192000000
	 * ms, i.e. 280 × 86400000) is split into weeks and leftover days. For example, 45 days gives
	 * 孕6周3天, and 42 days gives 孕6周 with the day part dropped. There is no upper limit here, unlike
	 * the long overloads.
	 */
	public static String getDueDate(String time,String dueDateS){
		SimpleDateFormat df = new SimpleDateFormat(ymdDateFormatString);
		String dueDate = "";
		try {
			// 预产期前280天为孕期起点
			long availableDayInt = (df.parse(time).getTime() - (df.parse(dueDateS).getTime() - 24192000000L)) / 1000 / 60 / 60 / 24;
			long day = availableDayInt % 7;
			long week = availableDayInt / 7;
			dueDate = "孕" + week + "周" + (day == 0 ? "" : day + "天");
			// A day before pregnancy start gives a negative remainder or week, e.g. −3 days → day
			// −3, and −7 → week −1, day 0; either way the result is blank. A parse failure also
			// leaves it blank.
			if(week < 0 || day < 0)
				dueDate = "";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return dueDate;
	}
	
	public static String getCjrlDueDate(long time,String dueDateS){
		SimpleDateFormat df = new SimpleDateFormat(ymdDateFormatString);
		String dueDate = "";
		try {
			// time may fall mid-day, so the partial day is cut off by the integer division.
			long availableDayInt = (time - (df.parse(dueDateS).getTime() - 24192000000L)) / 1000 / 60 / 60 / 24;
			long day = availableDayInt % 7;
			long week = availableDayInt / 7;
			dueDate = "孕" + week + "周" + (day == 0 ? "" : day + "天");
			if(week < 0 || day < 0)
				dueDate = "";
			// The accepted range ends at exactly 42 weeks 0 days; 42 weeks 1 day or later is
			// blank.
			if(week > 40+2)
				dueDate = "";
			if(week == 40+2)
			{
				if(day > 0)
					dueDate = "";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return dueDate;
	}
	
	
	
	/**
	 * Same count as getCjrlDueDate, but the cap is 40 weeks 0 days. Overload resolution matters
	 * here: a String second argument lands here, while a long one calls the String[] version
	 * below, which uses 279 days and a +1 offset.
	 */
	public static String getDueDate(long time,String dueDateS){
		SimpleDateFormat df = new SimpleDateFormat(ymdDateFormatString);
		String dueDate = "";
		try {
			long availableDayInt = (time - (df.parse(dueDateS).getTime() - 24192000000L)) / 1000 / 60 / 60 / 24;
			long day = availableDayInt % 7;
			long week = availableDayInt / 7;
			dueDate = "孕" + week + "周" + (day == 0 ? "" : day + "天");
			if(week < 0 || day < 0)
				dueDate = "";
			if(week > 40)
				dueDate = "";
			if(week == 40)
			{
				if(day > 0)
					dueDate = "";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return dueDate;
	}
	
	
	public static String StringTime2CjrlTime(String time,String dueDate){
		SimpleDateFormat dfTimeString = new SimpleDateFormat("yyyy-MM-dd");
		// time must be decimal epoch milliseconds; Long.valueOf throws NumberFormatException on
		// anything else. When the week is out of range, the result is the date plus a trailing
		// space.
		String timeString = dfTimeString.format(Long.valueOf(time));
		String timeSub = getCjrlDueDate(Long.valueOf(time),dueDate);
		StringBuffer sb = new StringBuffer();
		sb.append(timeString).append(" ").append(timeSub);
		return sb.toString();
	}

	/**
	 * 把int转换成boolean
	 */
	public static boolean int2boolean(int i) {
		// Only exactly 1 maps to true; 0, 2 and −1 all give false.
		return i == 1 ? true : false;
	}

	/**
	 * 把boolean转换成int
	 */
	public static int boolean2int(boolean b) {
		return b ? 1 : 0;
	}
	
	public static String formatDouble(double summ)
	{
		DecimalFormat df = new DecimalFormat("#0.0");
		String str = df.format(summ);
		// A positive value that rounds to "0.0", such as 0.04, is shown as "0.1", so a small
		// nonzero amount never reads as zero. Negative values are left as formatted.
		if (summ > 0 && Double.valueOf(str) == 0)
		{
			str = "0.1";
		}
		return str;
	}

	/**
	 * Returns the tight ink bounds of the glyphs as whole pixels, because Rect holds ints. This is
	 * usually narrower than the advance width from GetTextWidth.
	 */
	public static float GetTextWidth1(String Text, float Size) {
		int iRet = 0;
		TextPaint FontPaint = new TextPaint();
		Rect bounds = new Rect();
		FontPaint.setTextSize(Size);
		FontPaint.getTextBounds(Text, 0, Text.length(), bounds);
		iRet = bounds.width();
		return iRet;
	}
	
	public static float GetTextWidth(String Text, float Size) {
		TextPaint FontPaint = new TextPaint();
		FontPaint.setTextSize(Size);
		// measureText gives the advance width, which includes the glyphs' side spacing, so text
		// laid out side by side should use this variant.
		return FontPaint.measureText(Text);
		
	}
	
	public static double getFontHeight1(float fontSize)  
	{  
	    Paint paint = new Paint();  
	    paint.setTextSize(fontSize);  
	    Rect rect = new Rect();  
	    // End index 1 measures only the first character, "4", so the height is that digit's ink
	    // height, not the full line height.
	    paint.getTextBounds("40W7D", 0, 1, rect);  
	    return rect.height();  
	}  
	
	public static double getFontHeight(float fontSize)  
	{  
	    Paint paint = new Paint();  
	    paint.setTextSize(fontSize);  
	    Paint.FontMetrics fm = paint.getFontMetrics();  
	    // Spans from the font's top to its descent, rounded up, plus 2 px of padding. This fits
	    // any glyph of the font, not just digits.
	    return Math.ceil(fm.descent - fm.top) + 2;  
	}
	
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest value for non-negative input, e.g. 50
		// px at density 3.0 → 16.67 + 0.5 → 17.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 10 dip at density 1.5 → 15.5 → 15.
		return (int) (dipValue * scale + 0.5f);
	}
	
	public static ProgressDialog getProgressDialog(Context context, String title) {
		ProgressDialog mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(title);
		// Neither the back key nor an outside touch closes it, so the caller must both show it and
		// dismiss it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		return mProgressDialog;
	}
	
	
	
	
	
	

	
	/**
	 * 把版本号转为数字
	 */
	public static String toFloatString(String versionName) {
		// Keeps only the first dot and joins the rest of the segments, so "2.3.1" becomes "2.31".
		// A name with no dot keeps a trailing dot: "10" becomes "10.".
		String result = "";
		String[] resultAll = versionName.split("[.]");
		for (int a = 0; a < resultAll.length; a++) {
			result += resultAll[a];
			if (a == 0)
				result += ".";
		}

		return result;

	}
	

	/**
	 * Scale used only by floatDivide: 10 decimal places, rounded half-up.
	 */
	private static final int DEF_DIV_SCALE = 10;

	// 提供精确的加法运算
	public static float floatAdd(float a1, float b1) {

		// Float.toString gives the shortest decimal that reads back as the same float, so 0.1f
		// enters as exactly 0.1. The sum 0.1 + 0.2 is then exactly 0.3 before it is narrowed back
		// to a float.
		BigDecimal a = new BigDecimal(Float.toString(a1));

		BigDecimal b = new BigDecimal(Float.toString(b1));

		return a.add(b).floatValue();

	}

	// 提供精确的减法运算
	public static float floatSubtract(float a1, float b1) {

		BigDecimal a = new BigDecimal(Float.toString(a1));

		BigDecimal b = new BigDecimal(Float.toString(b1));

		return a.subtract(b).floatValue();

	}

	// 提供精确的乘法运算
	public static float floatMultiply(float a1, float b1) {

		BigDecimal a = new BigDecimal(Float.toString(a1));

		BigDecimal b = new BigDecimal(Float.toString(b1));

		return a.multiply(b).floatValue();

	}

	// 提供精确的除法运算，小数位数取10位
	public static float floatDivide(float d1, float d2) {

		BigDecimal one = new BigDecimal(Float.toString(d1));

		BigDecimal two = new BigDecimal(Float.toString(d2));

		// A zero divisor makes BigDecimal.divide throw ArithmeticException; nothing here catches
		// it.
		return one.divide(two, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP)
				.floatValue();

	}

	/**
	 * 判断网络有无
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED. A missing service or null array
		// gives false.
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connect == null) {
			return false;
		} else {

			NetworkInfo[] info = connect.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static long getToadyLongTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long today = 0;
		try {
			// Formatting to yyyy-MM-dd and parsing back drops the time of day, so the result is
			// today's local midnight. It is 0 only if that round trip fails.
			today = sdf.parse(sdf.format(new Date())).getTime();
		} catch (ParseException e) {
			// ignored, 0 is returned
		}
		return today;
	}

	public static void setTools(ArrayList<Tools> alIds){
		JSONObject jsonObject = new JSONObject();
		try {
			// Keys follow list order, "0" to size−1, which is the contiguous layout addTools and
			// hasTools walk. This writes through UiConfig, while those two read UserConfig's user
			// data.
			for (int a = 0; a < alIds.size(); a++)
				jsonObject.put(String.valueOf(a), alIds.get(a).getId());
			UiConfig.setTools(jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void addTools(int id){
		
		try {
			String json = UserConfig.getUserData().getToolsCollection();
			// The loop expects keys "0" to length−1. A missing key or malformed JSON throws
			// JSONException, which is printed, and nothing is saved.
			JSONObject toolsJson = new JSONObject(json);
			ArrayList<Integer> alIds = new ArrayList<Integer>();
			for (int a = 0; a < toolsJson.length(); a++){
				int toolId = toolsJson.getInt(String.valueOf(a));
				// If the id is already present, the method returns without writing, so ids are
				// never duplicated. Entries of −1 are skipped in the count of real ids.
				if (toolId == id)
				return ;
				if (toolId != -1)
				alIds.add(toolId);
			}

			int dynamicCount = alIds.size();
			// When no real ids remain (all −1, or an empty object), the id goes to key "0",
			// replacing a −1 there. Otherwise it goes right after the real ids, into the first −1
			// slot, e.g. {"0":5,"1":-1} gains "1":id.
			if (dynamicCount == 0)
			{
			toolsJson.put(String.valueOf(0), id);
			UserConfig.getUserData().setToolsCollection(toolsJson.toString());

			} else
			{
			toolsJson.put(String.valueOf(dynamicCount), id);
			UserConfig.getUserData().setToolsCollection(toolsJson.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean hasTools(int id){
		String json = UserConfig.getUserData().getToolsCollection();
		try {
			// Linear scan over keys "0" onward. Malformed JSON or a missing key ends in false.
			JSONObject toolsJson = new JSONObject(json);
			for (int a = 0; a < toolsJson.length(); a++){
				int toolId = toolsJson.getInt(String.valueOf(a));
				if (toolId == id)
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static int getDueWeek(){
		Calendar cal = Calendar.getInstance();
		// Clearing the time fields makes today local midnight, which lines up with the midnight
		// that the yyyy-MM-dd due-date parse yields.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long today = cal.getTimeInMillis();
		String duedateString = UserConfig.getUserData().getDuedateString();
		long duedate = CommonUtil.StringTime2LongTime(CommonUtil.ymdDateFormatString, duedateString);
		String[] dueDate = CommonUtil.getDueDate(today, duedate);
		// getDueDate(long,long) returns {week, day, day index} with the index clamped to 0..279.
		// The week read here therefore runs from 0 ((0+1)/7) to 40 ((279+1)/7).
		int afterDueDays = Integer.valueOf(dueDate[2]);
		if(afterDueDays >= 0 && afterDueDays < 280){
			return Integer.valueOf(dueDate[0]);
		}
		return 40;
	}
	
	/**
	 * ymtcTime is epoch seconds, hence the ×1000. The prefix is the 1-based floor number followed
	 * by 楼·.
	 */
	public static String getYmtcTime(int positon, String ymtcTime) {
		StringBuffer sb = new StringBuffer();
		sb.append(positon + 1).append("楼·");
		long interval = System.currentTimeMillis() - Long.valueOf(ymtcTime)*1000;
		long mm = interval / 1000 / 60;
		long hour = interval / 1000 / 60 / 60;
		long day = interval / 1000 / 60 / 60 / 24;
		long week = interval / 1000 / 60 / 60 / 24 / 7;
		long month = interval / 1000 / 60 / 60 / 24 / 30;
		String res = "";
		// A future timestamp reads 刚刚. Otherwise the first nonzero unit from the largest down is
		// used, with months counted as 30 days: 90 minutes → 1小时前, 10 days → 1周前, 45 days → 1个月前,
		// under a minute → 刚刚.
		if (interval < 0) {
			res = "刚刚";
		} else if (month == 0) {
			if (week == 0) {
				if (day == 0) {
					if (hour == 0) {
						if (mm == 0 || mm < 1) {
							res = "刚刚";
						} else {
							res = mm + "分钟前";
						}
					} else {
						res = hour + "小时前";
					}
				} else {
					res = day + "天前";
				}
			} else {
				res = week + "周前";
			}
		} else {
			res = month + "个月前";
		}
		sb.append(res);
		return sb.toString();
	}
	
	public static String getYmkkTime(String ymkkTime){
		StringBuffer sb = new StringBuffer();
		// Same buckets as getYmtcTime, but the input is epoch milliseconds and there is no floor
		// prefix.
		long interval = System.currentTimeMillis() - Long.valueOf(ymkkTime);
		long mm = interval / 1000 / 60;
		long hour = interval / 1000 / 60 / 60;
		long day = interval / 1000 / 60 / 60 / 24;
		long week = interval / 1000 / 60 / 60 / 24 / 7;
		long month = interval / 1000 / 60 / 60 / 24 / 30;
		String res = "";
		if (interval < 0 ) {
			res = "刚刚";
		} else if (month == 0) {
			if (week == 0) {
				if (day == 0) {
					if (hour == 0) {
						if (mm == 0 || mm < 1) {
							res = "刚刚";
						} else {
							res = mm + "分钟前";
						}
					} else {
						res = hour + "小时前";
					}
				} else {
					res = day + "天前";
				}
			} else {
				res = week + "周前";
			}
		} else {
			res = month + "个月前";
		}
		sb.append(res);
		return sb.toString() ;
	}

	public static boolean isXiaoMiChannel(Context context) {
		boolean isXiaoMi = false;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// Reads a channel string from the application's manifest meta-data. The result is
				// true only when the key exists and its value matches the fixed name
				// case-insensitively. A missing package or absent meta-data gives false.
				if (appInfo.metaData.containsKey("UMENG_CHANNEL")) {
					String channel = appInfo.metaData.get("UMENG_CHANNEL").toString();
					if (channel.equalsIgnoreCase("xiaomi"))
						isXiaoMi = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isXiaoMi;
	}

	/**
	 * The 36 characters used for random name suffixes: digits followed by lowercase letters.
	 */
	private static String[] ymtc_pic_name = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p",
				"q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
	
	public static String getYmtcPicName() {
		StringBuffer sb = new StringBuffer();
		sb.append(LongTime2StringTime("yyyyMMddHHmmss",new Date().getTime()));
		for(int a = 0; a <8; a++) {
			// Math.random() is in [0,1), so ×36 truncated is always 0..35, a valid index. The name
			// is 14 timestamp digits, 8 random characters and ".png", 26 characters in all.
			int s = (int) (Math.random()*36);
			sb.append(ymtc_pic_name[s]);
		}
		sb.append(".png");
		return sb.toString();
	}
	
	public static String getYmkkPlayCount(int count) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(1);
		String str = "";
		if (count >= 0) {
			// From 10000 up, the count is shown in units of 万 with at most one decimal place, e.g.
			// 15000 → 1.5万. Smaller counts are shown raw, and negatives as 未知.
			if (count >= 10000) {
				str =  nf.format(count / (double) 10000) + "万";
			} else {
				str = String.valueOf(count);
			}
		} else {
			str = "未知";
		}
		return str;
	}
	
	public static String[] getAgeInfo(long timeMillsOfCalendar,
			long compareToTimeMillis) {

		String[] ageInfo = new String[3];
		// Whole days from compareToTimeMillis to the first argument, floored at 0. The result is
		// {weeks, days within the week, total days}, e.g. 17 days → {"2","3","17"}.
		long ageDate = (timeMillsOfCalendar - compareToTimeMillis) / dayTimeInMillis;
		if (ageDate < 0)
			ageDate = 0;
		long ageDay = ageDate % 7;
		if (ageDay < 0)
			ageDay = 0;
		long ageWeek = ageDate / 7;
		if (ageWeek < 0)
			ageWeek = 0;
		ageInfo[0] = String.valueOf(ageWeek);
		ageInfo[1] = String.valueOf(ageDay);
		ageInfo[2] = String.valueOf(ageDate);

		return ageInfo;
	}
	
	public static String[] getDueDate(long timeMillsOfCalendar,
			long compareToTimeMillis) {

		String[] ageInfo = new String[3];
		// Day 0 is the due date minus 279 days, and the index is clamped to 0..279. Weeks and days
		// come from index + 1, so the first day reads 0周1天, index 13 gives 2周0天, and the due date
		// itself (279) gives 40周0天.
		long ageDate = (timeMillsOfCalendar - (compareToTimeMillis - duedateTimeInMillis)) / dayTimeInMillis;
		if (ageDate < 0)
			ageDate = 0;
		else if(ageDate > 279)
			ageDate = 279;
		long ageDay = (1 + ageDate) % 7;
		long ageWeek = (1 +ageDate) / 7;
		ageInfo[0] = String.valueOf(ageWeek);
		ageInfo[1] = String.valueOf(ageDay);
		ageInfo[2] = String.valueOf(ageDate);
		
		return ageInfo;
	}
	
	public static boolean checkToolsType(int id,int type)
	{	
		// Only type 1 filters anything, and then only the three listed ids are rejected; every
		// other combination passes.
		if (type != 1)
			return true;
		
		if(id == 100024||id == 100026||id == 100025)
		return false;
		return true;
	}
	
	public static void toolsClick(Context context, int id) {
		// Every case builds an explicit WebViewActivity intent with its own action, and only the
		// matching case starts it; unknown ids do nothing. No new-task flag is added, so context
		// is expected to be an Activity.
		Intent intent = new Intent();
		switch (id) {
		case 100016:
			intent.setClass(context, WebViewActivity.class);
			intent.setAction("com.selvebex.tools.ACTION_TOOL_YUNQIJISUANQI");
			context.startActivity(intent);
			break;
		case 100008:
			intent.setClass(context, WebViewActivity.class);
			intent.setAction("com.selvebex.tools.ACTION_TOOL_BCHAODAN");
			context.startActivity(intent);
			break;
		case 100012:
			intent.setClass(context, WebViewActivity.class);
			intent.setAction("com.selvebex.tools.ACTION_TOOL_TAIERFAYUPINGCE");
			context.startActivity(intent);
			break;
		case 100001:
			intent.setClass(context, WebViewActivity.class);
			intent.setAction("com.selvebex.tools.ACTION_TOOLS_TOOL_HCG");
			context.startActivity(intent);
			break;
		case 100009:
			intent.setClass(context, WebViewActivity.class);
			intent.setAction("com.selvebex.tools.ACTION_TOOL_YUNQITIZHONG");
			context.startActivity(intent);
			break;
		case 100002:
			intent.setClass(context, WebViewActivity.class);
			intent.setAction("com.selvebex.tools.ACTION_TOOL_YUNTONG");
			context.startActivity(intent);
			break;
		case 100006:
			intent.setClass(context, WebViewActivity.class);
			intent.setAction("com.selvebex.tools.ACTION_TOOL_TAIERTIZHONG");
			context.startActivity(intent);
			break;
		case 100017:
			intent.setClass(context, WebViewActivity.class);
			intent.setAction("com.selvebex.tools.ACTION_MEASURE_SHENGNANSHENGNV");
			context.startActivity(intent);
			break;
		case 100018:
			intent.setClass(context, WebViewActivity.class);
			intent.setAction("com.selvebex.tools.ACTION_MEASURE_TANGSHAICHA");
			context.startActivity(intent);
			break;
		case 100023:
			// This id only shows a centred toast and starts nothing.
			ToastUtils.showMyToastCenter(context, "点击");
			break;
		}

	}
	
	public static String getSettingAge(String birthday){
		long birthdayL = StringTime2LongTime(ymdDateFormatString, birthday);
		// An unparseable birthday gives 0 from StringTime2LongTime; both this and the other
		// constant are treated as not set.
		if(birthdayL == 0 || birthdayL == -28800000L){
			return "未设置";
		}
		Calendar cal=Calendar.getInstance();  
		cal.setTimeInMillis(birthdayL);
		int year1=cal.get(Calendar.YEAR);  
		int month1=cal.get(Calendar.MONTH)+1;  
		int day1=cal.get(Calendar.DATE);
			String age = "";
			if (year1 >= 0 && month1 >= 0 && month1 <= 12 && day1 >= 0
					&& day1 < 32) {
				Calendar now = Calendar.getInstance();
				int year2 = now.get(Calendar.YEAR);// 当前时间的年份
				int month2 = now.get(Calendar.MONTH);// 当前时间的月份
				int day2 = now.get(Calendar.DATE);// 当前时间的日期，以月份为参照物
				int y = year2 - year1;
				// month1 was made 1-based above, while month2 is Calendar's 0-based month, so +1
				// puts both on the same scale.
				int m = month2 + 1 - month1;
				int d = day2 - day1;
				// A year is taken off when this year's birthday month and day have not yet come.
				// For example, two years later on the day before the birthday, m = 0 and d = −1,
				// so y = 1 and the result is 1岁. In the same year y stays 0 (0岁), and a birth year
				// in the future gives an empty string.
				if (y > 0) {
					if (m > 0) {
						y = year2 - year1;
					}
					if (m == 0 && d >= 0) {
						y = year2 - year1;
					}
					if (m == 0 && d < 0) {
						y = year2 - year1 - 1;
					}
					if (m < 0) {
						y = year2 - year1 - 1;
					}
				}
				if (y == 0) {
					if (m > 0) {
						y = year2 - year1;
					}
					if (m == 0 && d >= 0) {
						y = year2 - year1;
					}
				}
				if (y < 0) {
					return "";
				} else {
					age = String.valueOf(y);
					return age+"岁";
				}
			} else {
				return "";
			}
	}
	
	//区分宝宝月龄
	/**
	 * 
	 * @param birthday 生日
	 * @return 相对生日的月龄，注意万一其中有一天比出生日晚这个月龄就要减一
	 */
	public static int getAgeMonthCount(String birthday,long targetTimeMills) {
		// A targetTimeMills of 0 means now. The result counts only completed months, and a
		// birthday after the target gives 0. Example: born at month index 2, day 15, target next
		// year at month index 0, day 10 → yearDelta 1, monthDelta −2, dayDelta −5 → 11 − 2 + 1 + 0
		// − 1 = 9 months.
		long birthdayLong = StringTime2LongTime(ymdDateFormatString, birthday);
		if (birthdayLong == 0 || birthdayLong == -28800000L) {
			return 0;
		}
		int yearBirthday = 0;
		int monthBirthday = 0;
		int dayBirthday = 0;

		Calendar birthday_cal = Calendar.getInstance();
		birthday_cal.setTimeInMillis(birthdayLong);
		// 获得生日的年月日
		yearBirthday = birthday_cal.get(Calendar.YEAR);
		monthBirthday = birthday_cal.get(Calendar.MONTH);
		dayBirthday = birthday_cal.get(Calendar.DATE);

		// 获取当前时间的年月日
		int yearNow = 0;
		int monthNow = 0;
		int dayNow = 0;
		Calendar today_cal = Calendar.getInstance();
		if (targetTimeMills != 0) {
			today_cal.setTimeInMillis(targetTimeMills);
		}
		yearNow = today_cal.get(Calendar.YEAR);
		monthNow = today_cal.get(Calendar.MONTH);
		dayNow = today_cal.get(Calendar.DATE);
		// 获得当前时间与指定时间的年月日差值
		int yearDelta = yearNow - yearBirthday;
		int monthDelta = monthNow - monthBirthday;
		int dayDelta = dayNow - dayBirthday;

		int monthCount = 0;
		int totalMonthCount = 0;
		if (yearDelta > 0) {
			int yearCount = yearDelta;
			if (monthDelta < 0) {
				if (dayDelta >= 0) {
					// 11 − monthBirthday + 1 + monthNow is the months left in the birth year plus
					// the months into this one, i.e. 12 + monthDelta. The −1 variant applies when
					// the day of the month has not been reached.
					monthCount = 11 - monthBirthday + 1 + monthNow;
				} else {
					monthCount = 11 - monthBirthday + 1 + monthNow - 1;
				}
				yearCount = yearDelta - 1;
			} else if (monthDelta == 0) {
				if (dayDelta >= 0) {
					monthCount = 0;
				} else {
					monthCount = 11 - monthBirthday + 1 + monthNow - 1;
					yearCount = yearDelta - 1;
				}
			} else {
				if (dayDelta >= 0) {
					monthCount = monthDelta;
				} else {
					monthCount = monthDelta - 1;
				}
			}
			if (yearCount > 0) {
				totalMonthCount += yearCount * 12;
			}
			if (monthCount > 0) {
				totalMonthCount += monthCount;
			}
		} else if (yearDelta == 0) {
			if (monthDelta >= 0) {
				if (dayDelta >= 0) {
					monthCount = monthDelta;
				} else {
					monthCount = monthDelta - 1;
				}
				if (monthCount > 0) {
					totalMonthCount += monthCount;
				}
			} 
		}
		return totalMonthCount;
	}
	/**
	 * 计算从生日到目标时间的年龄，拼成“x岁x个月x天”的字符串；
	 * 未出生时返回“还未出生”。
	 */
	public static String getAgeInYearMonthDayString(String birthday,long targetTimeMills){
		// 年、月、天
		Integer[] ageInfo = getAgeInYearMonthDay(birthday,targetTimeMills );
		//拼装生日字符串
		StringBuilder ageStringBulder = new StringBuilder();
		// Zero parts are left out, e.g. {1,2,0} → 1岁2个月. All zeros, which also covers an
		// unparseable birthday or one after the target, gives 还未出生.
		if(ageInfo[0] > 0){
			ageStringBulder.append(ageInfo[0]).append("岁");
		}
		if(ageInfo[1] > 0){
			ageStringBulder.append(ageInfo[1]).append("个月");
		}
		if(ageInfo[2] > 0){
			ageStringBulder.append(ageInfo[2]).append("天");
		}

		String ageString = ageStringBulder.toString();
		if(TextUtils.isEmpty(ageString)){
			ageString = "还未出生";
		}
		return ageString;
	}
	/**
	 * 计算从生日到目标时间（为0时取当前时间）的年龄，返回{年, 月, 天}。
	 * 同年同月时天数多算一天。
	 */
	public static Integer[] getAgeInYearMonthDay(String birthdayTime, long targetTimeMills) {
		// The array starts at {0,0,0}, and that is what comes back for an unset birthday or a
		// target before the birth month.
		Integer[] ageInfo = new Integer[3];
		ageInfo[0] = 0;
		ageInfo[1] = 0;
		ageInfo[2] = 0;
		long birthdayLong = StringTime2LongTime(ymdDateFormatString, birthdayTime);
		if (birthdayLong == 0 || birthdayLong == -28800000L) {
			return ageInfo;
		}
		// 用于计算的目标年月日
		int yearCentral = 0;
		int monthCentral = 0;
		int dayCentral = 0;
		Calendar birthday_cal = Calendar.getInstance();
		birthday_cal.setTimeInMillis(birthdayLong);
		// 获得生日的年月日
		int yearBirthday = birthday_cal.get(Calendar.YEAR);
		int monthBirthday = birthday_cal.get(Calendar.MONTH);
		int dayBirthday = birthday_cal.get(Calendar.DATE);
		// 获取当前时间的年月日
		Calendar today_cal = Calendar.getInstance();
		if (targetTimeMills != 0) {
			today_cal.setTimeInMillis(targetTimeMills);
		}
		yearCentral = today_cal.get(Calendar.YEAR);
		monthCentral = today_cal.get(Calendar.MONTH);
		dayCentral = today_cal.get(Calendar.DATE);

		// 当前时间恰好是该月的最后一天，比如是2月28日
		if (dayCentral == today_cal.getActualMaximum(Calendar.DAY_OF_MONTH) && dayBirthday >= dayCentral) {
			dayBirthday = dayCentral;
		}
		// 获得当前时间与指定时间的年月日差值
		int yearDelta = yearCentral - yearBirthday;
		int monthDelta = monthCentral - monthBirthday;
		int dayDelta = dayCentral - dayBirthday;
		int monthCount = 0;
		if (yearDelta > 0) {
			int yearCount = yearDelta;
			if (monthDelta < 0) {
				// 目标月份早于生日月份，跨年计算月数
				if (dayDelta >= 0) {
					monthCount = 11 - monthBirthday + 1 + monthCentral;
				} else {
					monthCount = 11 - monthBirthday + 1 + monthCentral - 1;
				}
				// 还不满整年，年数减一
				yearCount = yearDelta - 1;
			} else if (monthDelta == 0) { // 目标月份与生日月份相等
				if (dayDelta >= 0) {
					monthCount = 0;
				} else {
					// 目标天早于生日天，还差一个月满整年
					monthCount = 11 - monthBirthday + 1 + monthCentral - 1;
					yearCount = yearDelta - 1;
				}
			} else { // 目标月份晚于生日月份
				if (dayDelta >= 0) {
					monthCount = monthDelta;
				} else {
					monthCount = monthDelta - 1;
				}
			}
			// 返回年月日
			if (yearCount <= 0) {
				yearCount = 0;
			}
			ageInfo[0] = yearCount;
			if (monthCount <= 0) {
				monthCount = 0;
			}
			ageInfo[1] = monthCount;
			// An unfinished month is counted as the days of the previous month after the birthday
			// day plus the days into this month. For example, born on day 20, target day 5,
			// previous month of 30 days → 10 + 5 = 15 days.
			if (dayDelta > 0) {
				ageInfo[2] = dayDelta;
			} else if (dayDelta < 0) {
				// 当前时间减一个月
				today_cal.add(Calendar.MONTH, -1);
				// 当前时间的上月有多少天
				int maxDayOfLastMonth = today_cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				// 上月中生日之后剩余的天数
				int countDay = maxDayOfLastMonth - dayBirthday;
				if (countDay < 0) {
					countDay = 0;
				}

				// 天数=上月剩余天数+本月天数
				ageInfo[2] = countDay + dayCentral;
			}
		} else if (yearDelta == 0) {
			// 相同年
			if (monthDelta >= 0) {
				// Same-year months follow the rule used above: monthDelta, less one if the day of
				// the month has not been reached, floored at 0.
				if (dayDelta >= 0) {
					monthCount = monthDelta;
				} else {
					monthCount = monthDelta - 1;
				}

				if (monthCount <= 0) {
					monthCount = 0;
				}
				ageInfo[1] = monthCount;
				if (dayDelta >= 0) {
					// 不满一个月时天数多算一天
					if (monthCount <= 0) {
						// Under one month, the day of birth itself counts as day 1, so born on day
						// 3 with a target of day 10 of the same month gives 8 days. With whole
						// months and dayDelta 0, the day part stays 0.
						ageInfo[2] = dayDelta + 1;
					} else if (dayDelta > 0) {
						ageInfo[2] = dayDelta;
					}
				} else if (dayDelta < 0) {
					// monthDelta 0 with a negative dayDelta means the target comes before the
					// birth, so everything stays 0.
					if (monthDelta > 0) {
						// 当前时间本月第一天
						today_cal.set(Calendar.DAY_OF_MONTH, 1);
						// 当前时间的上个月
						today_cal.add(Calendar.MONTH, -1);
						// 当前时间的上月有多少天
						int maxDayOfLastMonth = today_cal.getActualMaximum(Calendar.DAY_OF_MONTH);
						// 上月中生日之后剩余的天数
						int countDay = maxDayOfLastMonth - dayBirthday;
						if (countDay < 0) {
							countDay = 0;
						}

						// monthCount 0 here means the target is in the very next month before the
						// birthday day, so the +1 rule applies. For example, born at day 25 of a
						// 31-day month, target day 5 → 6 + 5 + 1 = 12 days.
						if (monthCount <= 0) {
							// 天数=上月剩余天数+本月天数+1
							ageInfo[2] = countDay + dayCentral + 1;
						} else {
							// 天数=上月剩余天数+本月天数
							ageInfo[2] = countDay + dayCentral;
						}
					}
				}

			}
		}
		return ageInfo;
	}
	
	public static String subZeroAndDot(String s){   
        // Only strings with a dot after the first character are trimmed. The reluctant 0+? is
        // anchored at the end, so it still removes every trailing zero: "1.500" → "1.5", "2.0" →
        // "2." → "2". Strings such as "100" or ".5" are returned unchanged.
        if(s.indexOf(".") > 0){   
            s = s.replaceAll("0+?$", "");//去掉多余的0   
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉   
        }   
        return s;   
    } 
	
	/**
	 * 孕期模式下今天是否为预产期（首次显示生日红点时）
	 */
	public static boolean isDuedate() {
		boolean isFirstShow = UiConfig.isFirstShowBirthdayRedtip() ;
		// True only while the first-show flag is set, the user-data mode is 1, and the stored due
		// date equals today's yyyy-MM-dd text.
		if(isFirstShow && UserConfig.getUserData().getMode()==UserData.MODE_PREGNANT){
			String duedateString = UserConfig.getUserData().getDuedateString();
			String todayString = LongTime2StringTime(CommonUtil.ymdDateFormatString, System.currentTimeMillis());
			if (duedateString.equalsIgnoreCase(todayString)) {
				return true;
				}
		}
		return false;
	}
	
	public static boolean isLagerThanDueDate(String date){
		long lDate = StringTime2LongTime(CommonUtil.ymdDateFormatString, date);
		// True when the date is later than now plus 280 days (279 + 1). An unparseable date gives
		// 0, and so false.
		long lDueDate = System.currentTimeMillis() + CommonUtil.duedateTimeInMillis + CommonUtil.dayTimeInMillis;
		return lDate > lDueDate ? true:false;
	}
	
	public static boolean isLagerThanToday(String date){
		long lDate = StringTime2LongTime(CommonUtil.ymdDateFormatString, date);
		long lToday = System.currentTimeMillis();
		// Compares the date's local midnight with the current instant, so today is already not
		// later; only tomorrow onward gives true.
		return lToday < lDate ? true:false;
	}
	
	public static boolean isSmallThanToday(String date){
		long lDate = StringTime2LongTime(CommonUtil.ymdDateFormatString, date);
		// Compares the date's midnight with 24 hours ago, so yesterday and earlier give true and
		// today gives false. An unparseable date parses to 0 and so also gives true.
		long lToday = System.currentTimeMillis() - CommonUtil.dayTimeInMillis;
		return lToday > lDate ? true:false;
	}
	
	public static class SortByTimeL implements Comparator {  
	   
	    /**
	     * Raw Comparator for boxed Long values in ascending order. Any other element type fails
	     * the cast with ClassCastException.
	     */
	    public int compare(Object o1, Object o2) {   
	        long s1 = (Long) o1;  
	        long s2 = (Long) o2;  
	        return Long.compare(s1, s2);//升序排列  
	    }  
	   
	} 
	
	public static void setLabelText(TextView textView , String text){
		if(textView != null){
			if(!TextUtils.isEmpty(text)){
				// The text is treated as HTML only when both tags appear. Each <em> pair becomes a
				// coloured font span before Html.fromHtml, and any other text, including empty or
				// null, is set as-is. A null TextView is ignored.
				if(text.contains("<em>") && text.contains("</em>"))
					textView.setText(Html.fromHtml(text.replace("<em>", "<font color=\"#27c3b0\">").replace("</em>", "</font>")));
				else
					textView.setText(text);
			}else{
				textView.setText(text);
			}
		}
	}
	
	public static void seCountText(TextView tv , int count){
		// The display is clamped: zero or negative shows "0", and anything above 999 shows "999+".
		// Unlike setLabelText, tv must not be null.
		if(count <= 0)
			tv.setText("0");
		else if(count > 999)
			tv.setText("999+");
		else
			tv.setText(String.valueOf(count));
	}
	
}
