/*
 * Runs the category picker screen of a photo-hunt game. It shows nine category buttons, each with
 * a paired overlay image whose visibility decides what a tap does. onCreate binds the views, loads
 * each category's status from the SQLite status table into Center.cat_status, and wires the click
 * handlers. onResume then copies those statuses onto the overlays and syncs the click sounds with
 * them. A tap records the chosen category in Center.select_cat and in the select_cat table, then
 * either starts play or slides in a panel that offers a web unlock page or the offer wall. The
 * class also answers Exchanger callbacks with a spinner, starts the offer-reward receiver, drives
 * the menu music through Media and reports screen starts and stops to analytics.
 */
package th.torsavia.photohunt_amazing;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.metaps.Exchanger;
import com.metaps.ExchangerListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.regex.Pattern;

import net.metaps.sdk.MetapsFactory;
import net.metaps.sdk.Receiver;

import th.torsavia.photohunt_amazing.data.MyDBAdapter;

/**
 * Implements ExchangerListener so the Exchanger prelude and finish screens can report back. The
 * listener methods at the end of the class manage progressDialog.
 */
public class Cat_List extends Activity implements ExchangerListener {

	
	/**
	 * Sound id returned by SoundPool.load for the slide effect. The click handlers play it when
	 * the description panel opens.
	 */
	private int s_slide;
	private SoundPool sound;
	private Animation animation_upTobuttom, animation_buttomToup;
	private FrameLayout fl_include_des;
	private ImageView bt_cat_01_d;
	private Button bt_ok_spapp;
	private Button bt_ok_yes;

	private ImageView img_bg_description;
	private ImageView bt_cat_02_d;
	private ImageView bt_cat_03_d;
	private ImageView bt_cat_04_d;
	private ImageView bt_cat_05_d;
	private ImageView bt_cat_06_d;
	private ImageView bt_cat_07_d;
	private ImageView bt_cat_08_d;

	private ImageView bt_cat_09_d;
	private Button bt_cat_01_e;
	private Button bt_cat_02_e;
	private Button bt_cat_03_e;
	private Button bt_cat_04_e;
	private Button bt_cat_05_e;
	private Button bt_cat_06_e;
	private Button bt_cat_07_e;
	private Button bt_cat_08_e;
	private Button bt_cat_09_e;
	protected AdView adView;

	/**
	 * Raw resource id of the menu track. ManageMediaResume compares it with Media._resId to decide
	 * whether the player must be rebuilt.
	 */
	private int resId = 0;
    ProgressDialog dialog;

    /**
     * Spinner shown while Exchanger is waiting. onShow and onShowNotPossible dismiss it.
     */
    private ProgressDialog progressDialog = null;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 Log.d("photohunt","-------ON CREATE-------");
		setContentView(R.layout.cat_list);
		
		Exchanger.start(this , "YOUR_EXCHANGER_APP_ID" , 2 , false);
		
		// init must run before the listeners below are attached, because every setOnClickListener
		// call and CheckUnLockCat dereference the view fields it fills.
		init();
	
		//set status unlock level
		setCat_status();
		
		//check network and email
		if(CheckConnecNet()){
			// Runs only when CheckConnecNet passed. That check also stored the account email in
			// Center.EmailUser, which the reward receiver uses as its user id.
			startOfferReward();
			
			
			EasyTracker.getInstance().setContext(this);
			
			try {
				// Center.OpenFirstApp is cleared further down whether or not the network check
				// passed, so the banner is tried at most once per run of the app.
				if(Center.OpenFirstApp){
					StartBanner("1",false);
				}
				
			} catch (Exception e) {
					// A banner that cannot show is only logged; the list opens without it.
					e.printStackTrace();
				
			}
		}
		
		Center.OpenFirstApp = false;
		
		// Each of the nine handlers works the same way. Taps are ignored while the description
		// panel is visible. Otherwise the category number goes to Center.select_cat and the
		// select_cat table. A hidden overlay (status 1) goes straight to ActivePlay. A visible
		// overlay turns off system click sounds, plays the slide effect and slides the panel in.
		bt_cat_01_e.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(fl_include_des.getVisibility() == View.INVISIBLE){ //Check real layout description
					Center.select_cat = 1;
	
					// No WHERE clause, so every row of select_cat is set to the chosen category.
					String Str_sql = "UPDATE select_cat SET cat_select = 1; ";
					SQLUpdate(Str_sql);
					if(bt_cat_01_d.getVisibility() == View.INVISIBLE){ //Check Free or Pay app
						ActivePlay(1);
					}else{
					CheckSoundClick(2);	
					// Arguments are left and right volume 1.0, priority 0, loop 0 (play once) and
					// a playback rate of 1.5.
					sound.play(s_slide,1.0f,1.0f,0,0,1.5f);
					fl_include_des.setVisibility(View.VISIBLE);
					fl_include_des.startAnimation(animation_upTobuttom);
					}
					
				}
				
			}
		});
		
	
		bt_cat_02_e.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(fl_include_des.getVisibility() == View.INVISIBLE){ //Check real layout description

					Center.select_cat = 2;
					
					String Str_sql = "UPDATE select_cat SET cat_select = 2; ";
					SQLUpdate(Str_sql);
					if(bt_cat_02_d.getVisibility() == View.INVISIBLE){
						ActivePlay(2);
					}else{
						CheckSoundClick(2);
						sound.play(s_slide,1.0f,1.0f,0,0,1.5f);
						fl_include_des.setVisibility(View.VISIBLE);
						fl_include_des.startAnimation(animation_upTobuttom);
					}
					
				}
				
			}
		});
		
		bt_cat_03_e.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				if(fl_include_des.getVisibility() == View.INVISIBLE){ //Check real layout description

					Center.select_cat = 3;

					String Str_sql = "UPDATE select_cat SET cat_select = 3; ";
					SQLUpdate(Str_sql);
					if(bt_cat_03_d.getVisibility() == View.INVISIBLE){
						ActivePlay(3);
					}else{
						CheckSoundClick(2);
						sound.play(s_slide,1.0f,1.0f,0,0,1.5f);
						fl_include_des.setVisibility(View.VISIBLE);
						fl_include_des.startAnimation(animation_upTobuttom);
					}
				}
				
			}
		});
		
		bt_cat_04_e.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(fl_include_des.getVisibility() == View.INVISIBLE){ //Check real layout description

					Center.select_cat = 4;
					String Str_sql = "UPDATE select_cat SET cat_select = 4; ";
					SQLUpdate(Str_sql);
					if(bt_cat_04_d.getVisibility() == View.INVISIBLE){
						ActivePlay(4);
					}else{
						CheckSoundClick(2);
						sound.play(s_slide,1.0f,1.0f,0,0,1.5f);
						fl_include_des.setVisibility(View.VISIBLE);
						fl_include_des.startAnimation(animation_upTobuttom);
					}
				}
			}
		});
		
		
		bt_cat_05_e.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(fl_include_des.getVisibility() == View.INVISIBLE){ //Check real layout description

					Center.select_cat = 5;
					String Str_sql = "UPDATE select_cat SET cat_select = 5; ";
					SQLUpdate(Str_sql);
					if(bt_cat_05_d.getVisibility() == View.INVISIBLE){
						ActivePlay(5);
					}else{
						CheckSoundClick(2);
						sound.play(s_slide,1.0f,1.0f,0,0,1.5f);
						fl_include_des.setVisibility(View.VISIBLE);
						fl_include_des.startAnimation(animation_upTobuttom);
					}
				}
				
			}
		});
		
		bt_cat_06_e.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(fl_include_des.getVisibility() == View.INVISIBLE){ //Check real layout description

					Center.select_cat = 6;
					String Str_sql = "UPDATE select_cat SET cat_select = 6; ";
					SQLUpdate(Str_sql);
					if(bt_cat_06_d.getVisibility() == View.INVISIBLE){
						ActivePlay(6);
					}else{
						CheckSoundClick(2);
						sound.play(s_slide,1.0f,1.0f,0,0,1.5f);
						fl_include_des.setVisibility(View.VISIBLE);
						fl_include_des.startAnimation(animation_upTobuttom);
					}
				}
				
			}
		});

		bt_cat_07_e.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(fl_include_des.getVisibility() == View.INVISIBLE){ //Check real layout description

					Center.select_cat = 7;
					String Str_sql = "UPDATE select_cat SET cat_select = 7; ";
					SQLUpdate(Str_sql);
					if(bt_cat_07_d.getVisibility() == View.INVISIBLE){
						ActivePlay(7);
					}else{
						CheckSoundClick(2);
						sound.play(s_slide,1.0f,1.0f,0,0,1.5f);
						fl_include_des.setVisibility(View.VISIBLE);
						fl_include_des.startAnimation(animation_upTobuttom);
					}
				}
				
			}
		});

		bt_cat_08_e.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(fl_include_des.getVisibility() == View.INVISIBLE){ //Check real layout description

					Center.select_cat = 8;

					String Str_sql = "UPDATE select_cat SET cat_select = 8; ";
					SQLUpdate(Str_sql);
					if(bt_cat_08_d.getVisibility() == View.INVISIBLE){
						ActivePlay(8);
					}else{
						CheckSoundClick(2);
						sound.play(s_slide,1.0f,1.0f,0,0,1.5f);
						fl_include_des.setVisibility(View.VISIBLE);
						fl_include_des.startAnimation(animation_upTobuttom);
					}
				}
				
			}
		});
		
		bt_cat_09_e.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(fl_include_des.getVisibility() == View.INVISIBLE){ //Check real layout description

					Center.select_cat = 9;

					String Str_sql = "UPDATE select_cat SET cat_select = 9; ";
					SQLUpdate(Str_sql);
					if(bt_cat_09_d.getVisibility() == View.INVISIBLE){
						ActivePlay(9);
					}else{
						CheckSoundClick(2);
						sound.play(s_slide,1.0f,1.0f,0,0,1.5f);
						fl_include_des.setVisibility(View.VISIBLE);
						fl_include_des.startAnimation(animation_upTobuttom);
					}
				}
				
			}
		});
		
		// Hides the panel, then opens the web_mogapay string resource in a browser. The device
		// model and Center.EmailUser are appended as the ua and email query parameters. Without a
		// connection it only shows a toast.
		bt_ok_yes.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				CheckSoundClick(1);
				fl_include_des.setVisibility(View.INVISIBLE);
				if(Center.CheckConnecNet()){
						
						String web_mogapay = Center.getStringResourceByName("web_mogapay");
						Intent myWebLink = new Intent(Intent.ACTION_VIEW); myWebLink.setData(Uri.parse(web_mogapay+"?ua="+Build.MODEL  +"&email="+Center.EmailUser));
						startActivity(myWebLink);
					
				}else{
					Toast.makeText(getApplicationContext(), "Connect to network for unlock new pack of the game", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Hides the panel and opens the offer wall. Any failure there is only logged by
		// ActiveOfferWall.
		bt_ok_spapp.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				fl_include_des.setVisibility(View.INVISIBLE);
				
				//call Spapp...
				ActiveOfferWall();

			}
		});
		
	}


	/**
	 * cat_id runs from 1 to the array length, so cat_id n fills Center.cat_status[n - 1]. With
	 * nine entries this reads ids 1 through 9.
	 */
	public void setCat_status() {
		for(int j = 1; j <= Center.cat_status.length; j++){
			Check_CatStatus(j);
		}
	}


	/**
	 * Opens a fresh adapter for each id and closes it at the end. When the query returns no row,
	 * the existing Center.cat_status entry is left unchanged and only a log line is written.
	 */
	private void Check_CatStatus(int cat_id) {
		String sql = "SELECT cat_status ";
		sql = sql + "FROM status ";
		sql = sql + "WHERE cat_id =" + cat_id + " ";
		sql = sql + "ORDER BY cat_id ASC ";

		CheckDatabase();
		Cursor _cursor = adapter.Query(sql);
		if (_cursor.moveToFirst()){
			Center.cat_status[cat_id - 1] = _cursor.getInt(0);
			Log.d("photohunt","Center.cat_status["+(cat_id-1)+"]:" + Center.cat_status[(cat_id-1)]);
		}else{
			Log.d("debug","-----no data-------");
		}

		if (_cursor != null && !_cursor.isClosed()) {
			_cursor.close();
		}
		
		adapter.close();
}

	/**
	 * Looks up a drawable resource id by field name through reflection. getInt ignores its object
	 * argument for a static field. An unknown name throws NoSuchFieldException.
	 */
	public Integer Find_R_drawable(String _str) throws IllegalArgumentException, IllegalAccessException,SecurityException, NoSuchFieldException {
		Field field = new R.drawable().getClass().getField(_str); 
		return field.getInt(field); 
	}
	
	
	/**
	 * Any failure building or starting the banner is rethrown as a RuntimeException, which the
	 * catch in onCreate logs.
	 */
	private void StartBanner(final String posID,boolean isClose) {
		BannerPopup bp;
		try {
			bp = new BannerPopup(this,"13",posID,isClose);
			bp.StartBanner();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
private void ActiveOfferWall() {
try {
	ShowOfferWall();
} catch (Exception e) {
	e.printStackTrace();
}
	}

	//Check score
	private void ActivePlay(int cat) {
		
		// A new game starts when there is no usable saved state: a negative score, time at 90 or
		// more, or a page below 1. In that case the shared game state is reset to page 1, time 90
		// and score 0. Otherwise CheckPlay opens and Center.cat is left unchanged. For example,
		// score 120, time 45 and page 3 go to CheckPlay. Both paths finish this activity.
		if((Center.score < 0) || Center.time >= 90 || (Center.page < 1)){
			Center.cat = cat;
			Center.page = 1;
			Center.time = 90;
			Center.score = 0;
			Intent gotoPlay = new Intent(getApplicationContext(), Play.class);
			startActivity(gotoPlay);
			finish();	

		}else{

			Intent gotoCheckPlay = new Intent(getApplicationContext(), CheckPlay.class);
			startActivity(gotoCheckPlay);
			finish();			
		}
		
	}
	
	/**
	 * Resets the five box memory flags in Center to false.
	 */
	public void Clear_BoxMemory() {
		Center.box_01_memory = false;
		Center.box_02_memory = false;
		Center.box_03_memory = false;
		Center.box_04_memory = false;
		Center.box_05_memory = false;
	}
	
	private void init() {
		// Stores the application context in Center for shared static use by the rest of the game.
		Center.context = getApplicationContext();
		
		bt_cat_01_e = (Button) findViewById(R.id.bt_cat_01_e);
		bt_cat_01_d = (ImageView) findViewById(R.id.bt_cat_01_d);

		bt_cat_02_e = (Button) findViewById(R.id.bt_cat_02_e);
		bt_cat_02_d = (ImageView) findViewById(R.id.bt_cat_02_d);

		bt_cat_03_e = (Button) findViewById(R.id.bt_cat_03_e);
		bt_cat_03_d = (ImageView) findViewById(R.id.bt_cat_03_d);

		bt_cat_04_e = (Button) findViewById(R.id.bt_cat_04_e);
		bt_cat_04_d = (ImageView) findViewById(R.id.bt_cat_04_d);
			
		bt_cat_05_e = (Button) findViewById(R.id.bt_cat_05_e);
		bt_cat_05_d = (ImageView) findViewById(R.id.bt_cat_05_d);
	
		bt_cat_06_e = (Button) findViewById(R.id.bt_cat_06_e);
		bt_cat_06_d = (ImageView) findViewById(R.id.bt_cat_06_d);
		
		bt_cat_07_e = (Button) findViewById(R.id.bt_cat_07_e);
		bt_cat_07_d = (ImageView) findViewById(R.id.bt_cat_07_d);
	
		bt_cat_08_e = (Button) findViewById(R.id.bt_cat_08_e);
		bt_cat_08_d = (ImageView) findViewById(R.id.bt_cat_08_d);
		
		bt_cat_09_e = (Button) findViewById(R.id.bt_cat_09_e);
		bt_cat_09_d = (ImageView) findViewById(R.id.bt_cat_09_d);
		
		img_bg_description = (ImageView) findViewById(R.id.img_bg_description);
		
		fl_include_des = (FrameLayout) findViewById(R.id.fl_include_des);
		bt_ok_yes = (Button) findViewById(R.id.bt_ok);
		bt_ok_spapp = (Button) findViewById(R.id.bt_ok_spapp);
		
		new Toast(getApplicationContext());
		
		//Set animation button
		animation_upTobuttom = AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom);
		// A 500 ms duration replaces whatever duration the animation resource declares.
		animation_upTobuttom.setDuration(500);
		
		animation_buttomToup = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
		animation_buttomToup.setDuration(500);
		
		// Allows up to 10 simultaneous streams on the music stream. SoundPool.load is
		// asynchronous, so a play call made before loading finishes produces no sound.
		sound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		s_slide = sound.load(getApplicationContext(), R.raw.slide, 1);
		
		Center.PackageName = getPackageName();
		
		adView=(AdView) findViewById(R.id.ad);
		adView.loadAd(new AdRequest());
		
		// Music is switched on each time this screen is created, so the onPause and onResume music
		// handling runs with Media.OnOff_Music true.
		resId = R.raw.menu;
		Media.OnOff_Music = true;
		Center.State_MetApp = true;
	}
	
	/**
	 * Back closes an open panel. Otherwise it shows the Exchanger finish screen and returns true,
	 * so the default back handling does not finish this activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean t_rs = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			
	        if(fl_include_des.getVisibility() == View.VISIBLE){
	        	CheckSoundClick(1);
	        	fl_include_des.startAnimation(animation_buttomToup);
	        	fl_include_des.setVisibility(View.INVISIBLE);
				t_rs = false;
			}else{
				Exchanger.showFinishScreen(this , this , true);
			}
		
		} else {
			// Keys other than back keep their default handling.
			t_rs = super.onKeyDown(keyCode, event);
		}
		return t_rs;
		
	}
	
	
	
	/**
	 * Yes finishes the activity; No only closes the dialog.
	 */
	private void showDialogConfirm() {
		AlertDialog.Builder CheckAlert = new AlertDialog.Builder(this);
		CheckAlert.setTitle("Exit Application");
		CheckAlert.setMessage("Are you sure want to exit?");
		CheckAlert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		CheckAlert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CheckAlert.show();
	}
	

	
	/**
	 * Checks the network first and the email account second. The first failing check shows its own
	 * toast and returns false. When offline, GetEmailAccount is not called, so Center.EmailUser
	 * keeps its previous value.
	 */
	private boolean CheckConnecNet() {
		boolean _return = true;
		if(!CheckConnectNetwork()){
			_return = false;
			Toast.makeText(getApplicationContext(),"Connect to network for unlock new pack of the game", Toast.LENGTH_LONG).show();
		}else if(!GetEmailAccount()){
			_return = false;
			Toast.makeText(getApplicationContext(),"Check email setting for unlock new pack of the game", Toast.LENGTH_LONG).show();
		}

		
		return _return;
	}
	
	private boolean CheckConnectNetwork() {

		ConnectivityManager objManager = (ConnectivityManager) 
		getSystemService(Context.CONNECTIVITY_SERVICE); 

		// getNetworkInfo can return null for a network type the device lacks, hence the null
		// checks. The result is true when either Wi-Fi or mobile data is connected.
		NetworkInfo objWIFI = objManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo objMOBILE = objManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean bConnected = true;
		if(objWIFI == null || ! objWIFI.isConnected()) 
		{
			if(objMOBILE == null || ! objMOBILE.isConnected()) 
			{
				bConnected = false;
			}else if( ! objMOBILE.isConnected()) 
			{
				bConnected = false;
			}
		}

		return bConnected;

	}

	
	/**
	 * Scans all device accounts. Every name matching the email pattern overwrites
	 * Center.EmailUser, so the last matching account wins and ret reflects that account. With no
	 * matching account, ret stays false and EmailUser is untouched.
	 */
	private boolean GetEmailAccount() {
		
		boolean ret = false;
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
		for (Account account : accounts) {
		    if (emailPattern.matcher(account.name).matches()) {
		    	Center.EmailUser = account.name;
		         Log.d("photohunt","Account:"+Center.EmailUser);
		  		if(Center.EmailUser.equalsIgnoreCase("null")){
		  			Center.EmailUser = "";
		  			ret = false;
		  		}else{
		  			ret = true;
		  		}
		    }
		}
		
  		return ret;
		
	}

	
	/**
	 * Reads Center.cat_status as already loaded, not the database. A status of exactly 1 hides the
	 * overlay, so the button plays directly. Any other value shows the overlay, so a tap opens the
	 * description panel.
	 */
	public void CheckUnLockCat(){
		Log.d("photohunt","-----CheckUnLockCat-------");
		
		if(Center.cat_status[0] == 1){
			bt_cat_01_d.setVisibility(View.INVISIBLE);
		}else{
			bt_cat_01_d.setVisibility(View.VISIBLE);
		}
		if(Center.cat_status[1] == 1){
			bt_cat_02_d.setVisibility(View.INVISIBLE);
		}else{
			bt_cat_02_d.setVisibility(View.VISIBLE);
		}
		
		if(Center.cat_status[2] == 1){
			bt_cat_03_d.setVisibility(View.INVISIBLE);
		}else{
			bt_cat_03_d.setVisibility(View.VISIBLE);
		}
		
		if(Center.cat_status[3] == 1){
			bt_cat_04_d.setVisibility(View.INVISIBLE);
		}else{
			bt_cat_04_d.setVisibility(View.VISIBLE);
		}
		
		if(Center.cat_status[4] == 1){
			bt_cat_05_d.setVisibility(View.INVISIBLE);
		}else{
			bt_cat_05_d.setVisibility(View.VISIBLE);
		}
		
		if(Center.cat_status[5] == 1){
			bt_cat_06_d.setVisibility(View.INVISIBLE);
		}else{
			bt_cat_06_d.setVisibility(View.VISIBLE);
		}
		
		if(Center.cat_status[6] == 1){
			bt_cat_07_d.setVisibility(View.INVISIBLE);
		}else{
			bt_cat_07_d.setVisibility(View.VISIBLE);
		}
		
		if(Center.cat_status[7] == 1){
			bt_cat_08_d.setVisibility(View.INVISIBLE);
		}else{
			bt_cat_08_d.setVisibility(View.VISIBLE);
		}
		
		if(Center.cat_status[8] == 1){
			bt_cat_09_d.setVisibility(View.INVISIBLE);
		}else{
			bt_cat_09_d.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Case 0 enables each button's system click sound only when its overlay is hidden. Case 1
	 * enables and case 2 disables the sound on the first four buttons. Any other value does
	 * nothing.
	 */
	private void CheckSoundClick(int _case){
		switch(_case){
		case 0:
			if(bt_cat_01_d.getVisibility() == View.INVISIBLE){
				bt_cat_01_e.setSoundEffectsEnabled(true);
			}else{
				bt_cat_01_e.setSoundEffectsEnabled(false);
			}
			
			if(bt_cat_02_d.getVisibility() == View.INVISIBLE){
				bt_cat_02_e.setSoundEffectsEnabled(true);
			}else{
				bt_cat_02_e.setSoundEffectsEnabled(false);
			}
			
			if(bt_cat_03_d.getVisibility() == View.INVISIBLE){
				bt_cat_03_e.setSoundEffectsEnabled(true);
			}else{
				bt_cat_03_e.setSoundEffectsEnabled(false);
			}
			
			if(bt_cat_04_d.getVisibility() == View.INVISIBLE){
				bt_cat_04_e.setSoundEffectsEnabled(true);
			}else{
				bt_cat_04_e.setSoundEffectsEnabled(false);
			}
			
			if(bt_cat_05_d.getVisibility() == View.INVISIBLE){
				bt_cat_05_e.setSoundEffectsEnabled(true);
			}else{
				bt_cat_05_e.setSoundEffectsEnabled(false);
			}
			
			if(bt_cat_06_d.getVisibility() == View.INVISIBLE){
				bt_cat_06_e.setSoundEffectsEnabled(true);
			}else{
				bt_cat_06_e.setSoundEffectsEnabled(false);
			}
			
			if(bt_cat_07_d.getVisibility() == View.INVISIBLE){
				bt_cat_07_e.setSoundEffectsEnabled(true);
			}else{
				bt_cat_07_e.setSoundEffectsEnabled(false);
			}
			
			if(bt_cat_08_d.getVisibility() == View.INVISIBLE){
				bt_cat_08_e.setSoundEffectsEnabled(true);
			}else{
				bt_cat_08_e.setSoundEffectsEnabled(false);
			}
			
			if(bt_cat_09_d.getVisibility() == View.INVISIBLE){
				bt_cat_09_e.setSoundEffectsEnabled(true);
			}else{
				bt_cat_09_e.setSoundEffectsEnabled(false);
			}
			
	 	break;
		case 1:
			bt_cat_01_e.setSoundEffectsEnabled(true);
			bt_cat_02_e.setSoundEffectsEnabled(true);
			bt_cat_03_e.setSoundEffectsEnabled(true);
			bt_cat_04_e.setSoundEffectsEnabled(true);
		break;
		case 2:

			bt_cat_01_e.setSoundEffectsEnabled(false);
			bt_cat_02_e.setSoundEffectsEnabled(false);
			bt_cat_03_e.setSoundEffectsEnabled(false);
			bt_cat_04_e.setSoundEffectsEnabled(false);		
		break;
		}
		
	}
	
	@Override
	public void onResume() { 
		super.onResume();
		Log.d("photohunt","-------ON RESUME-------");
		// Order matters here: CheckUnLockCat must update the overlays before CheckSoundClick(0)
		// reads their visibility.
		Exchanger.showPrelude(this, null, null);
		confirmOfferResult();
		//Check unlock level
		CheckUnLockCat();
		
		CheckSoundClick(0);
		ManageMediaResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the music only when it is switched on and a player exists. ManageMediaResume
		// resumes it.
		if(Media.OnOff_Music){
			if(Media._media != null){
				Media.pause();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Analytics start and stop are both reported only while a connection exists, each checked
		// at the time of its call.
		if(Center.CheckConnectNetwork()){
			EasyTracker.getInstance().activityStart(this); 
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if(Center.CheckConnectNetwork()){
			EasyTracker.getInstance().activityStop(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SoundPool's native resources; sound must not be used after this.
		sound.release();
	}
	
	private void ManageMediaResume() {

	// Three cases. With no player, a looping player is created for resId. If the player holds
	// another track, it is stopped and rebuilt with resId, for example when another screen left
	// its own track loaded. If it holds resId, it only resumes when not already playing. With
	// music off, any existing player is stopped.
	if(Media.OnOff_Music == true){

				if(Media._media == null){
					Log.d("debug2","---Media._media == null---");
					Media.created(getApplicationContext(), resId);
					Media.setLooping(true);
					Media.play();
				}else if(Media._resId != resId){
					if (Media.getMedia() != null) {
						Media.stop();
						Log.d("debug2","---Media._media != null---Media.getMedia() != null => stop");
					}
					Media.created(getApplicationContext(), resId);
					Media.setLooping(true);
					Media.play();
					Log.d("debug2","---Media._media != null---Media.getMedia() != null => play");
				} else {
					if (!Media.isPlaying()) {
						Media.play();
						Log.d("debug2","---Media.isPlaying() == false---");
					}
				}
		
		}else{
			if (Media._media != null){
				Media.stop();
			}
		}
	}
	

/**
 * Registers MyReceiver for offer rewards, with Center.EmailUser as the user id. Failures are only
 * logged, so the screen still opens.
 */
private void startOfferReward() {
	try {
		Receiver receiver = new MyReceiver(this);
        MetapsFactory.startReward(this, receiver, Center.EmailUser, "PhotoHuntMania");
	} catch (Exception e) {
		Log.d("photohunt","error startReward: " +e);
		e.printStackTrace();
	}
}

private void ShowOfferWall() {
    // Exceptions from building or starting the intent reach ActiveOfferWall, which logs them.
    Intent intent = MetapsFactory.getIntent(this, Center.EmailUser, "PhotoHuntMania");
    startActivity(intent);
}

/**
 * Runs on every resume so offer results completed while the app was away are confirmed; failures
 * are only logged.
 */
private void confirmOfferResult() {

	try {
		MetapsFactory.confirmOfferResultAll();
	} catch (Exception e) {
		e.printStackTrace();
	}

}


/**
 * Replaced by each CheckDatabase call. Every method here that calls CheckDatabase closes the
 * adapter before returning.
 */
public MyDBAdapter adapter;
	//Read Database
	
	public void SQLUpdate(String Str_sql) {
		// Runs the given statement as-is, then closes the connection.
		CheckDatabase();
		
		adapter.Update(Str_sql);
		adapter.close();
	}
	
	
	/**
	 * A createDataBase IOException is only logged; opening is still attempted. A failed copy of the
	 * database ends the start with an Error instead. Callers must close the adapter.
	 */
	public void CheckDatabase(){
		adapter = new MyDBAdapter(getApplicationContext());
		try {

			adapter.createDataBase();
			Log.d("photohunt","---------create DB SUCCESS-----------");
		} catch (IOException e) {

			Log.d("photohunt","------------------fail create DB--------------------");
			e.printStackTrace();

		}
		
		adapter.openDataBase();
	}

/**
 * Shows a non-cancelable loading dialog and returns it; the caller must dismiss it.
 */
public static ProgressDialog drawProgressDialogs(Context context){
    ProgressDialog dialog = new ProgressDialog(context);
    dialog.setCancelable(false);
    dialog.setTitle("Photo Hunt Mania");
    dialog.setMessage("Loading...");
    dialog.show(); 
    return dialog;
}

/**
 * Dismissal needs no action here.
 */
@Override
public void onDismiss(Activity activity, int reason) {
	
}

@Override
public void onShow(Activity activity) {
	// The Exchanger screen is up, so the waiting spinner is removed.
	if(progressDialog!=null&&progressDialog.isShowing()){ 
		 progressDialog.dismiss(); 
	 }
	
}

@Override
public boolean onShowNotPossible(Activity activity, int reason) {
	// Removes the spinner when Exchanger cannot show its screen, then returns false.
	if(progressDialog!=null&&progressDialog.isShowing()){ 
		 progressDialog.dismiss(); 
	 }
	
	return false;
}

@Override
public void onStartWaiting(Activity activity) {
	
	// A new spinner is built only when none is showing, so repeated waiting callbacks do not stack
	// dialogs. It uses the callback's activity as its context.
	if (progressDialog == null || !progressDialog.isShowing()) {
		progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
}
