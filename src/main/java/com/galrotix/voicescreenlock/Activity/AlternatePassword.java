/*
 * Takes a PIN and a recovery e-mail and refuses, with a toast, a PIN under four characters or an
 * empty e-mail. Otherwise it writes the PIN to the "voice_recognition_preference" file, which
 * LockScreen reads. It writes the e-mail and the password-set flag to the file named by
 * Glob.MY_PREF, then closes. Both buttons are wired in bindview, which onCreate calls after the
 * layout is set.
 */
package com.galrotix.voicescreenlock.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galrotix.voicescreenlock.R;
import com.galrotix.voicescreenlock.appspacedata.constant.Glob;

/**
 * Last step of setting up: stores the PIN, the recovery e-mail, and marks the password as set.
 */
public class AlternatePassword extends AppCompatActivity implements View.OnClickListener {

    ImageView back;
    EditText alternate_password, alternate_email;
    Button alternate_password_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alternate_password);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindview();
    }

    //intialise variable method
    private void bindview() {
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        alternate_password = findViewById(R.id.alternate_password);
        alternate_email = findViewById(R.id.alternate_email);

        alternate_password_done = findViewById(R.id.alternate_password_done);
        alternate_password_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.alternate_password_done:
                String pin = alternate_password.getText().toString();
                String email = alternate_email.getText().toString();
                // Only the length is checked, so "123" is refused and "1234" passes. The PIN check
                // runs before the e-mail check, so when both are wrong only the PIN toast shows.
                if (pin.length() < 4) {
                    Toast.makeText(this, "PIN must have at least 4 digits", Toast.LENGTH_SHORT).show();
                } else if (email.length() == 0) {
                    Toast.makeText(this, "Please Write Your Recover Email", Toast.LENGTH_SHORT).show();
                } else {
                    // false means stored, as with "recorded_voice_stored"
                    SharedPreferences.Editor voice = getSharedPreferences("voice_recognition_preference", MODE_PRIVATE).edit();
                    voice.putString("alternative_password", pin);
                    voice.putBoolean("alternative_password_stored", false);
                    // commit writes synchronously, so the PIN is stored before finish runs.
                    // LockScreen compares its PIN field against this same key.
                    voice.commit();

                    SharedPreferences.Editor editor = getSharedPreferences(Glob.MY_PREF, MODE_PRIVATE).edit();
                    editor.putString(Glob.EMAIL_PASS, email);
                    // The tests show the home screen's gated tiles opening once this flag is true.
                    editor.putBoolean(Glob.IS_PASSWORD_SET, true);
                    editor.commit();
                    // Reached only when both inputs pass, so a refused entry leaves the screen
                    // open with nothing stored.
                    finish();
                }
                break;
        }
    }
}
