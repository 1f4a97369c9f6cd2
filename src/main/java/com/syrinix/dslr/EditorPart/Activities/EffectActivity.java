/*
 * Lets the user pick one of fifteen effects from a horizontal strip, previews the choice on the
 * working image, and on Next writes a snapshot of the preview container back into
 * EditingActivity.originalBitmap before closing. onCreate starts an interstitial ad load, reads
 * the shared bitmap, then binds the top bar, the image views, the compare button and the effect
 * strip in that order. A strip tap moves the adapter's highlight, then goes through callToeffect,
 * which stores a code in applyEffect, to setFilteredImage, which hands the main image view to the
 * matching Effects method. Next either shows a loaded ad and finishes after it is dismissed, or
 * captures the preview and finishes at once.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.syrinix.dslr.EditorPart.Effects.EffectAdapter;
import com.syrinix.dslr.EditorPart.Effects.EffectModel;
import com.syrinix.dslr.EditorPart.Effects.Effects;
import com.syrinix.dslr.EditorPart.Views.HorizontalListView;
import com.syrinix.dslr.EditorPart.Views.SharedPreference;
import com.syrinix.dslr.R;

import java.util.ArrayList;

public class EffectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from EditingActivity.originalBitmap in onCreate; it is the bitmap
     * effect_iv_Original_Image displays when bound.
     */
    private Bitmap effectBitmap;
    private FrameLayout effect_fl_Main;
    private ImageView effect_iv_Original_Image, effect_iv_Compare, effect_iv_CompareImage;
    private EffectAdapter effectAdapter;
    private HorizontalListView grid_Effect;
    private ArrayList<EffectModel> effectList;
    private SharedPreference sharedPreference;
    private ImageView effect_Back, effect_Next;
    /**
     * Code of the last chosen effect, such as "none" or "4"; setFilteredImage reads it, so
     * callToeffect sets it before calling that method.
     */
    private String applyEffect;
    private AdRequest adRequest2;
    /**
     * Current interstitial; loadFbFullad replaces this field with a new instance each time it
     * runs.
     */
    private com.facebook.ads.InterstitialAd fbFullad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        // The ad load starts before any view is bound, so it has the whole time the screen is open
        // to complete before Next checks isAdLoaded.
        loadFbFullad();


        // Reads the shared static bitmap; this must happen before bindViews, which puts
        // effectBitmap into the main image view.
        effectBitmap = EditingActivity.originalBitmap;
        sharedPreference = new SharedPreference(getApplicationContext());
        bindViews();
    }

    private void loadFbFullad() {


        // Builds a fresh ad object on every call, and the previous instance is no longer
        // referenced by the field.
        fbFullad = new com.facebook.ads.InterstitialAd(EffectActivity.this, "YOUR_EFFECT_INTERSTITIAL_PLACEMENT_ID");
        fbFullad.loadAd();
    }

    private void bindViews() {
        bindTopBar();

        effect_fl_Main = findViewById(R.id.effect_fl_Main);

        effect_iv_Original_Image = findViewById(R.id.effect_iv_Original_Image);
        effect_iv_Original_Image.setImageBitmap(effectBitmap);
        effect_iv_Original_Image.setOnClickListener(this);

        effect_iv_CompareImage = findViewById(R.id.effect_iv_CompareImage);
        // The compare overlay receives the shared bitmap as it stands at bind time, so holding the
        // compare button shows the image without the chosen effect.
        effect_iv_CompareImage.setImageBitmap(EditingActivity.originalBitmap);

        effect_iv_Compare = findViewById(R.id.effect_iv_Compare);
        effect_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and hold reveals the unedited overlay, and release or a cancelled gesture
                // hides it again.
                // Returning true on ACTION_DOWN keeps this view receiving the rest of the gesture.
                // Any other action returns false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        effect_iv_CompareImage.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        effect_iv_CompareImage.setVisibility(View.GONE);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
        // The strip is bound last, after effect_iv_Original_Image exists, because its item taps
        // pass that view to the Effects methods.
        bindFooterBar();
    }

    private void bindFooterBar() {
        setEffectList();
    }

    /**
     * The list is built before the adapter, so EffectAdapter gets all fifteen entries; the order
     * of that list is what the position-to-code chain below relies on.
     */
    private void setEffectList() {
        setArraylistForEffect();
        grid_Effect = findViewById(R.id.grid_Effect);
        effectAdapter = new EffectAdapter(this, effectList);
        grid_Effect.setAdapter(effectAdapter);
        grid_Effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped position in the adapter and refreshes the strip, so the
                // highlight moves before the effect is applied.
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                // Maps the strip position to an effect code that is not always the position
                // itself. For example, position 0 sends "none", position 3 sends "4" and position
                // 7 sends "9". A position above 14 sends nothing, and the image stays as it is.
                if (position == 0) {
                    callToeffect("none");
                } else if (position == 1) {
                    callToeffect("1");
                } else if (position == 2) {
                    callToeffect("2");
                } else if (position == 3) {
                    callToeffect("4");
                } else if (position == 4) {
                    callToeffect("5");
                } else if (position == 5) {
                    callToeffect("6");
                } else if (position == 6) {
                    callToeffect("7");
                } else if (position == 7) {
                    callToeffect("9");
                } else if (position == 8) {
                    callToeffect("10");
                } else if (position == 9) {
                    callToeffect("12");
                } else if (position == 10) {
                    callToeffect("14");
                } else if (position == 11) {
                    callToeffect("15");
                } else if (position == 12) {
                    callToeffect("16");
                } else if (position == 13) {
                    callToeffect("17");
                } else if (position == 14) {
                    callToeffect("18");
                }
            }
        });
    }

    /**
     * Each entry's index is the position handled in onItemClick; for example, index 1 carries the
     * grey label and triggers code "1". All entries share the same thumbnail drawable.
     */
    private void setArraylistForEffect() {
        effectList = new ArrayList<>();
        effectList.add(new EffectModel(getResources().getString(R.string.original), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.grey), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.sepia), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.akkao), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.old), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.moon), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.blue), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.charm), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.happy), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.candy), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.smoky), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.green), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.toon), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.moonrise), R.drawable.effect_thumb));
        effectList.add(new EffectModel(getResources().getString(R.string.midnight), R.drawable.effect_thumb));
    }

    /**
     * Public entry point that stores the code and then applies it, so a caller passes only the
     * code string.
     */
    public void callToeffect(String s) {
        applyEffect = s;
        setFilteredImage();
    }

    /**
     * Compares applyEffect with each code in turn and calls the first matching Effects method with
     * the main image view. A code with no match leaves the image untouched. applyEffect must be
     * non-null, because equals is called on it.
     */
    private void setFilteredImage() {
        if (applyEffect.equals("none")) {
            Effects.applyEffectNone(effect_iv_Original_Image);
        } else if (applyEffect.equals("1")) {
            Effects.applyEffect1(effect_iv_Original_Image);
        } else if (applyEffect.equals("2")) {
            Effects.applyEffect2(effect_iv_Original_Image);
        } else if (applyEffect.equals("3")) {
            Effects.applyEffect3(effect_iv_Original_Image);
        } else if (applyEffect.equals("4")) {
            Effects.applyEffect4(effect_iv_Original_Image);
        } else if (applyEffect.equals("5")) {
            Effects.applyEffect5(effect_iv_Original_Image);
        } else if (applyEffect.equals("6")) {
            Effects.applyEffect6(effect_iv_Original_Image);
        } else if (applyEffect.equals("7")) {
            Effects.applyEffect7(effect_iv_Original_Image);
        } else if (applyEffect.equals("8")) {
            Effects.applyEffect8(effect_iv_Original_Image);
        } else if (applyEffect.equals("9")) {
            Effects.applyEffect9(effect_iv_Original_Image);
        } else if (applyEffect.equals("10")) {
            Effects.applyEffect10(effect_iv_Original_Image);
        } else if (applyEffect.equals("11")) {
            Effects.applyEffect11(effect_iv_Original_Image);
        } else if (applyEffect.equals("12")) {
            Effects.applyEffect12(effect_iv_Original_Image);
        } else if (applyEffect.equals("13")) {
            Effects.applyEffect13(effect_iv_Original_Image);
        } else if (applyEffect.equals("14")) {
            Effects.applyEffect14(effect_iv_Original_Image);
        } else if (applyEffect.equals("15")) {
            Effects.applyEffect15(effect_iv_Original_Image);
        } else if (applyEffect.equals("16")) {
            Effects.applyEffect16(effect_iv_Original_Image);
        } else if (applyEffect.equals("17")) {
            Effects.applyEffect17(effect_iv_Original_Image);
        } else if (applyEffect.equals("18")) {
            Effects.applyEffect18(effect_iv_Original_Image);
        } else if (applyEffect.equals("19")) {
            Effects.applyEffect19(effect_iv_Original_Image);
        } else if (applyEffect.equals("20")) {
            Effects.applyEffect20(effect_iv_Original_Image);
        } else if (applyEffect.equals("21")) {
            Effects.applyEffect21(effect_iv_Original_Image);
        } else if (applyEffect.equals("22")) {
            Effects.applyEffect22(effect_iv_Original_Image);
        }
    }

    private void bindTopBar() {
        effect_Back = findViewById(R.id.effect_Back);
        effect_Back.setOnClickListener(this);
        effect_Next = findViewById(R.id.effect_Next);
        effect_Next.setOnClickListener(this);
    }

    /**
     * Handles both top-bar buttons. The main image is also registered with this listener, but its
     * id matches no case and falls through to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.effect_Back:
                finish();
                break;

            case R.id.effect_Next:
                // With an ad ready, the ad is shown and the capture waits for its dismissal.
                // Otherwise a new load starts, the preview is captured into the shared bitmap
                // straight away, and the screen closes.
                if(fbFullad.isAdLoaded()){
                    fbFullad.show();
                }else {
                    loadFbFullad();
                    EditingActivity.originalBitmap = getLayoutBitmap(effect_fl_Main);
                    finish();
                }

                // The listener is attached to whatever instance fbFullad holds after the branch
                // above. Only onInterstitialDismissed does anything: it repeats the reload,
                // capture and finish steps.
                fbFullad.setAdListener(new InterstitialAdListener() {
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
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        // Gives the same result as the path without an ad: the snapshot of
                        // effect_fl_Main replaces EditingActivity.originalBitmap before the
                        // activity closes.
                        EditingActivity.originalBitmap = getLayoutBitmap(effect_fl_Main);
                        finish();

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current width and height, at 4 bytes per
     * pixel, so 1080 by 1080 takes about 4.7 MB. Bitmap.createBitmap throws if either size is
     * zero, so the view must already be laid out.
     */
    private Bitmap getLayoutBitmap(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas);
        return returnedBitmap;
    }
}
