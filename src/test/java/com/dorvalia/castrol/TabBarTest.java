/*
 * Checks the tab bar on the calculator screens: the open screen's own tab is selected, another
 * calculator tab replaces the screen, and settings opens on top. Fuel and ratio ride along in the
 * intent, back forgets the saved ratio index, and unit labels follow the settings after a resume.
 */
package com.dorvalia.castrol;

import static com.dorvalia.castrol.Screens.app;
import static com.dorvalia.castrol.Screens.click;
import static com.dorvalia.castrol.Screens.open;
import static com.dorvalia.castrol.Screens.started;
import static com.dorvalia.castrol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

	@Test
	public void calculatorTabReplacesScreenAndSettingsTabOpensOnTop() {
		BoatActivity boat = open(BoatActivity.class, 7);
		assertTrue(boat.imgTabBoat.isSelected());
		assertFalse(boat.imgTabBike.isSelected() || boat.imgTabMower.isSelected()
				|| boat.imgTabRace.isSelected());

		click(boat, R.id.imgTabMower);
		assertEquals(MowerActivity.class.getName(), started(boat));
		assertTrue(boat.isFinishing());

		boat = open(BoatActivity.class, 7);
		click(boat, R.id.imgTabSetting);
		assertEquals(SettingsActivity.class.getName(), started(boat));
		assertFalse(boat.isFinishing());
	}

	@Test
	public void fuelAndRatioCarryOverAndBackForgetsRatio() {
		Utils.setPref(app(), "fual", 40);
		BikeActivity bike = open(BikeActivity.class, 1);
		// 40 plus one step is 41, which the boat must receive.
		click(bike, R.id.imgBikePlus);
		click(bike, R.id.imgTabBoat);
		Intent next = shadowOf(bike).getNextStartedActivity();

		// Not shown, so the boat keeps the ratio it is handed instead of stepping to its own.
		BoatActivity boat = Robolectric.buildActivity(BoatActivity.class, next).create().start().resume().get();
		assertEquals(41, boat.seekBike.getProgress());
		assertEquals(1, boat.galPaging.getSelectedItemPosition());
		// 4.1 litres at index 1 give 4100 / 20 = 205 ml.
		assertEquals("205", text(boat, R.id.tvReqOil));

		boat.onBackPressed();
		// Back deletes "pos", so reading it falls to the default -1.
		assertEquals(-1, Utils.getPref(app(), "pos", -1));
		assertTrue(boat.isFinishing());
	}

	@Test
	public void unitLabelsFollowSettingsWhenCalculatorResumes() {
		Utils.setPref(app(), "pos", 2);
		ActivityController<MowerActivity> mower = Robolectric.buildActivity(MowerActivity.class).setup();
		assertEquals("millilitre", text(mower.get(), R.id.tvmillies));
		assertEquals("litre", text(mower.get(), R.id.tvlitre));

		// Stopped, not destroyed, so the same screen must pick up the new unit when it comes back.
		mower.pause().stop();
		// A separate settings screen writes "calctype" to the shared saved values that the mower
		// reads.
		click(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.tvImperial);
		mower.restart().start().resume();
		assertEquals("ounces", text(mower.get(), R.id.tvmillies));
		assertEquals("gallons", text(mower.get(), R.id.tvlitre));
	}
}
