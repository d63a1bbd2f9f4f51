/*
 * Shows the terms screen without a title bar, puts the app version into the heading text, and
 * closes when the close label is tapped.
 */
package com.dorvalia.castrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class TermsnCondActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.terms);

		init();
	}

	public void init() {
		TextView tvAppNameVersion = (TextView) findViewById(R.id.tvAppNameVersion);
		String temp = tvAppNameVersion.getText().toString();
		// replace swaps every "$VER" occurrence; if the layout text has none, it is left
		// unchanged.
		temp = temp.replace("$VER", Utils.getAppVersion(this));
		tvAppNameVersion.setText(temp);

		TextView tvClose = (TextView) findViewById(R.id.tvClose);
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
