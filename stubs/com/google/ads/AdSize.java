package com.google.ads;

/**
 * Stand-in for the ad network's SDK: ad sizes; b is the banner size the screens ask for
 */
public final class AdSize {

	public static final AdSize b = new AdSize();

	private AdSize() {
	}

}
