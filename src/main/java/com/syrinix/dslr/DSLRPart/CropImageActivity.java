/*
 * Lets the user crop the shared gallery bitmap with a chosen aspect ratio and rotation, then
 * passes the result on to DslrActivity. onCreate starts loading an interstitial ad, binds the
 * views and puts Glob.GalleryBitmap into the crop view. A click on a ratio row first clears every
 * highlight through manageColorFilter, then tints the chosen row and sets the crop mode. Done
 * either shows a loaded ad and leaves the hand-off to its dismiss callback, or does the hand-off
 * at once. The hand-off writes the cropped bitmap into EditingActivity.originalBitmap and the Glob
 * fields, starts DslrActivity and finishes, so the screens share data through static fields.
 */
package com.syrinix.dslr.DSLRPart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.isseiaoki.simplecropview.CropImageView;
import com.syrinix.dslr.EditorPart.Activities.EditingActivity;
import com.syrinix.dslr.EditorPart.Views.SharedPreference;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The lll_ rows are the click targets for the crop ratios, while the matching ll_ icons and
     * tv_ labels are only tinted to show which ratio is selected.
     */
    private LinearLayout lll_free;
    private LinearLayout lll_Original;
    private LinearLayout lll_1_1;
    private LinearLayout lll_3_4;
    private LinearLayout lll_4_3;
    private LinearLayout lll_4_6;
    private LinearLayout lll_6_4;
    private LinearLayout lll_9_16;
    private LinearLayout lll_16_9;
    private ImageView buttonDone;
    private ImageView buttonCancel;
    private ImageView buttonRotateLeft;
    private ImageView buttonRotateRight;
    private ImageView ll_free;
    private ImageView ll_Original;
    private ImageView ll_1_1;
    private ImageView ll_3_4;
    private ImageView ll_4_3;
    private ImageView ll_4_6;
    private ImageView ll_6_4;
    private ImageView ll_9_16;
    private ImageView ll_16_9;
    /**
     * Public and static, so it outlives this activity; onCreate fills it from Glob.GalleryBitmap
     * before the crop view receives it.
     */
    public static Bitmap addimageViewBitmap;
    CropImageView mCropView;
    private TextView tv_1_1;
    private TextView tv_3_4;
    private TextView tv_4_3;
    private TextView tv_4_6;
    private TextView tv_6_4;
    private TextView tv_9_16;
    private TextView tv_16_9;
    private TextView tv_free;
    private TextView tv_Original;

    private SharedPreference preference;

    /**
     * Replaced by a new instance on every loadFbFullad call, so any code holding the old object no
     * longer sees later loads.
     */
    private InterstitialAd fbFullad;
    private AdRequest adRequest2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);

        loadFbFullad();
        bindViews();
        // The bitmap is set only when the crop view holds none, so an image already in the view is
        // not overwritten.
        addimageViewBitmap = Glob.GalleryBitmap;
        if (mCropView.getImageBitmap() == null) {
            mCropView.setImageBitmap(addimageViewBitmap);
        }
    }

    private void loadFbFullad() {
        // Each call builds a fresh InterstitialAd and starts its load; a listener attached to the
        // previous instance does not carry over to this one.
        fbFullad = new InterstitialAd(CropImageActivity.this, "YOUR_PLACEMENT_ID");
        fbFullad.loadAd();
    }

    /**
     * find view by id and bind listener
     */
    private void bindViews() {
        preference = new SharedPreference(getApplicationContext());
        mCropView = findViewById(R.id.cropImageView);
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


        // Clearing every highlight first and then tinting the free row makes the starting look
        // match the FREE crop mode set just below.
        manageColorFilter();
        ll_free.setColorFilter(getResources().getColor(R.color.b_color_4));
        tv_free.setTextColor(getResources().getColor(R.color.b_color_4));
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

    // handle clicks on the crop modes and buttons
    @Override
    public void onClick(View v) {
        // Dispatch is by view id only; a click from any view whose id has no case here does
        // nothing.
        switch (v.getId()) {
            case R.id.buttonCancel:
                finish();
                break;
            case R.id.buttonRotateLeft:
                // Turns the image 90 degrees the opposite way from the right-rotate button; the
                // crop view handles the rotation itself.
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.buttonDone:
                // A ready ad is shown and the hand-off waits for its dismissal; otherwise a new
                // load starts and the hand-off runs at once.
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    // originalBitmap and GalleryBitmap are each filled by a separate
                    // getCroppedBitmap call.
                    EditingActivity.originalBitmap = mCropView.getCroppedBitmap();
                    Glob.GalleryBitmap = mCropView.getCroppedBitmap();
                    // Size comes from the cropped result, not the source, so a 1080 by 1920 crop
                    // stores height 1920 and width 1080.
                    Glob.GalleryBitmapHeigt = Glob.GalleryBitmap.getHeight();
                    Glob.GalleryBitmapWidth = Glob.GalleryBitmap.getWidth();
                    startActivity(new Intent(this, DslrActivity.class));
                    // Finishing removes the crop screen from the back stack, so leaving
                    // DslrActivity does not return here.
                    finish();
                }
                // The listener goes on whatever fbFullad holds at this point; in the not-loaded
                // branch that is the new instance just created by loadFbFullad.
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // A new ad load starts first so the next Done can find a loaded ad, then
                        // the same hand-off as the not-loaded branch runs.
                        loadFbFullad();
                        EditingActivity.originalBitmap = mCropView.getCroppedBitmap();
                        Glob.GalleryBitmap = mCropView.getCroppedBitmap();
                        Glob.GalleryBitmapHeigt = Glob.GalleryBitmap.getHeight();
                        Glob.GalleryBitmapWidth = Glob.GalleryBitmap.getWidth();
                        startActivity(new Intent(CropImageActivity.this, DslrActivity.class));
                        finish();
                    }

                    // Load errors are ignored; isAdLoaded then stays false, so the next Done takes
                    // the direct hand-off path.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });


                break;
            // Each ratio case repeats one pattern: reset all highlights, tint this row's icon and
            // label, then change the crop frame.
            case R.id.lll_Original:
                manageColorFilter();
                ll_Original.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_Original.setTextColor(getResources().getColor(R.color.b_color_4));
                // FIT_IMAGE makes the frame follow the image's own proportions, which is what the
                // Original row selects.
                mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.lll_free:
                manageColorFilter();
                ll_free.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_free.setTextColor(getResources().getColor(R.color.b_color_4));
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.lll_1_1:
                manageColorFilter();
                ll_1_1.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_1_1.setTextColor(getResources().getColor(R.color.b_color_4));
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.lll_3_4:
                manageColorFilter();
                ll_3_4.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_3_4.setTextColor(getResources().getColor(R.color.b_color_4));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.lll_4_3:
                manageColorFilter();
                ll_4_3.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_4_3.setTextColor(getResources().getColor(R.color.b_color_4));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.lll_4_6:
                manageColorFilter();
                ll_4_6.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_4_6.setTextColor(getResources().getColor(R.color.b_color_4));
                // A 4:6 ratio has no ready CropMode here, so it is passed as width 4 and height 6;
                // a frame 400 wide is then 600 tall.
                mCropView.setCustomRatio(4, 6);
                break;
            case R.id.lll_6_4:
                manageColorFilter();
                ll_6_4.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_6_4.setTextColor(getResources().getColor(R.color.b_color_4));
                // The reverse of the 4:6 case, so a frame 600 wide is 400 tall.
                mCropView.setCustomRatio(6, 4);
                break;
            case R.id.lll_9_16:
                manageColorFilter();
                ll_9_16.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_9_16.setTextColor(getResources().getColor(R.color.b_color_4));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.lll_16_9:
                manageColorFilter();
                ll_16_9.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_16_9.setTextColor(getResources().getColor(R.color.b_color_4));
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
        }
    }

    /**
     * Puts all nine icons and labels back to the unselected look; each click case calls it before
     * tinting one row, so at most one row stays highlighted.
     */
    private void manageColorFilter() {
        // A null color filter removes the b_color_4 tint that was applied to the selected icon.
        ll_free.setColorFilter(null);
        ll_Original.setColorFilter(null);
        ll_1_1.setColorFilter(null);
        ll_3_4.setColorFilter(null);
        ll_4_3.setColorFilter(null);
        ll_4_6.setColorFilter(null);
        ll_6_4.setColorFilter(null);
        ll_9_16.setColorFilter(null);
        ll_16_9.setColorFilter(null);

        // whitetext is the unselected label colour, while b_color_4 marks the selected label.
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
