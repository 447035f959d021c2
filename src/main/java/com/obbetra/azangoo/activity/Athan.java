/*
 * Shows a full-screen prayer alert, with the text from the "message" extra, over the lock screen.
 * Each time the screen resumes, the ringer mode decides what happens. In normal mode the URI from
 * the "sound" extra is played and the process exits when playback ends. In silent or vibrate mode
 * it exits after 20 seconds, and with any other mode it exits at once. Tapping the close card also
 * exits, after the player is released. The one MediaPlayer field is shared by showMedia, stopMedia
 * and onStop, and stopMedia resets it to null.
 */
package com.obbetra.azangoo.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.ActivityMultiLanguage;

public class Athan extends ActivityMultiLanguage {
    private String message;
    private CardView btnCloseMedia;
    private View layoutPrayerTimes;
    private TextView txtMessage, txt_alert;
    private Handler handler;
    private Runnable runnable;
    private MediaPlayer mediaPlayer;
    private Uri sound;
    private static boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones use the splash drawable in portrait, and tablets use splashtab in landscape as
        // the background of the prayer-times view.
        int splashImage = R.drawable.splash;
        if (getResources().getBoolean(R.bool.isTablet)) {
            splashImage = R.drawable.splashtab;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_athan);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_athan);
        }
        setLanguage();
        message = getIntent().getStringExtra("message");
        layoutPrayerTimes = findViewById(R.id.showPrayerTimes);
        layoutPrayerTimes.setBackgroundResource(splashImage);
        btnCloseMedia = (CardView) findViewById(R.id.btnCloseMedia);
        txt_alert = (TextView) findViewById(R.id.txt_alert);
        btnCloseMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is stopped and released before System.exit ends the process.
                stopMedia();
                System.exit(0);
            }
        });
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        setText();
    }

    @Override
    protected void onResume() {
        setLanguage();
        // Running this in onResume repeats the alert on every return to the foreground, and
        // showMedia first drops any player left from an earlier run.
        playShowPrayerTimes();
        super.onResume();
    }

    private void playShowPrayerTimes() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                setDelay();
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 2000 ms, then uses the same 20-second exit timer as silent mode.
                vb.vibrate(2000);
                setDelay();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                showMedia();
                break;
            default:
                // Any ringer value other than the three handled ones ends the process at once.
                System.exit(0);
        }
    }

    private void setDelay() {
        // The no-argument Handler posts to the calling thread's looper, here the main thread, so
        // the exit runs there 20000 ms (20 s) later.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        };
        handler.postDelayed(runnable, 20000);
    }

    private void showMedia() {
        // Releases an existing player so that a repeated onResume never leaves two players
        // sounding.
        if (mediaPlayer != null) {
            stopMedia();
        }
        if (mediaPlayer == null) {
            sound = Uri.parse(getIntent().getStringExtra("sound"));
            try {
                // MediaPlayer.create returns null when the URI cannot be played; start() then
                // throws, the catch swallows it, and mediaPlayer stays null.
                mediaPlayer = MediaPlayer.create(Athan.this, sound);
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no player there is no completion listener, so in normal mode only the close card
        // ends the process.
        if (mediaPlayer != null) {

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    System.exit(0);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops the sound and frees the player.
        stopMedia();
        super.onStop();
    }

    private void stopMedia() {
        // The null check makes repeated calls harmless, and resetting to null lets showMedia
        // create a new player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }


    @Override
    public void onAttachedToWindow() {
        // Keeps the screen on, shows the window full-screen over the lock screen and turns the
        // display on when it appears.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onAttachedToWindow();
    }

    private void setText() {
        txt_alert.setText(getResources().getString(R.string.pry));
        txtMessage.setText(message);
        // setTextSize with a plain float uses scaled pixels (sp).
        txt_alert.setTextSize(15);
    }
}
