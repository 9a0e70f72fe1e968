/*
 * Plays a bundled audio resource on a loop through one MediaPlayer, with start, pause and release
 * synchronized on the instance.
 */
package org.belmetra.livesound.util;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioClip {
	private MediaPlayer mPlayer;

	public AudioClip(Context ctx, int resID) {
		mPlayer = MediaPlayer.create(ctx, resID);
	}

	public synchronized void start() {
		mPlayer.start();
		mPlayer.setLooping(true);
	}

	public synchronized void stop() {
		// Pauses rather than stops, so a later start resumes from the same position.
		mPlayer.pause();
	}

	public synchronized void release() {
		mPlayer.release();
	}
}
