/*
 * Startup screen that fills the shared Center state and then opens Cat_List. When the device has a
 * network and an email-like account, a background task posts the email, version and app pack to
 * the login server. Its XML reply rewrites the per-category status rows in the local database and
 * in Center.cat_status. Otherwise, categories 1 to 9 are read straight from the local table.
 * Either way DoProgress waits about 3.3 seconds, then starts Cat_List and finishes this activity.
 */
package th.torsavia.photohunt_amazing;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import th.torsavia.photohunt_amazing.data.MyDBAdapter;

public class Splash extends Activity {

	public MyDBAdapter adapter;
	public int _ProgressCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		init();
		// The server path runs only when both a connection and a matching email account exist.
		// There DoProgress is started from onPostExecute, so the timer begins only after the reply
		// has been handled.
		if (CheckConnecNet()) {
			startConnection();
		} else {
			DoProgress();
			// Offline, categories 1 to 9 fill Center.cat_status indices 0 to 8, because
			// QueryStatus stores each value at cat_id - 1.
			for (int i = 1; i <= 9; i++) {
				QueryStatus(i);
			}
		}
	}

	public void startConnection() {
		Operation oper = new Operation();
		// The "start" argument reaches doInBackground but is never read there.
		oper.execute("start");
	}

	class Operation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// False means the reply held an error element; the toast is the only sign of it, and
			// onPostExecute still moves on to Cat_List.
			if (!GetStateCatLock_Server()) {
				// Toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								"Network error : Connection refused check the setting or try again.",
								Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				DoProgress();
			} catch (Exception e) {

			}
		}

		// Call first
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		/**
		 * Posts three form fields and parses the reply as XML; returns false only on an error
		 * element. Any other reply, including one with no ids, returns true.
		 */
		public boolean GetStateCatLock_Server() {
			String URL = "http://game-server.example/api/login";
			String UA = Build.MODEL;

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			// Center.EmailUser was set by GetEmailAccount, which CheckConnecNet runs and must pass
			// before this task starts.
			nameValuePairs.add(new BasicNameValuePair("email", Center.EmailUser));
			nameValuePairs.add(new BasicNameValuePair("version",
					Center.VersionName));
			nameValuePairs.add(new BasicNameValuePair("apppack",
					Center.AppPack));
			Log.d("photohunt", "email:" + Center.EmailUser);
			Log.d("photohunt", "version:" + Center.VersionName);
			Log.d("photohunt", "apppack:" + Center.AppPack);
			String xml = Center.PostData(URL, UA, nameValuePairs);
			Log.d("photohunt", "xml:" + xml);
			// init xml data
			String KEY_ERROR = "error";
			String KEY_ID = "id";
			String KEY_STATUS = "status";

			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(xml); // getting DOM element
			NodeList nl = doc.getElementsByTagName(KEY_ERROR);
			// An error element wins even when id elements are also present.
			if (nl.getLength() > 0)
				return false;
			else {
				nl = doc.getElementsByTagName(KEY_ID);
				NodeList nl2 = doc.getElementsByTagName(KEY_STATUS);

				// Statuses are reset only when the reply lists at least one id; otherwise the
				// table and the array stay as they were.
				if (nl.getLength() > 0) {
					// clear statust_cat
					for (int j = 0; j < Center.cat_status.length; j++) {
						String Str_sql = "UPDATE status SET cat_status = 0 WHERE cat_id = "
								+ (j + 1) + "; ";
						SQLUpdate(Str_sql);
						Center.cat_status[j] = 0;
						Log.d("photohunt", "clear cat_id:" + j);
					}
					// reset status_cat
					for (int i = 0; i < nl.getLength(); i++) {
						// id
						int value_id = Integer.valueOf(nl.item(i)
								.getFirstChild().getNodeValue());
						// status
						int value_status = Integer
								.valueOf(nl2.item(i)
										.getFirstChild().getNodeValue());
						String Str_sql = "UPDATE status SET cat_status = "
								+ value_status + " WHERE cat_id = " + value_id
								+ "; ";
						SQLUpdate(Str_sql);
						// Reads back the row just written, so Center.cat_status[value_id - 1]
						// mirrors the table.
						QueryStatus(value_id);

						Log.d("photohunt", "cat_status[" + i + "]:"
								+ Center.cat_status[i]);
					}
				}
				return true;
			}
		}
	}

	/**
	 * Only the first failing check gets a toast, with network tested before email.
	 */
	private boolean CheckConnecNet() {

		if (CheckConnectNetwork() == false) {
			Toast.makeText(
					getApplicationContext(),
					"Connect to network for unlock new pack of the game",
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			if (GetEmailAccount() == false) {
				Toast.makeText(
						getApplicationContext(),
						"Check email setting for unlock new pack of the game",
						Toast.LENGTH_LONG).show();
				return false;
			} else {
				return true;
			}
		}

	}

	private boolean CheckConnectNetwork() {

		boolean network = true;
		ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connect
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// devices without wifi or mobile data report no info for that type
		boolean wifiConnected = wifi != null && wifi.isConnected();
		boolean mobileConnected = mobile != null && mobile.isConnected();
		// The network counts as available when either wifi or mobile is connected.
		if (!wifiConnected && !mobileConnected) {
			network = false;
		}
		return network;
	}

	/**
	 * Scans every device account, and each name matching the email pattern overwrites
	 * Center.EmailUser. The result therefore reflects only the last match; a name equal to "null"
	 * in any case clears the email and yields false.
	 */
	private boolean GetEmailAccount() {

		boolean chk = false;
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(getApplicationContext())
				.getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				Center.EmailUser = account.name;
				if (Center.EmailUser.equalsIgnoreCase("null")) {
					Center.EmailUser = "";
					chk = false;
				} else {
					chk = true;
				}
			}
		}
		return chk;
	}

	private void DoProgress() {
		// Runs for 3300 ms with ticks every 300 ms that do nothing. Because onFinish calls finish,
		// back from Cat_List does not return here.
		new CountDownTimer(3300, 300) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {

				Intent gomain = new Intent(getApplicationContext(),
						Cat_List.class);
				startActivity(gomain);
				finish();
			}
		}.start();
	}

	private void init() {
		// --------------------initial : Data--------------------------//
		new Toast(getApplicationContext());
		Center.OpenFirstApp = true;
		// These Center values are shared with other screens; VersionName is one of the fields
		// posted to the server.
		Center.context = getApplicationContext();

		try {
			Center.VersionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			// PackageName must be set before MyDBAdapter is first loaded, because its static
			// DB_PATH is built from it only once.
			Center.PackageName = getPackageName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirmation dialog, and only "Yes" finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showKeyDownDialog();
			// Handled here, so the default back handling does not finish the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showKeyDownDialog() {
		AlertDialog.Builder checkAlert = new AlertDialog.Builder(this);
		checkAlert.setTitle("PhotoHunt");
		checkAlert.setMessage("Are you sure want to exit?");
		checkAlert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		checkAlert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		checkAlert.show();
	}

	
	/**
	 * Makes a fresh adapter on every call and deletes the old database files. It then copies the
	 * asset database if absent and opens it read-write. Each caller runs one statement and then
	 * closes the adapter.
	 */
	public void CheckDatabase() {

		// create database
		adapter = new MyDBAdapter(getApplicationContext());
		
		//delete old version of database
		adapter.checkDataBase_OldVersion();
		
		try {
			adapter.createDataBase();
			Log.d("photohunt", "---------create DB SUCCESS-----------");
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("photohunt",
					"------------------fail create DB--------------------");
		}
		adapter.openDataBase();
	}

	public void SQLUpdate(String Str_sql) {
		CheckDatabase();
		adapter.Update(Str_sql);
		adapter.close();
	}

	/**
	 * cat_id must lie between 1 and cat_status.length, or the array index throws. When there is no
	 * row, the stored value is left unchanged.
	 */
	private void QueryStatus(int cat_id) {

		String sql = "SELECT cat_status ";
		sql += "FROM status ";
		sql += "WHERE " + MyDBAdapter.KEY_CAT_ID + " =" + cat_id + " ";
		sql += "ORDER BY " + MyDBAdapter.KEY_CAT_ID + MyDBAdapter.OPER_ASC;
		// open and connection
		CheckDatabase();
		Cursor cursor = adapter.Query(sql);
		if (cursor.moveToFirst()) {
			Center.cat_status[cat_id - 1] = cursor.getInt(0);
			Log.d("photohunt", "Center.cat_status[" + (cat_id - 1) + "]:"
					+ Center.cat_status[cat_id - 1]);

		} else {
			Log.d("debug", "-----no data-------");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		// ---- close database----
		adapter.close();
	}

}
