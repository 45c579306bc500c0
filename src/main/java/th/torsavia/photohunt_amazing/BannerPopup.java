/*
 * Builds and shows a dimmed, untitled dialog from the banner layout each time StartBanner runs.
 * The constructor keeps only the context, which must be able to host a window when StartBanner is
 * called.
 */
package th.torsavia.photohunt_amazing;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** The promotion banner shown on the first category list: a tap or back closes it. */
public class BannerPopup {

	private Context context;

	public BannerPopup(Context context, String appId, String posID, boolean isClose) {
		this.context = context;
	}

	public void StartBanner() {
		final Dialog dialog = new Dialog(context, R.style.Theme_D1NoTitleDim);
		dialog.setContentView(R.layout.banner);
		dialog.setCancelable(true);
		dialog.findViewById(R.id.imageBanner).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
