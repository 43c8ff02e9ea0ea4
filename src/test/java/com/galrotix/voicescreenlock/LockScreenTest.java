/*
 * Exercises the lock end to end. Setup turns the lock on and runs ServiceForVoiceLock from the
 * intent the home toggle issued, and screen-off broadcasts then open LockScreen. The lock is tried
 * with wrong and right phrases and PINs: a wrong attempt must leave it open and a right one must
 * finish it.
 */
package com.galrotix.voicescreenlock;

import static com.galrotix.voicescreenlock.Phone.next;
import static com.galrotix.voicescreenlock.Phone.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galrotix.voicescreenlock.Activity.LockScreen;
import com.galrotix.voicescreenlock.Service.ServiceForVoiceLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The lock: the service shows it when the screen goes off; the phrase or the PIN opens it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final ShadowApplication phone = shadowOf(Phone.app());
    private ServiceController<ServiceForVoiceLock> service;

    @Before
    public void lockOn() {
        // Without a registered recognizer the mic tap does nothing, and say would then have no
        // recognizer to feed.
        Phone.installRecognizer();
        Phone.passwordSet("open sesame", "4321", "me@example.com");
        Phone.home().get().findViewById(R.id.voice_lock_service).performClick();
        Intent start = phone.getNextStartedService();
        // The service is built from the very intent the toggle started, and create registers its
        // screen-off receiver.
        service = Robolectric.buildService(ServiceForVoiceLock.class, start).create().startCommand(0, 1);
    }

    private void screenOff() {
        Phone.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered on the main looper, so the looper is idled before checking
        // what started.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void screenOffShowsTheLockOnlyWhileTheServiceRuns() {
        screenOff();
        Intent lock = phone.peekNextStartedActivity();
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        next(LockScreen.class);

        service.destroy();
        screenOff();
        // After destroy the receiver is gone, so a second screen-off starts nothing.
        assertNull(phone.getNextStartedActivity());
    }

    @Test
    public void rightPhraseOrPinUnlocksAndWrongOnesDoNot() throws Exception {
        screenOff();
        LockScreen lock = next(LockScreen.class);
        // Back must not finish the lock, because the later isFinishing checks depend on it staying
        // open.
        lock.onBackPressed();
        say(lock, R.id.btn_lock_mic, "close sesame");
        assertEquals("Voice Password does not match", ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.played(R.raw.invalid_pass));
        assertFalse(lock.isFinishing());
        // This differs only in case from the stored "open sesame", so it unlocks.
        say(lock, R.id.btn_lock_mic, "Open Sesame");
        assertTrue(lock.isFinishing());
        assertTrue(Phone.played(R.raw.pass_accepted));

        screenOff();
        lock = next(LockScreen.class);
        // The keypad button is handled by the preview superclass and brings up the PIN view.
        lock.findViewById(R.id.keypad_lock_btn).performClick();
        EditText pin = lock.findViewById(R.id.et_lock_pin);
        // The stored PIN is "4321", so "1234" must be refused.
        pin.setText("1234");
        lock.findViewById(R.id.btn_lock_pin).performClick();
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        pin.setText("4321");
        lock.findViewById(R.id.btn_lock_pin).performClick();
        assertTrue(lock.isFinishing());
    }
}
