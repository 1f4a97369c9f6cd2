/*
 * Shows EditingActivity.originalBitmap after a per-channel contrast stretch computed once in
 * onCreate. Back finishes without changing anything. Next writes the stretched bitmap back to that
 * static field and finishes: at once when no interstitial ad is loaded, or after the loaded ad is
 * dismissed. A new ad is requested on create and again each time the result is handed back.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.syrinix.dslr.R;

/**
 * Screen that shows EditingActivity.originalBitmap with automatic contrast applied, then hands
 * the result back to EditingActivity.originalBitmap on Next.
 */
public class AutoContrastActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView auto_Back;
    private ImageView auto_Next;
    private ImageView auto_iv_Original_Image;
    /**
     * Computed once from the source, so Next hands back exactly what is shown.
     */
    private Bitmap contrastBitmap;
    private InterstitialAd fbFullad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_contrast);
        loadFbFullad();

        contrastBitmap = autoContrast(EditingActivity.originalBitmap);

        auto_Back = findViewById(R.id.auto_Back);
        auto_Back.setOnClickListener(this);
        auto_Next = findViewById(R.id.auto_Next);
        auto_Next.setOnClickListener(this);
        auto_iv_Original_Image = findViewById(R.id.auto_iv_Original_Image);
        auto_iv_Original_Image.setImageBitmap(contrastBitmap);
    }

    private void loadFbFullad() {
        // Each call replaces fbFullad with a new ad object, so a listener set on the earlier one
        // does not carry over.
        fbFullad = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        fbFullad.loadAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_Back:
                finish();
                break;

            case R.id.auto_Next:
                // As in the other tools: with an ad ready, the result is handed back when it is
                // dismissed; otherwise at once.
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    EditingActivity.originalBitmap = contrastBitmap;
                    finish();
                }
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Only this callback hands the result back after an ad; the others do
                        // nothing.
                        loadFbFullad();
                        EditingActivity.originalBitmap = contrastBitmap;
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
        }
    }

    /**
     * Stretches each colour channel from its darkest to its brightest value onto 0..255. A
     * channel with a single value is left as it is; alpha is kept.
     */
    private Bitmap autoContrast(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        // The bounds start inverted so the first pixel sets both bounds of each channel.
        int[] min = {255, 255, 255};
        int[] max = {0, 0, 0};
        for (int pixel : pixels) {
            for (int c = 0; c < 3; c++) {
                // c = 0, 1, 2 shifts by 16, 8, 0, picking red, green and blue.
                int value = (pixel >> (16 - 8 * c)) & 255;
                min[c] = Math.min(min[c], value);
                max[c] = Math.max(max[c], value);
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            // Keeps only the alpha byte; the three channels are OR-ed back in below.
            int pixel = pixels[i] & 0xff000000;
            for (int c = 0; c < 3; c++) {
                int value = (pixels[i] >> (16 - 8 * c)) & 255;
                // This check keeps a zero divisor out of the division.
                if (max[c] > min[c]) {
                    // Example: with min 50 and max 200, 125 becomes 75 * 255 / 150 = 127 in
                    // integer division, while 50 maps to 0 and 200 to 255. The product is at most
                    // 255 * 255, well within int.
                    value = (value - min[c]) * 255 / (max[c] - min[c]);
                }
                pixel |= value << (16 - 8 * c);
            }
            pixels[i] = pixel;
        }
        // Returns a new bitmap, leaving the source in EditingActivity as it is until Next.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
