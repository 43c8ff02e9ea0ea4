/*
 * Checks three things: the preview's voice and keypad toggle, that choices made in Settings show
 * up in the preview, and that turning sound off silences playSound. Settings is reached from the
 * home tile once a password is set. choose taps preferences the way a user would.
 */
package com.galrotix.voicescreenlock;

import static com.galrotix.voicescreenlock.Phone.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.voicescreenlock.Activity.HomeVoiceLockScreen;
import com.galrotix.voicescreenlock.Activity.Settings;
import com.galrotix.voicescreenlock.Activity.previews_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings chooses the lock's look and sound; the preview shows it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewAndSettingsTest {
    private HomeVoiceLockScreen home;

    @Before
    public void passwordSet() {
        Phone.passwordSet("open sesame", "4321", "me@example.com");
        home = Phone.home().get();
    }

    /** Taps a setting in the list, then an item of its choices, as a user does. */
    private static void choose(Settings settings, String key, int item) {
        // Scans the settings screen for the preference with this key, so the key must be on that
        // screen for the loop to end.
        int position = 0;
        while (!settings.getPreferenceScreen().getPreference(position).getKey().equals(key)) {
            position++;
        }
        settings.getListView().performItemClick(null, position, 0);
        // A negative item means the click itself is the choice, as for the sound toggle. Otherwise
        // the click opens a list dialog, and the given item is then picked from it.
        if (item >= 0) {
            ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            choices.performItemClick(null, item, 0);
            // the preference posts the dialog's dismissal to its window, which is not drawn here
            ShadowDialog.getLatestDialog().dismiss();
            // Runs the work the dialog posted before the next choice is made.
            ShadowLooper.idleMainLooper();
        }
    }

    private Settings openSettings() {
        home.findViewById(R.id.voicesetting).performClick();
        Settings settings = next(Settings.class);
        return settings;
    }

    @Test
    public void previewButtonsSwitchBetweenVoiceAndKeypad() {
        home.findViewById(R.id.previews).performClick();
        previews_Activity preview = next(previews_Activity.class);
        View voice = preview.findViewById(R.id.voice_lock_screen_preview);
        View keypad = preview.findViewById(R.id.keypad_pass_screen_preview);
        preview.findViewById(R.id.keypad_lock_btn).performClick();
        assertEquals(View.GONE, voice.getVisibility());
        assertEquals(View.VISIBLE, keypad.getVisibility());
        preview.findViewById(R.id.voice_lock_btn).performClick();
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals(View.GONE, keypad.getVisibility());
    }

    @Test
    public void backgroundFontAndColoursChosenInSettingsShowInThePreview() {
        Settings settings = openSettings();
        // Item 4 of the background list is expected to become R.drawable.bg4 in the preview.
        // Settings turns this choice and both colours into ints with Integer.decode.
        choose(settings, "bg_image", 4);
        choose(settings, "select_font", 2);
        choose(settings, "date_color", 1);
        choose(settings, "time_color", 2);

        home.findViewById(R.id.previews).performClick();
        previews_Activity preview = next(previews_Activity.class);
        assertEquals(R.drawable.bg4,
                shadowOf(preview.findViewById(R.id.preview_bg).getBackground()).getCreatedFromResId());
        // The colours are compared as exact ARGB ints, so they must come through the decode into
        // the voice file unchanged.
        assertEquals(0xFFFFEB3B, ((TextView) preview.findViewById(R.id.tv_date)).getCurrentTextColor());
        assertEquals(0xFF00E5FF, ((TextView) preview.findViewById(R.id.tv_time)).getCurrentTextColor());
        // The font has no change listener in Settings, so it stays stored as the list's string
        // value.
        assertEquals("2", Phone.voiceFile().getString("select_font", null));
    }

    @Test
    public void soundOffKeepsPlaySoundSilent() throws Exception {
        // Sound is on before anything is chosen, so the accepted sound plays.
        HomeVoiceLockScreen.playSound(true);
        assertTrue(Phone.played(R.raw.pass_accepted));
        // Tapping the sound setting with no list item flips it off.
        choose(openSettings(), "sound_flag", -1);
        HomeVoiceLockScreen.playSound(false);
        assertFalse(Phone.played(R.raw.invalid_pass));
    }
}
