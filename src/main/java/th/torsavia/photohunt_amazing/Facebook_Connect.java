/*
 * Reads the score from Center when created. The share button opens the web share page with the
 * app's store link and the score text, then moves to the list. Back goes to the list without
 * sharing.
 */
package th.torsavia.photohunt_amazing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** Shows the final score and shares it through Facebook's web share page, then the list. */
public class Facebook_Connect extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook);

		// One string feeds both the label and the share quote; for example, a score of 12300 gives
		// "Total Score : 12300".
		final String review = "Total Score : " + Center.score;
		((TextView) findViewById(R.id.revieew)).setText(review);

		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri share = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
						.appendQueryParameter("u", "https://play.google.com/store/apps/details?id=" + getPackageName())
						.appendQueryParameter("quote", review).build();
				startActivity(new Intent(Intent.ACTION_VIEW, share));
				// The list is started after the browser intent, so one tap launches both.
				GoCat_List();
			}
		});
	}

	private void GoCat_List() {
		startActivity(new Intent(getApplicationContext(), Cat_List.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoCat_List();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
