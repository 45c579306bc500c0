/*
 * Drives the category list through Robolectric. It checks the lock overlays on a fresh database,
 * the locked-category panel and its buttons, and how an open tap chooses between Play and
 * CheckPlay. It also checks how a confirmed offer reward unlocks a category on resume, and the
 * first-open banner, including on a phone where the banner cannot show.
 */
package th.torsavia.photohunt_amazing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import net.metaps.sdk.MetapsFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CatListTest extends AppTestBase {

	private ActivityController<Cat_List> controller;
	private Cat_List list;

	/**
	 * Each call builds a new activity through create, start and resume, replacing the one kept
	 * from before.
	 */
	private void openList() {
		controller = Robolectric.buildActivity(Cat_List.class).setup();
		list = controller.get();
	}

	private void tap(int id) {
		list.findViewById(id).performClick();
	}

	private int visibility(int id) {
		return list.findViewById(id).getVisibility();
	}

	private Intent next() {
		return shadowOf(list).getNextStartedActivity();
	}

	private boolean back() {
		// Calls onKeyDown directly, so the return value shows whether the list consumed back.
		return list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void lockedTapSlidesThePanelInAndBackClosesItThenLeaves() {
		openList();
		// On a fresh database category 4 is open and category 5 is locked. The _d view is the lock
		// overlay and the _e view is the tap target.
		assertEquals(View.INVISIBLE, visibility(R.id.bt_cat_04_d));
		assertEquals(View.VISIBLE, visibility(R.id.bt_cat_05_d));
		tap(R.id.bt_cat_06_e);
		assertEquals(View.VISIBLE, visibility(R.id.fl_include_des));
		assertEquals(6, Center.select_cat);
		// The tapped locked category is stored both in Center and in the select_cat table, where
		// the reward receiver reads it.
		assertEquals(6, dbInt("SELECT cat_select FROM select_cat"));
		assertNull(next());
		// taps wait while the panel is open
		tap(R.id.bt_cat_01_e);
		assertNull(next());
		// With the panel open, back only closes it and returns false.
		assertFalse(back());
		assertEquals(View.INVISIBLE, visibility(R.id.fl_include_des));
		assertFalse(list.isFinishing());
		// no panel: the finish screen, whose waiting spinner opens and closes, ends the app
		assertTrue(back());
		assertTrue(list.isFinishing());
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof android.app.ProgressDialog);
		assertFalse(spinner.isShowing());
	}

	@Test
	public void openTapStartsANewGameOrAsksWhileOneIsInProgress() {
		openList();
		tap(R.id.bt_cat_03_e);
		// A page of 0 means no game in progress, so an open tap goes straight to Play with a new
		// game.
		assertEquals(Play.class.getName(), next().getComponent().getClassName());
		assertEquals(3, Center.cat);
		assertEquals(1, Center.page);
		assertEquals(90, Center.time);
		assertEquals(0, Center.score);

		Center.page = 4;
		Center.time = 50;
		openList();
		tap(R.id.bt_cat_02_e);
		// A nonzero page counts as a game in progress, so CheckPlay is asked. cat keeps the saved
		// 3 while select_cat takes the tapped 2.
		assertEquals(CheckPlay.class.getName(), next().getComponent().getClassName());
		assertEquals(3, Center.cat);
		assertEquals(2, Center.select_cat);
	}

	@Test
	public void panelOkOpensThePaymentPageOnlineAndAToastOffline() {
		addAccount();
		openList();
		tap(R.id.bt_cat_05_e);
		tap(R.id.bt_ok);
		assertEquals(View.INVISIBLE, visibility(R.id.fl_include_des));
		Intent web = next();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://mogapay.example/photohunt?ua=" + Build.MODEL + "&email=" + EMAIL, web.getData().toString());

		// When offline, OK shows a toast and starts nothing.
		goOffline();
		tap(R.id.bt_cat_05_e);
		tap(R.id.bt_ok);
		assertNull(next());
		assertEquals("Connect to network for unlock new pack of the game", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmedOfferRewardUnlocksTheSelectedCategory() {
		addAccount();
		openList();
		tap(R.id.bt_cat_08_e);
		tap(R.id.bt_ok_spapp);
		assertEquals("offerwall.example", next().getData().getHost());
		controller.pause().resume();
		// Returning from the offer wall without a reward leaves the category locked.
		assertEquals(View.VISIBLE, visibility(R.id.bt_cat_08_d));

		MetapsFactory.recordReward();
		// The unlock shows on the next resume, in the overlay, the array and the status row.
		controller.pause().resume();
		assertEquals(View.INVISIBLE, visibility(R.id.bt_cat_08_d));
		assertEquals(1, Center.cat_status[7]);
		assertEquals(1, dbInt("SELECT cat_status FROM status WHERE cat_id = 8"));
		tap(R.id.bt_cat_08_e);
		// the game that tap starts goes on, not back to the list
		Play play = Robolectric.buildActivity(Play.class, next()).setup().get();
		assertFalse(play.isFinishing());
		assertEquals(8, Center.cat);
	}

	@Test
	public void firstOpenShowsTheBannerOnce() {
		addAccount();
		Center.OpenFirstApp = true;
		openList();
		Dialog banner = ShadowDialog.getLatestDialog();
		assertTrue(banner.isShowing());
		banner.findViewById(R.id.imageBanner).performClick();
		assertFalse(banner.isShowing());

		// The first open cleared OpenFirstApp, so a second list shows no dialog.
		ShadowDialog.reset();
		openList();
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** A phone on which no dialog window can be added. */
	@Implements(Dialog.class)
	public static class UnshowableDialog extends ShadowDialog {
		@Implementation
		protected void show() {
			throw new WindowManager.BadTokenException("Unable to add window");
		}
	}

	@Test
	@Config(shadows = UnshowableDialog.class)
	public void firstOpenWhoseBannerCannotShowStillOpensTheList() {
		addAccount();
		Center.OpenFirstApp = true;
		openList();
		assertFalse(list.isFinishing());
		assertEquals(View.INVISIBLE, visibility(R.id.bt_cat_04_d));
		assertEquals(View.VISIBLE, visibility(R.id.bt_cat_05_d));
		// Even when show throws, the flag is cleared and the lock overlays are set as usual.
		assertFalse(Center.OpenFirstApp);
	}
}
