/*
 * Four timing codes that getState returns; under each one the action runs exactly once.
 */
package com.Telsalor.happynewyears;

/** When InterstitialHelperBase runs the action given to showAd. */
public class InterstitialState {

	public static final int RUN_BEFORE_SHOW = 0;
	public static final int RUN_ON_SHOW = 1;
	public static final int RUN_ON_CLOSE = 2;
	public static final int RUN_ON_FINISH = 3;
}
