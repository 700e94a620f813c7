package com.telrovik.my.call.view.layout;

import android.os.Handler;
import android.os.Looper;

import com.nathaniel.lib.function.analytics.GATools;

/**
 * Idle timer of ServiceGATrack, restarted on every accepted command: IDLE_MILLIS after the latest
 * command it dispatches the hits tracked so far and stops the service, which is sticky and has no
 * other way to end once it tracks.
 */
class TrackTimer implements Runnable {

	static final long IDLE_MILLIS = 30 * 1000L;

	private final ServiceGATrack service;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** True from start() until the timer finishes or is cancelled. */
	boolean running;

	TrackTimer(ServiceGATrack service) {
		this.service = service;
	}

	void start() {
		running = true;
		handler.postDelayed(this, IDLE_MILLIS);
	}

	void cancel() {
		handler.removeCallbacks(this);
		running = false;
	}

	@Override
	public void run() {
		running = false;
		GATools.dispatch();
		service.stopSelf();
	}
}
