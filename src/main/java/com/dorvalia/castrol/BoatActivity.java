/*
 * Computes the oil needed for a fuel amount at a fuel-to-oil ratio, with the same flow as the bike
 * screen but no oil-image flipper. The seek bar sets the fuel in tenths and the Gallery selects
 * one of twelve ratios. refreshAmnt redraws the result and saves the position whenever either
 * changes. Fuel and position are kept under the "fual" and "pos" keys, which are shared with the
 * bike screen. After the first layout on each resume, the gallery steps toward scrollPos.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BoatActivity extends BaseActivity {

	ImageView imgBikePlus;
	ImageView imgBikeMinus;
	ImageView imgBikeRatPlus;
	ImageView imgBikeRatMinus;
	SeekBar seekBike;
	Gallery galPaging;
	TextView tvFualAmnt;
	TextView tvReqOil;
	PagingAdapter adapter;

	/**
	 * Direction tokens for scroll. Any value other than BACKWARD moves forward.
	 */
	static final int FORWARD = 14;
	static final int BACKWARD = 15;
	/**
	 * Index the resume animation settles on. In fillRatioSelector's list, 7 is "50:1".
	 */
	int scrollPos = 7;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boat);
		init();
	}

	@Override
	protected void onResume() {
		try {
			refreshAmnt(seekBike.getProgress());
			// The listener removes itself on its first call, so the animation starts once per
			// resume, after layout. The 130 ms wait stays off the main thread, and the steps are
			// then posted back to it.
			galPaging.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {				
				@Override
				public void onGlobalLayout() {
					galPaging.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					new Thread() {
						public void run() {
							try {
								Thread.sleep(130);
							} catch (Exception e) {
								e.printStackTrace();
							}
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
		// The ratios must already be loaded, because this progress change calls refreshAmnt, which
		// reads the adapter item at the selected position.
		seekBike.setProgress(Utils.getPref(getActivity(), "fual", 5));
	}

	View.OnClickListener nxtPrevClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty adapter is only logged. The checks skip scroll at the last item (plus) and
			// the first (minus), and the fuel amount is saved on every tap.
			if (adapter.getCount() != 0) {
				if (v == imgBikeRatPlus) {
					if (galPaging.getSelectedItemPosition() != adapter
							.getCount() - 1) {
						scroll(BoatActivity.FORWARD);
					}
				} else if (v == imgBikeRatMinus) {
					if (galPaging.getSelectedItemPosition() != 0) {
						scroll(BoatActivity.BACKWARD);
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
		// This is an index among the Gallery's laid-out children. At either end it is left
		// unchanged, so the current child is tapped again.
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
		// The down event at the target's centre, followed by onSingleTapUp, makes the Gallery
		// handle it as a tap on that child. The child becomes selected and onItemSelected
		// refreshes the result.
		MotionEvent event = MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, 
				target.getLeft() + (target.getWidth() / 2), target.getTop() + (target.getHeight()/2), 0);  
		galPaging.onDown(event);
		galPaging.onSingleTapUp(null);
	}

	DecimalFormat oneDec = new DecimalFormat("0.0");
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Utils.setPref(getActivity(), "fual", seekBar.getProgress());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Programmatic changes, from init or the plus/minus buttons, come with fromUser false
			// and are saved here. Drags are saved in onStopTrackingTouch.
			if (!fromUser)
				Utils.setPref(getActivity(), "fual", seekBike.getProgress());
			refreshAmnt(progress);
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == imgBikePlus) {
				// incrementProgressBy keeps progress within the bar's range, so plus at the
				// maximum changes nothing.
				seekBike.incrementProgressBy(1);
			}
			if (v == imgBikeMinus) {
				seekBike.incrementProgressBy(-1);
			}
			refreshAmnt(seekBike.getProgress());
		}
	};

	/**
	 * refreshAmnt parses the number before each entry's colon as the divisor. The restored "pos"
	 * may come from the bike screen.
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

	private void postDelayedScrollNext() {
		try {
			// Ends once the selection reaches scrollPos. Each call schedules the next step 130 ms
			// later on the main thread's Looper.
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
	 * For example, progress 50 gives 5.0. In metric at 50:1, 5.0 * 1000 / 50 = 100 millilitres.
	 * Otherwise, 5.0 * 128 = 640 ounces, and 640 / 50 = 12.8, which rounds up to 13.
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
			double ounces = (fual * 128);// 1 Gallon = 128 Ounces
			double reqOil = ounces / Double.valueOf(ar[0]);
			tvReqOil.setText("" + (int) Math.ceil(reqOil));
		}
		// Runs on each selection change, including each animation step, so the shared "pos"
		// follows the gallery.
		Utils.setPref(getActivity(), "pos", galPaging.getSelectedItemPosition());
	}
}
