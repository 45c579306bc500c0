/*
 * Starts the local game server and prepares the database folder and an account. It then drives
 * Splash on the simulated main looper until Splash starts its next screen, opens the category list
 * with that intent, and prints each category's lock state.
 */
package th.torsavia.photohunt_amazing;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import gameserver.GameServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app from Splash on Robolectric's phone, with the game-server stand-in on
 * this machine, and prints what the category list shows. It does the host's part only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		GameServer server = new GameServer();
		server.becomeProxy();
		// This is the same folder that AppTestBase clears and reads MyDB_3 from.
		new File("/data/data/th.torsavia.photohunt_amazing/databases").mkdirs();
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("player@example.com", "com.google"));

		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = null;
		// the login runs in the background; then Splash's 3.3 s pass on the phone's clock
		for (int i = 0; i < 400 && next == null; i++) {
			// Each round gives the background work 25 ms of real time and advances the phone's
			// clock by 300 ms. The 400 rounds allow up to 120 s of phone time, far past Splash's
			// 3.3 s.
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			next = shadowOf(splash).getNextStartedActivity();
		}
		server.stop();

		Cat_List list = Robolectric.buildActivity(Cat_List.class, next).setup().get();
		int[] locks = { R.id.bt_cat_01_d, R.id.bt_cat_02_d, R.id.bt_cat_03_d, R.id.bt_cat_04_d,
				R.id.bt_cat_05_d, R.id.bt_cat_06_d, R.id.bt_cat_07_d, R.id.bt_cat_08_d, R.id.bt_cat_09_d };
		for (int i = 0; i < locks.length; i++) {
			// A visible lock overlay on a category means it is locked.
			boolean locked = list.findViewById(locks[i]).getVisibility() == View.VISIBLE;
			System.out.println("Category " + (i + 1) + ": " + (locked ? "locked" : "open"));
		}
	}
}
