// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what Keman calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	/**
	 * Ignores the id, which the real AdView keeps for its requests.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/** With no ad server, the banner loads at once as a plain grey strip 50dp high. */
	public void loadAd(AdRequest adRequest) {
		setBackgroundColor(Color.GRAY);
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
