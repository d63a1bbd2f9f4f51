/*
 * Shows a splash screen whose chooser container stays hidden until a delayed callback reveals it,
 * then routes taps on five images to other screens. onCreate binds every image to one shared click
 * listener and posts the reveal on a Handler. onDestroy removes that pending post. Picking one of
 * the four category images finishes the splash, while opening the terms screen keeps it
 * underneath.
 */
package com.dorvalia.castrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SplashActivity extends Activity {

	LinearLayout llMainCont;

	ImageView imgSplshBike, imgSplshBoat, imgSplshMower, imgSplshRace,
			imgSplshTerms;

	Handler handler = new Handler();

	/**
	 * Milliseconds, so the chooser appears 3000 ms (three seconds) after onCreate posts startApp.
	 */
	long delay = 3000;

	Runnable startApp = new Runnable() {
		@Override
		public void run() {
			llMainCont.setVisibility(View.VISIBLE);
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Views are compared by identity against the bound fields, so at most one branch
			// matches a given tap.
			if (v == imgSplshBike) {
				intent = new Intent(getContext(), BikeActivity.class);
			}
			if (v == imgSplshBoat) {
				intent = new Intent(getContext(), BoatActivity.class);
			}
			if (v == imgSplshMower) {
				intent = new Intent(getContext(), MowerActivity.class);
			}
			if (v == imgSplshRace) {
				intent = new Intent(getContext(), RaceActivity.class);
			}
			// Terms returns before finish(), so pressing back from the terms screen lands on the
			// splash again.
			if (v == imgSplshTerms) {
				Intent terms = new Intent(getContext(),
						TermsnCondActivity.class);
				Utils.startActivity(getActivity(), terms);
				return;
			}

			Utils.startActivity(getActivity(), intent);
			finish();
		}
	};

	/**
	 * Called when the activity is first created.
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the window feature cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		llMainCont = (LinearLayout) findViewById(R.id.llMainCont);
		// INVISIBLE rather than GONE keeps the container's layout space, so it appears in place
		// when startApp runs.
		llMainCont.setVisibility(View.INVISIBLE);
		
		imgSplshBike = (ImageView) findViewById(R.id.imgSplshBike);
		imgSplshBike.setOnClickListener(clickListener);
		imgSplshBoat = (ImageView) findViewById(R.id.imgSplshBoat);
		imgSplshBoat.setOnClickListener(clickListener);
		imgSplshMower = (ImageView) findViewById(R.id.imgSplshMower);
		imgSplshMower.setOnClickListener(clickListener);
		imgSplshRace = (ImageView) findViewById(R.id.imgSplshRace);
		imgSplshRace.setOnClickListener(clickListener);
		imgSplshTerms = (ImageView) findViewById(R.id.imgSplshTerms);
		imgSplshTerms.setOnClickListener(clickListener);

		Utils.setPref(getActivity(), "fual", 50);
		
		startApplication(delay);
	}

	// Show the main container after the given delay
	private void startApplication(long timeDeley) {
		handler.postDelayed(startApp, timeDeley);
	}

	@Override
	protected void onDestroy() {
		try {
			// Cancels a reveal still pending if the activity is destroyed within the delay, so
			// startApp never touches a dead view.
			handler.removeCallbacks(startApp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private Activity getActivity() {
		return this;
	}

	private Context getContext() {
		return this;
	}

}
