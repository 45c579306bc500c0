/*
 * Resets the Robolectric phone to one starting point before every test. It also gives helpers to
 * add the account, drop the network, advance the main looper's clock and read one integer from the
 * app's database.
 */
package th.torsavia.photohunt_amazing;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone as each test finds it: a fresh database folder, no game, no account, online. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final String EMAIL = "player@example.com";
	static final File DATABASES = new File("/data/data/th.torsavia.photohunt_amazing/databases");

	Application app;

	@Before
	public void resetPhone() {
		app = RuntimeEnvironment.getApplication();
		// listFiles answers null when the folder does not exist yet, which the loop condition
		// allows for. Deleting the files means no database from an earlier test is left over.
		File[] old = DATABASES.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		DATABASES.mkdirs();
		// the app keeps its state in static fields, which outlive one test here
		Center.PackageName = app.getPackageName();
		Center.context = app;
		Center.EmailUser = "";
		Center.OpenFirstApp = false;
		Center.State_MetApp = false;
		Center.ReceiveMogapay = false;
		Center.OnOff_Sound = true;
		Center.select_cat = Center.cat = Center.page = Center.time = Center.score = 0;
		Center.cat_status = new int[9];
		Center.box_01_memory = Center.box_02_memory = Center.box_03_memory = false;
		Center.box_04_memory = Center.box_05_memory = false;
		Media.OnOff_Music = true;
		// Cleared so that Media.isPlaying starts out false.
		Media._media = null;
	}

	void addAccount() {
		shadowOf(AccountManager.get(app)).addAccount(new Account(EMAIL, "com.google"));
	}

	/**
	 * Only the mobile entry is removed. The phone counts as offline only where the shadow's wifi
	 * entry is absent or not connected, which is how CheckConnectNetwork reads it.
	 */
	void goOffline() {
		ConnectivityManager connect = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connect).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Opens MyDB_3 read-only, apart from the app's own connection, and answers the first column of
	 * the first row. An empty result makes getInt throw, since the moveToFirst result is not
	 * checked.
	 */
	static int dbInt(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DATABASES, "MyDB_3").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int value = cursor.getInt(0);
		cursor.close();
		db.close();
		return value;
	}
}
