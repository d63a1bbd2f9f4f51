/*
 * Shows a fuel amount chosen on a seek bar and the oil needed for the mix ratio chosen in a
 * horizontal gallery. refreshAmnt recalculates the oil whenever either input changes. The seek bar
 * value and the gallery position are kept in the "fual" and "pos" preferences, restored in init
 * and rewritten as they change. The "calctype" preference, set on the settings screen, picks the
 * formula. After the first layout on each resume, the gallery is stepped to scrollPos by
 * synthesised taps, one step every 130 ms.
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

public class MowerActivity extends BaseActivity {

	TextView tvReqOil;
	TextView tvFualAmnt;

	Gallery galPaging;
	PagingAdapter adapter;

	ImageView imgBikePlus;
	ImageView imgBikeMinus;

	ImageView imgBikeRatPlus;
	ImageView imgBikeRatMinus;

	SeekBar seekBike;
	/**
	 * Gallery position the resume stepping settles on; 2 here is the third ratio, "24:1". Each
	 * step's selection change runs refreshAmnt, which rewrites "pos", so the restored position is
	 * replaced once stepping ends.
	 */
	int scrollPos = 2;

	/**
	 * Only compared against BACKWARD in scroll; any other value steps forward.
	 */
	static final int FORWARD = 14;
	static final int BACKWARD = 15;

	View.OnClickListener nxtPrevClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// With an empty adapter nothing can be paged and only a log line is written. The end
			// checks use adapter positions, so plus stops at the last ratio and minus at the
			// first.
			if (adapter.getCount() != 0) {
				if (v == imgBikeRatPlus) {
					if (galPaging.getSelectedItemPosition() != adapter
							.getCount() - 1) {
						scroll(FORWARD);
					}

				} else if (v == imgBikeRatMinus) {
					if (galPaging.getSelectedItemPosition() != 0) {
						scroll(BACKWARD);
					}
				}
			} else {
				Debug.e("", "total page is " + adapter.getCount());
			}

			Utils.setPref(getActivity(), "fual", seekBike.getProgress());
		}
	};

	DecimalFormat oneDec = new DecimalFormat("0.0");

	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		// User drags are saved once here, at release, rather than on every step of the drag.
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
			// Programmatic changes, such as setProgress in init and the plus/minus
			// incrementProgressBy calls, are saved at once; refreshAmnt runs for every change
			// either way.
			if (!fromUser) {
				Utils.setPref(getActivity(), "fual", seekBike.getProgress());
			}
			refreshAmnt(seekBike.getProgress());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mower);
		init();
	}
	
	@Override
	protected void onResume() {
		try {
			refreshAmnt(seekBike.getProgress());

			// The listener removes itself on its first call, so each resume starts one stepping
			// sequence, and only after the gallery has laid out the children that scroll taps on.
			galPaging.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							galPaging.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							// The 500 ms wait runs on a worker thread so the main thread keeps
							// drawing meanwhile.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(500);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The scroll steps touch the views, so they run on the main thread.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											postDelayedScrollNext();
										}
									});
								}
							}).start();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	// Steps the gallery one item at a time towards scrollPos.
	private void postDelayedScrollNext() {
		try {
			// Stops once the selected adapter position equals scrollPos; otherwise it takes one
			// step and checks again 130 ms later. Example: from position 0 with scrollPos 2 it
			// steps forward twice and returns on the third check. An exception ends the chain,
			// because the repost is skipped.
			if (galPaging.getSelectedItemPosition() == scrollPos) {
				return;
			}
			if (galPaging.getSelectedItemPosition() > scrollPos) {
				scroll(BACKWARD);
			} else {
				scroll(FORWARD);
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					postDelayedScrollNext();
				}
			}, 130);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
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
		galPaging
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						refreshAmnt(seekBike.getProgress());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// Ratios are loaded and the saved position selected before setProgress below, because that
		// call fires onProgressChanged and so refreshAmnt, which reads the selected ratio from the
		// adapter.
		fillRatioSelector();

		seekBike.setProgress(Utils.getPref(getActivity(), "fual", 5));
	}

	// Simulates a tap on the neighbouring item so the gallery animates to it.
	private void scroll(int direction) {
		View currentView = galPaging.getSelectedView();

		// indexOfChild counts only the gallery's attached child views, not adapter positions. At
		// the first or last attached child the index stays put, so the tap lands on the current
		// view.
		int currentPosition = galPaging.indexOfChild(currentView);

		if (direction == BACKWARD) {
			if (currentPosition > 0)
				currentPosition--;

		} else {

			if (currentPosition < galPaging.getChildCount() - 1) {
				currentPosition++;
			}

		}

		currentView = galPaging.getChildAt(currentPosition);

		int dx = currentView.getLeft() + (currentView.getWidth() / 2);
		int dy = currentView.getTop() + (currentView.getHeight() / 2);

		// A down event at the centre of the target view followed by onSingleTapUp makes the
		// Gallery treat it as a tap there and animate its selection to that item.
		MotionEvent event = MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, dx, dy, 0);
		galPaging.onDown(event);
		galPaging.onSingleTapUp(null);
	}

	private void fillRatioSelector() {
		ArrayList<String> list = new ArrayList<String>();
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
		// Restores the last saved ratio position, defaulting to the first ratio.
		galPaging.setSelection(Utils.getPref(getActivity(), "pos", 0));
	}

	private void refreshAmnt(int progress) {
		// Progress is in tenths: progress 50 gives 5.0, shown as "5.0".
		double currVal = progress / 10.0;
		String calctype = Utils.getPref(getActivity(), "calctype", "metric");
		String[] splitStr = adapter.getItem(
				galPaging.getSelectedItemPosition()).split(":");
		tvFualAmnt.setText(oneDec.format(currVal) + "");
		if (calctype.equalsIgnoreCase("metric")) {
			// Metric: fuel times 1000 divided by the ratio's first number, cut to an int. Example:
			// 5.0 at "25:1" gives 5000 / 25 = 200.
			int truncated = (int) ((currVal * 1000) / Integer.valueOf(splitStr[0]));
			tvReqOil.setText((int) Math.ceil(truncated) + "");
		} else {
			// Any calctype other than "metric" (case ignored) lands here: fuel times 128 over the
			// ratio, rounded up. Example: 5.0 at "25:1" gives 640 / 25 = 25.6, shown as 26.
			double res = (currVal * 128) / Double.valueOf(splitStr[0]);
			tvReqOil.setText((int) Math.ceil(res) + "");
		}
		// Every refresh records the gallery position that fillRatioSelector restores next time.
		Utils.setPref(getActivity(), "pos", galPaging.getSelectedItemPosition());
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == imgBikePlus) {
				// One step is 0.1 of the shown fuel amount; SeekBar keeps the value inside its
				// range.
				seekBike.incrementProgressBy(1);
			}
			if (v == imgBikeMinus) {
				seekBike.incrementProgressBy(-1);
			}

			refreshAmnt(seekBike.getProgress());
		}

	};
}
