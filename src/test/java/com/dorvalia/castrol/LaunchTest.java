/*
 * Checks the launch path: the launcher intent names SplashActivity, and the splash saves a default
 * fuel and reveals its menu only after three seconds. Each menu image replaces the splash with its
 * calculator, and the terms image opens on top of it.
 */
package com.dorvalia.castrol;

import static com.dorvalia.castrol.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherStartsSplashThatShowsMenuAfterThreeSecondsAndStoresFuel() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		// setup() already moves the clock 15 ms.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		View menu = splash.findViewById(R.id.llMainCont);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		// Saved on start, 50 stands for 5.0 litres, since fuel is kept in tenths.
		assertEquals(50, Utils.getPref(splash, "fual", 0));

		// 15 + 2900 = 2915 ms is still before the 3000 ms reveal; another 100 ms makes 3015, past
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(View.INVISIBLE, menu.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, menu.getVisibility());
	}

	@Test
	public void menuImagesOpenCalculatorsInPlaceOfSplashAndTermsOnTop() {
		int[] images = { R.id.imgSplshBike, R.id.imgSplshBoat, R.id.imgSplshMower, R.id.imgSplshRace };
		Class<?>[] screens = { BikeActivity.class, BoatActivity.class, MowerActivity.class, RaceActivity.class };
		for (int i = 0; i < images.length; i++) {
			// A fresh splash each round, since the one just clicked is finishing.
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			splash.findViewById(images[i]).performClick();
			assertEquals(screens[i].getName(), started(splash));
			assertTrue(splash.isFinishing());
		}

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.imgSplshTerms).performClick();
		assertEquals(TermsnCondActivity.class.getName(), started(splash));
		// The terms screen opens on top, so the splash is left running beneath it.
		assertFalse(splash.isFinishing());
	}
}
