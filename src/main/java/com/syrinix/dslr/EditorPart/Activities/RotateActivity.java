/*
 * Lets the user mirror and turn the image held in EditingActivity.originalBitmap, then writes the
 * result back to that same static field. onCreate starts loading an interstitial, reads the shared
 * bitmap and wires the top and footer buttons. onClick then applies each flip or turn as a view
 * transform on the image view, leaving the pixels unchanged. Only the Next path bakes those
 * transforms into a new bitmap, by drawing the main frame into a canvas; Back finishes and leaves
 * the shared bitmap untouched. manageColorFilter resets the footer highlight before each tool
 * paints itself, so one tool at a time shows the accent colour.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.syrinix.dslr.EditorPart.Views.SharedPreference;
import com.syrinix.dslr.R;

public class RotateActivity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout rotate_fl_Main;
    private ImageView rotate_iv_Original_Image;
    private Bitmap bitmap;
    private ImageView rotate_Back;
    private ImageView rotate_Next;
    private LinearLayout rotate_ll_Footer;
    private LinearLayout lll_H_Flip;
    private LinearLayout lll_V_Flip;
    private LinearLayout lll_Rotate;
    private ImageView ll_H_Flip;
    private ImageView ll_V_Flip;
    private ImageView ll_Rotate;
    private TextView tv_H_Flip;
    private TextView tv_V_Flip;
    private TextView tv_Rotate;
    private SharedPreference sharedPreference;
    /**
     * True means the next horizontal-flip tap mirrors the image; each tap toggles it, so two taps
     * restore the original orientation.
     */
    private boolean flagHFlip = true;
    private boolean flagVFlip = true;
    /**
     * Position in the four-step turn cycle, from 1 to 4; state 1 is the unrotated image, and the
     * code only ever assigns those four values.
     */
    private int rotate = 1;
    private Bitmap rotateBitmap;
    private FrameLayout fl_ListPanel;
    private InterstitialAd fbFullad;
    private AdRequest adRequest2;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate);
        // Starts loading the interstitial right away, so it has the activity's lifetime to become
        // ready before Next is tapped.
        loadFbFullad();

        // Reads the bitmap handed over through the shared static; both fields keep the same
        // reference, and bindView shows it in the image view.
        rotateBitmap = EditingActivity.originalBitmap;
        bitmap = rotateBitmap;

        bindView();
    }

    private void bindView() {

        bindTop();
        rotate_fl_Main = findViewById(R.id.rotate_fl_Main);
        rotate_iv_Original_Image = findViewById(R.id.rotate_iv_Original_Image);
        rotate_iv_Original_Image.setImageBitmap(rotateBitmap);

        fl_ListPanel = findViewById(R.id.fl_ListPanel);

        bindFooter();
        sharedPreference = new SharedPreference(getApplicationContext());
    }

    /**
     * Replaces fbFullad with a fresh interstitial and starts loading it; Next calls it again in
     * both of its paths, so the ad that was just used or not ready is replaced.
     */
    private void loadFbFullad() {
        fbFullad = new InterstitialAd(this, "YOUR_FB_ROTATE_PLACEMENT_ID");
        fbFullad.loadAd();
    }

    private void bindTop() {

        rotate_Back = findViewById(R.id.rotate_Back);
        rotate_Back.setOnClickListener(this);

        rotate_Next = findViewById(R.id.rotate_Next);
        rotate_Next.setOnClickListener(this);
    }

    private void bindFooter() {

        rotate_ll_Footer = findViewById(R.id.rotate_ll_Footer);

        lll_H_Flip = findViewById(R.id.lll_H_Flip);
        lll_H_Flip.setOnClickListener(this);

        lll_V_Flip = findViewById(R.id.lll_V_Flip);
        lll_V_Flip.setOnClickListener(this);

        lll_Rotate = findViewById(R.id.lll_Rotate);
        lll_Rotate.setOnClickListener(this);

        ll_H_Flip = findViewById(R.id.ll_H_Flip);
        ll_V_Flip = findViewById(R.id.ll_V_Flip);
        ll_Rotate = findViewById(R.id.ll_Rotate);

        tv_H_Flip = findViewById(R.id.tv_H_Flip);
        tv_V_Flip = findViewById(R.id.tv_V_Flip);
        tv_Rotate = findViewById(R.id.tv_Rotate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rotate_Back:
                finish();
                break;


            // When an ad is ready it is shown, and the save-and-finish waits for
            // onInterstitialDismissed; otherwise the snapshot is taken and the activity closes at
            // once, with a new ad requested.
            case R.id.rotate_Next:
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    EditingActivity.originalBitmap = getLayoutBitmap(rotate_fl_Main);
                    finish();
                }
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        // Same capture as the no-ad branch, so both paths hand back an identical
                        // result.
                        EditingActivity.originalBitmap = getLayoutBitmap(rotate_fl_Main);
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

            case R.id.lll_H_Flip:
                manageColorFilter();
                ll_H_Flip.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_H_Flip.setTextColor(getResources().getColor(R.color.custom_main));
                // setRotationY(180) turns the view about its vertical axis, which shows it
                // mirrored left to right; the flag records which of the two states is current.
                if (flagHFlip) {
                    rotate_iv_Original_Image.setRotationY(180);
                    flagHFlip = false;
                } else {
                    rotate_iv_Original_Image.setRotationY(0);
                    flagHFlip = true;
                }
                break;
            case R.id.lll_V_Flip:
                manageColorFilter();
                ll_V_Flip.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_V_Flip.setTextColor(getResources().getColor(R.color.custom_main));
                // Same toggle about the horizontal axis, mirroring top to bottom; it is
                // independent of the horizontal flag, so both flips can be active together.
                if (flagVFlip) {
                    rotate_iv_Original_Image.setRotationX(180);
                    flagVFlip = false;
                } else {
                    rotate_iv_Original_Image.setRotationX(0);
                    flagVFlip = true;
                }
                break;

            case R.id.lll_Rotate:
                manageColorFilter();
                ll_Rotate.setColorFilter(getResources().getColor(R.color.custom_main));
                tv_Rotate.setTextColor(getResources().getColor(R.color.custom_main));
                // Steps counter-clockwise by 90 degrees on each tap
                if (rotate == 1) {
                    // setRotation is absolute rather than added to the previous value: successive
                    // taps set 270, 180, 90, then 360, which looks the same as 0, and rotate wraps
                    // back to 1.
                    rotate_iv_Original_Image.setRotation(270);
                    rotate = 2;
                } else if (rotate == 2) {
                    rotate_iv_Original_Image.setRotation(180);
                    rotate = 3;
                } else if (rotate == 3) {
                    rotate_iv_Original_Image.setRotation(90);
                    rotate = 4;
                } else if (rotate == 4) {
                    rotate_iv_Original_Image.setRotation(360);
                    rotate = 1;
                }
                break;
        }
    }

    /**
     * Resets all three footer icons and labels to the plain colour; each caller then paints only
     * the tapped tool with the accent.
     */
    private void manageColorFilter() {
        ll_H_Flip.setColorFilter(getResources().getColor(R.color.whitetext));
        ll_V_Flip.setColorFilter(getResources().getColor(R.color.whitetext));
        ll_Rotate.setColorFilter(getResources().getColor(R.color.whitetext));

        tv_H_Flip.setTextColor(getResources().getColor(R.color.whitetext));
        tv_V_Flip.setTextColor(getResources().getColor(R.color.whitetext));
        tv_Rotate.setTextColor(getResources().getColor(R.color.whitetext));
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size, so
     * the rotation and flips set on the image view appear in the pixels. The view must already be
     * laid out, because a zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    private Bitmap getLayoutBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

}
