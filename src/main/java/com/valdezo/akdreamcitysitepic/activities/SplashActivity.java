/*
 * Shows a looping animated GIF and a text view that fades in and out, then after three seconds
 * opens the next screen. A stored logged-in flag decides whether that screen is CameraActivity or
 * LoginActivty. Both launches clear the task, so the splash is not left on the back stack.
 */
package com.valdezo.akdreamcitysitepic.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valdezo.akdreamcitysitepic.R;
import com.valdezo.akdreamcitysitepic.storage.ManagerSharedPref;

public class SplashActivity extends AppCompatActivity {
    ImageView imageView;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        imageView = findViewById(R.id.IMAGE_GIF);
        Glide.with(this).asGif().load(R.raw.iamge).into(imageView);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Fades from invisible to opaque over 2000 ms, then reverses, repeating without end until
        // the activity is gone.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        findViewById(R.id.FONT).startAnimation(animation);

        // The handler is kept in a field so onDestroy can cancel this delayed routing.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The logged-in check runs when the delay ends, not at creation, so it reads
                // whatever value is stored at that moment.
                if (ManagerSharedPref.getInstance(SplashActivity.this).isLoggedIn()) {
                    Intent intent = new Intent(SplashActivity.this, CameraActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                } else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivty.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back during the splash closes the app without opening the next screen.
        handler.removeCallbacksAndMessages(null);
    }

}
