/*
 * Checks what the application does at start. Default settings are written once per defaults
 * version and written again on master reset. UserData is built from the stored preference strings.
 * The test also covers the typed Settings getters, the UiConfig setters and how they mirror into
 * UserData, the bounded recent-read queue, and the activity stack kept by PaApplication. Stored
 * values are changed through the default SharedPreferences and read back after restartApp.
 */
package com.selvebex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selvebex.tools.application.PaApplication;
import com.selvebex.tools.data.UserData;
import com.selvebex.tools.settings.Settings;
import com.selvebex.tools.settings.UiConfig;
import com.selvebex.tools.settings.UserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** App start, the settings store and the activity stack. */
public class AppStartTest extends AppTest {
	/**
	 * The seven home tool slots, keys 0 to 6, are all empty (-1) in the default tools value.
	 */
	static final String DEFAULT_TOOLS = "{\"0\":-1,\"1\":-1,\"2\":-1,\"3\":-1,\"4\":-1,\"5\":-1,\"6\":-1}";

	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void startAppliesDefaultSettingsAndBuildsUserDataFromStoredValues() throws Exception {
		// The @Before start has already run, so the version 1 defaults are in place before the
		// test touches anything.
		assertEquals(1, prefs.getInt("key_default_settings_version", -1));
		assertEquals(DEFAULT_TOOLS, prefs.getString("key_tools", null));
		assertEquals(0, prefs.getInt("key_pregnant_type", -1));

		// Weight and height are stored as strings with unit suffixes. The checks below show they
		// come out as the floats 55.5 and 162.
		prefs.edit().putString("key_user_weight", "55.5kg").putString("key_user_height", "162cm")
				.putString("key_duedate", "2027-03-01").putInt("key_pregnant_type", 1)
				.putInt("key_baby_gender", 2).putString("key_ymtc_wx_token", "tok").commit();
		// UserData is built at start, so the new values only show up after a restart.
		restartApp();

		UserData user = UserConfig.getUserData();
		assertEquals(55.5f, user.getWeightMama(), 0f);
		assertEquals(162f, user.getHeightMama(), 0f);
		assertEquals("2027-03-01", user.getDuedateString());
		// Due date and baby birthday both come from the one stored date key.
		assertEquals("2027-03-01", user.getBirthDayBabyString());
		assertEquals(UserData.MODE_PREGNANT, user.getMode());
		assertEquals(2, user.getGenderBaby());
		assertEquals("tok", user.getAddingToken());
		// A non-empty stored token makes the account count as bound.
		assertTrue(user.isWeChartBind());
		assertEquals(DEFAULT_TOOLS, user.getToolsCollection());
	}

	@Test
	public void defaultsApplyOnANewVersionAndAllOfThemAgainOnMasterReset() throws Exception {
		// The stored defaults version is already current, so a removed default key stays missing
		// after a restart. Defaults apply only on a version change.
		prefs.edit().remove("key_tools").commit();
		restartApp();
		assertFalse("same version: nothing applied", prefs.contains("key_tools"));

		// Dropping the stored version to 0 makes the next start a version change, which brings
		// back the missing tools key. Master reset below then writes every default, so pregnant
		// type returns to 0.
		prefs.edit().putInt("key_default_settings_version", 0).putInt("key_pregnant_type", 2).commit();
		restartApp();
		assertEquals(DEFAULT_TOOLS, prefs.getString("key_tools", null));
		assertEquals("a stored runtime value stays", 2, prefs.getInt("key_pregnant_type", -1));

		prefs.edit().putString("key_tools", "{}").commit();
		Settings.masterReset(RuntimeEnvironment.getApplication());
		assertEquals(DEFAULT_TOOLS, prefs.getString("key_tools", null));
		assertEquals(0, prefs.getInt("key_pregnant_type", -1));
	}

	@Test
	public void typedGettersFallBackOnEmptyKeysAndOtherTypes() {
		Settings settings = Settings.getInstance(RuntimeEnvironment.getApplication());
		settings.putInt("n", 7);
		assertEquals(7, settings.getInt("n", 0));
		// Key n holds an int, so the long, string and boolean getters return the defaults they are
		// given.
		assertEquals(5L, settings.getLong("n", 5L));
		assertEquals("d", settings.getString("n", "d"));
		assertTrue(settings.getBoolean("n", true));
		// An empty key reads as the default, and getInstance without a context yields null.
		assertEquals(3, settings.getInt("", 3));
		assertNull(Settings.getInstance(null));
	}

	@Test
	public void uiConfigSettersPersistAndMirrorIntoUserData() throws Exception {
		UiConfig.setDueDate("2027-05-01");
		UiConfig.setPregnantType(UiConfig.PREGNANT_TYPE_MOTHER);
		UiConfig.setBabyGender(UserData.GENDER_MALE);
		UiConfig.setYmtcWxToken("");
		UiConfig.setTools("{\"0\":100012}");

		UserData user = UserConfig.getUserData();
		assertEquals("2027-05-01", user.getDuedateString());
		// PREGNANT_TYPE_MOTHER shows up in UserData as MODE_NEW_BIRTH.
		assertEquals(UserData.MODE_NEW_BIRTH, user.getMode());
		assertEquals(UserData.GENDER_MALE, user.getGenderBaby());
		assertFalse(user.isWeChartBind());
		assertEquals("{\"0\":100012}", user.getToolsCollection());

		restartApp();
		assertEquals("2027-05-01", UiConfig.getDueDate());
		assertEquals(UiConfig.PREGNANT_TYPE_MOTHER, UiConfig.getPregnantType());
		assertEquals("{\"0\":100012}", UiConfig.getTools());
	}

	@Test
	public void recentReadQueueKeepsTheNewestItemsInOrder() throws Exception {
		// The queue keeps the newest 61 ids, oldest first and comma-separated. After a1 to a100,
		// the kept ids run from a40 to a100 (100 - 61 + 1 = 40), and the dropped a39 no longer
		// counts as read.
		assertFalse(UiConfig.isItemRecentlyRead("a1"));
		UiConfig.recordRecentReadItem("a1");
		assertTrue(UiConfig.isItemRecentlyRead("a1"));

		for (int i = 2; i <= 100; i++) {
			UiConfig.recordRecentReadItem("a" + i);
		}
		restartApp();
		String[] stored = prefs.getString("key_ymkk_recent_read_items", "").split(",");
		assertEquals(61, stored.length);
		assertEquals("a40", stored[0]);
		assertEquals("a100", stored[60]);
		assertFalse(UiConfig.isItemRecentlyRead("a39"));
		assertTrue(UiConfig.isItemRecentlyRead("a40"));
	}

	@Test
	public void activityStackPushesPopsAndPeeksBothEnds() {
		PaApplication app = (PaApplication) RuntimeEnvironment.getApplication();
		assertNull(app.getTopActivity());
		assertNull(app.getBottomActivity());

		// These are plain activities that are only built, so the stack holds exactly the two
		// pushed below.
		Activity first = Robolectric.buildActivity(Activity.class).get();
		Activity second = Robolectric.buildActivity(Activity.class).get();
		app.pushActivity(first);
		app.pushActivity(second);
		assertEquals(2, app.stackSize());
		assertSame(second, app.getTopActivity());
		assertSame(first, app.getBottomActivity());

		// popActivity reports whether the activity was on the stack. Removing the bottom one makes
		// the remaining activity the bottom.
		assertTrue(app.popActivity(first));
		assertFalse(app.popActivity(first));
		assertEquals(1, app.stackSize());
		assertSame(second, app.getBottomActivity());
	}
}
