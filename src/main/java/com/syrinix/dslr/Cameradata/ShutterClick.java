/*
 * Takes a picture when the shutter control is clicked. It plays the platform shutter sound and
 * shows a flash view that fades from opaque to clear over 500 ms with deceleration. It then asks
 * the activity's camera view to capture, passing a Savefile built around this listener.
 */
package com.syrinix.dslr.Cameradata;

import android.media.MediaActionSound;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class ShutterClick implements View.OnClickListener {

    final CameraActivity activity;
    final MediaActionSound shutterSound;
    final View flashView;

    public ShutterClick(final CameraActivity activity, final MediaActionSound shutterSound, final View flashingView) {
        this.activity = activity;
        this.shutterSound = shutterSound;
        this.flashView = flashingView;
    }

    @Override
    public void onClick(View v) {
        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        flashView.setVisibility(View.VISIBLE);
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(500);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting the view to GONE after the fade stops it covering the preview or taking
                // layout space until the next click.
                flashView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flashView.startAnimation(fadeOut);
        // The capture is requested in the same click as the flash, so the half-second animation
        // does not delay it.
        activity.cameraView.takePicture(new Savefile(this));
    }

}
