package com.google.ads.doubleclick;

import android.app.Activity;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;

/**
 * Stand-in for the ad network's SDK: an ad banner that fetches nothing and shows the word "Ad"
 */
public final class DfpAdView extends TextView {

	public DfpAdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setText("Ad");
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}

}
