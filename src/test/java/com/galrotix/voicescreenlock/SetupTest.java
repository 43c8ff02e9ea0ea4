/*
 * Walks through first-time setup and its refusals. The first test goes from the voice tile through
 * two matching takes and the thanks screen to the PIN and e-mail screen, after which the gated
 * home tiles open. The others check that nothing is stored after an empty or mismatched take, a
 * save with nothing spoken while the forgot flag is set, a short PIN or an empty e-mail. The last
 * checks that changing a set phrase needs the current one first.
 */
package com.galrotix.voicescreenlock;

import static com.galrotix.voicescreenlock.Phone.next;
import static com.galrotix.voicescreenlock.Phone.say;
import static com.galrotix.voicescreenlock.Phone.voiceFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.voicescreenlock.Activity.AlternatePassword;
import com.galrotix.voicescreenlock.Activity.CreateNewPassword;
import com.galrotix.voicescreenlock.Activity.FirstVoiceActivity;
import com.galrotix.voicescreenlock.Activity.HomeVoiceLockScreen;
import com.galrotix.voicescreenlock.Activity.ThanksAndInstruction;
import com.galrotix.voicescreenlock.Activity.previews_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting the voice phrase, the PIN and the recovery e-mail, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    /**
     * The controller is kept, not just the activity, so tests can pause and resume home around the
     * setup screens.
     */
    private ActivityController<HomeVoiceLockScreen> home;

    @Before
    public void startHome() {
        Phone.installRecognizer();
        home = Phone.home();
    }

    private FirstVoiceActivity voicePassword() {
        home.get().findViewById(R.id.voicepassword).performClick();
        // Pausing mirrors home going behind the setup screen; firstSetupOpensTheGatedJobs resumes
        // it before tapping previews.
        home.pause();
        return next(FirstVoiceActivity.class);
    }

    /**
     * One take: the recognizer hears the words, then save-and-next accepts them.
     */
    private static void saveTake(FirstVoiceActivity voice, String words) {
        say(voice, R.id.btn_first_record_voice, words);
        voice.findViewById(R.id.btn_save_voice_and_next).performClick();
    }

    @Test
    public void firstSetupOpensTheGatedJobs() {
        FirstVoiceActivity voice = voicePassword();
        saveTake(voice, "open sesame");
        // The second take differs only in case, and it is the one stored.
        saveTake(voice, "Open Sesame");
        assertEquals("Open Sesame", voiceFile().getString("recorded_voice", null));

        ThanksAndInstruction thanks = next(ThanksAndInstruction.class);
        TextView yourPass = thanks.findViewById(R.id.tv_yourpass_is);
        assertTrue(yourPass.getText().toString().contains("Open Sesame"));
        ((ViewGroup) yourPass.getParent()).getChildAt(1).performClick();

        // Reached by tapping the second child of the parent of the "your password is" text on the
        // thanks screen.
        AlternatePassword pin = next(AlternatePassword.class);
        ((EditText) pin.findViewById(R.id.alternate_password)).setText("4321");
        ((EditText) pin.findViewById(R.id.alternate_email)).setText("me@example.com");
        pin.findViewById(R.id.alternate_password_done).performClick();
        assertTrue(pin.isFinishing());
        // Only the PIN is checked here; the e-mail and the set flag are what let the resumed home
        // open previews.
        assertEquals("4321", voiceFile().getString("alternative_password", null));

        home.resume();
        home.get().findViewById(R.id.previews).performClick();
        next(previews_Activity.class);
    }

    @Test
    public void emptyOrMismatchedTakeStoresNothing() throws Exception {
        FirstVoiceActivity voice = voicePassword();
        // Saving before anything is spoken only shows a toast.
        voice.findViewById(R.id.btn_save_voice_and_next).performClick();
        assertEquals("Please speak something First to Record", ShadowToast.getTextOfLatestToast());

        saveTake(voice, "open sesame");
        saveTake(voice, "close sesame");
        assertEquals("Voice-password does not match.",
                ((TextView) voice.findViewById(R.id.tv_voicepass_instruction)).getText().toString());
        assertTrue(Phone.played(R.raw.invalid_pass));
        // A mismatched second take shows the mismatch text and plays the invalid sound, but writes
        // no phrase and starts no screen.
        assertFalse(voiceFile().contains("recorded_voice"));
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSaveWithNothingSpokenStoresNothing() {
        // The forgot flag is set directly in the same file that Phone.passwordSet writes the
        // e-mail to.
        Phone.app().getSharedPreferences("videoplayer.voicescreenlock", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_FORGOT_PASSWORD", true).commit();
        // Both recording screens must refuse an empty save the same way while the flag is set.
        for (Class<? extends Activity> screen : new Class[]{FirstVoiceActivity.class, CreateNewPassword.class}) {
            Robolectric.buildActivity(screen).setup().get().findViewById(R.id.btn_save_voice_and_next).performClick();
            assertEquals("Please speak something First to Record", ShadowToast.getTextOfLatestToast());
            assertFalse(voiceFile().contains("recorded_voice"));
        }
    }

    @Test
    public void changingThePhraseNeedsTheCurrentOne() {
        Phone.passwordSet("open sesame", "4321", "me@example.com");
        FirstVoiceActivity voice = voicePassword();
        saveTake(voice, "new words");
        // With a phrase already set, the first take is checked against it, so the new words are
        // refused.
        assertEquals("Voice Password does not match", ShadowToast.getTextOfLatestToast());

        saveTake(voice, "Open Sesame");
        // Once the current phrase has been given, the instruction asks for the new one.
        assertEquals("Create new Voice Password now.",
                ((TextView) voice.findViewById(R.id.tv_voicepass_instruction)).getText().toString());
        saveTake(voice, "new words");
        saveTake(voice, "new words");
        assertEquals("new words", voiceFile().getString("recorded_voice", null));
        // Two matching takes of the new phrase store it, close the screen and show a dialog
        // quoting it.
        assertTrue(voice.isFinishing());
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.tv_done_pass);
        assertTrue(shown.getText().toString().contains("new words"));
    }

    @Test
    public void shortPinOrEmptyEmailIsRefused() {
        AlternatePassword pin = Robolectric.buildActivity(AlternatePassword.class).setup().get();
        EditText code = pin.findViewById(R.id.alternate_password);
        EditText email = pin.findViewById(R.id.alternate_email);

        code.setText("123");
        email.setText("me@example.com");
        pin.findViewById(R.id.alternate_password_done).performClick();
        // Three characters are one short of the minimum.
        assertEquals("PIN must have at least 4 digits", ShadowToast.getTextOfLatestToast());

        code.setText("1234");
        email.setText("");
        pin.findViewById(R.id.alternate_password_done).performClick();
        assertEquals("Please Write Your Recover Email", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
        // Neither refusal writes the PIN.
        assertFalse(voiceFile().contains("alternative_password"));
    }
}
