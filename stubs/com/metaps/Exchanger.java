// Stand-in for the app-exchange SDK. No exchange screen can be had here: each show starts the
// listener's wait and then reports that the screen is not possible.
package com.metaps;

import android.app.Activity;

public class Exchanger {

	public static final int REASON_NO_SCREEN = 1;

	public static void start(Activity activity, String appId, int mode, boolean testMode) {
	}

	public static void showPrelude(Activity activity, ExchangerListener listener, String position) {
		show(activity, listener);
	}

	public static void showFullScreen(Activity activity, ExchangerListener listener, boolean finishActivity) {
		show(activity, listener);
	}

	/** The screen shown on leaving: the activity then ends when finishActivity asks it to. */
	public static void showFinishScreen(Activity activity, ExchangerListener listener, boolean finishActivity) {
		show(activity, listener);
		if (finishActivity) {
			activity.finish();
		}
	}

	private static void show(Activity activity, ExchangerListener listener) {
		if (listener != null) {
			listener.onStartWaiting(activity);
			listener.onShowNotPossible(activity, REASON_NO_SCREEN);
		}
	}
}
