/*
 * Runs one spot-the-difference page: the player taps five marked regions on a category page's
 * picture against a countdown, and each find scores by the time left. Game state lives in static
 * fields of Center (category, page, time, score, the five found flags, the scaled hit rectangles),
 * so a rebuilt screen can put back markers already found. After the first layout pass, the
 * pre-draw hook loads the background, reads and scales the rectangles, and sets marker images;
 * taps then run hit testing, scoring and the all-found checks. Music, sound effects, ads,
 * analytics and an offer SDK sit alongside.
 */
package th.torsavia.photohunt_amazing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.metaps.Exchanger;
import com.metaps.ExchangerListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Random;

import net.metaps.sdk.MetapsFactory;
import net.metaps.sdk.Receiver;

import th.torsavia.photohunt_amazing.data.MyDBAdapter;

/**
 * The listener callbacks at the end of the class only manage progressDialog while a full-screen
 * offer, requested from onResume, loads or appears.
 */
public class Play extends Activity implements ExchangerListener {
    private int resId = 0; // resource bgm
    public MyDBAdapter adapter;
    /**
     * Holds the three effect clips loaded in init; each plays at rate 1.5 only while
     * Center.OnOff_Sound is set, and the pool is released in onDestroy.
     */
    private SoundPool sound;

    // =================== Animation =============
    private Animation animation_upTobuttom, animation_buttomToup;
    /**
     * Rebuilt on every SetTranslate_picture call, so it only holds the one translation for the
     * marker being placed at that moment.
     */
    private AnimationSet animatSet;
    // ===========================================

    private MyCounter timer;

    // UI
    private int s_true, s_false, s_slide;
    /**
     * Count of boxes found on the current page, including the one just found when calculate_point
     * runs, which picks its scoring table. Reset to 0 on page change and rebuilt from the found
     * flags after a re-creation.
     */
    private int _NumTickPoint = 0;
    private FrameLayout fl_img_bg, fl_include_cong, fl_header,
            fl_include_spbanner;
    private ImageView img_bg_cong, img_bg_SpBanner, img_bg,
            bt_sound_d, bt_sound_e, bt_facebook, bt_next_splashbanner;
    public ImageView box_01_top, box_02_top, box_03_top, box_04_top,
            box_05_top, box_01_bottom, box_02_bottom, box_03_bottom,
            box_04_bottom, box_05_bottom;
    private TextView txt_time, txt_score, txt_total_score;
    private Button bt_next, bt_excellent, bt_ok, bt_ok_splashbanner,
            bt_ok_splashbanner_spapp;
    /**
     * Observer of the header's view tree; its pre-draw callback is the first point where measured
     * view sizes are available.
     */
    ViewTreeObserver vto_fl_header;

    /**
     * Spinner shown while the offer SDK waits; stays null until onStartWaiting first creates it.
     */
    private ProgressDialog progressDialog = null;

    protected AdView adView;

    /**
     * Order matters: init must bind the views and fetch the header observer before the pre-draw
     * hook is registered, and every listener below uses fields that init fills.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("debug", "==========created play============");
        setContentView(R.layout.play);

        init();

        // Starts the exchanger SDK so onResume can later ask it for a full-screen offer.
        Exchanger.start(this, "YOUR_EXCHANGER_APP_ID", 2, false);

        SetWidthHeightLayout_AND_QueryPositionAndChangePicture();

        // Reward registration and the analytics context are only set up when Center reports a
        // connection; offline, they are skipped for this whole activity instance.
        if (Center.CheckConnecNet()) {

            startOfferReward();
            EasyTracker.getInstance().setContext(this);
        }

        // Tap handling happens on release: the down position is stored but overwritten by the up
        // position, so a drag counts where the finger lifts.
        fl_img_bg.setOnTouchListener(new View.OnTouchListener() {
            int x, y;

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = (int) event.getX();
                    y = (int) event.getY();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x = (int) event.getX();
                    y = (int) event.getY();

                    // Taps are ignored once time has reached zero or while timer is null, which
                    // covers a completed page (Set_Time_Stop nulls it), the banner pause and a
                    // paused activity.
                    if (Center.time != 0) {
                        if (timer != null) {
                            // Order matters: ActiveBoxMark updates the found flags and score first
                            // so the later checks see this tap's result; Show_Point runs last so
                            // the final page's overlay appears right on the fifth find.
                            ActiveBoxMark(x, y);
                            ActiveExcellent();
                            Set_Time_Stop();
                            Show_Point();
                        }
                    }
                }
                return true;
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Active_ChangePage();
            }
        });

        bt_excellent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Active_ChangePage();
            }
        });

        // The icon swaps on press; the setting is applied on release, when Center's sound flag and
        // Media's music flag change together and music is started through ManageMediaResume.
        bt_sound_d.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    bt_sound_d.setVisibility(View.INVISIBLE);
                    bt_sound_e.setVisibility(View.VISIBLE);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Center.OnOff_Sound = true;
                    Media.OnOff_Music = true;
                    ManageMediaResume();
                }

                return true;
            }
        });

        // Mirror of the handler above: pressing the enabled icon shows the disabled one, and
        // release turns effects and music off and stops the track.
        bt_sound_e.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    bt_sound_e.setVisibility(View.INVISIBLE);
                    bt_sound_d.setVisibility(View.VISIBLE);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Center.OnOff_Sound = false;
                    Media.OnOff_Music = false;
                    ManageMediaResume();
                }

                return true;
            }
        });

        // Ends the game: clears category, page, time and score plus the found flags so the next
        // round starts fresh, then opens the category list and closes this screen.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Center.cat = 0;
                Center.page = 0;
                Center.time = 0;
                Center.score = 0;

                Clear_BoxMemory();

                Intent goCat_List = new Intent(getApplicationContext(),
                        Cat_List.class);
                startActivity(goCat_List);
                finish();
            }
        });

        // Hides the banner and, when online, opens the web page named by a string resource with
        // the device model and Center.EmailUser as query values; ReceiveMetApp records that it was
        // opened. The counter stays stopped here and restarts on the next onResume.
        bt_ok_splashbanner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fl_include_spbanner.setVisibility(View.INVISIBLE);

                if (Center.CheckConnecNet()) {
                    String web_mogapay = Center
                            .getStringResourceByName("web_mogapay");
                    Intent myWebLink = new Intent(Intent.ACTION_VIEW);
                    myWebLink.setData(Uri.parse(web_mogapay + "?ua="
                            + Build.MODEL + "&email=" + Center.EmailUser));
                    startActivity(myWebLink);
                    Center.ReceiveMetApp = true;
                } else {
                    Toast
                            .makeText(getApplicationContext(),
                                    "Connect to network for unlock new pack of the game",
                                    Toast.LENGTH_LONG).show();
                }
            }
        });

        // Hides the banner and opens the offer wall; any failure inside is printed and ignored by
        // ActiveOfferWall.
        bt_ok_splashbanner_spapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fl_include_spbanner.setVisibility(View.INVISIBLE);
                ActiveOfferWall();
            }
        });

        // Like bt_ok but keeps Center.score, so the next screen still has the final score; the
        // found flags are cleared before leaving.
        bt_facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Center.cat = 0;
                Center.page = 0;
                Center.time = 0;

                Clear_BoxMemory();

                Intent goPost_Fb = new Intent(getApplicationContext(),
                        Facebook_Connect.class);
                startActivity(goPost_Fb);
                finish();
            }
        });

        // Dismisses the banner and resumes the countdown from the stored Center.time; any existing
        // counter is cancelled first so two never tick at once.
        bt_next_splashbanner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fl_include_spbanner.setVisibility(View.INVISIBLE);

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                timer = new MyCounter((Center.time + 1) * 1000, 1000);
                timer.start();
            }
        });
    }

    // ================ Reward =============================================

    private void SetWidthHeightLayout_AND_QueryPositionAndChangePicture() {
        // Sizes are only known after layout, so setup runs inside a pre-draw callback; the flag
        // makes the body run once even though the listener stays registered and returns true on
        // every frame.
        vto_fl_header.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            boolean checkstate_PreDrawListener = false;

            public boolean onPreDraw() {
                if (!checkstate_PreDrawListener) {
                    // Center.width, height and height_header must be set before
                    // QueryPositionBoxMark, because SetPosition_XY_Standard scales every
                    // coordinate with them.
                    Center.height_header = fl_header.getMeasuredHeight();

                    Center.width = img_bg.getMeasuredWidth();
                    Center.height = img_bg.getMeasuredHeight();

                    checkstate_PreDrawListener = true;
                    SetPicture_image_bg();

                    QueryPositionBoxMark();
                    // A missing id or drawable name makes reflection throw; the catch only prints
                    // it, and the markers after the failing one keep their previous images.
                    try {
                        changePicture_BoxMark();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }

                    // Puts back markers for boxes found before a re-creation and counts them into
                    // _NumTickPoint; ActiveExcellent then shows the next button again if all five
                    // were already found.
                    CheckResumeBack_Application();
                    ActiveExcellent();
                }
                return true;
            }
        });
    }

    /**
     * Wraps ShowOfferWall so any SDK exception is printed instead of ending the activity.
     */
    private void ActiveOfferWall() {
        try {
            ShowOfferWall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers MyReceiver with the reward SDK for Center.EmailUser under a fixed app tag; errors
     * are logged and swallowed, so play continues if the SDK fails.
     */
    private void startOfferReward() {
        try {
            Receiver receiver = new MyReceiver(this);

            MetapsFactory.startReward(this, receiver, Center.EmailUser,
                    "PhotoHuntMania");

        } catch (Exception e) {
            Log.d("photohunt", "error startReward: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Uses the same user and app tag as startOfferReward.
     */
    private void ShowOfferWall() {
        Intent intent = MetapsFactory.getIntent(this, Center.EmailUser,
                "PhotoHuntMania");
        startActivity(intent);
    }

    /**
     * Called on every resume to settle offer results; any exception is printed and ignored.
     */
    private void confirmOfferResult() {
        try {
            MetapsFactory.confirmOfferResultAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // =====================================================================

    private void Active_ChangePage() {
        // Moves to the next page with a fresh 90 seconds. Found flags are cleared before
        // Set_Time_Start so it sees an unfinished page and starts a new counter; the banner check
        // runs last so it can cancel that counter on pages 4 and 7.
        Center.page++;
        Center.time = 90;
        SetPicture_image_bg();
        bt_excellent.setVisibility(View.INVISIBLE);
        bt_next.setVisibility(View.INVISIBLE);
        // Removes the held translations so the previous page's markers no longer show at their old
        // spots.
        ClearAnimationBoxMark();
        Clear_BoxMemory();

        QueryPositionBoxMark();
        try {
            changePicture_BoxMark();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        Set_Time_Start();
        _NumTickPoint = 0;
        Show_SplashBanner();
    }

    /**
     * The banner only appears on arriving at page 4 or 7 and only while Check_CatLock finds a 0
     * status; it pauses the game by cancelling the counter and stores the chosen category in the
     * select_cat table.
     */
    private void Show_SplashBanner() {
        if ((Center.page == 4) || (Center.page == 7)) {
            if (Check_CatLock()) {
                if (Center.OnOff_Sound) {
                    sound.play(s_slide, 1.0f, 1.0f, 0, 0, 1.5f);
                }
                fl_include_spbanner.setVisibility(View.VISIBLE);
                fl_include_spbanner.startAnimation(animation_upTobuttom);
                // The random pick goes into Center.select_cat before both the banner image and the
                // database update use it.
                Center.select_cat = SetRandomSplashBanner();
                SetVisible_BackgroundSplashBanner(Center.select_cat);

                String Str_sql = "UPDATE select_cat SET cat_select = "
                        + Center.select_cat + "; ";
                SQLUpdate(Str_sql);

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    }

    /**
     * Maps category numbers 5 to 9 to their popup image; any other value leaves the banner image
     * as it was.
     */
    private void SetVisible_BackgroundSplashBanner(int num_cat) {
        if (num_cat == 5) {
            SetImageResource(img_bg_SpBanner, R.id.img_bg_SpBanner,
                    "popup_5");
        } else if (num_cat == 6) {
            SetImageResource(img_bg_SpBanner, R.id.img_bg_SpBanner,
                    "popup_6");
        } else if (num_cat == 7) {
            SetImageResource(img_bg_SpBanner, R.id.img_bg_SpBanner,
                    "popup_7");
        } else if (num_cat == 8) {
            SetImageResource(img_bg_SpBanner, R.id.img_bg_SpBanner,
                    "popup_8");
        } else if (num_cat == 9) {
            SetImageResource(img_bg_SpBanner, R.id.img_bg_SpBanner,
                    "popup_9");
        }
    }

    /**
     * Looks the view up again by id and sets the drawable found by name; obj_img is only
     * reassigned locally, so the caller's field is not changed. A missing drawable name is printed
     * and the image stays as it was.
     */
    private void SetImageResource(ImageView obj_img, Integer id,
            String R_Drawable) {
        try {
            obj_img = (ImageView) findViewById(id);
            obj_img.setImageResource(Find_R_drawable(R_Drawable));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * nextInt(5) gives 0 to 4, so rand is 5 to 9; the loop redraws while cat_status at rand - 1 is
     * 1, so the result is a category whose status is not 1. E.g. rand 7 checks cat_status[6].
     */
    private int SetRandomSplashBanner() {
        int rand;
        Random random = new Random();

        do {
            rand = Math.abs(random.nextInt(5) + 5);
            Log.d("photohunt", "rand:" + rand);
        } while (Center.cat_status[rand - 1] == 1);

        Log.d("photohunt", "___rand___:" + rand);
        return rand;
    }

    /**
     * True when any entry of cat_status is 0; it scans every index of the array.
     */
    private boolean Check_CatLock() {
        boolean _ret = false;

        for (int i = 0; i < Center.cat_status.length; i++) {
            if (Center.cat_status[i] == 0) {
                _ret = true;
            }
        }

        return _ret;
    }

    /**
     * Opens a fresh adapter for the statement and closes it right after, so no connection stays
     * open between calls.
     */
    private void SQLUpdate(String Str_sql) {
        CheckDatabase();

        adapter.Update(Str_sql);

        adapter.close();
    }

    /**
     * Countdown whose ticks write the remaining whole seconds into Center.time, so that value
     * survives a pause and is where the next counter resumes from.
     */
    public class MyCounter extends CountDownTimer {
        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When time runs out, the last page shows the end overlay while other pages reveal the
         * next button; further taps are blocked by the touch handler's Center.time check.
         */
        public void onFinish() {
            System.out.println("Timer Completed.");
            Center.time = 0;

            txt_time.setText(": " + Center.time);
            if (Center.page == 10) {
                Show_Point();
            } else {
                bt_next.setVisibility(View.VISIBLE);
            }
        }

        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 45999 ms shows as 45.
            Center.time = (int) (millisUntilFinished / 1000);

            Log.d("debug", "check key down");

            txt_time.setText(": " + Center.time);
        }
    }

    /**
     * Clears all ten markers, including ones never placed, so none carries a held translation into
     * the next page.
     */
    private void ClearAnimationBoxMark() {
        box_01_top.clearAnimation();
        box_01_bottom.clearAnimation();
        box_02_top.clearAnimation();
        box_02_bottom.clearAnimation();
        box_03_top.clearAnimation();
        box_03_bottom.clearAnimation();
        box_04_top.clearAnimation();
        box_04_bottom.clearAnimation();
        box_05_top.clearAnimation();
        box_05_bottom.clearAnimation();
    }

    /**
     * End overlay: only on page 10, and either once all five are found or once time has run out;
     * its background depends on the final score.
     */
    private void Show_Point() {
        if (Center.page == 10) {
            if (((Center.box_01_memory == true)
                    && (Center.box_02_memory == true)
                    && (Center.box_03_memory == true)
                    && (Center.box_04_memory == true) && (Center.box_05_memory == true))
                    || (Center.time == 0)) {
                if (Center.OnOff_Sound) {
                    sound.play(s_slide, 1.0f, 1.0f, 0, 0, 1.5f);
                }
                fl_include_cong.setVisibility(View.VISIBLE);
                fl_include_cong.startAnimation(animation_upTobuttom);
                SetVisible_BackgroundCongrat();
                txt_total_score.setText("Total Score : " + Center.score);

            }
        }
    }

    /**
     * Score bands are below 25000, 25000 to 39999, and 40000 or more; e.g. 32000 fails the first
     * test and passes the second, giving the middle image.
     */
    private void SetVisible_BackgroundCongrat() {
        if (Center.score < 25000) {
            SetImageResource(img_bg_cong, R.id.img_bg_cong, "popup_pineapple");
        } else if (Center.score < 40000) {
            SetImageResource(img_bg_cong, R.id.img_bg_cong, "popup_eagle");
        } else {
            SetImageResource(img_bg_cong, R.id.img_bg_cong, "popup_predator");
        }
    }

    /**
     * Stops the clock once all five are found, so the remaining time stays fixed; nulling timer
     * also makes the touch handler ignore further taps. The touch handler has already checked that
     * timer is not null.
     */
    private void Set_Time_Stop() {
        if ((Center.box_01_memory == true) && (Center.box_02_memory == true)
                && (Center.box_03_memory == true)
                && (Center.box_04_memory == true)
                && (Center.box_05_memory == true)) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Starts a counter from Center.time unless the page is already complete, in which case it only
     * redraws the frozen time. Both onResume and Active_ChangePage rely on this choice.
     */
    private void Set_Time_Start() {
        if ((Center.box_01_memory == true) && (Center.box_02_memory == true)
                && (Center.box_03_memory == true)
                && (Center.box_04_memory == true)
                && (Center.box_05_memory == true)) {
            txt_time.setText(": " + Center.time);
        } else {
            // One extra second is added because the first onTick arrives just under the full span;
            // with time 57 the counter gets 58000 ms and the first tick turns about 57999 into 57
            // again.
            timer = new MyCounter((Center.time + 1) * 1000, 1000);
            timer.start();
        }
    }

    /**
     * Re-places the markers of boxes already found, reading positions from Center, and rebuilds
     * _NumTickPoint so the next find scores with the right table; e.g. two found flags give a
     * count of 2 and the next find uses the third table.
     */
    private void CheckResumeBack_Application() {
        if (Center.box_01_memory == true) {
            SetTranslate_picture(box_01_top, Center.box_01_top[0],
                    Center.box_01_top[1]);
            SetTranslate_picture(box_01_bottom, Center.box_01_bottom[0],
                    Center.box_01_bottom[1]);
            _NumTickPoint++;
        }
        if (Center.box_02_memory == true) {
            SetTranslate_picture(box_02_top, Center.box_02_top[0],
                    Center.box_02_top[1]);
            SetTranslate_picture(box_02_bottom, Center.box_02_bottom[0],
                    Center.box_02_bottom[1]);
            _NumTickPoint++;
        }

        if (Center.box_03_memory == true) {
            SetTranslate_picture(box_03_top, Center.box_03_top[0],
                    Center.box_03_top[1]);
            SetTranslate_picture(box_03_bottom, Center.box_03_bottom[0],
                    Center.box_03_bottom[1]);
            _NumTickPoint++;
        }

        if (Center.box_04_memory == true) {
            SetTranslate_picture(box_04_top, Center.box_04_top[0],
                    Center.box_04_top[1]);
            SetTranslate_picture(box_04_bottom, Center.box_04_bottom[0],
                    Center.box_04_bottom[1]);
            _NumTickPoint++;
        }

        if (Center.box_05_memory == true) {
            SetTranslate_picture(box_05_top, Center.box_05_top[0],
                    Center.box_05_top[1]);
            SetTranslate_picture(box_05_bottom, Center.box_05_bottom[0],
                    Center.box_05_bottom[1]);
            _NumTickPoint++;
        }
    }

    /**
     * Only the found flags are reset; the rectangles and image names stay until the next
     * QueryPositionBoxMark overwrites them.
     */
    public void Clear_BoxMemory() {
        Center.box_01_memory = false;
        Center.box_02_memory = false;
        Center.box_03_memory = false;
        Center.box_04_memory = false;
        Center.box_05_memory = false;
    }

    /**
     * Shows the shortcut to the next page once all five are found; page 10 has no next page and
     * gets the end overlay through Show_Point instead.
     */
    private void ActiveExcellent() {
        if ((Center.box_01_memory == true) && (Center.box_02_memory == true)
                && (Center.box_03_memory == true)
                && (Center.box_04_memory == true)
                && (Center.box_05_memory == true)) {

            if (Center.page != 10) {
                bt_excellent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * _NumTickPoint picks the table, and each later find needs less time left for the same reward:
     * the 1000-point bar is 80 s for the first two finds, then 60, 50 and 40. E.g. a third find at
     * 45 s is at least 40, so it adds 800; a fifth find at 35 s is at least 30, so it adds 800.
     * Any other count adds nothing but still refreshes the label.
     */
    private void calculate_point() {
        if (_NumTickPoint == 1) {
            if (Center.time >= 80) {
                Center.score += 1000;
            } else if (Center.time >= 60) {
                Center.score += 800;
            } else if (Center.time >= 40) {
                Center.score += 500;
            } else if (Center.time >= 30) {
                Center.score += 200;
            } else {
                Center.score += 100;
            }
        } else if (_NumTickPoint == 2) {
            if (Center.time >= 80) {
                Center.score += 1000;
            } else if (Center.time >= 50) {
                Center.score += 800;
            } else if (Center.time >= 30) {
                Center.score += 500;
            } else if (Center.time >= 20) {
                Center.score += 200;
            } else {
                Center.score += 100;
            }
        } else if (_NumTickPoint == 3) {
            if (Center.time >= 60) {
                Center.score += 1000;
            } else if (Center.time >= 40) {
                Center.score += 800;
            } else if (Center.time >= 20) {
                Center.score += 500;
            } else if (Center.time >= 10) {
                Center.score += 200;
            } else {
                Center.score += 100;
            }
        } else if (_NumTickPoint == 4) {
            if (Center.time >= 50) {
                Center.score += 1000;
            } else if (Center.time >= 35) {
                Center.score += 800;
            } else if (Center.time >= 25) {
                Center.score += 500;
            } else if (Center.time >= 10) {
                Center.score += 200;
            } else {
                Center.score += 100;
            }
        } else if (_NumTickPoint == 5) {
            if (Center.time >= 40) {
                Center.score += 1000;
            } else if (Center.time >= 30) {
                Center.score += 800;
            } else if (Center.time >= 20) {
                Center.score += 500;
            } else if (Center.time >= 10) {
                Center.score += 200;
            } else {
                Center.score += 100;
            }
        }

        txt_score.setText(": " + Center.score);

    }

    /**
     * A wrong tap costs 9 seconds: the counter is replaced by one for the reduced time, without
     * the extra second used elsewhere. E.g. 50 s left becomes a 41000 ms counter.
     */
    private void Click_False_Position() {
        Center.time = Center.time - 9;
        timer.cancel();
        timer = new MyCounter(Center.time * 1000, 1000);
        timer.start();

    }

    /**
     * Each box has a top and a bottom rectangle stored as left, top, right, bottom, inclusive on
     * all edges. Checks run in order and the first containing rectangle wins, so a tap inside
     * overlapping rectangles counts only for the earlier one. Hitting either rectangle reveals
     * both markers of that pair.
     */
    private void ActiveBoxMark(int x, int y) {
        if ((Center.box_01_top[0] <= x && x <= Center.box_01_top[2])
                && (Center.box_01_top[1] <= y && y <= Center.box_01_top[3])) {
            // A box already found is ignored without penalty; the count rises before
            // calculate_point so the find scores as the nth one, and the flag is set only after
            // scoring.
            if (Center.box_01_memory == false) {
                SetTranslate_picture(box_01_top, Center.box_01_top[0],
                        Center.box_01_top[1]);
                SetTranslate_picture(box_01_bottom, Center.box_01_bottom[0],
                        Center.box_01_bottom[1]);
                _NumTickPoint++;
                calculate_point();
                Center.box_01_memory = true;

                if (Center.OnOff_Sound) {
                    sound.play(s_true, 1.0f, 1.0f, 0, 0, 1.5f);
                }
            }
        } else if ((Center.box_01_bottom[0] <= x && x <= Center.box_01_bottom[2])
                && (Center.box_01_bottom[1] <= y && y <= Center.box_01_bottom[3])) {
            if (Center.box_01_memory == false) {
                SetTranslate_picture(box_01_top, Center.box_01_top[0],
                        Center.box_01_top[1]);
                SetTranslate_picture(box_01_bottom, Center.box_01_bottom[0],
                        Center.box_01_bottom[1]);
                _NumTickPoint++;
                calculate_point();
                Center.box_01_memory = true;

                if (Center.OnOff_Sound) {
                    sound.play(s_true, 1.0f, 1.0f, 0, 0, 1.5f);
                }
            }
        } else if ((Center.box_02_top[0] <= x && x <= Center.box_02_top[2])
                && (Center.box_02_top[1] <= y && y <= Center.box_02_top[3])) {
            if (Center.box_02_memory == false) {
                SetTranslate_picture(box_02_top, Center.box_02_top[0],
                        Center.box_02_top[1]);
                SetTranslate_picture(box_02_bottom, Center.box_02_bottom[0],
                        Center.box_02_bottom[1]);
                _NumTickPoint++;
                calculate_point();
                Center.box_02_memory = true;

                if (Center.OnOff_Sound) {
                    sound.play(s_true, 1.0f, 1.0f, 0, 0, 1.5f);
                }
            }
        } else if ((Center.box_02_bottom[0] <= x && x <= Center.box_02_bottom[2])
                && (Center.box_02_bottom[1] <= y && y <= Center.box_02_bottom[3])) {
            if (Center.box_02_memory == false) {
                SetTranslate_picture(box_02_top, Center.box_02_top[0],
                        Center.box_02_top[1]);
                SetTranslate_picture(box_02_bottom, Center.box_02_bottom[0],
                        Center.box_02_bottom[1]);
                _NumTickPoint++;
                calculate_point();
                Center.box_02_memory = true;

                if (Center.OnOff_Sound) {
                    sound.play(s_true, 1.0f, 1.0f, 0, 0, 1.5f);
                }
            }
        } else if ((Center.box_03_top[0] <= x && x <= Center.box_03_top[2])
                && (Center.box_03_top[1] <= y && y <= Center.box_03_top[3])) {
            if (Center.box_03_memory == false) {
                SetTranslate_picture(box_03_top, Center.box_03_top[0],
                        Center.box_03_top[1]);
                SetTranslate_picture(box_03_bottom, Center.box_03_bottom[0],
                        Center.box_03_bottom[1]);
                _NumTickPoint++;
                calculate_point();
                Center.box_03_memory = true;

                if (Center.OnOff_Sound) {
                    sound.play(s_true, 1.0f, 1.0f, 0, 0, 1.5f);
                }
            }
        } else if ((Center.box_03_bottom[0] <= x && x <= Center.box_03_bottom[2])
                && (Center.box_03_bottom[1] <= y && y <= Center.box_03_bottom[3])) {
            if (Center.box_03_memory == false) {
                SetTranslate_picture(box_03_top, Center.box_03_top[0],
                        Center.box_03_top[1]);
                SetTranslate_picture(box_03_bottom, Center.box_03_bottom[0],
                        Center.box_03_bottom[1]);
                _NumTickPoint++;
                calculate_point();
                Center.box_03_memory = true;

                if (Center.OnOff_Sound) {
                    sound.play(s_true, 1.0f, 1.0f, 0, 0, 1.5f);
                }
            }
        } else if ((Center.box_04_top[0] <= x && x <= Center.box_04_top[2])
                && (Center.box_04_top[1] <= y && y <= Center.box_04_top[3])) {
            if (Center.box_04_memory == false) {
                SetTranslate_picture(box_04_top, Center.box_04_top[0],
                        Center.box_04_top[1]);
                SetTranslate_picture(box_04_bottom, Center.box_04_bottom[0],
                        Center.box_04_bottom[1]);
                _NumTickPoint++;
                calculate_point();
                Center.box_04_memory = true;

                if (Center.OnOff_Sound) {
                    sound.play(s_true, 1.0f, 1.0f, 0, 0, 1.5f);
                }
            }
        } else if ((Center.box_04_bottom[0] <= x && x <= Center.box_04_bottom[2])
                && (Center.box_04_bottom[1] <= y && y <= Center.box_04_bottom[3])) {
            if (Center.box_04_memory == false) {
                SetTranslate_picture(box_04_top, Center.box_04_top[0],
                        Center.box_04_top[1]);
                SetTranslate_picture(box_04_bottom, Center.box_04_bottom[0],
                        Center.box_04_bottom[1]);
                _NumTickPoint++;
                calculate_point();
                Center.box_04_memory = true;

                if (Center.OnOff_Sound) {
                    sound.play(s_true, 1.0f, 1.0f, 0, 0, 1.5f);
                }
            }
        } else if ((Center.box_05_top[0] <= x && x <= Center.box_05_top[2])
                && (Center.box_05_top[1] <= y && y <= Center.box_05_top[3])) {
            if (Center.box_05_memory == false) {
                SetTranslate_picture(box_05_top, Center.box_05_top[0],
                        Center.box_05_top[1]);
                SetTranslate_picture(box_05_bottom, Center.box_05_bottom[0],
                        Center.box_05_bottom[1]);
                _NumTickPoint++;
                calculate_point();
                Center.box_05_memory = true;

                if (Center.OnOff_Sound) {
                    sound.play(s_true, 1.0f, 1.0f, 0, 0, 1.5f);
                }
            }
        } else if ((Center.box_05_bottom[0] <= x && x <= Center.box_05_bottom[2])
                && (Center.box_05_bottom[1] <= y && y <= Center.box_05_bottom[3])) {
            if (Center.box_05_memory == false) {
                SetTranslate_picture(box_05_top, Center.box_05_top[0],
                        Center.box_05_top[1]);
                SetTranslate_picture(box_05_bottom, Center.box_05_bottom[0],
                        Center.box_05_bottom[1]);
                _NumTickPoint++;
                calculate_point();
                Center.box_05_memory = true;

                if (Center.OnOff_Sound) {
                    sound.play(s_true, 1.0f, 1.0f, 0, 0, 1.5f);
                }
            }
        } else {
            // A miss is only penalised while some box is still unfound; once all five are found,
            // taps elsewhere do nothing here.
            if ((Center.box_01_memory == false)
                    || (Center.box_02_memory == false)
                    || (Center.box_03_memory == false)
                    || (Center.box_04_memory == false)
                    || (Center.box_05_memory == false)) {
                Click_False_Position();

                if (Center.OnOff_Sound) {
                    sound.play(s_false, 1.0f, 1.0f, 0, 0, 1.5f);
                }
            }
        }
    }

    /**
     * Reads the five rectangle pairs for the current category and page, one query per pos_id.
     * Columns 0 to 3 form the top rectangle, 4 to 7 the bottom one, and column 8 is the marker
     * image name prefix. A missing row leaves that box's previous values in Center.
     */
    private void QueryPositionBoxMark() {
        Cursor _cursor, _cursor2, _cursor3, _cursor4, _cursor5;
        String Str_sql_box, Str_sql_box_01, Str_sql_box_02, Str_sql_box_03, Str_sql_box_04, Str_sql_box_05;

        CheckDatabase();

        // Category and page are Center ints, concatenated into the WHERE clause; each pos_id
        // suffix completes one statement.
        Str_sql_box = "SELECT pos.x1, pos.y1, pos.x2, pos.y2, pos.a1, pos.b1, pos.a2, pos.b2, pos.temp ";
        Str_sql_box += "FROM position as pos ";
        Str_sql_box += "WHERE pos.cat_id = " + Center.cat + " AND ";
        Str_sql_box += "pos.cat_no = " + Center.page + " AND ";

        Str_sql_box_01 = "pos.pos_id = 1;";
        Str_sql_box_02 = "pos.pos_id = 2;";
        Str_sql_box_03 = "pos.pos_id = 3;";
        Str_sql_box_04 = "pos.pos_id = 4;";
        Str_sql_box_05 = "pos.pos_id = 5;";

        _cursor = adapter.Query(Str_sql_box + Str_sql_box_01);
        _cursor2 = adapter.Query(Str_sql_box + Str_sql_box_02);
        _cursor3 = adapter.Query(Str_sql_box + Str_sql_box_03);
        _cursor4 = adapter.Query(Str_sql_box + Str_sql_box_04);
        _cursor5 = adapter.Query(Str_sql_box + Str_sql_box_05);

        int i;
        if (_cursor.moveToFirst()) { // p_01
            for (i = 0; i < 4; i++) {
                Center.box_01_top[i] = SetPosition_XY_Standard(
                        _cursor.getInt(i), i);
            }

            int j = 0;
            // j restarts at 0 for the bottom array while i keeps the column index, so the even/odd
            // test in SetPosition_XY_Standard still tells x from y.
            for (i = 4; i < 8; i++, j++) {
                Center.box_01_bottom[j] = SetPosition_XY_Standard(_cursor
                        .getInt(i), i);
            }
            Center.box_01_temp = _cursor.getString(8);
        }
        if (_cursor2.moveToFirst()) { // p_02
            for (i = 0; i < 4; i++) {
                Center.box_02_top[i] = SetPosition_XY_Standard(_cursor2
                        .getInt(i), i);
            }

            int j = 0;
            for (i = 4; i < 8; i++, j++) {
                Center.box_02_bottom[j] = SetPosition_XY_Standard(_cursor2
                        .getInt(i), i);
            }
            Center.box_02_temp = _cursor2.getString(8);
        }

        if (_cursor3.moveToFirst()) { // p_03
            for (i = 0; i < 4; i++) {
                Center.box_03_top[i] = SetPosition_XY_Standard(_cursor3
                        .getInt(i), i);
            }

            int j = 0;
            for (i = 4; i < 8; i++, j++) {
                Center.box_03_bottom[j] = SetPosition_XY_Standard(_cursor3
                        .getInt(i), i);
            }

            Center.box_03_temp = _cursor3.getString(8);
        }

        if (_cursor4.moveToFirst()) { // p_04
            for (i = 0; i < 4; i++) {
                Center.box_04_top[i] = SetPosition_XY_Standard(_cursor4
                        .getInt(i), i);
            }

            int j = 0;
            for (i = 4; i < 8; i++, j++) {
                Center.box_04_bottom[j] = SetPosition_XY_Standard(_cursor4
                        .getInt(i), i);
            }
            Center.box_04_temp = _cursor4.getString(8);
        }

        if (_cursor5.moveToFirst()) { // p_05
            for (i = 0; i < 4; i++) {
                Center.box_05_top[i] = SetPosition_XY_Standard(_cursor5
                        .getInt(i), i);
            }

            int j = 0;
            for (i = 4; i < 8; i++, j++) {
                Center.box_05_bottom[j] = SetPosition_XY_Standard(_cursor5
                        .getInt(i), i);
            }
            Center.box_05_temp = _cursor5.getString(8);
        }

        // All five cursors and the adapter are closed only after every box has been read.
        if (_cursor != null && !_cursor.isClosed()) {
            _cursor.close();
        }
        if (_cursor2 != null && !_cursor2.isClosed()) {
            _cursor2.close();
        }
        if (_cursor3 != null && !_cursor3.isClosed()) {
            _cursor3.close();
        }
        if (_cursor4 != null && !_cursor4.isClosed()) {
            _cursor4.close();
        }
        if (_cursor5 != null && !_cursor5.isClosed()) {
            _cursor5.close();
        }
        adapter.close();
    }

    /**
     * Converts a coordinate from source image pixels to screen pixels. Even column indices are x
     * and odd ones y, matching the x1, y1, x2, y2, a1, b1, a2, b2 column order. E.g. width 480 and
     * width_image 640 turn 320 into 240; height 400, height_image 500 and header 60 turn 100 into
     * 80 + 60 = 140. The cast truncates toward zero.
     */
    private int SetPosition_XY_Standard(int value, int index) {
        int value_int;
        if ((index == 0) || (index == 2) || (index == 4) || (index == 6)) {
            float value_float = (float) Center.width
                    * ((float) value / Center.width_image);
            value_int = (int) value_float;
        } else {
            float value_float = (float) Center.height
                    * ((float) value / Center.height_image);
            value_int = (int) value_float + Center.height_header;
        }

        return value_int;
    }

    /**
     * Adds one translation to animatSet; fill-after on both the translation and the set keeps the
     * view at the end point after the 1000 ms run.
     */
    private void CheckTranslateAnimation(float fromXDelta, float toXDelta,
            float fromYDelta, float toYDelta) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        animatSet.addAnimation(translateAnimation);
        animatSet.setFillAfter(true);
    }

    /**
     * Places a marker with a translation whose start and end are the same point, so it jumps to
     * x1, y1 and stays there through fill-after rather than visibly moving. The new layout params
     * make the view wrap its content with fill gravity.
     */
    public void SetTranslate_picture(final ImageView box_mark, float x1,
            float y1) {
        box_mark.clearAnimation();
        animatSet = new AnimationSet(true);
        try {
            CheckTranslateAnimation(x1, x1, y1, y1);
            box_mark.startAnimation(animatSet);
            box_mark.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.FILL));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the view up again by id; as in SetImageResource, the passed ImageView is only a local.
     */
    private void changePicture_BoxMark(ImageView _boxMark, int _id, int img_res) {
        try {
            _boxMark = (ImageView) findViewById(_id);
            _boxMark.setImageResource(img_res);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each marker gets the drawable named by its box's image prefix plus "_b", so the top and
     * bottom of a pair share one image. Reflection errors pass to the caller and stop the
     * remaining assignments.
     */
    private void changePicture_BoxMark() throws IllegalArgumentException,
            SecurityException, IllegalAccessException, NoSuchFieldException {
        changePicture_BoxMark(
                box_01_top,
                Find_R_id("p_01_top"),
                Find_R_drawable(Center.box_01_temp + '_' + "b"));
        changePicture_BoxMark(box_01_bottom,
                Find_R_id("p_01_bottom"),
                Find_R_drawable(Center.box_01_temp + '_' + "b"));
        changePicture_BoxMark(
                box_02_top,
                Find_R_id("p_02_top"),
                Find_R_drawable(Center.box_02_temp + '_' + "b"));
        changePicture_BoxMark(box_02_bottom,
                Find_R_id("p_02_bottom"),
                Find_R_drawable(Center.box_02_temp + '_' + "b"));
        changePicture_BoxMark(
                box_03_top,
                Find_R_id("p_03_top"),
                Find_R_drawable(Center.box_03_temp + '_' + "b"));
        changePicture_BoxMark(box_03_bottom,
                Find_R_id("p_03_bottom"),
                Find_R_drawable(Center.box_03_temp + '_' + "b"));
        changePicture_BoxMark(
                box_04_top,
                Find_R_id("p_04_top"),
                Find_R_drawable(Center.box_04_temp + '_' + "b"));
        changePicture_BoxMark(box_04_bottom,
                Find_R_id("p_04_bottom"),
                Find_R_drawable(Center.box_04_temp + '_' + "b"));
        changePicture_BoxMark(
                box_05_top,
                Find_R_id("p_05_top"),
                Find_R_drawable(Center.box_05_temp + '_' + "b"));
        changePicture_BoxMark(box_05_bottom,
                Find_R_id("p_05_bottom"),
                Find_R_drawable(Center.box_05_temp + '_' + "b"));
    }

    /**
     * Two-digit zero padding for resource names: 7 becomes "07", 12 stays "12".
     */
    public String FillZero(int _int) {
        String _return;
        if (_int >= 10) {
            _return = String.valueOf(_int);
        } else {
            _return = "0" + String.valueOf(_int);
        }

        return _return;
    }

    /**
     * Resolves a view id by name through reflection on the generated R.id class; getInt reads a
     * static field, so its object argument is ignored. An unknown name throws
     * NoSuchFieldException.
     */
    public Integer Find_R_id(String _str) throws IllegalArgumentException,
            IllegalAccessException, SecurityException, NoSuchFieldException {
        Field field = new R.id().getClass().getField(_str);
        return field.getInt(field);
    }

    /**
     * Drawable counterpart of Find_R_id, throwing the same exceptions for unknown names.
     */
    public Integer Find_R_drawable(String _str)
            throws IllegalArgumentException, IllegalAccessException,
            SecurityException, NoSuchFieldException {
        Field field = new R.drawable().getClass().getField(_str);
        return field.getInt(field);
    }

    /**
     * The background name is built from category and page, e.g. cat 3 and page 10 give
     * img_bg_03_10; a missing drawable is printed and the old image stays.
     */
    private void SetPicture_image_bg() {
        try {
            img_bg = (ImageView) findViewById(R.id.img_bg);
            img_bg.setImageResource(Find_R_drawable("img_bg_"
                    + FillZero(Center.cat) + "_" + FillZero(Center.page)));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new adapter on every call, runs createDataBase (an IOException is only printed)
     * and opens it; each caller closes it when done.
     */
    public void CheckDatabase() {
        adapter = new MyDBAdapter(getApplicationContext());

        try {
            adapter.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        adapter.openDataBase();
    }

    /**
     * Binds views, loads fonts, sounds and animations and requests an ad; it must run before
     * onCreate sets up any listener.
     */
    private void init() {
        Center.context = getApplicationContext();
        fl_img_bg = (FrameLayout) findViewById(R.id.fl_img_Bg);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        txt_time = (TextView) findViewById(R.id.txt_time);
        Typeface face_time = Typeface.createFromAsset(this.getAssets(),
                "fonts/SignPainter-HouseScript.ttf");
        txt_time.setTypeface(face_time);

        txt_score = (TextView) findViewById(R.id.txt_score);
        Typeface face_score = Typeface.createFromAsset(this.getAssets(),
                "fonts/SignPainter-HouseScript.ttf");
        txt_score.setTypeface(face_score);
        txt_score.setText(": " + Center.score);

        box_01_top = (ImageView) findViewById(R.id.p_01_top);
        box_02_top = (ImageView) findViewById(R.id.p_02_top);
        box_03_top = (ImageView) findViewById(R.id.p_03_top);
        box_04_top = (ImageView) findViewById(R.id.p_04_top);
        box_05_top = (ImageView) findViewById(R.id.p_05_top);

        box_01_bottom = (ImageView) findViewById(R.id.p_01_bottom);
        box_02_bottom = (ImageView) findViewById(R.id.p_02_bottom);
        box_03_bottom = (ImageView) findViewById(R.id.p_03_bottom);
        box_04_bottom = (ImageView) findViewById(R.id.p_04_bottom);
        box_05_bottom = (ImageView) findViewById(R.id.p_05_bottom);
        img_bg_SpBanner = (ImageView) findViewById(R.id.img_bg_SpBanner);
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_excellent = (Button) findViewById(R.id.bt_excellent);
        bt_ok_splashbanner = (Button) findViewById(R.id.bt_ok_splashbanner);
        bt_ok_splashbanner_spapp = (Button) findViewById(R.id.bt_ok_splashbanner_spapp);
        bt_next_splashbanner = (ImageView) findViewById(R.id.bt_next_splashbanner);

        sound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        s_true = sound.load(getApplicationContext(), R.raw.click_yes, 1);
        s_false = sound.load(getApplicationContext(), R.raw.click_no, 1);
        s_slide = sound.load(getApplicationContext(), R.raw.slide, 1);

        // Created but not started; onResume's Set_Time_Start replaces it unless the page is
        // already complete.
        timer = new MyCounter((Center.time + 1) * 1000, 1000);

        bt_sound_d = (ImageView) findViewById(R.id.bt_sound_d);
        bt_sound_e = (ImageView) findViewById(R.id.bt_sound_e);

        // Icons and the music flag follow the stored sound setting, so the screen opens in the
        // last chosen state.
        if (Center.OnOff_Sound) {
            bt_sound_d.setVisibility(View.INVISIBLE);
            bt_sound_e.setVisibility(View.VISIBLE);
            Media.OnOff_Music = true;
        } else {
            bt_sound_d.setVisibility(View.VISIBLE);
            bt_sound_e.setVisibility(View.INVISIBLE);
            Media.OnOff_Music = false;
        }

        fl_include_cong = (FrameLayout) findViewById(R.id.fl_include_cong);
        fl_header = (FrameLayout) findViewById(R.id.fl_header);
        fl_include_spbanner = (FrameLayout) findViewById(R.id.fl_include_spbanner);
        vto_fl_header = fl_header.getViewTreeObserver();
        img_bg_cong = (ImageView) findViewById(R.id.img_bg_cong);
        txt_total_score = (TextView) findViewById(R.id.txt_total_score);
        txt_total_score.setTypeface(face_score);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_facebook = (ImageView) findViewById(R.id.btn_facebook);

        animation_upTobuttom = AnimationUtils.loadAnimation(this,
                R.anim.slide_top_to_bottom);
        // Both loaded animations have their duration forced to 500 ms here.
        animation_upTobuttom.setDuration(500);

        animation_buttomToup = AnimationUtils.loadAnimation(this,
                R.anim.push_up_out);
        animation_buttomToup.setDuration(500);

        // Music track for this screen; ManageMediaResume compares it with the track Media
        // currently holds.
        resId = R.raw.play;

        // =============== AD-Mob ============
        adView = (AdView) findViewById(R.id.ad);
        adView.loadAd(new AdRequest());
        // ===================================
    }

    /**
     * Back key: with the banner open it closes the banner and resumes the countdown, staying on
     * this screen; otherwise it stops the clock and opens the category list, leaving Center's
     * state as it is.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("debug", "-------Score:" + Center.score + "--|| Time:"
                    + Center.time + "------");

            if (fl_include_spbanner.getVisibility() == View.VISIBLE) {
                fl_include_spbanner.startAnimation(animation_buttomToup);
                fl_include_spbanner.setVisibility(View.INVISIBLE);

                // A resume while the banner was open already started a counter.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new MyCounter((Center.time + 1) * 1000, 1000);
                timer.start();
                // Returning here skips the super call, so the activity is not closed.
                return false;
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                Intent goList = new Intent(getApplicationContext(),
                        Cat_List.class);
                startActivity(goList);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When music is on, creates and loops this screen's track if Media holds nothing, resumes it
     * if it is the same track, or stops another track and starts this one; when off, stops
     * whatever track exists.
     */
    private void ManageMediaResume() {
        if (Media.OnOff_Music) {
            if (Media._media == null) {
                Log.d("debug2", "---Media._media == null---");
                Media.created(getApplicationContext(), resId);
                Media.setLooping(true);
                Media.play();
            } else {
                if (Media._resId == resId) {
                    if (!Media.isPlaying()) {
                        Media.play();
                        Log.d("debug2", "---Media.isPlaying() == false---");
                    }
                } else {
                    if (Media.getMedia() != null) {
                        Media.stop();
                        Log
                                .d(
                                        "debug2",
                                        "---Media._media != null---Media.getMedia() != null => stop");
                    }

                    Media.created(getApplicationContext(), resId);
                    Media.setLooping(true);
                    Media.play();
                    Log
                            .d(
                                    "debug2",
                                    "---Media._media != null---Media.getMedia() != null => play");
                }
            }
        } else {
            if (Media._media != null) {
                Media.stop();
            }
        }
    }

    /**
     * Cancels the counter on leaving; Center.time keeps the last ticked value, so onResume can
     * continue from it. Music is only paused.
     */
    protected void onPause() {
        super.onPause();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (Media.OnOff_Music) {
            if (Media._media != null) {
                Media.pause();
            }
        }
    }

    /**
     * Order: a pending full-screen offer is shown once and its flag cleared, offers are confirmed,
     * the countdown resumes, and only then is the flag checked below.
     */
    protected void onResume() {
        super.onResume();

        if (Center.State_MetApp) {
            Exchanger.showFullScreen(this, this, false);
            Center.State_MetApp = false;
        }
        confirmOfferResult();

        Set_Time_Start();

        // When this Center flag is set it is cleared and the player is sent to the category list;
        // finishing leads to onPause, which cancels the counter started above.
        if (Center.ReceiveMogapay) {
            Center.ReceiveMogapay = false;
            Intent goCatList = new Intent(getApplicationContext(),
                    Cat_List.class);
            startActivity(goCatList);
            finish();
        }

        ManageMediaResume();
    }

    public void onStart() {
        super.onStart();
        // Analytics start and stop are only sent when a connection is present at that moment.
        if (Center.CheckConnectNetwork()) {
            EasyTracker.getInstance().activityStart(this);
            // Google Analytics
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Center.CheckConnectNetwork()) {
            EasyTracker.getInstance().activityStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound pool; no effect can be played after this.
        sound.release();
    }

    // =============== AD-Mob ============
    public void ButtonOnClick(View v) {
        // Only logs when the clicked view is the ad view; other ids do nothing.
        switch (v.getId()) {
        case R.id.ad:
            Log.d("photohunt", "-----v:" + v.getId() + "-----");
            break;
        }
    }
    // ===================================

    @Override
    public void onDismiss(Activity activity, int reason) {

    }

    @Override
    public void onShow(Activity activity) {
        // Dismisses the loading spinner once the full-screen offer appears.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onShowNotPossible(Activity activity, int reason) {
        // Also dismisses the spinner when the offer cannot be shown, then returns false.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return false;
    }

    @Override
    public void onStartWaiting(Activity activity) {

        // Shows a non-cancelable spinner on the given activity unless one is already visible, so
        // repeated waiting calls do not stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
