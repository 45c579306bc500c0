/*
 * Keeps the game's shared state in static fields that every screen reads and writes directly, so a
 * value set on one screen is what the next screen starts from. context must be assigned before the
 * network check or the resource lookup runs, because both go through it. PostData builds a form
 * body from name-value pairs, sends it and returns the reply text. Any input-output failure comes
 * back as an error element rather than an exception.
 */
package th.torsavia.photohunt_amazing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * State shared by the screens: the account, the category statuses and the game in progress
 * (category, page, time, score and the five boxes of the page), plus the network helpers.
 */
public class Center {

	public static Context context;
	public static String PackageName;
	public static String VersionName;
	public static String AppPack = "th.torsavia.photohunt_amazing";
	public static String EmailUser = "";

	public static boolean OpenFirstApp = false;
	public static boolean State_MetApp = false;
	public static boolean ReceiveMetApp = false;
	public static boolean ReceiveMogapay = false;
	public static boolean OnOff_Sound = true;

	/**
	 * select_cat is the category last tapped or offered, and cat is the one being played. page
	 * counts from 1 and time holds the seconds left, starting at 90. As the list tests show, a
	 * page of 0 is what the list reads as no game in progress.
	 */
	public static int select_cat = 0;
	public static int cat = 0;
	public static int page = 0;
	public static int time = 0;
	public static int score = 0;
	/**
	 * Indexed by category id minus one, so category 8 is cat_status[7]; a 1 marks the category
	 * unlocked.
	 */
	public static int[] cat_status = new int[9];

	// Each box: found flag, top and bottom rectangle (left, top, right, bottom) on the screen, and
	// the base name of its mark drawable.
	public static boolean box_01_memory, box_02_memory, box_03_memory, box_04_memory, box_05_memory;
	public static int[] box_01_top = new int[4], box_02_top = new int[4], box_03_top = new int[4],
			box_04_top = new int[4], box_05_top = new int[4];
	public static int[] box_01_bottom = new int[4], box_02_bottom = new int[4], box_03_bottom = new int[4],
			box_04_bottom = new int[4], box_05_bottom = new int[4];
	public static String box_01_temp, box_02_temp, box_03_temp, box_04_temp, box_05_temp;

	// Measured sizes of the picture view and the header above it.
	public static int width, height, height_header;
	// Size of the pictures in the coordinates of the position table: the top copy above the
	// bottom one.
	public static int width_image = 480;
	/**
	 * Table values map to view pixels as value * width / width_image across, and as value * height
	 * / height_image + height_header down for the bottom copy, as PlayTest checks. For example, x1
	 * = 240 on a 720-wide view gives 240 * 720 / 480 = 360.
	 */
	public static int height_image = 640;

	/**
	 * A null NetworkInfo for either kind counts as not connected, so a phone with no mobile entry
	 * and a wifi entry that is not connected gives false.
	 */
	public static boolean CheckConnectNetwork() {
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
	}

	// Network only, no email check: the callers show their own toast.
	public static boolean CheckConnecNet() {
		return CheckConnectNetwork();
	}

	public static String getStringResourceByName(String name) {
		// getIdentifier answers 0 for a name with no string resource, and getString(0) then throws
		// Resources.NotFoundException.
		int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return context.getString(resId);
	}

	/**
	 * Posts the pairs form-encoded and answers the reply's body. When the server cannot be
	 * reached the answer is an XML error, as the server itself would send.
	 */
	public static String PostData(String url, String ua, List<NameValuePair> nameValuePairs) {
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined as name=value with &, and each side is URL-encoded: (a, "x y") and
			// (b, "1") give a=x+y&b=1.
			for (NameValuePair pair : nameValuePairs) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", ua);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// getInputStream also throws for an HTTP error status, so a 404 or 500 reply ends in
			// the catch as well.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				reply.write(buffer, 0, length);
			}
			in.close();
			connection.disconnect();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			Log.d("photohunt", "PostData: " + e);
			return "<error>connection failed</error>";
		}
	}
}
