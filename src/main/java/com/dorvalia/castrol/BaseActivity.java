/*
 * Shared base for the fuel-oil calculator screens. It hides the title bar, wires five tab images
 * that start the matching screen, and on each resume sets the unit labels from the "calctype"
 * preference. Subclasses call setContentView before init, because init and onResume look up views
 * by id in that layout. Back removes the saved ratio position. A tab switch, other than to
 * settings, finishes the current screen after starting the new one, so the screens replace one
 * another rather than stack.
 */
package com.dorvalia.castrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseActivity extends FragmentActivity {

	ImageView imgTabBike;
	ImageView imgTabBoat;
	ImageView imgTabMower;
	ImageView imgTabRace;
	ImageView imgTabSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the subclass's setContentView, as Android requires for window
		// features, so subclasses call super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Each of the five tab ids must be in the current layout, or setOnClickListener fails on null.
	 * The tab that matches the running subclass is marked selected, and the settings tab is never
	 * marked.
	 */
	public void init() {
		imgTabBike = (ImageView) findViewById(R.id.imgTabBike);
		imgTabBike.setOnClickListener(tabClickListener);
		imgTabBoat = (ImageView) findViewById(R.id.imgTabBoat);
		imgTabBoat.setOnClickListener(tabClickListener);
		imgTabMower = (ImageView) findViewById(R.id.imgTabMower);
		imgTabMower.setOnClickListener(tabClickListener);
		imgTabRace = (ImageView) findViewById(R.id.imgTabRace);
		imgTabRace.setOnClickListener(tabClickListener);
		imgTabSetting = (ImageView) findViewById(R.id.imgTabSetting);
		imgTabSetting.setOnClickListener(tabClickListener);
		if (getActivity() instanceof BikeActivity) {
			imgTabBike.setSelected(true);
			imgTabBoat.setSelected(false);
			imgTabMower.setSelected(false);
			imgTabRace.setSelected(false);			
		}
		if (getActivity() instanceof BoatActivity) {
			imgTabBike.setSelected(false);
			imgTabBoat.setSelected(true);
			imgTabMower.setSelected(false);
			imgTabRace.setSelected(false);			
		}
		if (getActivity() instanceof MowerActivity) {
			imgTabBike.setSelected(false);
			imgTabBoat.setSelected(false);
			imgTabMower.setSelected(true);
			imgTabRace.setSelected(false);			
		}
		if (getActivity() instanceof RaceActivity) {
			imgTabBike.setSelected(false);
			imgTabBoat.setSelected(false);
			imgTabMower.setSelected(false);
			imgTabRace.setSelected(true);			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every subclass layout needs tvmillies and tvlitre, because both are used without a null
		// check. Doing this on every resume lets a calctype change made while away show on return.
		TextView tvmillies = (TextView) findViewById(R.id.tvmillies);
		TextView tvlitre = (TextView) findViewById(R.id.tvlitre);
		if (Utils.getPref(getActivity(), "calctype", "metric").equalsIgnoreCase(
				"metric")) {
			tvmillies.setText(R.string.millilitre);
			tvlitre.setText(R.string.litre);
		} else {
			tvmillies.setText(R.string.ounces);
			tvlitre.setText(R.string.gallons);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Dropping "pos" means the next calculator screen does not reuse the ratio position that
		// refreshAmnt saved. Tab switches do not drop it.
		Utils.delPref(getActivity(), "pos");
		finish();
		overridePendingTransition(0, 0);
	}

	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == imgTabBike) {
				Intent intent = new Intent(getActivity(), BikeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Utils.startActivity(getActivity(), intent);
			}
			if (v == imgTabBoat) {
				Intent intent = new Intent(getActivity(), BoatActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Utils.startActivity(getActivity(), intent);
			}
			if (v == imgTabMower) {
				Intent intent = new Intent(getActivity(), MowerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Utils.startActivity(getActivity(), intent);
			}
			if (v == imgTabRace) {
				Intent intent = new Intent(getActivity(), RaceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Utils.startActivity(getActivity(), intent);
			}
			// This if/else is separate from the four checks above. For any tab except settings,
			// the current screen finishes after the new one starts. Settings opens on top and
			// keeps this screen.
			if (v == imgTabSetting) {
				Intent intent = new Intent(getActivity(), SettingsActivity.class);
				Utils.startActivity(getActivity(), intent);
			} else {
				finish();
				overridePendingTransition(0, 0);
			}
		}
	};
	
    /**
     * The anonymous listeners need this, because inside them "this" is the listener and not the
     * activity.
     */
    public BaseActivity getActivity() {
        return BaseActivity.this;
    }
}
