/*
 * Drives the Splash activity under Robolectric against a fresh local GameServer that the JVM's
 * HTTP proxy settings point at, and checks what login leaves behind: the statuses in
 * Center.cat_status and the status table, the toast shown, and the switch to Cat_List after the
 * splash delay. Because setup() creates and resumes the activity and the login task runs inline,
 * each test can assert the results straight after building Splash.
 */
package th.torsavia.photohunt_amazing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import th.torsavia.photohunt_amazing.data.MyDBAdapter;

public class SplashTest extends AppTestBase {

	/**
	 * The same text is expected both for an error reply and for a port where nothing listens.
	 */
	private static final String NETWORK_ERROR = "Network error : Connection refused check the setting or try again.";

	private GameServer server;

	@Before
	public void startServer() throws IOException {
		// A new server per test, so categories bought in one test never carry into another.
		server = new GameServer();
		// The proxy settings are JVM-wide system properties, so the loop further down can send
		// Splash elsewhere by changing only the port.
		server.becomeProxy();
		// the login task runs where it is started, so each test sees its end
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs Splash through its 3.3 s and answers whether it opened the category list. */
	private boolean opensListAfterSplash(Splash splash) {
		// Waiting 3200 and then 100 more shows that nothing starts before the 3.3 s mark but
		// something does by then.
		idle(3200);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(100);
		// If nothing was started this throws a NullPointerException, which fails the test rather
		// than returning false.
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName().equals(Cat_List.class.getName())
				&& splash.isFinishing();
	}

	@Test
	public void loginRewritesStatusesFromTheServer() {
		addAccount();
		server.buy(EMAIL, 7);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The buy of category 7 shows up at index 6, so the array expects 1-4 open and 7 open.
		assertArrayEquals(new int[] { 1, 1, 1, 1, 0, 0, 1, 0, 0 }, Center.cat_status);
		assertEquals(1, dbInt("SELECT cat_status FROM status WHERE cat_id = 7"));
		assertEquals(0, dbInt("SELECT cat_status FROM status WHERE cat_id = 8"));
		assertNull(ShadowToast.getLatestToast());
		assertTrue(opensListAfterSplash(splash));
	}

	@Test
	public void errorReplyOrNoServerGivesTheToastAndLeavesStatuses() throws IOException {
		addAccount();
		// Every path on this server answers 200 with an error body that also carries id 5 with
		// status 1; the test then checks that category 5 stays 0.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", exchange -> {
			byte[] reply = "<response><error>refused</error><id>5</id><status>1</status></response>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		refusing.start();
		new MyDBAdapter(app).createDataBase();
		// Binding and then closing a port leaves one that nothing listens on, so the connection is
		// refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		for (int port : new int[] { refusing.getAddress().getPort(), closed.getLocalPort() }) {
			// Without the reset, the second round could pass on the first round's toast.
			ShadowToast.reset();
			System.setProperty("http.proxyPort", String.valueOf(port));
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
			assertEquals(0, dbInt("SELECT cat_status FROM status WHERE cat_id = 5"));
			assertArrayEquals(new int[9], Center.cat_status);
			assertTrue(opensListAfterSplash(splash));
		}
		refusing.stop(0);
	}

	@Test
	public void withoutAccountTheToastAndTheDatabaseStatuses() {
		// With no account added, category 7 still stays locked in the array below even though the
		// server holds it as bought for EMAIL.
		server.buy(EMAIL, 7);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals("Check email setting for unlock new pack of the game", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new int[] { 1, 1, 1, 1, 0, 0, 0, 0, 0 }, Center.cat_status);
		assertTrue(opensListAfterSplash(splash));
	}

	@Test
	public void backAsksBeforeItExits() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back alone does not finish Splash; it only opens the confirm dialog.
		assertFalse(splash.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The idle lets the click's handling run before isFinishing is read.
		idle(1);
		assertTrue(splash.isFinishing());
	}
}
