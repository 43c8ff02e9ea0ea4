/*
 * Serves as the hub for the voice lock settings, where each tapped row opens another screen or
 * shows a toast, and most rows work only once the IS_PASSWORD_SET flag in Glob.MY_PREF is true. A
 * toggle starts or stops ServiceForVoiceLock and records that choice as "service_started" in the
 * "voice_recognition_preference" file, and checkService restores the toggle from it on every
 * resume. Static fields (a preference handle, a SoundPool and its sound ids) let other classes
 * call playSound without an instance, but they are filled only after onCreate has run. A Google
 * interstitial may show after screens open and reloads when closed. A Facebook interstitial is
 * rebuilt on each resume and shown 4 seconds later unless the activity pauses first.
 */
package com.galrotix.voicescreenlock.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galrotix.voicescreenlock.R;
import com.galrotix.voicescreenlock.appspacedata.constant.Glob;
import com.galrotix.voicescreenlock.Service.ServiceForVoiceLock;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

@SuppressWarnings("deprecation")
public class HomeVoiceLockScreen extends AppCompatActivity implements View.OnClickListener
{
    ImageView back;
    LinearLayout voicesetting, email_recovery, previews, voicepassword, keypadpassword;
    ToggleButton voice_lock_service;
    Context context;
    ImageView btnVoiceSetting;
    ImageView btnAlternatePassword;
    Animation animation;

    /**
     * Ten drawable ids at indexes 0 through 9, public and static so any class can read one by
     * position without an instance.
     */
    public static final Integer[] backgroundImages = {R.drawable.bg0, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
            R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg_7, R.drawable.bg8, R.drawable.bg9};

    /**
     * Static handle to the same file as spVoiceLockScreen, used by the static playSound; it stays
     * null until the first onCreate of this activity.
     */
    public static SharedPreferences spVoiceLockScreen2;
    SharedPreferences spVoiceLockScreen;
    /**
     * Set in onCreate and used as the context of the first-activation dialog; onDestroy clears it
     * only if it still points at the instance being destroyed.
     */
    public static Context homeContext;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private InterstitialAd interstitialAdFB;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_voice_lock_screen);
        // The ad object must exist before loadAdmobAd, which dereferences mInterstitialAdMob
        // without a null check.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        // Glob.MY_PREF holds the IS_PASSWORD_SET flag that gates most rows in onClick and the
        // toggle listener in onResume.
        sharedPreferences = getSharedPreferences(Glob.MY_PREF, MODE_PRIVATE);

        //full screen, hides the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // get voice recognition shared preference api
        spVoiceLockScreen = getSharedPreferences("voice_recognition_preference", MODE_PRIVATE);
        // Both handles read the same "voice_recognition_preference" file; only this static one can
        // be reached from playSound.
        spVoiceLockScreen2 = getSharedPreferences("voice_recognition_preference", MODE_PRIVATE);

        animation = AnimationUtils.loadAnimation(this, R.anim.imageview_clicked);

        context = this;
        homeContext = this;

        // Must come after setContentView, because findViewById returns views only from the
        // inflated layout.
        bindview();

        //pass_accepted and invalid_pass sounds, in place of an earlier screen's pool
        if (soundPool != null) {
            // The pool is static, so a new instance would otherwise replace a pool that is still
            // holding loaded sounds; releasing it first leaves one live pool.
            soundPool.release();
        }
        // With maxStreams set to 1, the two sounds never play at the same time.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // The ids stay 0 until these calls assign them, and playSound treats 0 as a sound that is
        // not available.
        passAcceptedSound = soundPool.load(this, R.raw.pass_accepted, 0);
        invalidPassSound = soundPool.load(this, R.raw.invalid_pass, 0);

    }


    //intialise variable method
    @SuppressLint("CutPasteId")
    private void bindview()
    {
        //bind back layout
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        btnVoiceSetting = findViewById(R.id.btnVoiceSetting);
        btnAlternatePassword = findViewById(R.id.btnAlternatePassword);

        //bind previews layout
        previews = findViewById(R.id.previews);
        previews.setOnClickListener(this);

        //bind voicepassword layout
        voicepassword = findViewById(R.id.voicepassword);
        voicepassword.setOnClickListener(this);

        //bind keypadpassword layout
        keypadpassword = findViewById(R.id.keypadpassword);
        keypadpassword.setOnClickListener(this);

        //bind voice setting layout
        voicesetting = findViewById(R.id.voicesetting);
        voicesetting.setOnClickListener(this);

        //bind email recovery layout
        email_recovery = findViewById(R.id.email_recovery);
        email_recovery.setOnClickListener(this);

        //bind voice lock service layout
        voice_lock_service = findViewById(R.id.voice_lock_service);
        // The toggle also gets a click listener, but onClick only warns here; starting and
        // stopping happen in the checked-change listener set in onResume.
        voice_lock_service.setOnClickListener(this);
    }


    //bind onclick method
    @Override
    public void onClick(View v)
    {
        // Each case matches one id bound in bindview; any other id falls through and does nothing.
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.previews:
                //if password value is true then show previews

                if(sharedPreferences.getBoolean(Glob.IS_PASSWORD_SET, false)){
                    // The interstitial is shown only if one has already loaded; otherwise the new
                    // screen opens with no ad.
                    startActivity(new Intent(HomeVoiceLockScreen.this, previews_Activity.class));
                    showAdmobInterstitial();
                }
                else{
                    Toast.makeText(this, "Please Set Password First", Toast.LENGTH_SHORT).show();

                }

                break;

            // The only row with no IS_PASSWORD_SET check, so it can be reached before any password
            // exists.
            case R.id.voicepassword:
                btnVoiceSetting.startAnimation(animation);
                startActivity(new Intent(HomeVoiceLockScreen.this, FirstVoiceActivity.class));
                showAdmobInterstitial();

                break;

            case R.id.keypadpassword:
                if(sharedPreferences.getBoolean(Glob.IS_PASSWORD_SET, false)){
                    btnAlternatePassword.startAnimation(animation);
                    startActivity(new Intent(HomeVoiceLockScreen.this, AlternatePassword.class));
                    showAdmobInterstitial();
                }
                else{
                    Toast.makeText(this, "Please Set Password First", Toast.LENGTH_SHORT).show();
                }



                break;

            case R.id.voice_lock_service:
                // This case only warns, because the service logic runs from the checked-change
                // listener and not from the click.
                if(!sharedPreferences.getBoolean(Glob.IS_PASSWORD_SET, false)){
                    Toast.makeText(this, "Please Set Password First", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.voicesetting:
                if(sharedPreferences.getBoolean(Glob.IS_PASSWORD_SET, false)){
                    startActivity(new Intent(HomeVoiceLockScreen.this, Settings.class));
                    showAdmobInterstitial();
                }
                else {
                    Toast.makeText(this, "Please Set Password First", Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.email_recovery:
                if (sharedPreferences.getBoolean(Glob.IS_PASSWORD_SET, false)) {
                    startActivity(new Intent(HomeVoiceLockScreen.this, Recovery_Password_Activity.class));
                    showAdmobInterstitial();
                } else {
                    Toast.makeText(this, "Please Set Password First", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    //starts or stops the lock service when the toggle changes
    @Override
    protected void onResume()
    {
        super.onResume();

        // The listener is attached only when a password exists at resume time; without one the
        // toggle has no start or stop behaviour and a toast appears on every resume.
        if (sharedPreferences.getBoolean(Glob.IS_PASSWORD_SET, false)) {
            voice_lock_service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {

                    // The flag is checked again because it can change between attaching the
                    // listener and the toggle being flipped.
                    if (isChecked && sharedPreferences.getBoolean(Glob.IS_PASSWORD_SET, false)) {
                        voice_lock_service.setBackgroundResource(R.drawable.activate_lockscreen);
                        startService(new Intent(getApplicationContext(), ServiceForVoiceLock.class));

                        // Persisting this lets checkService put the toggle back in the same state
                        // on the next resume.
                        spVoiceLockScreen.edit().putBoolean("service_started", true).commit();

                        // shown only the first time the service is started
                        if (spVoiceLockScreen.getBoolean("pass_set_or_not", true)) {
                            showAdmobInterstitial();
                            final Dialog dialog = new Dialog(homeContext);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setContentView(R.layout.pass_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            TextView tv_done_pass = dialog.findViewById(R.id.tv_done_pass);
                            // If the keys are missing, the text falls back to "HELLO" and "1234".
                            tv_done_pass.setText("YOUR VOICE PASSWORD IS : \"" + spVoiceLockScreen.getString("recorded_voice", "HELLO") + "\"\n\n YOUR PINCODE PASSWORD IS : \"" + spVoiceLockScreen.getString("alternative_password", "1234") + "\"\n\n YOU CAN CHANGE YOUR VOICE PASSWORD & KEYPAD PASSWORD FROM `VOICE PASSWORD` & `PINCODE PASSWORD` OPTIONS !\n\nNOTE: THIS SMART VOICE LOCK SCREEN WORKS PERFECTLY WHILE YOU ARE CONNECTED TO INTERNET !");
                            TextView btn_done_pass = dialog.findViewById(R.id.btn_done_pass);
                            btn_done_pass.setText("Yeah, I`ve Got it");
                            btn_done_pass.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            spVoiceLockScreen.edit().putBoolean("pass_set_or_not", false).commit();
                        }
                    } else {
                        // Also runs when isChecked is true but the password flag has since been
                        // cleared, so the service is stopped and not started.
                        voice_lock_service.setBackgroundResource(R.drawable.deactivate_lockscreen);
                        stopService(new Intent(getApplicationContext(), ServiceForVoiceLock.class));
                        spVoiceLockScreen.edit().putBoolean("service_started", false).commit();
                    }
                }
            });
        }
        else{
            Toast.makeText(this, "Please Set Password First", Toast.LENGTH_SHORT).show();
        }

        // Runs after the listener is attached, so a setChecked that changes the state fires it:
        // with "service_started" true and the toggle unchecked, setChecked(true) calls
        // startService again and rewrites the flag as true.
        checkService();
        loadFBInterstitialAd();
        // The Facebook ad shows 4000 ms after each resume, but only if it has loaded by then;
        // onPause and onInterstitialDismissed both cancel the pending post.
        handler.postDelayed(runnable, 4000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance's onCreate may already have replaced the static value, and clearing it
        // then would break that instance's dialog.
        if (homeContext == this) {
            homeContext = null;
        }
    }


    // check service
    private void checkService()
    {
        // A missing key counts as false, so the toggle starts unchecked on first use.
        if (spVoiceLockScreen.getBoolean("service_started", false)) {
            voice_lock_service.setBackgroundResource(R.drawable.activate_lockscreen);
            voice_lock_service.setChecked(true);
        } else {
            voice_lock_service.setBackgroundResource(R.drawable.deactivate_lockscreen);
            voice_lock_service.setChecked(false);
        }
    }


    //pass_accepted playing method
    private static SoundPool soundPool;
    /**
     * An id of 0 means no sound is loaded, and playSound skips playback in that case.
     */
    private static int passAcceptedSound = 0;
    private static int invalidPassSound = 0;

    /**
     * Plays pass_accepted when accepted is true and invalid_pass otherwise, at full left and right
     * volume, priority 0, no loop, normal rate. A "sound_flag" of false mutes both. If no instance
     * has run onCreate, the null preference handle or pool throws a NullPointerException that is
     * caught and logged, and nothing plays.
     */
    public static void playSound(boolean accepted) {
        try {
            if (spVoiceLockScreen2.getBoolean("sound_flag", true)) {
                if (accepted) {
                    if (passAcceptedSound != 0) {
                        soundPool.play(passAcceptedSound, 1.0f, 1.0f, 0, 0, 1.0f);
                        return;
                    }
                    return;
                } else if (invalidPassSound != 0) {
                    soundPool.play(invalidPassSound, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                } else {
                    return;
                }
            }
            return;

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad unit id comes from a string resource; onAdClosed requests a new ad so a later
     * showAdmobInterstitial has one ready.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd mAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        mAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return mAdMob;
    }


    /**
     * Each call sends a new request into the same ad object and does not create another one.
     */
    private void loadAdmobAd() {
        AdRequest adReq = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adReq);
    }

    /**
     * Does nothing while no ad has loaded, so callers can call it at any time without waiting.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after the default handling has finished the activity; the field is static, so other
        // classes can read it.
        backPressed = true;
    }

    public static boolean backPressed=false;
    //FB Interstitial Ad
    private void loadFBInterstitialAd(){
        // onResume calls this every time, so the previous ad is destroyed before its reference is
        // replaced.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad and cancels any pending timed show, so a dismissed ad is not
                // followed by a second one from the same resume.
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAdFB.loadAd();
    }
    //show fb interstitial ad
    private void showFBInterstitial(){
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }
    /**
     * Created during construction on the main thread, so the runnable runs there and can show the
     * ad.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showFBInterstitial();
        }
    };
}
