/*
 * Lock screen built on the preview activity, adding a speech recognizer and a PIN field. It
 * finishes when the first recognition result equals the stored phrase, ignoring case, or when the
 * typed PIN equals the stored one. The mic tap starts listening, results return through onResults,
 * and other clicks fall through to the preview's handler. Back presses are swallowed, so a match
 * is the way out; the recognizer made in onCreate is released in onDestroy.
 */
package com.galrotix.voicescreenlock.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galrotix.voicescreenlock.R;

import java.util.ArrayList;

/**
 * The lock that ServiceForVoiceLock shows: the preview's look, opened by the stored phrase or by
 * the PIN.
 */
public class LockScreen extends previews_Activity implements RecognitionListener {

    ImageButton btn_lock_mic;
    EditText et_lock_pin;
    Button btn_lock_pin;
    private SpeechRecognizer speech;
    private Intent recognizerIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One recognizer lives as long as the activity and reports to this class through the
        // RecognitionListener methods below; only onResults acts on what it hears.
        speech = SpeechRecognizer.createSpeechRecognizer(this);
        speech.setRecognitionListener(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        // Only one result is requested, which fits onResults looking at the first entry alone.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

        btn_lock_mic = findViewById(R.id.btn_lock_mic);
        btn_lock_mic.setOnClickListener(this);
        et_lock_pin = findViewById(R.id.et_lock_pin);
        btn_lock_pin = findViewById(R.id.btn_lock_pin);
        btn_lock_pin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_lock_mic:
                // Listening starts only if some activity resolves the speech intent; otherwise the
                // tap does nothing, not even the toast.
                if (getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() != 0) {
                    speech.startListening(recognizerIntent);
                    Toast.makeText(this, "Please speak your Voice Password...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_lock_pin:
                // sharedPreferences comes from the superclass, and with no PIN stored the
                // comparison uses "1234". The match is exact, so a lock set to "4321" opens on
                // "4321" and shows the toast on "1234".
                if (sharedPreferences.getString("alternative_password", "1234").equals(et_lock_pin.getText().toString())) {
                    finish();
                } else {
                    Toast.makeText(this, "Wrong PIN", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other ids, such as the keypad and voice buttons, go to the preview's handler,
                // which the preview test shows switching between the two views.
                super.onClick(view);
        }
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Case is ignored, so a stored "open sesame" accepts "Open Sesame" but not "close sesame".
        // An empty result list takes the mismatch branch.
        if (matches.size() > 0
                && sharedPreferences.getString("recorded_voice", "hello").equalsIgnoreCase(matches.get(0))) {
            // playSound is static on HomeVoiceLockScreen; the tests check that true plays the
            // accepted sound and false the invalid one.
            HomeVoiceLockScreen.playSound(true);
            finish();
        } else {
            Toast.makeText(this, "Voice Password does not match", Toast.LENGTH_SHORT).show();
            HomeVoiceLockScreen.playSound(false);
        }
    }

    @Override
    public void onBackPressed() {
        // back does not leave the lock
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        speech.destroy();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
