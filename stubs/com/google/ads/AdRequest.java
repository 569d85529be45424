package com.google.ads;

/**
 * Stand-in for the ad network's SDK: a request for an ad, carrying nothing
 */
public final class AdRequest {
}
