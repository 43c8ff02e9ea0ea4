/*
 * Shows a full-screen preview of the lock screen, styled from saved settings, and lets the user
 * switch between the voice lock and keypad lock layouts. onCreate sets the layout and opens the
 * preferences file. bindview then looks up the views, applies the stored background, wires both
 * buttons to onClick, and ends by calling setFont to style the four text views. The preferences
 * object is shared state read by both bindview and setFont, so it must be assigned before bindview
 * runs. Each button click shows one preview panel and hides the other.
 */
package com.galrotix.voicescreenlock.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotix.voicescreenlock.R;

public class previews_Activity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_missed, tv_messag, tv_time, tv_date;
    LinearLayout voice_lock_screen_preview, keypad_pass_screen_preview;
    LinearLayout preview_bg;

    Button keypad_lock_btn, voice_lock_btn;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previews_);
        // Hides the status bar so the preview fills the screen the way a real lock screen would.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Every setting this activity reads (bg_image, select_font, date_color, time_color) comes
        // from this private preferences file.
        sharedPreferences = getSharedPreferences("voice_recognition_preference", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // bindview reads sharedPreferences, so it must run after the assignment above.
        bindview();
    }

    private void bindview() {

        //bg images
        preview_bg = findViewById(R.id.preview_bg);
        // The saved int is an index into HomeVoiceLockScreen.backgroundImages, and entry 2 is used
        // when nothing is saved. A stored value outside that array's range throws
        // ArrayIndexOutOfBoundsException on the next line.
        int bgImage = sharedPreferences.getInt("bg_image", 2);
        preview_bg.setBackgroundResource(HomeVoiceLockScreen.backgroundImages[bgImage]);


        voice_lock_screen_preview = findViewById(R.id.voice_lock_screen_preview);
        keypad_pass_screen_preview = findViewById(R.id.keypad_pass_screen_preview);
        voice_lock_btn = findViewById(R.id.voice_lock_btn);
        voice_lock_btn.setOnClickListener(this);
        keypad_lock_btn = findViewById(R.id.keypad_lock_btn);
        keypad_lock_btn.setOnClickListener(this);

        tv_date = findViewById(R.id.tv_date);
        tv_missed = findViewById(R.id.tv_missd_call);
        tv_messag = findViewById(R.id.tv_messgs);
        tv_time = findViewById(R.id.tv_time);
        // setFont styles all four text views, so it runs only after they have been found.
        setFont();
    }

    @Override
    public void onClick(View view) {
        // The voice button shows the voice preview and hides the keypad one, and the keypad button
        // does the reverse. GONE rather than INVISIBLE means the hidden panel takes no layout
        // space.
        switch (view.getId()) {
            case R.id.voice_lock_btn:
                voice_lock_screen_preview.setVisibility(View.VISIBLE);
                keypad_pass_screen_preview.setVisibility(View.GONE);
                break;
            case R.id.keypad_lock_btn:
                voice_lock_screen_preview.setVisibility(View.GONE);
                keypad_pass_screen_preview.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void setFont() {
        // The font choice is stored as a string and parsed. A missing key gives "0", the first
        // font, and a non-numeric string makes parseInt throw NumberFormatException.
        int indexFont = Integer.parseInt(sharedPreferences.getString("select_font", "0"));
        // Values 0 to 5 pick font01.ttf to font06.ttf from assets. Any other value matches no
        // branch, so the text views keep the typeface and colors set in the layout.
        if (indexFont == 0) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font01.ttf");
            tv_date.setTypeface(typeface);
            tv_time.setTypeface(typeface);
            tv_missed.setTypeface(typeface);
            tv_messag.setTypeface(typeface);
            // Each color is rebuilt as a hex string for parseColor. ANDing with ~0, which is all
            // ones, leaves the int unchanged, and %06X pads the result to at least six digits. The
            // default 0xFFFFFF gives "#FFFFFF" (white), 0x0000FF gives "#0000FF", and a value with
            // alpha bits such as 0xFF112233 prints as "#FF112233", which parseColor reads as ARGB.
            tv_date.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_time.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("time_color", 0xFFFFFF) & (~0))));
            // The missed-call and message texts reuse date_color; only the time text reads
            // time_color.
            tv_missed.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_messag.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
        } else if (indexFont == 1) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font02.ttf");
            tv_date.setTypeface(typeface);
            tv_time.setTypeface(typeface);
            tv_missed.setTypeface(typeface);
            tv_messag.setTypeface(typeface);
            tv_date.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_time.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("time_color", 0xFFFFFF) & (~0))));
            tv_missed.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_messag.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
        } else if (indexFont == 2) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font03.ttf");
            tv_date.setTypeface(typeface);
            tv_time.setTypeface(typeface);
            tv_missed.setTypeface(typeface);
            tv_messag.setTypeface(typeface);
            tv_date.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_time.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("time_color", 0xFFFFFF) & (~0))));
            tv_missed.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_messag.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
        } else if (indexFont == 3) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font04.ttf");
            tv_date.setTypeface(typeface);
            tv_time.setTypeface(typeface);
            tv_missed.setTypeface(typeface);
            tv_messag.setTypeface(typeface);
            tv_date.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_time.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("time_color", 0xFFFFFF) & (~0))));
            tv_missed.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_messag.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
        } else if (indexFont == 4) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font05.ttf");
            tv_date.setTypeface(typeface);
            tv_time.setTypeface(typeface);
            tv_missed.setTypeface(typeface);
            tv_messag.setTypeface(typeface);
            tv_date.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_time.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("time_color", 0xFFFFFF) & (~0))));
            tv_missed.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_messag.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
        } else if (indexFont == 5) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font06.ttf");
            tv_date.setTypeface(typeface);
            tv_time.setTypeface(typeface);
            tv_missed.setTypeface(typeface);
            tv_messag.setTypeface(typeface);
            tv_date.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_time.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("time_color", 0xFFFFFF) & (~0))));
            tv_missed.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
            tv_messag.setTextColor(Color.parseColor(String.format("#%06X", sharedPreferences.getInt("date_color", 0xFFFFFF) & (~0))));
        }
    }

    @Override
    public void onBackPressed() {
        // Only hands off to the default back handling, which finishes the activity.
        super.onBackPressed();
    }
}
