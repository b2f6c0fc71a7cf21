package com.dorlara.vidplay.Activitys;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the main screen and closes. MainActivity's Back comes back here.
 */
public class ActivitySplashone extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(ActivitySplashone.this, MainActivity.class));
        finish();
    }
}
