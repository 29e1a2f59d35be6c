/*
 * Lists the playback states the audio service reports: playing, paused, stopped.
 */
package com.Telsalor.happynewyears;

public class AudioService {

	public enum PlaybackState {
		Playing, Paused, Stopped
	}
}
