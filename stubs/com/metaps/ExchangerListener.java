// Stand-in for the app-exchange SDK's listener, which the screens implement to show and hide
// their waiting spinner.
package com.metaps;

import android.app.Activity;

public interface ExchangerListener {

	void onDismiss(Activity activity, int reason);

	void onShow(Activity activity);

	boolean onShowNotPossible(Activity activity, int reason);

	void onStartWaiting(Activity activity);
}
