/*
 * Covers recovery from a forgotten phrase, starting from the home screen's e-mail tile with a
 * password already set. A wrong or empty e-mail must stay on the recovery screen with its own
 * toast. The stored e-mail must open CreateNewPassword, where two takes set a new phrase. Leaving
 * that screen without saving must keep the old phrase in force.
 */
package com.galrotix.voicescreenlock;

import static com.galrotix.voicescreenlock.Phone.next;
import static com.galrotix.voicescreenlock.Phone.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.galrotix.voicescreenlock.Activity.CreateNewPassword;
import com.galrotix.voicescreenlock.Activity.FirstVoiceActivity;
import com.galrotix.voicescreenlock.Activity.Recovery_Password_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A forgotten phrase: the recovery e-mail opens CreateNewPassword, which takes a new phrase twice. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {
    private Recovery_Password_Activity recovery;
    private EditText email;

    @Before
    public void openRecovery() {
        // CreateNewPassword and FirstVoiceActivity record through the mic, which needs a
        // recognizer to resolve.
        Phone.installRecognizer();
        Phone.passwordSet("open sesame", "4321", "me@example.com");
        Phone.home().get().findViewById(R.id.email_recovery).performClick();
        recovery = next(Recovery_Password_Activity.class);
        email = recovery.findViewById(R.id.recoveremail);
    }

    @Test
    public void otherOrEmptyEmailIsRefused() {
        email.setText("you@example.com");
        recovery.findViewById(R.id.recoveremail_done).performClick();
        assertEquals("Email Not Matched...", ShadowToast.getTextOfLatestToast());
        // The empty case is checked after the mismatch and gives the e-mail prompt rather than the
        // mismatch toast.
        email.setText("");
        recovery.findViewById(R.id.recoveremail_done).performClick();
        assertEquals("Please Write Your Recover Email", ShadowToast.getTextOfLatestToast());
        assertFalse(recovery.isFinishing());
        // Neither refusal may close the screen or start the next one.
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
    }

    @Test
    public void storedEmailLeadsToANewPhrase() {
        email.setText("me@example.com");
        recovery.findViewById(R.id.recoveremail_done).performClick();
        CreateNewPassword create = next(CreateNewPassword.class);
        // The two takes differ only in case; both are accepted, and the second is the one stored.
        for (String take : new String[]{"new words", "New Words"}) {
            say(create, R.id.btn_first_record_voice, take);
            create.findViewById(R.id.btn_save_voice_and_next).performClick();
        }
        assertEquals("New Words", Phone.voiceFile().getString("recorded_voice", null));
    }

    @Test
    public void leavingWithoutSavingStillAsksForTheCurrentPhrase() {
        email.setText("me@example.com");
        recovery.findViewById(R.id.recoveremail_done).performClick();
        // Back leaves without saving, so "open sesame" remains the phrase.
        next(CreateNewPassword.class).findViewById(R.id.back).performClick();
        Phone.home().get().findViewById(R.id.voicepassword).performClick();
        FirstVoiceActivity voice = next(FirstVoiceActivity.class);
        // The home voice tile first asks for the current phrase, so the unsaved new phrase is
        // refused.
        say(voice, R.id.btn_first_record_voice, "new words");
        voice.findViewById(R.id.btn_save_voice_and_next).performClick();
        assertEquals("Voice Password does not match", ShadowToast.getTextOfLatestToast());
    }
}
