package com.selvebex.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selvebex.tools.settings.Settings;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric keeps static fields from one test to the next while each test gets new storage, so
 * every test starts the app again on a Settings instance of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startApp() throws Exception {
		restartApp();
	}

	/** A new start of the process: the settings singleton is dropped and PaApplication runs again. */
	public static void restartApp() throws Exception {
		Field instance = Settings.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** Starts the activity that the given one started last, as Android would, and checks its class. */
	public static <T extends Activity> T follow(Activity from, Class<T> next) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}
}
