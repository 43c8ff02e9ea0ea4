package com.galrotix.voicescreenlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.galrotix.voicescreenlock.Activity.HomeVoiceLockScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

/** What the tests do as the phone and its user: start screens, speak, and look at the stores. */
final class Phone {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone's recognizer app, which the mic taps look for. */
    static void installRecognizer() {
        // One resolving activity is enough. Without it, queryIntentActivities is empty and mic
        // taps do nothing.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "recognizer";
        recognizer.activityInfo.name = "recognizer.Listen";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
    }

    static ActivityController<HomeVoiceLockScreen> home() {
        return Robolectric.buildActivity(HomeVoiceLockScreen.class).setup();
    }

    /** Starts the screen that the app asked for last, as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Null means the app started nothing. Otherwise the class name must match exactly.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // Built with the same intent, so its extras reach the screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the mic, then the recognizer hears the words. */
    static void say(Activity screen, int mic, String words) {
        // The click comes first, so the screen has created its recognizer and started listening.
        // The results then go to that latest recognizer.
        screen.findViewById(mic).performClick();
        Bundle results = new Bundle();
        // A single guess, matching the one result the screens ask for.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    static android.content.SharedPreferences voiceFile() {
        return app().getSharedPreferences("voice_recognition_preference", Context.MODE_PRIVATE);
    }

    /** The state that the first setup leaves: phrase, PIN, e-mail and the password set. */
    static void passwordSet(String phrase, String pin, String email) {
        // The same keys and flags that setup writes, with false marking each value as stored.
        voiceFile().edit().putString("recorded_voice", phrase).putBoolean("recorded_voice_stored", false)
                .putString("alternative_password", pin).putBoolean("alternative_password_stored", false).commit();
        // The e-mail and the set flag go to the second file, as AlternatePassword does.
        app().getSharedPreferences("videoplayer.voicescreenlock", Context.MODE_PRIVATE).edit()
                .putString("EMAIL_PASS", email).putBoolean("IS_PASSWORD_SET", true).commit();
    }

    /** Whether the home screen's sound pool played the given raw sound. */
    static boolean played(int raw) throws Exception {
        // soundPool is a private static field, so it is read by reflection with a null owner.
        // Renaming it makes this throw NoSuchFieldException.
        Field pool = HomeVoiceLockScreen.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((android.media.SoundPool) pool.get(null)).wasResourcePlayed(raw);
    }

    private Phone() {
    }
}
