package com.galrotix.voicescreenlock.Activity;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.galrotix.voicescreenlock.R;

/**
 * Background, sound, font and colours of the lock, kept in the voice file that the other screens
 * read.
 */
@SuppressWarnings("deprecation")
public class Settings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource. Otherwise the items would read and write
        // the default file instead of the voice file.
        getPreferenceManager().setSharedPreferencesName("voice_recognition_preference");
        addPreferencesFromResource(R.xml.settings);
        // these are read with getInt, so they are stored as ints here
        findPreference("bg_image").setOnPreferenceChangeListener(this);
        findPreference("date_color").setOnPreferenceChangeListener(this);
        findPreference("time_color").setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // decode takes decimal, 0x or # hex text; text that is not a number throws
        // NumberFormatException.
        getPreferenceManager().getSharedPreferences().edit()
                .putInt(preference.getKey(), Integer.decode((String) newValue)).commit();
        return true;
    }
}
