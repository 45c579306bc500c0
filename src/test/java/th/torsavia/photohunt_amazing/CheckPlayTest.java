/*
 * Checks CheckPlay's three ways out from the same game in progress. Resume keeps cat, page, time
 * and score; new starts the selected category at page 1 with 90 seconds; back goes to the list.
 */
package th.torsavia.photohunt_amazing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CheckPlayTest extends AppTestBase {

	/**
	 * Distinct values for the saved game and for select_cat show which ones each button keeps or
	 * replaces.
	 */
	private CheckPlay checkPlay() {
		Center.cat = 3;
		Center.page = 4;
		Center.time = 50;
		Center.score = 3000;
		Center.box_01_memory = true;
		Center.select_cat = 6;
		return Robolectric.buildActivity(CheckPlay.class).setup().get();
	}

	/**
	 * Also requires the screen to be finishing, so none of the three exits leaves it on the stack.
	 */
	private String next(CheckPlay activity) {
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void resumeKeepsTheSavedGameAndNewStartsTheTappedCategory() {
		CheckPlay resume = checkPlay();
		resume.findViewById(R.id.bt_resume).performClick();
		assertEquals(Play.class.getName(), next(resume));
		assertEquals(3, Center.cat);
		assertEquals(4, Center.page);
		assertEquals(50, Center.time);
		assertEquals(3000, Center.score);

		CheckPlay fresh = checkPlay();
		fresh.findViewById(R.id.bt_new).performClick();
		assertEquals(Play.class.getName(), next(fresh));
		assertEquals(6, Center.cat);
		assertEquals(1, Center.page);
		assertEquals(90, Center.time);
		assertEquals(0, Center.score);
		assertFalse(Center.box_01_memory);

		CheckPlay back = checkPlay();
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Cat_List.class.getName(), next(back));
	}
}
