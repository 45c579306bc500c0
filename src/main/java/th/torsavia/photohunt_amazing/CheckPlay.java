/*
 * Offers two ways into Play and finishes itself either way, so back from Play never lands here.
 * Back on this screen goes to the list.
 */
package th.torsavia.photohunt_amazing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

/**
 * Asked when a category is tapped while a game is in progress: resume the saved game, or start
 * the tapped category (Center.select_cat) anew.
 */
public class CheckPlay extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_play);

		Button bt_resume = (Button) findViewById(R.id.bt_resume);
		Button bt_new = (Button) findViewById(R.id.bt_new);

		bt_resume.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Resume changes nothing in Center, so Play picks up the saved cat, page, time and
				// score.
				GoTo(Play.class);
			}
		});

		bt_new.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new game puts the tapped category in cat and restarts at page 1 with 90
				// seconds, a score of 0 and no box marked as found.
				Center.cat = Center.select_cat;
				Center.page = 1;
				Center.time = 90;
				Center.score = 0;
				Center.box_01_memory = false;
				Center.box_02_memory = false;
				Center.box_03_memory = false;
				Center.box_04_memory = false;
				Center.box_05_memory = false;
				GoTo(Play.class);
			}
		});
	}

	private void GoTo(Class<?> activity) {
		startActivity(new Intent(getApplicationContext(), activity));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoTo(Cat_List.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
