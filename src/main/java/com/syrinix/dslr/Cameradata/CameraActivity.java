/*
 * Wires up the camera screen. Touches on the preview and on the three bars go to gesture helpers,
 * and each bar's progress is turned into a value on FocusBandCameraView with a redraw requested.
 * The shutter button hands off to ShutterClick, with a shutter sound loaded once. The view's
 * rendering and camera follow the activity's onPause and onResume, and camera permission is
 * requested when it is not yet granted.
 */
package com.syrinix.dslr.Cameradata;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.SeekBar;

import com.syrinix.dslr.R;

/**
 * The live camera screen: the preview with its sharp band, bars for the band's position and range
 * and for the saturation, and the shutter.
 */
public class CameraActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    FocusBandCameraView cameraView;
    SeekBar sb_Position, sb_Range, sb_Saturation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        cameraView = findViewById(R.id.cameraView);
        sb_Position = findViewById(R.id.sb_Position);
        sb_Range = findViewById(R.id.sb_Range);
        sb_Saturation = findViewById(R.id.sb_Saturation);

        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, new SimpleScale(this));
        GestureDetector gestureDetector = new GestureDetector(this, new SimpleGesture(this));
        cameraView.setOnTouchListener(new cameraTouch(this, scaleDetector, gestureDetector));
        // One BarTouch instance, with its one-element flag array, is shared by all three bars.
        BarTouch barTouch = new BarTouch(this, new boolean[1], gestureDetector);
        for (SeekBar bar : new SeekBar[]{sb_Position, sb_Range, sb_Saturation}) {
            bar.setOnSeekBarChangeListener(this);
            bar.setOnTouchListener(barTouch);
        }

        MediaActionSound shutterSound = new MediaActionSound();
        // Preloading the sound here keeps the shutter press from waiting on it.
        shutterSound.load(MediaActionSound.SHUTTER_CLICK);
        findViewById(R.id.btn_Shutter).setOnClickListener(
                new ShutterClick(this, shutterSound, findViewById(R.id.v_Flash)));

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Shows the band's edges while a finger is down on the preview or the position and range
     * bars, and hides them on release.
     */
    public void handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // Down and move keep the edges on; only up or cancel turn them off.
        cameraView.showEdges = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        cameraView.requestRender();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each bar runs 0..1000: position -1..1, range 0..2, saturation 0..2.
        if (seekBar == sb_Position) {
            // Example: progress 750 gives position 0.5 on this bar, and 1.5 on the range bar.
            cameraView.position = progress / 500f - 1;
        } else if (seekBar == sb_Range) {
            cameraView.range = progress / 500f;
        } else {
            // Any bar other than the first two is taken as saturation.
            cameraView.saturation = progress / 500f;
        }
        cameraView.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the view's render thread; the camera is opened only in the view's
        // onSurfaceCreated.
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the view's rendering and stops and releases the camera before the activity itself
        // pauses.
        cameraView.onPause();
        super.onPause();
    }
}
