/*
 * Drives Play through Robolectric by touching its picture frame at pixel coordinates and advancing
 * the main looper's clock, then reads the results from Center. It checks the page loaded from the
 * database, finds and misses, the points per find, and the end of a page by timeout or by five
 * finds. It also checks the page-10 summary with its score tiers, the offer banner, back, and the
 * sound switch.
 */
package th.torsavia.photohunt_amazing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.metaps.sdk.MetapsFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PlayTest extends AppTestBase {

	private ActivityController<Play> controller;
	private Play play;

	/**
	 * Sets a fresh clock of 90 s but leaves score alone, so tests that need a running total set
	 * Center.score before calling.
	 */
	private void startPlay(int cat, int page) {
		Center.cat = cat;
		Center.page = page;
		Center.time = 90;
		controller = Robolectric.buildActivity(Play.class).setup();
		play = controller.get();
	}

	/**
	 * A DOWN and an UP at the same point, in the frame's own pixel coordinates, make one tap.
	 */
	private void tap(int x, int y) {
		View frame = play.findViewById(R.id.fl_img_Bg);
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void tapBox(int[] rect) {
		// Taps the middle of a rectangle stored as left, top, right, bottom: (100, 200, 140, 260)
		// gives (120, 230).
		tap((rect[0] + rect[2]) / 2, (rect[1] + rect[3]) / 2);
	}

	private void findAll() {
		for (int[] box : new int[][] { Center.box_01_top, Center.box_02_top, Center.box_03_top,
				Center.box_04_top, Center.box_05_top }) {
			tapBox(box);
		}
	}

	private int visibility(int id) {
		return play.findViewById(id).getVisibility();
	}

	private int picture(int id) {
		return shadowOf(((ImageView) play.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Intent next() {
		return shadowOf(play).getNextStartedActivity();
	}

	@Test
	public void pageShowsPictureAndBoxesFromDatabase() {
		startPlay(2, 3);
		assertEquals(R.drawable.img_bg_02_03, picture(R.id.img_bg));
		int x1 = dbInt("SELECT x1 FROM position WHERE cat_id = 2 AND cat_no = 3 AND pos_id = 4");
		int b1 = dbInt("SELECT b1 FROM position WHERE cat_id = 2 AND cat_no = 3 AND pos_id = 4");
		// Table coordinates are scaled to the view: x by width / width_image, and y by height /
		// height_image plus the header height for the bottom copy.
		assertEquals(x1 * Center.width / Center.width_image, Center.box_04_top[0]);
		assertEquals(b1 * Center.height / Center.height_image + Center.height_header, Center.box_04_bottom[1]);
		assertEquals(R.drawable.p_04_b, picture(R.id.p_04_bottom));
		assertEquals(": 0", ((TextView) play.findViewById(R.id.txt_score)).getText().toString());
	}

	@Test
	public void findMarksBothCopiesOnceAndWrongTapCostsNineSeconds() {
		startPlay(1, 1);
		tapBox(Center.box_02_bottom);
		// Tapping the bottom copy marks the box and animates both of its copies and no others.
		assertTrue(Center.box_02_memory);
		assertNotNull(play.findViewById(R.id.p_02_top).getAnimation());
		assertNotNull(play.findViewById(R.id.p_02_bottom).getAnimation());
		assertNull(play.findViewById(R.id.p_01_top).getAnimation());
		assertEquals(1000, Center.score);
		int time = Center.time;
		// A box that is already found neither scores again nor costs time.
		tapBox(Center.box_02_top);
		assertEquals(1000, Center.score);
		assertEquals(time, Center.time);
		// A point just inside the frame's top-left corner, below the header, lies in no box, and
		// the miss takes exactly 9 seconds off.
		tap(2, Center.height_header + 2);
		assertEquals(time - 9, Center.time);
		assertEquals(1000, Center.score);
	}

	@Test
	public void pointsFollowFindCountAndSecondsLeft() {
		startPlay(1, 2);
		// Starting from 90 s, the 9 s idle and the waits below put the five finds at about 81, 50,
		// 49, 34 and 19 seconds left.
		idle(9000);
		int[] seconds = new int[5];
		int[][] boxes = { Center.box_01_top, Center.box_02_top, Center.box_03_top, Center.box_04_top, Center.box_05_top };
		// seconds left at each find: the tiers of calculate_point
		int[] waits = { 0, 31000, 1000, 15000, 15000 };
		// So a find with about 81 s left scores 1000, about 50 or 49 s scores 800, about 34 s
		// scores 500, and about 19 s scores 200.
		int[] points = { 1000, 800, 800, 500, 200 };
		int score = 0;
		for (int i = 0; i < 5; i++) {
			idle(waits[i]);
			seconds[i] = Center.time;
			tapBox(boxes[i]);
			score += points[i];
			assertEquals("find " + (i + 1) + " at " + seconds[i] + " s", score, Center.score);
		}
		// five finds stop the clock and show excellent
		int time = Center.time;
		idle(5000);
		assertEquals(time, Center.time);
		assertEquals(View.VISIBLE, visibility(R.id.bt_excellent));
		play.findViewById(R.id.bt_excellent).performClick();
		// Excellent moves to the next page, loads its picture and clears the found flags before it
		// hides itself.
		assertEquals(3, Center.page);
		assertEquals(R.drawable.img_bg_01_03, picture(R.id.img_bg));
		assertFalse(Center.box_01_memory);
		assertEquals(View.INVISIBLE, visibility(R.id.bt_excellent));
	}

	@Test
	public void timeoutShowsNextWhichLoadsTheNextPage() {
		startPlay(3, 1);
		tapBox(Center.box_01_top);
		// 92 s is more than the 90 on the clock, so the countdown reaches 0 and shows next; later
		// taps mark nothing.
		idle(92000);
		assertEquals(0, Center.time);
		assertEquals(View.VISIBLE, visibility(R.id.bt_next));
		tapBox(Center.box_02_top);
		assertFalse(Center.box_02_memory);
		play.findViewById(R.id.bt_next).performClick();
		// Next advances the page, refills the clock to 90 and clears the flags. The 10 s idle
		// shows that the countdown runs again.
		assertEquals(2, Center.page);
		assertEquals(90, Center.time);
		assertFalse(Center.box_01_memory);
		assertEquals(R.drawable.img_bg_03_02, picture(R.id.img_bg));
		assertEquals(View.INVISIBLE, visibility(R.id.bt_next));
		idle(10000);
		assertTrue(Center.time < 90);
	}

	@Test
	public void pageTenEndsInSummaryWithTierPictureAndOkClearsTheGame() {
		// the tier picture by total score, the summary reached by timeout
		int[][] tiers = { { 24999, R.drawable.popup_pineapple }, { 25000, R.drawable.popup_eagle },
				{ 39999, R.drawable.popup_eagle }, { 40000, R.drawable.popup_predator } };
		// The tiers checked are: under 25000 shows the pineapple, 25000 to 39999 the eagle, and
		// 40000 and up the predator. The timeout on page 10 opens the summary in place of next.
		for (int[] tier : tiers) {
			Center.score = tier[0];
			startPlay(4, 10);
			idle(92000);
			assertEquals(View.VISIBLE, visibility(R.id.fl_include_cong));
			assertEquals(View.INVISIBLE, visibility(R.id.bt_next));
			assertEquals(tier[1], picture(R.id.img_bg_cong));
		}
		// all five found on page 10
		Center.score = 30000;
		startPlay(4, 10);
		findAll();
		// Five finds on page 10 open the summary rather than excellent.
		assertEquals(View.VISIBLE, visibility(R.id.fl_include_cong));
		assertEquals(View.INVISIBLE, visibility(R.id.bt_excellent));
		assertEquals("Total Score : " + Center.score, ((TextView) play.findViewById(R.id.txt_total_score)).getText().toString());
		play.findViewById(R.id.bt_ok).performClick();
		assertEquals(Cat_List.class.getName(), next().getComponent().getClassName());
		assertTrue(play.isFinishing());
		// OK returns to the list and resets cat, page, time and score; the one sum checks all
		// four, each expected to be 0.
		assertEquals(0, Center.cat + Center.page + Center.time + Center.score);
	}

	@Test
	public void summaryFacebookButtonSharesTheScoreThenTheList() {
		Center.score = 12300;
		startPlay(5, 10);
		idle(92000);
		play.findViewById(R.id.btn_facebook).performClick();
		Intent share = next();
		// The summary's share button sets page back to 0, so the list will not treat the game as
		// in progress.
		assertEquals(0, Center.page);
		// The share intent from Play opens Facebook_Connect, which reads the score from Center.
		Facebook_Connect facebook = Robolectric.buildActivity(Facebook_Connect.class, share).setup().get();
		assertTrue(((TextView) facebook.findViewById(R.id.revieew)).getText().toString().contains("12300"));
		facebook.findViewById(R.id.button1).performClick();
		// the latest start comes first
		assertEquals(Cat_List.class.getName(), shadowOf(facebook).getNextStartedActivity().getComponent().getClassName());
		Intent web = shadowOf(facebook).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getData().getQueryParameter("quote").contains("12300"));
		assertTrue(facebook.isFinishing());
	}

	@Test
	public void offerBannerOnPageFourHaltsTheClockAndOffersTheLockedCategory() {
		Center.EmailUser = EMAIL;
		// Only category 9 is locked, so it is the one the banner can offer.
		Center.cat_status = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 0 };
		startPlay(1, 3);
		findAll();
		play.findViewById(R.id.bt_excellent).performClick();
		// Excellent on page 3 leads to page 4. There the banner shows, with category 9 selected in
		// both Center and the table, and with its matching popup picture.
		assertEquals(View.VISIBLE, visibility(R.id.fl_include_spbanner));
		assertEquals(9, Center.select_cat);
		assertEquals(9, dbInt("SELECT cat_select FROM select_cat"));
		assertEquals(R.drawable.popup_9, picture(R.id.img_bg_SpBanner));
		idle(5000);
		// The clock stays at 90 while the banner shows, and it runs again once next on the banner
		// closes it.
		assertEquals(90, Center.time);
		play.findViewById(R.id.bt_ok_splashbanner).performClick();
		assertEquals("http://mogapay.example/photohunt?ua=" + Build.MODEL + "&email=" + EMAIL,
				next().getData().toString());
		play.findViewById(R.id.bt_ok_splashbanner_spapp).performClick();
		assertEquals("offerwall.example", next().getData().getHost());
		play.findViewById(R.id.bt_next_splashbanner).performClick();
		idle(5000);
		assertTrue(Center.time < 90);

		// a reward for the offered category unlocks it and Play returns to the list
		MetapsFactory.recordReward();
		controller.pause().resume();
		// Play's receiver raises the return flag, so after the status row is written the resume
		// sends Play back to the list.
		assertEquals(1, dbInt("SELECT cat_status FROM status WHERE cat_id = 9"));
		assertEquals(Cat_List.class.getName(), next().getComponent().getClassName());
		assertTrue(play.isFinishing());

		// nothing locked: no banner
		startPlay(1, 6);
		findAll();
		play.findViewById(R.id.bt_excellent).performClick();
		assertEquals(7, Center.page);
		assertEquals(View.INVISIBLE, visibility(R.id.fl_include_spbanner));
	}

	@Test
	public void backClosesTheBannerOrReturnsToTheListKeepingTheGame() {
		// With categories 5 to 9 locked the banner may offer any of them, so only the range is
		// checked.
		Center.cat_status = new int[] { 1, 1, 1, 1, 0, 0, 0, 0, 0 };
		startPlay(2, 6);
		findAll();
		play.findViewById(R.id.bt_excellent).performClick();
		assertTrue(Center.select_cat >= 5 && Center.select_cat <= 9);
		// a pause while the banner shows, then back: one countdown runs, and leaving stops it
		controller.pause().resume();
		assertFalse(play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back with the banner open only closes it and returns false, and the clock then runs.
		assertEquals(View.INVISIBLE, visibility(R.id.fl_include_spbanner));
		idle(3000);
		int time = Center.time;
		assertTrue(time < 90);
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Cat_List.class.getName(), next().getComponent().getClassName());
		idle(3000);
		// Leaving for the list stops the countdown but keeps page 7 and the 5000 from five finds
		// at 1000 each.
		assertEquals(time, Center.time);
		assertEquals(7, Center.page);
		assertEquals(5000, Center.score);
	}

	@Test
	public void soundButtonSwitchesMusicAndEffects() {
		// A 1000 ms duration for every source lets Robolectric's MediaPlayer prepare, so Media
		// gets a player instead of null.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.buildActivity(Cat_List.class).setup();
		assertEquals(R.raw.menu, Media._resId);
		startPlay(1, 1);
		assertEquals(R.raw.play, Media._resId);
		assertTrue(Media.isPlaying());
		controller.pause();
		assertFalse(Media.isPlaying());
		controller.resume();
		assertTrue(Media.isPlaying());

		// Sound off releases the music player, shows the off state and silences the effects, while
		// finds still score.
		press(R.id.bt_sound_e);
		assertFalse(Center.OnOff_Sound);
		assertNull(Media.getMedia());
		assertEquals(View.VISIBLE, visibility(R.id.bt_sound_d));
		tapBox(Center.box_01_top);
		assertEquals(1000, Center.score);
		// the sound pool of this screen heard nothing
		assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.click_yes));

		press(R.id.bt_sound_d);
		// Sound on makes a new player, so the music plays again, and the next find plays
		// click_yes.
		assertTrue(Media.isPlaying());
		tapBox(Center.box_02_top);
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.click_yes));
	}

	/**
	 * Sends a raw touch pair at (1, 1) in the button's own coordinates rather than a click, which
	 * is how the sound buttons are driven here.
	 */
	private void press(int id) {
		View button = play.findViewById(id);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private android.media.SoundPool soundPool() {
		// Reads Play's private field named sound by reflection, so renaming that field breaks this
		// test.
		return org.robolectric.util.ReflectionHelpers.getField(play, "sound");
	}
}
