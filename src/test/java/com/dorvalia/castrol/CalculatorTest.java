/*
 * Tests the four calculator screens under Robolectric through their views and the saved values
 * "fual", "pos" and "calctype". The calculate helper opens a screen at a start ratio index, nudges
 * the fuel, moves one ratio step and lets the gallery settle. It then checks the shown and stored
 * values and that the screen's background thread has ended. Other tests cover the self-stepping
 * gallery, metric versus imperial rounding, the ratio buttons' ends and the oil-type flipper.
 */
package com.dorvalia.castrol;

import static com.dorvalia.castrol.Screens.app;
import static com.dorvalia.castrol.Screens.appThreadsEnd;
import static com.dorvalia.castrol.Screens.click;
import static com.dorvalia.castrol.Screens.open;
import static com.dorvalia.castrol.Screens.settle;
import static com.dorvalia.castrol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/**
	 * Sets the fuel with the seek bar and one fuel button, steps the ratio with one ratio button
	 * onto the screen's own target (so its self-stepping gallery agrees), and reads the result.
	 * The screen's self-stepping thread then ends.
	 */
	private static void calculate(Class<? extends Activity> screen, int startPos, int ratioButton,
			int progress, int fuelButton, String fuel, int target, String oil) throws InterruptedException {
		Activity calc = open(screen, startPos);
		((SeekBar) calc.findViewById(R.id.seekBike)).setProgress(progress);
		click(calc, fuelButton);
		click(calc, ratioButton);
		Gallery gallery = calc.findViewById(R.id.galPaging);
		// The gallery scrolls with a posted animation, so its selection and the oil text are only
		// final after settle runs it to the end.
		settle(gallery, target);
		assertEquals(target, gallery.getSelectedItemPosition());
		assertEquals(fuel, text(calc, R.id.tvFualAmnt));
		assertEquals(oil, text(calc, R.id.tvReqOil));
		// Fuel is stored in tenths of a litre, so "2.6" must have been saved as 26.
		assertEquals(Integer.parseInt(fuel.replace(".", "")), Utils.getPref(app(), "fual", 0));
		assertEquals(target, Utils.getPref(app(), "pos", -1));
		appThreadsEnd();
	}

	/**
	 * Index 2 minus one step is 1, progress 25 plus one is 26, and 2600 ml divided by 20 gives
	 * 130.
	 */
	@Test
	public void bikeGivesMillilitresForFuelAndRatio() throws InterruptedException {
		// 2.6 litres at 20:1.
		calculate(BikeActivity.class, 2, R.id.imgBikeRatMinus, 25, R.id.imgBikePlus, "2.6", 1, "130");
	}

	@Test
	public void boatGivesMillilitresForFuelAndRatio() throws InterruptedException {
		// 2.4 litres at 50:1.
		calculate(BoatActivity.class, 6, R.id.imgBikeRatPlus, 25, R.id.imgBikeMinus, "2.4", 7, "48");
	}

	@Test
	public void mowerGivesMillilitresForFuelAndRatio() throws InterruptedException {
		// 3.1 litres at 24:1 is 129.2.
		calculate(MowerActivity.class, 1, R.id.imgBikeRatPlus, 30, R.id.imgBikePlus, "3.1", 2, "129");
	}

	/**
	 * Progress 60 minus one is 59, index 5 minus one is 4, and the 196.7 is cut to 196, not
	 * rounded.
	 */
	@Test
	public void raceGivesMillilitresForFuelAndRatio() throws InterruptedException {
		// 5.9 litres at 30:1 is 196.7.
		calculate(RaceActivity.class, 5, R.id.imgBikeRatMinus, 60, R.id.imgBikeMinus, "5.9", 4, "196");
	}

	@Test
	public void bikeGalleryStepsByItselfTo20To1() throws InterruptedException {
		Utils.setPref(app(), "fual", 50);
		BikeActivity bike = open(BikeActivity.class, 0);
		assertEquals("312", text(bike, R.id.tvReqOil));

		// Half a second after the layout, the screen's own thread hands the first tap to the main thread.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The loop sleeps in real time until a task reaches the main looper, capped at 20 s so a
		// post that never comes cannot hang the run; the assertions below then fail instead.
		long end = System.currentTimeMillis() + 20000;
		while (looper.isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		settle(bike.galPaging, 1);
		assertEquals(1, bike.galPaging.getSelectedItemPosition());
		// Fuel 50 is 5.0 litres, and at index 1 that gives 5000 / 20 = 250.
		assertEquals("250", text(bike, R.id.tvReqOil));
	}

	@Test
	public void metricTruncatesAndImperialRoundsUp() {
		// 2.6 at 30:1: 86.7 millilitres, 11.09 ounces.
		Utils.setPref(app(), "fual", 26);
		Utils.setPref(app(), "pos", 4);
		// Built without being shown, so the gallery keeps the saved index 4 (30:1): 2600 / 30 =
		// 86.7, cut to 86.
		RaceActivity race = Robolectric.buildActivity(RaceActivity.class).create().start().resume().get();
		assertEquals("86", text(race, R.id.tvReqOil));
		Utils.setPref(app(), "calctype", "imperial");
		// One step up and one down leaves the fuel at 26 while making the screen calculate again
		// with the new unit; 11.09 ounces then round up to 12.
		click(race, R.id.imgBikePlus);
		click(race, R.id.imgBikeMinus);
		assertEquals("12", text(race, R.id.tvReqOil));
	}

	@Test
	public void ratioButtonsStopAtFirstAndLastRatio() {
		// Not shown, so the gallery has no children to tap: a step past an end would throw.
		Utils.setPref(app(), "pos", 0);
		MowerActivity first = Robolectric.buildActivity(MowerActivity.class).create().start().resume().get();
		click(first, R.id.imgBikeRatMinus);
		assertEquals(0, first.galPaging.getSelectedItemPosition());

		// Index 11 is the last ratio, 100:1, so plus there leaves it in place.
		Utils.setPref(app(), "pos", 11);
		MowerActivity last = Robolectric.buildActivity(MowerActivity.class).create().start().resume().get();
		click(last, R.id.imgBikeRatPlus);
		assertEquals(11, last.galPaging.getSelectedItemPosition());
		assertEquals("100:1", last.adapter.getItem(11));
	}

	@Test
	public void oilFlipperShowsChosenTypeThenFlips() {
		BikeActivity bike = open(BikeActivity.class, 1);
		click(bike, R.id.imgBikeOilt2);
		assertEquals(2, bike.vfBikeOil.getChildCount());
		assertSame(bike.imgBikeOil2, bike.vfBikeOil.getCurrentView());
		click(bike, R.id.imgBikeOil2);
		assertSame(bike.imgBikeOil1, bike.vfBikeOil.getCurrentView());

		RaceActivity race = open(RaceActivity.class, 4);
		click(race, R.id.imgBikeOilt1);
		assertSame(race.imgBikeOil1, race.vfBikeOil.getCurrentView());
		click(race, R.id.imgBikeOil1);
		assertSame(race.imgBikeOil2, race.vfBikeOil.getCurrentView());
	}
}
