// Stand-in for the offer-wall SDK, an ad-reward service that is not rebuilt here. No reward is
// earned unless a test records one with recordReward.
package net.metaps.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MetapsFactory {

	private static Receiver receiver;
	private static int unconfirmed = 0;

	public static void startReward(Activity activity, Receiver rewardReceiver, String userId, String appName) {
		receiver = rewardReceiver;
	}

	/** The intent that opens the offer wall for this user. */
	public static Intent getIntent(Activity activity, String userId, String appName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("http://offerwall.example/").buildUpon()
				.appendQueryParameter("user", userId).appendQueryParameter("app", appName).build());
	}

	/** Hands each reward not yet confirmed to the receiver, once. */
	public static void confirmOfferResultAll() {
		while (receiver != null && unconfirmed > 0) {
			unconfirmed--;
			receiver.retrieve();
		}
	}

	public static void recordReward() {
		unconfirmed++;
	}
}
