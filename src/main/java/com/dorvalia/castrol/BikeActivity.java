/*
 * Computes how much oil goes into a chosen fuel amount at a chosen fuel-to-oil ratio. The seek bar
 * sets the fuel in tenths and the Gallery picks one of twelve ratios. When either changes,
 * refreshAmnt redraws the result and saves the gallery position. The fuel and position are kept
 * under "fual" and "pos", the same keys the boat screen uses, so both carry over between the two
 * screens. After each resume's first layout, the gallery is stepped one item at a time toward
 * scrollPos. Taps on the oil images flip a ViewFlipper.
 */
package com.dorvalia.castrol;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BikeActivity extends BaseActivity {

	ImageView imgBikeOil2;
	ImageView imgBikeOil1;
	ImageView imgBikeOilt2;
	ImageView imgBikeOilt1;
	ImageView imgBikePlus;
	ImageView imgBikeMinus;
	ImageView imgBikeRatPlus;
	ImageView imgBikeRatMinus;
	SeekBar seekBike;
	Gallery galPaging;
	TextView tvFualAmnt;
	TextView tvReqOil;
	ViewFlipper vfBikeOil;
	PagingAdapter adapter;

	/**
	 * Direction tokens for scroll. Any value other than BACKWARD moves forward.
	 */
	static final int FORWARD = 14;
	static final int BACKWARD = 15;
	/**
	 * Index the resume animation settles on. In the list that fillRatioSelector builds, 1 is
	 * "20:1".
	 */
	int scrollPos = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bike);
		init();		
	}

	@Override
	protected void onResume() {
		try {
			refreshAmnt(seekBike.getProgress());
			// The listener removes itself on its first call, so the animation starts once per
			// resume, after layout has given the gallery children to tap. The 500 ms wait runs on
			// a plain thread so the main thread is not blocked.
			galPaging.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {				
				@Override
				public void onGlobalLayout() {
					galPaging.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					new Thread() {
						public void run() {
							try {
								Thread.sleep(500);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The scroll steps touch the views, so they run on the main thread.
							runOnUiThread(new Runnable() {
								public void run() {
									postDelayedScrollNext();
								}
							});
						};
					}.start();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	public void init() {
		super.init();
		tvReqOil = (TextView) findViewById(R.id.tvReqOil);
		tvFualAmnt = (TextView) findViewById(R.id.tvFualAmnt);
		imgBikeOil2 = (ImageView) findViewById(R.id.imgBikeOil2);
		imgBikeOil2.setOnClickListener(onClickListener);
		imgBikeOil1 = (ImageView) findViewById(R.id.imgBikeOil1);
		imgBikeOil1.setOnClickListener(onClickListener);
		imgBikeOilt1 = (ImageView) findViewById(R.id.imgBikeOilt1);
		imgBikeOilt1.setOnClickListener(onClickListener);
		imgBikeOilt2 = (ImageView) findViewById(R.id.imgBikeOilt2);
		imgBikeOilt2.setOnClickListener(onClickListener);
		imgBikePlus = (ImageView) findViewById(R.id.imgBikePlus);
		imgBikePlus.setOnClickListener(onClickListener);
		imgBikeMinus = (ImageView) findViewById(R.id.imgBikeMinus);
		imgBikeMinus.setOnClickListener(onClickListener);
		imgBikeRatPlus = (ImageView) findViewById(R.id.imgBikeRatPlus);
		imgBikeRatPlus.setOnClickListener(nxtPrevClickListener);
		imgBikeRatMinus = (ImageView) findViewById(R.id.imgBikeRatMinus);
		imgBikeRatMinus.setOnClickListener(nxtPrevClickListener);
		seekBike = (SeekBar) findViewById(R.id.seekBike);
		seekBike.setOnSeekBarChangeListener(onSeekBarChangeListener);
		adapter = new PagingAdapter(getActivity()); 
		galPaging = (Gallery) findViewById(R.id.galPaging);
		galPaging.setAdapter(adapter);
		galPaging.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				refreshAmnt(seekBike.getProgress());
			}
		
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		fillRatioSelector();
		vfBikeOil = (ViewFlipper) findViewById(R.id.vfBikeOil);
		// This comes after fillRatioSelector because the progress change calls refreshAmnt, which
		// reads the adapter item at the selected position. The adapter must already hold the
		// ratios.
		seekBike.setProgress(Utils.getPref(getActivity(), "fual", 5));
	}

	View.OnClickListener nxtPrevClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty adapter is only logged. The end checks skip scroll when the selection is
			// already at the last item (plus) or the first (minus). The fuel amount is saved on
			// every tap either way.
			if (adapter.getCount() != 0) {
				if (v == imgBikeRatPlus) {
					if (galPaging.getSelectedItemPosition() != adapter
							.getCount() - 1) {
						scroll(BikeActivity.FORWARD);
					}
				} else if (v == imgBikeRatMinus) {
					if (galPaging.getSelectedItemPosition() != 0) {
						scroll(BikeActivity.BACKWARD);
					}
				}
			} else {
				Debug.e("", "total page is " + adapter.getCount());
			}
			Utils.setPref(getActivity(), "fual", seekBike.getProgress());
		}
	};

	// Simulates a tap on the neighbouring gallery item
	private void scroll(int dire) {
		View view = galPaging.getSelectedView();
		// Gallery holds only its laid-out children, so this is an index among those and not an
		// adapter position. At either end the index stays the same and the current child is tapped
		// again.
		int position = galPaging.indexOfChild(view);
		if (dire == BACKWARD) {
			if (position > 0) {
				position--;
			}
		} else {
			if (position < galPaging.getChildCount() - 1) {
				position++;
			}
		}
		View target = galPaging.getChildAt(position);
		// A down event at the target's centre followed by onSingleTapUp makes the Gallery treat it
		// as a tap on that child. The tap selects the child, and onItemSelected then refreshes the
		// result.
		MotionEvent event = MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, 
				target.getLeft() + (target.getWidth() / 2), target.getTop() + (target.getHeight()/2), 0);  
		galPaging.onDown(event);
		galPaging.onSingleTapUp(null);
	}

	DecimalFormat oneDec = new DecimalFormat("0.0");
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Utils.setPref(getActivity(), "fual", seekBike.getProgress());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Programmatic changes, such as init's setProgress and the plus/minus buttons, arrive
			// with fromUser false and are saved here. Drags are saved once, in
			// onStopTrackingTouch.
			if (!fromUser)
				Utils.setPref(getActivity(), "fual", seekBike.getProgress());
			refreshAmnt(progress);
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Removing child 0 shifts the rest down by one. Index 0 then shows the former second
			// child, and index 1 the former third.
			if (v == imgBikeOilt1) {
				vfBikeOil.removeViewAt(0);
				vfBikeOil.setDisplayedChild(0);
			}
			if (v == imgBikeOilt2) {
				vfBikeOil.removeViewAt(0);
				vfBikeOil.setDisplayedChild(1);
			}
			if (v == imgBikeOil2 || v == imgBikeOil1) {
				vfBikeOil.showNext();
			}
			if (v == imgBikePlus) {
				// incrementProgressBy keeps progress within the bar's range, so minus at 0 stays
				// at 0.
				seekBike.incrementProgressBy(1);
			}
			if (v == imgBikeMinus) {
				seekBike.incrementProgressBy(-1);
			}
			refreshAmnt(seekBike.getProgress());
		}
	};

	/**
	 * refreshAmnt divides by the number before the colon in each entry, so every entry must start
	 * with an integer. The restored "pos" may have been written by the boat screen.
	 */
	private void fillRatioSelector() {
		ArrayList<String> list = new ArrayList<>();
		list.add("16:1");
		list.add("20:1");
		list.add("24:1");
		list.add("25:1");
		list.add("30:1");
		list.add("32:1");
		list.add("40:1");
		list.add("50:1");
		list.add("60:1");
		list.add("70:1");
		list.add("75:1");
		list.add("100:1");
		adapter.addAll(list);
		galPaging.setSelection(Utils.getPref(getActivity(), "pos", 0));
	}	

	/**
	 * Each call steps at most one item toward scrollPos and schedules itself again 130 ms later on
	 * the main thread. It stops once the selected position equals scrollPos. For example, a saved
	 * position of 4 is moved backward until the selection reads 1.
	 */
	private void postDelayedScrollNext() {
		try {
			if (galPaging.getSelectedItemPosition() == scrollPos) {
				return;
			} else if (galPaging.getSelectedItemPosition() > scrollPos) {
				scroll(BACKWARD);
			} else {
				scroll(FORWARD);
			}
			new Handler().postDelayed(new Runnable() {
				public void run() {
					postDelayedScrollNext();
				}
			}, 130);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Progress counts tenths of a unit, so 25 means 2.5. In metric with a 24:1 ratio, 2.5 * 1000 /
	 * 24 = 104.17, which the int cast truncates to 104 millilitres. Otherwise, 2.5 * 128 = 320
	 * ounces, and 320 / 24 = 13.33, which rounds up to 14.
	 */
	private void refreshAmnt(int progress) {
		double fual = (double) progress / 10;
		String type = Utils.getPref(getActivity(), "calctype", "metric");
		String[] ar = adapter.getItem(galPaging.getSelectedItemPosition()).split(":");
		tvFualAmnt.setText("" + oneDec.format(fual));
		if (type.equalsIgnoreCase("metric")) {
			int reqOil = (int) (fual * 1000 / Integer.valueOf(ar[0]));
			tvReqOil.setText("" + (int) Math.ceil(reqOil));
		} else {
			// 1 Gallon = 128 Ounces
			double ounces = (fual * 128);
			double reqOil = ounces / Double.valueOf(ar[0]);
			tvReqOil.setText("" + (int) Math.ceil(reqOil));
		}
		// Because this runs on every selection change, including each animation step, the shared
		// "pos" always follows the gallery.
		Utils.setPref(getActivity(), "pos", galPaging.getSelectedItemPosition());
	}
}
