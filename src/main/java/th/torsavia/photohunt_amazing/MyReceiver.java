/*
 * Runs when the offer SDK calls retrieve. It opens the app database, reads the selected category,
 * and marks it unlocked in both the status table and Center.cat_status. It raises the return flag
 * only when the host activity is Play.
 */
package th.torsavia.photohunt_amazing;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;

import java.io.IOException;

import net.metaps.sdk.Receiver;

import th.torsavia.photohunt_amazing.data.MyDBAdapter;

/**
 * Takes the offer wall's confirmed rewards: each one unlocks the selected category, the one a
 * locked click or the offer banner stored in the select_cat table. A reward confirmed in Play
 * also sends the game back to the list.
 */
public class MyReceiver implements Receiver {

	private Activity activity;

	public MyReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void retrieve() {
		MyDBAdapter adapter = new MyDBAdapter(activity.getApplicationContext());
		try {
			// A failure here is only printed, and the database is still opened.
			adapter.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapter.openDataBase();

		Cursor cursor = adapter.Query("SELECT cat_select FROM select_cat");
		// When there is no row, or the value is not above 0, nothing is selected and no category
		// is unlocked.
		if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
			int cat_id = cursor.getInt(0);
			adapter.Update("UPDATE status SET cat_status = 1 WHERE cat_id = (SELECT cat_select FROM select_cat)");
			Center.cat_status[cat_id - 1] = 1;
			// only Play reads and clears the flag, so a reward confirmed on the list leaves it down
			Center.ReceiveMogapay = activity instanceof Play;
			Log.d("photohunt", "reward unlocks cat_id:" + cat_id);
		}
		cursor.close();
		adapter.close();
	}
}
