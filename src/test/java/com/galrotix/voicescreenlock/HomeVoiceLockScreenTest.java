/*
 * Drives the home screen. With no password set, each gated tile shows a toast and starts nothing,
 * while the voice tile opens setup. With a password set, the lock toggle starts and stops
 * ServiceForVoiceLock and shows a dialog quoting the phrase and PIN only on its first start. A new
 * home screen then finds the toggle on and starts the service again.
 */
package com.galrotix.voicescreenlock;

import static com.galrotix.voicescreenlock.Phone.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrotix.voicescreenlock.Activity.FirstVoiceActivity;
import com.galrotix.voicescreenlock.Activity.HomeVoiceLockScreen;
import com.galrotix.voicescreenlock.Service.ServiceForVoiceLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeVoiceLockScreenTest {

    @Test
    public void gatedTilesAskForPasswordFirstAndVoiceOpensSetup() {
        HomeVoiceLockScreen home = Phone.home().get();
        ShadowApplication phone = shadowOf(Phone.app());
        for (int tile : new int[]{R.id.previews, R.id.keypadpassword, R.id.voicesetting, R.id.email_recovery,
                R.id.voice_lock_service}) {
            // Reset for each tile so each assertion sees that tile's own toast, not one left by
            // the previous tile.
            ShadowToast.reset();
            home.findViewById(tile).performClick();
            assertEquals("Please Set Password First", ShadowToast.getTextOfLatestToast());
            assertNull(phone.getNextStartedActivity());
            assertNull(phone.getNextStartedService());
        }
        // The voice tile is not gated, since setup starts there.
        home.findViewById(R.id.voicepassword).performClick();
        next(FirstVoiceActivity.class);
    }

    @Test
    public void lockToggleStartsTheServiceOnceWithTheDialogAndStopsIt() {
        Phone.passwordSet("open sesame", "4321", "me@example.com");
        HomeVoiceLockScreen home = Phone.home().get();
        ShadowApplication phone = shadowOf(Phone.app());
        ToggleButton toggle = home.findViewById(R.id.voice_lock_service);

        toggle.performClick();
        assertEquals(ServiceForVoiceLock.class.getName(), phone.getNextStartedService().getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String told = ((TextView) dialog.findViewById(R.id.tv_done_pass)).getText().toString();
        // The dialog text must contain both the phrase and the PIN, each inside double quotes.
        assertTrue(told, told.contains("\"open sesame\"") && told.contains("\"4321\""));
        dialog.findViewById(R.id.btn_done_pass).performClick();
        assertFalse(dialog.isShowing());

        toggle.performClick();
        assertEquals(ServiceForVoiceLock.class.getName(), phone.getNextStoppedService().getComponent().getClassName());
        // A third click starts the lock again but opens no new dialog: the latest dialog is still
        // the first one.
        toggle.performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // the next visit finds the lock on and starts it again
        phone.clearStartedServices();
        // A fresh home screen reads the toggle as checked and starts the service during setup,
        // which is why the started services were cleared first.
        assertTrue(((ToggleButton) Phone.home().get().findViewById(R.id.voice_lock_service)).isChecked());
        assertEquals(ServiceForVoiceLock.class.getName(), phone.getNextStartedService().getComponent().getClassName());
    }
}
