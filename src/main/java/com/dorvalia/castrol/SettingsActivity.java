/*
 * Settings screen with a metric/imperial toggle stored in the "calctype" preference, which the
 * calculator screens read in refreshAmnt. It also offers two external links, a terms screen and a
 * close button. The toggle's appearance follows the selected state of llMetricImperial, with true
 * meaning imperial.
 */
package com.dorvalia.castrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class SettingsActivity extends Activity {

	LinearLayout llMetricImperial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);
		init();
	}

	public void init() {
		llMetricImperial = (LinearLayout) findViewById(R.id.llMetricImperial);
		// Any saved value other than "metric" (case ignored), including "imperial", shows the
		// imperial state.
		if (Utils.getPref(getActivity(), "calctype", "metric").equalsIgnoreCase(
				"metric")) {
			llMetricImperial.setSelected(false);
		} else {
			llMetricImperial.setSelected(true);
		}
		findViewById(R.id.imgSeetFirstLink)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Utils.openMarketLink(getActivity(),
								"http://www.partsdata.example/catalog/default.asp?categoryId=3000");
					}
				});
		findViewById(R.id.imgSeetSecondLink)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.openMarketLink(getActivity(),
								"https://maps.oilbrand.example/");
					}
				});
		findViewById(R.id.imgSplshTerms)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								TermsnCondActivity.class);
						Utils.startActivity(getActivity(), intent);
					}
				});
		findViewById(R.id.tvClose)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SettingsActivity.this.finish();
					}
				});
		findViewById(R.id.tvMetric)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each label updates the view and the preference together. The calculators
						// use the new value on their next refresh, for example the refreshAmnt
						// call in their onResume.
						llMetricImperial.setSelected(false);
						Utils.setPref(getActivity(), "calctype", "metric");
					}
				});
		findViewById(R.id.tvImperial)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						llMetricImperial.setSelected(true);
						Utils.setPref(getActivity(), "calctype", "imperial");
					}
				});
	}

	/**
	 * Lets the anonymous listeners pass this activity, since this inside them refers to the
	 * listener.
	 */
	private Activity getActivity() {
		return SettingsActivity.this;
	}
}
