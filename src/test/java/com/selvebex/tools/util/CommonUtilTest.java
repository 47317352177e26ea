/*
 * Checks CommonUtil's date, pregnancy, age, relative-time and number helpers against fixed and
 * today-relative dates. A @Before hook pins the default time zone to GMT+8 and an @After hook
 * restores it, so a date string always maps to the same local midnight on any machine. Two helpers
 * feed the tests: ms turns a yyyy-MM-dd string into milliseconds, and daysFromToday builds a date
 * string relative to the current clock. Tests that store values through UiConfig depend on the
 * shared test base that AppTest provides.
 */
package com.selvebex.tools.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.selvebex.tools.AppTest;
import com.selvebex.tools.settings.UiConfig;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** CommonUtil's date, pregnancy and number helpers. */
public class CommonUtilTest extends AppTest {
	/**
	 * Due date used by the pregnancy cases; counting 280 days back from it puts week 0 at
	 * 2026-03-27.
	 */
	static final String DUE = "2027-01-01";
	static final long MINUTE = 60 * 1000L;
	static final long DAY = 24 * 60 * MINUTE;
	/**
	 * The default zone saved before each test, so the global setting does not leak into other
	 * tests.
	 */
	TimeZone zone;

	@Before
	public void chinaTime() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
	}

	@After
	public void restoreTime() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Parses in the default zone, so under GMT+8 the result is local midnight of that day.
	 */
	static long ms(String ymd) {
		return CommonUtil.StringTime2LongTime(CommonUtil.ymdDateFormatString, ymd);
	}

	/**
	 * Shifts the current time by whole years first and then by days, and formats it back to a
	 * date, so results move with the real clock.
	 */
	static String daysFromToday(int days, int years) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, years);
		cal.add(Calendar.DATE, days);
		return CommonUtil.LongTime2StringTime(CommonUtil.ymdDateFormatString, cal.getTimeInMillis());
	}

	@Test
	public void dueDateWeekStringsAndTheirCaps() {
		// 2026-05-11 lies 45 days after 2026-03-27, which is 6 weeks and 3 days; 2026-05-08 lies
		// 42 days after, so the days part is dropped.
		assertEquals("孕6周3天", CommonUtil.getDueDate("2026-05-11", DUE));
		assertEquals("孕6周", CommonUtil.getDueDate("2026-05-08", DUE));
		// A date before week 0 and an unparseable string both give an empty label.
		assertEquals("", CommonUtil.getDueDate("2026-03-24", DUE));
		assertEquals("", CommonUtil.getDueDate("someday", DUE));

		// The calendar variant runs to 42 weeks: 2027-01-15 is 294 days in, while one day later it
		// gives an empty label.
		assertEquals("孕42周", CommonUtil.getCjrlDueDate(ms("2027-01-15"), DUE));
		assertEquals("", CommonUtil.getCjrlDueDate(ms("2027-01-16"), DUE));
		// The millisecond form of getDueDate stops at 40 weeks, so the day after the due date is
		// already empty.
		assertEquals("孕40周", CommonUtil.getDueDate(ms(DUE), DUE));
		assertEquals("", CommonUtil.getDueDate(ms("2027-01-02"), DUE));
		// The time is passed as a decimal millisecond string; adding five hours keeps it on the
		// same local day, so the date part stays 2026-05-11.
		assertEquals("2026-05-11 孕6周3天", CommonUtil.StringTime2CjrlTime(String.valueOf(ms("2026-05-11") + 5 * 60 * MINUTE), DUE));

		// This overload takes both ends in milliseconds and returns three strings instead of a
		// label.
		assertArrayEquals(new String[] {"0", "1", "0"}, CommonUtil.getDueDate(ms("2026-01-01"), ms(DUE)));
		assertArrayEquals(new String[] {"2", "0", "13"}, CommonUtil.getDueDate(ms("2026-04-10"), ms(DUE)));
	}

	@Test
	public void dueWeekAndDueDayFollowTheStoredDueDate() {
		// A due date 140 days ahead leaves 140 of 280 days done, so the current week is 20; a due
		// date long past is expected to report 40.
		UiConfig.setDueDate(daysFromToday(140, 0));
		assertEquals(20, CommonUtil.getDueWeek());
		UiConfig.setDueDate("2000-01-01");
		assertEquals(40, CommonUtil.getDueWeek());

		// With this pregnancy type and a due date of today the check is true, but once the
		// first-show birthday red tip flag is cleared it turns false.
		UiConfig.setPregnantType(UiConfig.PREGNANT_TYPE_MOTHER2B);
		UiConfig.setDueDate(daysFromToday(0, 0));
		assertTrue(CommonUtil.isDuedate());
		UiConfig.setFirstShowBirthdayRedtip(false);
		assertFalse(CommonUtil.isDuedate());
	}

	@Test
	public void agesCountCompletedYearsMonthsAndDays() {
		// Only completed years count: a birthday that falls tomorrow still reads 29, and a birth
		// date in the future gives an empty string.
		assertEquals("30岁", CommonUtil.getSettingAge(daysFromToday(0, -30)));
		assertEquals("29岁", CommonUtil.getSettingAge(daysFromToday(1, -30)));
		assertEquals("", CommonUtil.getSettingAge(daysFromToday(0, 1)));
		// 1970-01-01 is expected to read as not set rather than as an age.
		assertEquals("未设置", CommonUtil.getSettingAge("1970-01-01"));

		// From 15 March to 10 January is ten calendar months, but the 15th has not yet come round,
		// so 9 are complete; a reversed range gives 0.
		assertEquals(9, CommonUtil.getAgeMonthCount("2024-03-15", ms("2025-01-10")));
		assertEquals(12, CommonUtil.getAgeMonthCount("2024-03-15", ms("2025-03-15")));
		assertEquals(0, CommonUtil.getAgeMonthCount("2025-03-15", ms("2024-03-15")));

		// 31 January to 29 February counts as one whole month even though February has no 31st.
		assertEquals("1个月", CommonUtil.getAgeInYearMonthDayString("2024-01-31", ms("2024-02-29")));
		// 2020-05-20 to 2023-04-20 is 2 years 11 months, and from there to 10 May adds 20 days.
		assertEquals("2岁11个月20天", CommonUtil.getAgeInYearMonthDayString("2020-05-20", ms("2023-05-10")));
		// Under a month the expected count is one more than the plain difference: 3 to 10 March
		// gives 8, not 7, and 25 January to 5 February gives 12, not 11.
		assertEquals("8天", CommonUtil.getAgeInYearMonthDayString("2024-03-03", ms("2024-03-10")));
		assertEquals("12天", CommonUtil.getAgeInYearMonthDayString("2024-01-25", ms("2024-02-05")));
		// A birth date after the reference time, and an unparseable birth date, both read as not
		// yet born.
		assertEquals("还未出生", CommonUtil.getAgeInYearMonthDayString("2025-01-01", ms("2024-01-01")));
		assertEquals("还未出生", CommonUtil.getAgeInYearMonthDayString("someday", 0));
	}

	@Test
	public void timeBucketsTakeTheLargestWholeUnit() {
		long now = System.currentTimeMillis();
		// getYmtcTime takes seconds and prefixes the zero-based index plus one as the floor
		// number; a time in the future still reads as just now.
		assertEquals("1楼·刚刚", CommonUtil.getYmtcTime(0, String.valueOf(now / 1000 + 100)));
		// 90 minutes rounds down to the largest whole unit, one hour.
		assertEquals("3楼·1小时前", CommonUtil.getYmtcTime(2, String.valueOf((now - 90 * MINUTE) / 1000)));
		// getYmkkTime takes milliseconds: 30 seconds is just now, 10 days shows as 1 week, 45 days
		// as 1 month.
		assertEquals("刚刚", CommonUtil.getYmkkTime(String.valueOf(now - 30 * 1000)));
		assertEquals("5分钟前", CommonUtil.getYmkkTime(String.valueOf(now - 5 * MINUTE)));
		assertEquals("3天前", CommonUtil.getYmkkTime(String.valueOf(now - 3 * DAY)));
		assertEquals("1周前", CommonUtil.getYmkkTime(String.valueOf(now - 10 * DAY)));
		assertEquals("1个月前", CommonUtil.getYmkkTime(String.valueOf(now - 45 * DAY)));
		assertEquals(0, new CommonUtil.SortByTimeL().compare(now, now));
	}

	@Test
	public void numberHelpers() {
		// Values under 0.1 are expected to show as 0.1, while 12.34 rounds to one decimal place,
		// 12.3.
		assertEquals("0.1", CommonUtil.formatDouble(0.04));
		assertEquals("12.3", CommonUtil.formatDouble(12.34));
		assertEquals("1.5", CommonUtil.subZeroAndDot("1.500"));
		assertEquals("2", CommonUtil.subZeroAndDot("2.0"));
		assertEquals("100", CommonUtil.subZeroAndDot("100"));
		// Only the first dot is kept, so 2.3.1 becomes 2.31, and a string with no dot gets one
		// appended.
		assertEquals("2.31", CommonUtil.toFloatString("2.3.1"));
		assertEquals("10.", CommonUtil.toFloatString("10"));
		// From ten thousand upward the count is shown in units of 万 with one decimal; below that
		// it is shown as is, and a negative count reads as unknown.
		assertEquals("1.5万", CommonUtil.getYmkkPlayCount(15000));
		assertEquals("9999", CommonUtil.getYmkkPlayCount(9999));
		assertEquals("未知", CommonUtil.getYmkkPlayCount(-1));
		// A zero delta asks for exact float results.
		assertEquals(0.3f, CommonUtil.floatAdd(0.1f, 0.2f), 0f);
		assertEquals(0.2f, CommonUtil.floatSubtract(0.3f, 0.1f), 0f);
		assertEquals(0.3f, CommonUtil.floatMultiply(0.1f, 3f), 0f);
		assertEquals(0.33333334f, CommonUtil.floatDivide(1f, 3f), 0f);
		// Plain float division by zero yields infinity, so the expected ArithmeticException means
		// the divide helper does not use plain float division.
		assertThrows(ArithmeticException.class, () -> CommonUtil.floatDivide(1f, 0f));
	}

	@Test
	public void dateConverters() {
		// The expected text keeps a trailing space after the day.
		assertEquals("2026年05月11日 ", CommonUtil.LongTime2StringYMDTime(ms("2026-05-11")));
		assertEquals("2026年05月11日 08:30分", CommonUtil.LongTime2YmrjTime(
				CommonUtil.StringTime2LongTime(CommonUtil.ymdhmdateFormatString, "2026-05-11 08:30")));
		assertEquals("2026-05-11", CommonUtil.DateTime2StringTime(CommonUtil.ymdDateFormatString,
				CommonUtil.StringTime2DateTime(CommonUtil.ymdDateFormatString, "2026-05-11")));
		// An unparseable string gives null as a Date and 0 as milliseconds.
		assertNull(CommonUtil.StringTime2DateTime(CommonUtil.ymdDateFormatString, "someday"));
		assertEquals(0, CommonUtil.StringTime2LongTime(CommonUtil.ymdDateFormatString, "someday"));
		// Today's value is expected to be local midnight, the same as parsing today's date string.
		assertEquals(ms(daysFromToday(0, 0)), CommonUtil.getToadyLongTime());
	}
}
