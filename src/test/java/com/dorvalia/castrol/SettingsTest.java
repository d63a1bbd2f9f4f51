/*
 * Checks the settings and terms screens: the metric or imperial choice is saved as "calctype" and
 * shown through the selected state of one shared view. Each link image starts an ACTION_VIEW
 * intent for its address, terms opens on top, and the terms text carries the manifest's version
 * name.
 */
package com.dorvalia.castrol;

import static com.dorvalia.castrol.Screens.app;
import static com.dorvalia.castrol.Screens.click;
import static com.dorvalia.castrol.Screens.started;
import static com.dorvalia.castrol.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void unitChoiceIsStoredAndShownAndCloseCloses() {
		// Any stored value but "metric" shows as imperial.
		Utils.setPref(app(), "calctype", "gallons");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		View choice = settings.findViewById(R.id.llMetricImperial);
		// Selected stands for imperial, unselected for metric.
		assertTrue(choice.isSelected());

		click(settings, R.id.tvMetric);
		assertFalse(choice.isSelected());
		assertEquals("metric", Utils.getPref(app(), "calctype", ""));
		click(settings, R.id.tvImperial);
		assertTrue(choice.isSelected());
		assertEquals("imperial", Utils.getPref(app(), "calctype", ""));

		click(settings, R.id.tvClose);
		// Close finishes the screen rather than starting another.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void linksOpenTheirAddressesAndTermsOpensOnTop() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(settings, R.id.imgSeetFirstLink);
		// getNextStartedActivity takes the intent off Robolectric's queue, so the second read sees
		// only the second link.
		Intent first = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, first.getAction());
		assertEquals("http://www.partsdata.example/catalog/default.asp?categoryId=3000",
				first.getDataString());
		click(settings, R.id.imgSeetSecondLink);
		Intent second = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, second.getAction());
		assertEquals("https://maps.oilbrand.example/", second.getDataString());

		click(settings, R.id.imgSplshTerms);
		assertEquals(TermsnCondActivity.class.getName(), started(settings));
		// Like the menu's terms image, this one leaves the opening screen running beneath.
		assertFalse(settings.isFinishing());
	}

	@Test
	public void termsShowNameWithManifestVersionAndCloseCloses() {
		TermsnCondActivity terms = Robolectric.buildActivity(TermsnCondActivity.class).setup().get();
		// "$VER" in the terms string must come out as the version name, here "1.0" from the
		// manifest of the app under test.
		assertEquals(app().getString(R.string.terms).replace("$VER", "1.0"),
				text(terms, R.id.tvAppNameVersion));
		click(terms, R.id.tvClose);
		assertTrue(terms.isFinishing());
	}
}
