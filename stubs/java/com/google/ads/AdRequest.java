package com.google.ads;

/**
 * Stand-in for the ad SDK's ad request, which AdView.loadAd takes; it holds nothing.
 */
public class AdRequest {
}
