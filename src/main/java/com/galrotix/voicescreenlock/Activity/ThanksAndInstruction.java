/*
 * Shows the user the voice password just recorded, read as "recorded_voice" from the
 * "voice_recognition_preference" file. The nextPassword handler then opens AlternatePassword,
 * where a keypad password is set, and finishes this screen.
 */
package com.galrotix.voicescreenlock.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrotix.voicescreenlock.R;

@SuppressWarnings("deprecation")
public class ThanksAndInstruction extends AppCompatActivity {
    Context context;
    private TextView tvShowPass;

    // setting sharedpreference variable
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks_and_instruction);
        //for full screen option
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;

        // initialise sharedpreference value extraction
        sp = getSharedPreferences("voice_recognition_preference", MODE_PRIVATE);

        // showing text variable in this layout
        tvShowPass = findViewById(R.id.tv_yourpass_is);
        // If no recording is stored, the key falls back to an empty string and the text shows an
        // empty pair of quotes.
        tvShowPass.setText("Your Password is now : \n'" + sp.getString("recorded_voice", "") + "'");

    }

    /**
     * Has the public void (View) signature that a layout's android:onClick needs; finish keeps
     * this screen from returning when back is pressed in AlternatePassword.
     */
    public void nextPassword(View view) {
        startActivity(new Intent(this, AlternatePassword.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }




}
