/*
 * Shows the bitmap currently held by EditingActivity in a crop view and lets the user pick an
 * aspect ratio, rotate the image, then save or cancel. onCreate starts loading an interstitial ad,
 * binds the views and puts EditingActivity.originalBitmap into the crop view. Every tap goes
 * through onClick, where each ratio button calls manageColorFilter to clear all highlights before
 * tinting its own icon and label and setting the crop mode. Done writes the cropped bitmap back to
 * the static EditingActivity.originalBitmap and closes the screen, either right away or after the
 * ad is dismissed.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.isseiaoki.simplecropview.CropImageView;
import com.syrinix.dslr.EditorPart.Views.SharedPreference;
import com.syrinix.dslr.R;

/**
 * The activity is the single click listener for all nine ratio containers and the four action
 * buttons, so onClick tells them apart by view id.
 */
public class CropActivity2 extends AppCompatActivity implements View.OnClickListener{


    /**
     * Static, so the bitmap copied from EditingActivity in onCreate stays reachable outside this
     * instance.
     */
    public static Bitmap addimageViewBitmap;
    /**
     * Clickable containers, one per ratio option; each holds the matching icon and label below.
     */
    private LinearLayout lll_free, lll_Original, lll_1_1, lll_3_4, lll_4_3, lll_4_6, lll_6_4, lll_9_16, lll_16_9;
    private ImageView buttonDone, buttonCancel, buttonRotateLeft, buttonRotateRight;
    private CropImageView mCropView;

    /**
     * Icons that get the custom_main tint when their option is selected.
     */
    private ImageView ll_free, ll_Original, ll_1_1, ll_3_4, ll_4_3, ll_4_6, ll_6_4, ll_9_16, ll_16_9;
    /**
     * Labels that switch between custom_main (selected) and whitetext (not selected).
     */
    private TextView tv_free, tv_Original, tv_1_1, tv_3_4, tv_4_3, tv_4_6, tv_6_4, tv_9_16, tv_16_9;


    private FrameLayout ad_Frame;

    private SharedPreference sharedPreference;
    /**
     * Reassigned by every call to loadFbFullad, so any reference to it points at the most recently
     * created ad.
     */
    private InterstitialAd fbFullad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // Ad loading begins before the views are bound, giving it the time the user spends
        // cropping to finish.
        loadFbFullad();

        sharedPreference = new SharedPreference(getApplicationContext());
        // Must run before the check below, because mCropView is only assigned inside bindViews.
        bindViews();

        addimageViewBitmap = EditingActivity.originalBitmap;

        // The bitmap is set only when the view has none yet, so an image already in the view is
        // not replaced.
        if (mCropView.getImageBitmap() == null) {
            mCropView.setImageBitmap(addimageViewBitmap);
        }

    }

    /**
     * Creates a fresh interstitial and starts loading it; whether it is ready is checked later
     * with isAdLoaded.
     */
    private void loadFbFullad() {
        fbFullad = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        fbFullad.loadAd();
    }


    /**
     * Looks up every view, registers click listeners, hides the ad frame and ends with Free
     * selected as the default crop mode.
     */
    private void bindViews() {
        mCropView = findViewById(R.id.cropImageView);

        ad_Frame = findViewById(R.id.ad_Frame);
        ad_Frame.setVisibility(View.GONE);


        lll_free = findViewById(R.id.lll_free);
        lll_free.setOnClickListener(this);

        lll_Original = findViewById(R.id.lll_Original);
        lll_Original.setOnClickListener(this);

        lll_1_1 = findViewById(R.id.lll_1_1);
        lll_1_1.setOnClickListener(this);

        lll_3_4 = findViewById(R.id.lll_3_4);
        lll_3_4.setOnClickListener(this);

        lll_4_3 = findViewById(R.id.lll_4_3);
        lll_4_3.setOnClickListener(this);

        lll_4_6 = findViewById(R.id.lll_4_6);
        lll_4_6.setOnClickListener(this);

        lll_6_4 = findViewById(R.id.lll_6_4);
        lll_6_4.setOnClickListener(this);


        lll_9_16 = findViewById(R.id.lll_9_16);
        lll_9_16.setOnClickListener(this);

        lll_16_9 = findViewById(R.id.lll_16_9);
        lll_16_9.setOnClickListener(this);


        ll_free = findViewById(R.id.ll_free);
        ll_Original = findViewById(R.id.ll_Original);
        ll_1_1 = findViewById(R.id.ll_1_1);
        ll_3_4 = findViewById(R.id.ll_3_4);
        ll_4_3 = findViewById(R.id.ll_4_3);
        ll_4_6 = findViewById(R.id.ll_4_6);
        ll_6_4 = findViewById(R.id.ll_6_4);
        ll_9_16 = findViewById(R.id.ll_9_16);
        ll_16_9 = findViewById(R.id.ll_16_9);


        tv_free = findViewById(R.id.tv_free);
        tv_Original = findViewById(R.id.tv_Original);
        tv_1_1 = findViewById(R.id.tv_1_1);
        tv_3_4 = findViewById(R.id.tv_3_4);
        tv_4_3 = findViewById(R.id.tv_4_3);
        tv_4_6 = findViewById(R.id.tv_4_6);
        tv_6_4 = findViewById(R.id.tv_6_4);
        tv_9_16 = findViewById(R.id.tv_9_16);
        tv_16_9 = findViewById(R.id.tv_16_9);


        // Same reset-then-highlight steps as the lll_free case, so the starting state looks
        // exactly as if Free had been tapped.
        manageColorFilter();
        ll_free.setColorFilter(getResources().getColor(R.color.custom_main));
        tv_free.setTextColor(getResources().getColor(R.color.custom_main));
        mCropView.setCropMode(CropImageView.CropMode.FREE);


        buttonDone = findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);

        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);

        buttonRotateLeft = findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);

        buttonRotateRight = findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.buttonDone:
                // If an ad is ready it is shown and saving waits for onInterstitialDismissed;
                // otherwise the crop is saved and the screen closed immediately.
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    // Starts loading a new ad, which replaces fbFullad, so the listener set below
                    // is attached to this new instance.
                    loadFbFullad();
                    // The crop view cuts out the area inside its frame, and the result becomes the
                    // bitmap EditingActivity works with from now on.
                    EditingActivity.originalBitmap = mCropView.getCroppedBitmap();
                    Toast.makeText(CropActivity2.this, "DONE CLICKED:::", Toast.LENGTH_SHORT).show();
                    finish();
                }
                // Only the dismissal callback does anything; the other five are empty.
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Once the ad is closed, the next one starts loading, the crop is saved
                        // and the activity finishes, the same steps as the no-ad path.
                        loadFbFullad();
                        EditingActivity.originalBitmap = mCropView.getCroppedBitmap();
                        finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                break;

            case R.id.buttonCancel:
                // Leaves EditingActivity.originalBitmap untouched, so nothing from this screen is
                // kept.
                finish();
                break;

            case R.id.buttonRotateLeft:
                // M90D turns the image 90 degrees the opposite way to ROTATE_90D below.
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;

            case R.id.buttonRotateRight:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;

            case R.id.lll_free:
                manageColorFilter();

                ll_free.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_free.setTextColor(getResources().getColor(R.color.custom_main));
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                break;

            case R.id.lll_Original:


                manageColorFilter();

                ll_Original.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Original.setTextColor(getResources().getColor(R.color.custom_main));
                // Original uses FIT_IMAGE, so the frame takes the image's own aspect ratio.
                mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);

                break;

            case R.id.lll_1_1:
                manageColorFilter();

                ll_1_1.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_1_1.setTextColor(getResources().getColor(R.color.custom_main));
                // SQUARE keeps the frame 1:1, matching the 1_1 option.
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;

            case R.id.lll_3_4:
                manageColorFilter();

                ll_3_4.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_3_4.setTextColor(getResources().getColor(R.color.custom_main));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;

            case R.id.lll_4_3:
                manageColorFilter();

                ll_4_3.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_4_3.setTextColor(getResources().getColor(R.color.custom_main));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;

            case R.id.lll_4_6:
                manageColorFilter();

                ll_4_6.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_4_6.setTextColor(getResources().getColor(R.color.custom_main));
                // No built-in mode is used for this ratio, so width:height is passed directly; for
                // example, a frame 400 wide is 600 tall.
                mCropView.setCustomRatio(4,6);
                break;
            case R.id.lll_6_4:
                manageColorFilter();

                ll_6_4.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_6_4.setTextColor(getResources().getColor(R.color.custom_main));
                // The reverse of 4:6; for example, a frame 600 wide is 400 tall.
                mCropView.setCustomRatio(6,4);
                break;
            case R.id.lll_9_16:
                manageColorFilter();

                ll_9_16.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_9_16.setTextColor(getResources().getColor(R.color.custom_main));
                // RATIO_9_16 is a portrait frame; RATIO_16_9 below is its landscape counterpart.
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;

            case R.id.lll_16_9:
                manageColorFilter();

                ll_16_9.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_16_9.setTextColor(getResources().getColor(R.color.custom_main));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;

        }

    }

    /**
     * Returns all nine icons and labels to the unselected look; each caller then highlights one
     * option, so only one appears selected at a time.
     */
    private void manageColorFilter() {
        // A null filter removes the custom_main tint and restores the icon's own colours.
        ll_free.setColorFilter(null);
        ll_Original.setColorFilter(null);
        ll_1_1.setColorFilter(null);
        ll_3_4.setColorFilter(null);
        ll_4_3.setColorFilter(null);
        ll_4_6.setColorFilter(null);
        ll_6_4.setColorFilter(null);
        ll_9_16.setColorFilter(null);
        ll_16_9.setColorFilter(null);

        // Labels go back to whitetext, the colour used for unselected options.
        tv_free.setTextColor(getResources().getColor(R.color.whitetext));
        tv_Original.setTextColor(getResources().getColor(R.color.whitetext));
        tv_1_1.setTextColor(getResources().getColor(R.color.whitetext));
        tv_3_4.setTextColor(getResources().getColor(R.color.whitetext));
        tv_4_3.setTextColor(getResources().getColor(R.color.whitetext));
        tv_4_6.setTextColor(getResources().getColor(R.color.whitetext));
        tv_6_4.setTextColor(getResources().getColor(R.color.whitetext));
        tv_9_16.setTextColor(getResources().getColor(R.color.whitetext));
        tv_16_9.setTextColor(getResources().getColor(R.color.whitetext));

    }

}
