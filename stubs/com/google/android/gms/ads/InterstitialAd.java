// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what Keman calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** With no ad server to wait for, the ad loads at once and the listener hears of it. */
	public void loadAd(AdRequest adRequest) {
		loaded = true;
		adListener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad, which is then used up. */
	public void show() {
		if (loaded) {
			loaded = false;
			// Only logs, where the real SDK opens the ad full screen.
			Log.i("InterstitialAd", "interstitial shown");
		}
	}
}
