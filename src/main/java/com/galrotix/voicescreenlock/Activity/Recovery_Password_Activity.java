/*
 * Checks a recovery email before letting the user reset the password. The typed text is compared
 * with the email stored under Glob.EMAIL_PASS in Glob.MY_PREF. On a match it sets
 * "recorded_voice_stored" to true in that file, opens CreateNewPassword and finishes; otherwise it
 * shows a toast and stays open.
 */
package com.galrotix.voicescreenlock.Activity;

import android.content.Context;
import android.content.Intent;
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

public class Recovery_Password_Activity extends AppCompatActivity implements View.OnClickListener{

    ImageView back;
    EditText recoveremail;
    Button recoveremail_done;
    String enteredEmail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery__password_);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindview();

    }

    //intialise variable method
    private void bindview() {
        //bind back layout
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        //bind email reciver variable
        recoveremail = findViewById(R.id.recoveremail);

        //bind recoveremail_done layout
        recoveremail_done = findViewById(R.id.recoveremail_done);
        recoveremail_done.setOnClickListener(this);

 }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.recoveremail_done:
                // Empty input is refused with a toast, but text of only spaces passes because
                // nothing is trimmed.
                if (recoveremail.getText().length() != 0) {
                    enteredEmail = recoveremail.getText().toString();
                    SharedPreferences pref = this.getSharedPreferences(Glob.MY_PREF, Context.MODE_PRIVATE);
                    // A missing stored email falls back to an empty string, and the length check
                    // above keeps empty input from ever matching it.
                    String storedEmail = pref.getString(Glob.EMAIL_PASS, "");

                    if (storedEmail.equals(enteredEmail)) {
                        SharedPreferences.Editor editor = pref.edit();
                        // Written to Glob.MY_PREF, not to the "voice_recognition_preference" file
                        // that the other screens read.
                        editor.putBoolean("recorded_voice_stored", true);
                        editor.apply();
                        editor.commit();

                        Intent intent = new Intent(Recovery_Password_Activity.this, CreateNewPassword.class);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so pressing back in
                        // CreateNewPassword does not return to the email check.
                        finish();
                    } else{
                        Toast.makeText(Recovery_Password_Activity.this, "Email Not Matched...", Toast.LENGTH_SHORT).show();
                    }


                } else{
                    Toast.makeText(this, "Please Write Your Recover Email", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
