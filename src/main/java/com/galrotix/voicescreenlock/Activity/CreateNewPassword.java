/*
 * Sets or changes the voice password using the platform SpeechRecognizer and saves it to the
 * "voice_recognition_preference" store once two takes agree. A tap on the record button starts
 * listening. The listener callbacks stop the mic animation and put the recognized phrase in the
 * display view, which the save button reads. The first save tap keeps the take, and the second
 * compares a new take with it, ignoring case. On a match it writes "recorded_voice" and moves on
 * to ThanksAndInstruction or a confirmation dialog. A forgot-password flag in the Glob.MY_PREF
 * store turns saving into a single tap, and an interstitial ad is loaded on start and again each
 * time one closes.
 */
package com.galrotix.voicescreenlock.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.voicescreenlock.R;
import com.galrotix.voicescreenlock.appspacedata.constant.Glob;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class CreateNewPassword extends AppCompatActivity implements View.OnClickListener ,RecognitionListener{

    ImageView back;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ImageButton btn_first_record_voice,btn_save_voice_and_next;
    TextView textView3,tv_showing_recorded_voice_text,tv_voicepass_instruction;
    /**
     * Taken from the record button's background when listening starts; onEndOfSpeech and onError
     * stop it, so they need a record tap to have set it first.
     */
    private AnimationDrawable frame_Animation;
    /**
     * Built once in onCreate and reused for every take: English preference, web-search model, at
     * most one result.
     */
    private Intent recognizerIntent;
    private SpeechRecognizer speech = null;
    /**
     * Last phrase the recognizer returned; onResults keeps the old value when no candidate comes
     * back, and the success dialog shows it.
     */
    private String text = "";
    LinearLayout rl_First_voie;
    /**
     * First take of the new phrase, held so the confirmation take can be compared against it.
     */
    private String voicePassString = "";
    /**
     * voicePassFlag is false while the first take is awaited and true while the confirmation is
     * awaited; voiceConfrmPassFlag gates the two-take flow in onClick.
     */
    private boolean voicePassFlag,voiceConfrmPassFlag;
    private Animation animShake,animBounce;
    private InterstitialAd mInterstitialAdMob;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_password);

        // The ad object must exist before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Holds the phrase, the background index and the setup flags read below; the editor
            // writes back to this same file.
            sharedPreferences = getSharedPreferences("voice_recognition_preference", MODE_PRIVATE);
            editor = sharedPreferences.edit();
            // The listener is registered before any startListening call so that every result and
            // error reaches this activity's callbacks.
            speech = SpeechRecognizer.createSpeechRecognizer(this);
            speech.setRecognitionListener(this);
            recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    this.getPackageName());
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            // Runs before the background and checkIfFirst because both use views it looks up.
            bindview();
            // "bg_image" defaults to 2 when never stored; the value indexes the background array,
            // so it has to stay inside that array's bounds.
            rl_First_voie.setBackgroundResource(HomeVoiceLockScreen.backgroundImages[sharedPreferences.getInt("bg_image",2)]);
            voicePassFlag = false;
            checkIfFirst();
            // This screen is reached after the recovery e-mail, so it always starts at the
            // record-then-confirm step. The stored flag is left alone until a new phrase is saved,
            // so leaving without saving keeps the current phrase asked for elsewhere.
            voiceConfrmPassFlag = true;
            tv_voicepass_instruction.setText("Tap on MIC\nto record New Voice Password");
            animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bounc);
        }

    /**
     * Looks up the views and registers this activity as click handler for back, record and save,
     * which onClick tells apart by view id.
     */
    private void bindview() {
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        rl_First_voie=findViewById(R.id.rl_First_voie);
        btn_first_record_voice = findViewById(R.id.btn_first_record_voice);
        btn_first_record_voice.setOnClickListener(this);
        btn_save_voice_and_next = findViewById(R.id.btn_save_voice_and_next);
        btn_save_voice_and_next.setOnClickListener(this);
        textView3 = findViewById(R.id.textView3);
        tv_showing_recorded_voice_text = findViewById(R.id.tv_showing_recorded_voice_text);
        tv_voicepass_instruction = findViewById(R.id.tv_voicepass_instruction);


   }

    @Override

    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back:
                // Leaves without saving; unlike the system back key in onBackPressed, no flag is
                // checked here.
                finish();
                break;
            case R.id.btn_first_record_voice:
                try {
                    // Starts listening only if some activity resolves the speech intent; with
                    // none, the tap has no visible effect.
                    PackageManager pm = getApplicationContext().getPackageManager();
                    List<ResolveInfo> activities = pm.queryIntentActivities(
                            new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                    if (activities.size() != 0) {

                        speech.startListening(recognizerIntent);
                        // Swaps in the animated background and reads it back as an
                        // AnimationDrawable; the cast holds only while frm_animation is an
                        // animation-list drawable.
                        btn_first_record_voice.setBackgroundResource(R.drawable.frm_animation);
                        frame_Animation = (AnimationDrawable) btn_first_record_voice
                                .getBackground();
                        frame_Animation.start();
                        Toast.makeText(this, "Please speak something to Record...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while starting is printed and swallowed, so the screen stays
                    // usable for another tap.
                    e.printStackTrace();
                }
                break;
            case R.id.btn_save_voice_and_next:


                // The forgot-password flag lives in Glob.MY_PREF, a different store from
                // sharedPreferences.
                SharedPreferences pref = getSharedPreferences(Glob.MY_PREF, MODE_PRIVATE); // 0 - for private mode
                boolean IS_FORGOT_PASSWORD = pref.getBoolean(Glob.IS_FORGOT_PASSWORD, false);
                // When the "IS_FORGOT_PASSWORD" flag is set, one tap stores the shown text as the
                // password with no confirmation take. The flag is then cleared so the next visit
                // uses the normal two-step flow. An empty take goes to the length check below.
                if (IS_FORGOT_PASSWORD && tv_showing_recorded_voice_text.getText().toString().length() > 0)
                {
                    SharedPreferences.Editor edtr = pref.edit();
                    edtr.putBoolean(Glob.IS_FORGOT_PASSWORD, false);
                    edtr.apply();
                    // commit writes synchronously, so the cleared flag is stored before this
                    // screen leaves.
                    edtr.commit();
                    tv_voicepass_instruction.setText("Create new Voice Password now.");
                    editor.putString("recorded_voice", tv_showing_recorded_voice_text.getText().toString());
                    // Writing false marks a phrase as saved, and FirstVoiceActivity then asks for
                    // this phrase before a new one can be set.
                    editor.putBoolean("recorded_voice_stored", false);
                    editor.commit();
                    startActivity(new Intent(CreateNewPassword.this,HomeVoiceLockScreen.class));
                    finish();

                }


                else
                {

                // Empty means no take yet, or the display was cleared after the first tap.
                if (tv_showing_recorded_voice_text.getText().toString().length() > 0)
                {
                    if (voiceConfrmPassFlag) {
                        if (voicePassFlag == false) {
                            btn_first_record_voice.clearAnimation();
                            // Example: a first take of "open sesame" is kept here and the display
                            // cleared, so the next tap needs a fresh take.
                            voicePassString = tv_showing_recorded_voice_text.getText().toString();
                            tv_showing_recorded_voice_text.setText("");
                            voicePassFlag = true;
                            tv_voicepass_instruction.setText("Now speak again to confirm your Voice Password.");
                            btn_save_voice_and_next.setBackgroundResource(R.drawable.save_button);

                        } else {
                            // Case is ignored, so a confirmation of "Open Sesame" matches "open
                            // sesame"; any other difference goes to the mismatch branch.
                            if (voicePassString.equalsIgnoreCase(tv_showing_recorded_voice_text.getText().toString())) {    //matched
                                editor.putString("recorded_voice", tv_showing_recorded_voice_text.getText().toString());
                                editor.putBoolean("recorded_voice_stored", false);
                                editor.commit();
                                tv_showing_recorded_voice_text.setText("");

                            // An empty EMAIL_PASS means no recovery e-mail is stored in MY_PREF.
                            String EMAIL_PASS = pref.getString(Glob.EMAIL_PASS, "");
                            if (EMAIL_PASS.isEmpty()) {

                                Toast.makeText(this, "Please Set Email", Toast.LENGTH_SHORT).show();
                                // This path does not finish or break, so it goes on to build the
                                // dialog and finish below.
                                startActivity(new Intent(CreateNewPassword.this, ThanksAndInstruction.class));


                            } else


                            {

                                // The key defaults to true when absent, so only an explicit false
                                // reaches the dialog; break leaves the switch right after finish.
                                if (sharedPreferences.getBoolean("alternative_password_stored", true)) {
                                    startActivity(new Intent(CreateNewPassword.this, ThanksAndInstruction.class));
                                    finish();
                                    break;
                                }
                            }



                                // Built on HomeVoiceLockScreen.homeContext rather than on this
                                // activity, which finishes right after show(); this path needs
                                // that field to hold a live context.
                                final Dialog dialog = new Dialog(HomeVoiceLockScreen.homeContext);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // Only the done button dismisses it; touches outside are ignored.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(R.layout.pass_dialog);

                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                                TextView tv_pass_string = dialog.findViewById(R.id.tv_done_pass);
                                // Shows text, the last recognizer result, which is the
                                // confirmation take as spoken, for example "Open Sesame" even when
                                // the first take was lower case.
                                tv_pass_string.setText("Your Voice Password :\n\"" + text + "\"");
                                TextView btn_done_pass = dialog.findViewById(R.id.btn_done_pass);
                                btn_done_pass.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });


                                dialog.show();

                                finish();

                            } else {
                                // A mismatch keeps both flags and voicePassString, so the next tap
                                // compares a new take against the same first take.
                                tv_voicepass_instruction.setText("Voice-password does not match.");
                                animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                                tv_voicepass_instruction.setAnimation(animShake);
                                HomeVoiceLockScreen.playSound(false);

                            }
                        }
                    }


                }
                else
                {
                    Toast.makeText(this, "Please speak something First to Record", Toast.LENGTH_SHORT).show();
                }
            }




            default:
                break;
        }
    }


    /**
     * Hides the save button once "password_not_set" is stored as false; an absent key defaults to
     * true and leaves it visible.
     */
    private void checkIfFirst() {
        if (!sharedPreferences.getBoolean("password_not_set", true)) {
            btn_save_voice_and_next.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {

        // Restores the static mic once speech ends; the display is updated separately in
        // onResults.
        frame_Animation.stop();

        btn_first_record_voice.setBackgroundResource(R.drawable.mike1);
    }

    @Override
    public void onError(int error) {

        // Any recognizer error restores the mic the same way and leaves the display untouched, so
        // a previous take stays in place.
        frame_Animation.stop();
        btn_first_record_voice.setBackgroundResource(R.drawable.mike1);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onResults(Bundle results) {
        // Only the first candidate is used; an empty list leaves text as before, so the display
        // shows the previous take again.
        ArrayList<String> matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches.size() > 0) {

            text = matches.get(0);
        }

        tv_showing_recorded_voice_text.setText(text);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (speech != null) {
            // Releases the recognizer created in onCreate.
            speech.destroy();
        }
    }
    /**
     * The ad unit id comes from a string resource; the listener reloads on close so an ad can be
     * ready for the next show.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // Shows only an ad that has finished loading; otherwise it does nothing.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
    @Override
    public void onBackPressed() {

        // Reads IS_PASSWORD_SET from sharedPreferences, not MY_PREF; while it is true the back key
        // is blocked with a toast.
        if(sharedPreferences.getBoolean(Glob.IS_PASSWORD_SET,false))
        {
            Toast.makeText(this, "Please Set PIN Password", Toast.LENGTH_SHORT).show();
        }
        else
        {
            super.onBackPressed();
        }


    }
}
