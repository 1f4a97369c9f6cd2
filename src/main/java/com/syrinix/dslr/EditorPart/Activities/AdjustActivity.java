/*
 * Lets the user adjust the image handed over in EditingActivity.originalBitmap with seven sliders,
 * then writes the result back to that same static field. Every slider except temperature calls
 * applyFilter, which rebuilds the picture from the untouched source bitmap in four stages that
 * must run in order: saturation and hue, brightness and contrast, glow scaling, then an equal RGB
 * offset. Each stage reads the bitmap field the previous stage wrote. Temperature is not baked
 * into those bitmaps; it is set as a color filter on the image view, so it stays in place across
 * rebuilds. Footer buttons show one slider panel at a time, and Next captures the whole main
 * frame, sometimes after an interstitial ad, before finishing.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.syrinix.dslr.EditorPart.Views.SharedPreference;
import com.syrinix.dslr.EditorPart.temprature.TempratureModel;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;
import com.syrinix.dslr.mytouch.MultiTouchListener;

public class AdjustActivity extends AppCompatActivity implements View.OnClickListener {

    //initialise the image view and image
    private Bitmap bitmap;
    /**
     * Frame that getLayoutBitmap draws when Next is pressed, so everything it renders becomes the
     * saved result, including the image view's temperature filter.
     */
    private FrameLayout adjust_fl_Main;
    private FrameLayout ad_Frame;
    /**
     * Replaced by a new instance on every loadFbFullad call; the Next handler checks and shows
     * whichever instance is current at that moment.
     */
    private InterstitialAd fbFullad;
    private ImageView adjust_iv_Original_Image;
    private HorizontalScrollView adjust_ll_Footer;
    private ImageView adjust_iv_Compare, adjust_iv_CompareImage;
    private FrameLayout fl_ListPanel;
    private ImageView adjust_Back, adjust_Next;

    /**
     * Each of the seven adjustments has an icon, a label, a clickable row and a slider panel;
     * onClick highlights one icon and label and shows only the matching panel.
     */
    private TextView tv_Hue, tv_Sat, tv_Br, tv_Cont, tv_Temp, tv_Glow, tv_Lightness;
    private ImageView ll_Hue, ll_Sat, ll_Br, ll_Cont, ll_Temp, ll_Glow, ll_Lightness;
    private LinearLayout lll_Hue, lll_Sat, lll_Br, lll_Cont, lll_Temp, lll_Glow, lll_Lightness;
    private LinearLayout ll_Hue_Panel, ll_Sat_Panel, ll_Bright_Panel, ll_Cont_Panel, ll_Temp_Panel, ll_Glow_Panel, ll_Light_Panel;
    /**
     * Ranges and defaults are set in the bind methods, and most defaults map to a neutral or
     * nearly neutral stage; glow's default of 0 still scales channels by 250/255.
     */
    private SeekBar hueBar, satBar, tempbar, brightbar, contbar, glowbar, lightbar;

    // this is used temperature
    private int tempraturePosition;

    // hue and saturation
    private Bitmap newHueBitmap;
    /**
     * Rebuilt on every hue() call, so no rotation or saturation carries over from earlier slider
     * moves.
     */
    private ColorMatrix hueMatrix;

    /**
     * These hold the stage outputs; each one is replaced with a new bitmap on every applyFilter
     * call.
     */
    private Bitmap adjustBitmap, newbmpBrightContrast;
    private SharedPreference sharedPreference;
    // this is used for brightness and contrast
    private ColorMatrix brightness_contrastMatrix;

    // this is used for temperature
    private ColorMatrix temratureMatrix;

    // this is used for glow image
    private Bitmap newGlowBitmap;

    // this is used for Lightness image
    private Bitmap newLightnessBitmap;

    // this is used for Main Matrix
    public float[] mainMatrix = new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust);
        loadFbFullad();

        // The image comes in through a static field, and Next writes the edited result back into
        // that same field.
        adjustBitmap = EditingActivity.originalBitmap;
        sharedPreference = new SharedPreference(getApplicationContext());

        // bitmap and adjustBitmap refer to the same object; hue() always starts from it, so
        // repeated adjustments do not compound.
        bitmap = adjustBitmap;
        // Must come after adjustBitmap is assigned, because bindView puts that bitmap into the
        // image view.
        bindView();

    }

    private void loadFbFullad() {
        fbFullad = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        fbFullad.loadAd();
    }

    private void bindView() {
        bindTop();
        ad_Frame = findViewById(R.id.ad_Frame);
        // The ad container stays hidden; ads appear only as the full-screen interstitial on Next.
        ad_Frame.setVisibility(View.GONE);
        adjust_fl_Main = findViewById(R.id.adjust_fl_Main);
        adjust_iv_Original_Image = findViewById(R.id.adjust_iv_Original_Image);
        adjust_iv_Original_Image.setImageBitmap(adjustBitmap);

        adjust_iv_CompareImage = findViewById(R.id.adjust_iv_CompareImage);
        // At this point the static field still holds the unadjusted input, so holding the compare
        // button shows the image before any slider change.
        adjust_iv_CompareImage.setImageBitmap(EditingActivity.originalBitmap);

        adjust_iv_Compare = findViewById(R.id.adjust_iv_Compare);
        // The compare image shows only while the button is held: DOWN shows it, and UP or CANCEL
        // hides it.
        // Returning true on DOWN is needed to receive UP.
        adjust_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        adjust_iv_CompareImage.setVisibility(View.VISIBLE);
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        adjust_iv_CompareImage.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });
        fl_ListPanel = findViewById(R.id.fl_ListPanel);

        // The footer and its panels are bound before any click can arrive, because onClick uses
        // their fields directly.
        bindFooter();

        // this code is used for draggable image
        adjust_iv_Original_Image.setOnTouchListener(new MultiTouchListener());
    }

    private void bindFooter() {
        adjust_ll_Footer = findViewById(R.id.adjust_ll_Footer);

        lll_Hue = findViewById(R.id.lll_Hue);
        lll_Hue.setOnClickListener(this);

        lll_Sat = findViewById(R.id.lll_Sat);
        lll_Sat.setOnClickListener(this);

        lll_Br = findViewById(R.id.lll_Br);
        lll_Br.setOnClickListener(this);

        lll_Cont = findViewById(R.id.lll_Cont);
        lll_Cont.setOnClickListener(this);


        lll_Temp = findViewById(R.id.lll_Temp);
        lll_Temp.setOnClickListener(this);

        lll_Glow = findViewById(R.id.lll_Glow);
        lll_Glow.setOnClickListener(this);

        lll_Lightness = findViewById(R.id.lll_Lightness);
        lll_Lightness.setOnClickListener(this);

        // Image
        ll_Hue = findViewById(R.id.ll_Hue);
        ll_Sat = findViewById(R.id.ll_Sat);
        ll_Br = findViewById(R.id.ll_Br);
        ll_Cont = findViewById(R.id.ll_Cont);
        ll_Temp = findViewById(R.id.ll_Temp);
        ll_Glow = findViewById(R.id.ll_Glow);
        ll_Lightness = findViewById(R.id.ll_Lightness);

        // TextView
        tv_Hue = findViewById(R.id.tv_Hue);
        tv_Sat = findViewById(R.id.tv_Sat);
        tv_Br = findViewById(R.id.tv_Br);
        tv_Cont = findViewById(R.id.tv_Cont);
        tv_Temp = findViewById(R.id.tv_Temp);
        tv_Glow = findViewById(R.id.tv_Glow);
        tv_Lightness = findViewById(R.id.tv_Lightness);

        bindHuePanel();
        bindSaturationPanel();
        bindBrightPanel();
        bindContrastPanel();
        bindTempPanel();
        bindGlowPanel();
        bindLightnessPanel();
    }

    private void bindHuePanel() {
        ll_Hue_Panel = findViewById(R.id.ll_Hue_Panel);
        hueBar = findViewById(R.id.huebar);
        // Range 0..450 centred on 225; hue() subtracts 225 to get -225..225 degrees, and adjustHue
        // clamps that to ±180, so the last 45 steps at each end change nothing further.
        hueBar.setMax(450);
        hueBar.setProgress(225);
        // The listener is attached after setProgress, so setting the default does not run
        // applyFilter during setup, before any stage bitmap exists.
        hueBar.setOnSeekBarChangeListener(new seekbarChngListener());
    }


    private void bindSaturationPanel() {
        ll_Sat_Panel = findViewById(R.id.ll_Saturation_Panel);
        satBar = findViewById(R.id.satbar);
        // Range 0..475 with default 237; hue() adds 18 and divides by 256, which gives saturation
        // from about 0.07 to about 1.93, with 255/256 at the default.
        satBar.setMax(475);
        satBar.setProgress(237);
        satBar.setOnSeekBarChangeListener(new seekbarChngListener());
    }

    private void bindBrightPanel() {
        ll_Bright_Panel = findViewById(R.id.ll_Bright_Panel);
        brightbar = findViewById(R.id.brightbar);
        // Range 0..130 with default 65; subtracting 65 gives a brightness offset of -65..65 per
        // channel, and 0 at the default.
        brightbar.setMax(130);
        brightbar.setProgress(65);
        brightbar.setOnSeekBarChangeListener(new seekbarChngListener());
    }

    private void bindContrastPanel() {
        ll_Cont_Panel = findViewById(R.id.ll_Contrast_Panel);
        contbar = findViewById(R.id.contbar);
        // Range 0..100 starting at 0, which is a contrast factor of 1.0, so the default leaves
        // contrast unchanged.
        contbar.setMax(100);
        contbar.setProgress(0);
        contbar.setOnSeekBarChangeListener(new seekbarChngListener());
    }

    private void bindTempPanel() {

        // Fills the shared temperature table before the slider exists, so doTemperature always has
        // its entries to index into.
        setTempratureData();
        ll_Temp_Panel = findViewById(R.id.ll_Temp_Panel);
        tempbar = findViewById(R.id.tempbar);
        // Range 0..100; doTemperature divides by 2.78 and rounds, so 0 maps to index 0, the
        // default 50 to index 18, and 100 to index 36.
        tempbar.setMax(100);
        tempbar.setProgress(50);
        tempbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only the view's color filter changes here; the four bitmap stages are not rerun.
                doTemperature();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void bindGlowPanel() {
        ll_Glow_Panel = findViewById(R.id.ll_Glow_Panel);
        glowbar = findViewById(R.id.glowbar);
        // Range 0..50; highlight adds 250, giving a channel scale from 250/255 (about 0.98) to
        // 300/255 (about 1.18).
        glowbar.setMax(50);
        glowbar.setProgress(0);
        glowbar.setOnSeekBarChangeListener(new seekbarChngListener());
    }

    private void bindLightnessPanel() {
        ll_Light_Panel = findViewById(R.id.ll_Lightness_Panel);
        lightbar = findViewById(R.id.lightbar);
        // Range 0..400 with default 200; setBlackAndWhite subtracts 200, giving an offset of
        // -200..200 that is 0 at the default.
        lightbar.setMax(400);
        lightbar.setProgress(200);
        lightbar.setOnSeekBarChangeListener(new seekbarChngListener());
    }

    private void setBlackAndWhite() {
        // Works out to progress - 200; for example, progress 300 gives +100 added to each of R, G
        // and B.
        final float v = lightbar.getProgress() + 100 - 300;
        // Indexes 4, 9 and 14 are the offset column of the R, G and B rows, and the diagonal stays
        // 1, so the only effect is an equal shift of the three channels. mainMatrix keeps its
        // value between calls, but these three entries are rewritten on every call.
        mainMatrix[4] = v;
        mainMatrix[9] = v;
        mainMatrix[14] = v;

        // Reads newGlowBitmap, so highlight must have run first in the same applyFilter pass.
        Bitmap filtered = Bitmap.createBitmap(newGlowBitmap.getWidth(), newGlowBitmap.getHeight(), newGlowBitmap.getConfig());
        Canvas filterCanvas = new Canvas(filtered);
        Paint filterPaint = new Paint();
        filterPaint.setColorFilter(new ColorMatrixColorFilter(mainMatrix));
        filterCanvas.drawBitmap(newGlowBitmap, 0, 0, filterPaint);
        newLightnessBitmap = Bitmap.createBitmap(newGlowBitmap.getWidth(), newGlowBitmap.getHeight(), newGlowBitmap.getConfig());
        Canvas copyCanvas = new Canvas(newLightnessBitmap);
        ColorMatrix cm = new ColorMatrix();
        Paint copyPaint = new Paint();
        // An identity matrix is used here, so this second draw only copies the filtered bitmap
        // into newLightnessBitmap.
        copyPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        copyCanvas.drawBitmap(filtered, 0, 0, copyPaint);
        // Only this last stage updates the screen; the view's temperature color filter stays
        // applied on top of the new bitmap.
        adjust_iv_Original_Image.setImageBitmap(newLightnessBitmap);
    }

    public void highlight() {

        // Slider 0..50 becomes 250..300; dividing by 0xff gives the per-channel scale, for example
        // progress 5 gives 255/255 = 1.0, which leaves the image unchanged.
        int glowProgress = glowbar.getProgress() + 250;
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        glowProgress / (float) 0xff, 0, 0, 0, 0,
                        0, glowProgress / (float) 0xff, 0, 0, 0,
                        0, 0, glowProgress / (float) 0xff, 0, 0,
                        0, 0, 0, 1, 0
                });

        // Input is the brightness and contrast output, so changeBitmapContrastBrightness must run
        // before this.
        Bitmap filtered = Bitmap.createBitmap(newbmpBrightContrast.getWidth(), newbmpBrightContrast.getHeight(), newbmpBrightContrast.getConfig());
        Canvas filterCanvas = new Canvas(filtered);
        Paint filterPaint = new Paint();
        filterPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        filterCanvas.drawBitmap(newbmpBrightContrast, 0, 0, filterPaint);
        // Identity copy into newGlowBitmap, the field that setBlackAndWhite reads next.
        newGlowBitmap = Bitmap.createBitmap(newbmpBrightContrast.getWidth(), newbmpBrightContrast.getHeight(), newbmpBrightContrast.getConfig());
        Canvas copyCanvas = new Canvas(newGlowBitmap);
        ColorMatrix cm1 = new ColorMatrix();
        Paint copyPaint = new Paint();
        copyPaint.setColorFilter(new ColorMatrixColorFilter(cm1));
        copyCanvas.drawBitmap(filtered, 0, 0, copyPaint);
    }

    public void doTemperature() {
        // Maps slider 0..100 onto table indexes 0..36; for example, progress 75 gives 75/2.78 =
        // 26.98, which rounds to 27.
        tempraturePosition = (int) Math.round(tempbar.getProgress() / 2.78);
        // Each component is divided by 255 below, so it becomes a multiplier for its own channel,
        // and alpha keeps a scale of 1.
        int r = Glob.tmpArray.get(tempraturePosition).getR();
        int g = Glob.tmpArray.get(tempraturePosition).getG();
        int b = Glob.tmpArray.get(tempraturePosition).getB();
        temratureMatrix = new ColorMatrix();
        temratureMatrix.set(new float[]{
                r / 255f, 0, 0, 0, 0,
                0, g / 255f, 0, 0, 0,
                0, 0, b / 255f, 0, 0,
                0, 0, 0, 1, 0});

        // Set on the view, not on a bitmap, so later setImageBitmap calls keep this filter.
        // getLayoutBitmap also draws it into the saved result.
        adjust_iv_Original_Image.setColorFilter(new ColorMatrixColorFilter(temratureMatrix));
    }

    public void changeBitmapContrastBrightness() {
        // Slider 0..130 becomes -65..65.
        float brightness = brightbar.getProgress() - 65;
        // Contrast progress 0..100 gives a channel scale of 1.0 to 2.0, so it can only increase
        // contrast. The default 0 is identity. The offset keeps mid grey (128) in place, so the
        // channels spread away from it instead of all brightening.
        float contrast = ((float) contbar.getProgress() / 100) + 1.0f;
        // Worked example: contrast progress 50 gives a factor of 1.5 and an offset of 128 × -0.5 =
        // -64; with brightness at its default, a channel value of 128 maps to 1.5 × 128 - 64 =
        // 128.
        brightness += 128 * (1 - contrast);
        // The raw slider positions, not the derived factors, are stored in the shared Glob fields.
        Glob.brightno = brightbar.getProgress();
        Glob.contrastno = contbar.getProgress();
        brightness_contrastMatrix = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0});

        // Input is the hue and saturation output, so hue() must run before this.
        Bitmap filtered = Bitmap.createBitmap(newHueBitmap.getWidth(), newHueBitmap.getHeight(), newHueBitmap.getConfig());
        Canvas filterCanvas = new Canvas(filtered);
        Paint filterPaint = new Paint();
        filterPaint.setColorFilter(new ColorMatrixColorFilter(brightness_contrastMatrix));
        filterCanvas.drawBitmap(newHueBitmap, 0, 0, filterPaint);

        // Second draw through an identity matrix, which just copies the filtered result into the
        // field the glow stage reads.
        newbmpBrightContrast = Bitmap.createBitmap(newHueBitmap.getWidth(), newHueBitmap.getHeight(), newHueBitmap.getConfig());
        Canvas copyCanvas = new Canvas(newbmpBrightContrast);
        ColorMatrix cm1 = new ColorMatrix();
        Paint copyPaint = new Paint();
        copyPaint.setColorFilter(new ColorMatrixColorFilter(cm1));
        copyCanvas.drawBitmap(filtered, 0, 0, copyPaint);
    }

    private void hue() {
        // Centres the slider so 225 is no rotation; progress 315 gives +90 degrees.
        int progressHue = hueBar.getProgress() - 225;
        hueMatrix = new ColorMatrix();

        // Adding 18 keeps the lowest saturation above zero: progress 0 gives 18/256, about 0.07,
        // not full grey.
        int p = satBar.getProgress() + 18;
        float sat = (float) (p / 256.0);
        // setSaturation resets the matrix; adjustHue then post-concatenates the rotation, so
        // saturation is applied to pixels first and the hue turn after it.
        hueMatrix.setSaturation(sat);
        adjustHue(hueMatrix, progressHue);
        // Always reads the untouched source bitmap, so each pass starts from the original pixels.
        Bitmap filtered = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas filterCanvas = new Canvas(filtered);
        Paint filterPaint = new Paint();
        filterPaint.setColorFilter(new ColorMatrixColorFilter(hueMatrix));
        filterCanvas.drawBitmap(bitmap, 0, 0, filterPaint);

        newHueBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas copyCanvas = new Canvas(newHueBitmap);
        ColorMatrix cm1 = new ColorMatrix();
        Paint copyPaint = new Paint();
        copyPaint.setColorFilter(new ColorMatrixColorFilter(cm1));
        copyCanvas.drawBitmap(filtered, 0, 0, copyPaint);
    }

    public void adjustHue(ColorMatrix cm, float value) {
        // Value is clamped to -180..180 degrees and converted to radians
        value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        // At zero degrees cm is left unchanged, which means the saturation-only matrix is used.
        if (value == 0) {
            return;
        }
        float cosVal = (float) Math.cos(value);
        float sinVal = (float) Math.sin(value);
        // Luminance weights that sum to 1.0. With them, the R, G and B coefficients in each row
        // below add up to 1 for any angle, so greys stay grey, and at angle 0 (cos 1, sin 0) the
        // matrix is the identity.
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        // The array has five rows, but the ColorMatrix constructor uses only the first 20 values,
        // so the last row has no effect.
        float[] mat = new float[]
                {
                        lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                        lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                        lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                        0, 0, 0, 1, 0,
                        0, 0, 0, 0, 1
                };
        // postConcat applies this rotation after whatever cm already holds, here the saturation
        // matrix.
        cm.postConcat(new ColorMatrix(mat));
    }

    private static float cleanValue(float p_val, float p_limit) {
        // Clamps into -p_limit..p_limit; for example, cleanValue(-225, 180) returns -180, and
        // values inside the range come back unchanged.
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }

    private void bindTop() {
        adjust_Back = findViewById(R.id.adjust_Back);
        // Back and Next go through the shared onClick switch, like the footer rows.
        adjust_Back.setOnClickListener(this);
        adjust_Next = findViewById(R.id.adjust_Next);
        adjust_Next.setOnClickListener(this);
    }

    private void setTempratureData() {
        // Appends to the shared static list on every bindTempPanel call. There are 37 entries
        // here, which matches the highest index of 36 that doTemperature can compute.
        Glob.tmpArray.add(new TempratureModel(0xa1, 0xb7, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xa6, 0xbb, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xab, 0xbf, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xb0, 0xc3, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xb5, 0xc7, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xba, 0xcb, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xbf, 0xcf, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xc4, 0xd2, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xc9, 0xd6, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xce, 0xd9, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xd3, 0xdd, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xd8, 0xe0, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xdd, 0xe4, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xe3, 0xe8, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xec, 0xee, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xf1, 0xf1, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xf7, 0xf5, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xfe, 0xfa, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xff, 0xff));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xf8, 0xf8));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xf4, 0xf2));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xf3, 0xea));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xf0, 0xe4));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xeb, 0xdc));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xe8, 0xd5));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xe7, 0xcc));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xdf, 0xc2));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xdb, 0xba));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xd7, 0xb1));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xd1, 0xa3));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xcc, 0x99));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xc7, 0x8f));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xc1, 0x84));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xbb, 0x78));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xb1, 0x65));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xa9, 0x57));
        Glob.tmpArray.add(new TempratureModel(0xff, 0xa1, 0x48));
    }

    //Set Filter to image
    private void applyFilter() {
        /* This code use for hue and saturation*/
        hue();
        /* This code use for brightness and contrast*/
        changeBitmapContrastBrightness();
        /*This code use for glow*/
        highlight();
        // Each stage reads the bitmap field written by the one before it, so this order cannot
        // change; each pass allocates two bitmaps per stage, eight in total.
        setBlackAndWhite();
    }

    @Override
    public void onClick(View v) {
        // Slides the panel area up from 200 pixels below its resting position; fillAfter keeps it
        // at the end position once the animation finishes.
        TranslateAnimation animation = new TranslateAnimation(
                0.0f, 0.0f, 200.0f, 0.0f);

        switch (v.getId()) {
            case R.id.adjust_Back:
                // Back leaves without writing anything to EditingActivity.originalBitmap, so the
                // adjustments are discarded.
                finish();
                break;
            case R.id.lll_Hue:
                // Resetting all icons and labels first, then highlighting one, keeps exactly one
                // footer entry highlighted at a time.
                manageColorFilter();
                ll_Hue.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_Hue.setTextColor(getResources().getColor(R.color.b_color_4));
                // Hides all seven panels before showing the chosen one, so only one slider panel
                // is visible at a time.
                manageVisibilities();
                ll_Hue_Panel.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                fl_ListPanel.startAnimation(animation);
                break;
            case R.id.lll_Sat:
                manageColorFilter();
                ll_Sat.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_Sat.setTextColor(getResources().getColor(R.color.b_color_4));
                manageVisibilities();
                ll_Sat_Panel.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                fl_ListPanel.startAnimation(animation);
                break;
            case R.id.lll_Br:
                manageColorFilter();
                ll_Br.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_Br.setTextColor(getResources().getColor(R.color.b_color_4));
                manageVisibilities();
                ll_Bright_Panel.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                fl_ListPanel.startAnimation(animation);
                break;
            case R.id.lll_Cont:
                manageColorFilter();
                ll_Cont.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_Cont.setTextColor(getResources().getColor(R.color.b_color_4));
                manageVisibilities();
                ll_Cont_Panel.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                fl_ListPanel.startAnimation(animation);
                break;
            case R.id.lll_Temp:
                manageColorFilter();
                ll_Temp.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_Temp.setTextColor(getResources().getColor(R.color.b_color_4));
                manageVisibilities();
                ll_Temp_Panel.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                fl_ListPanel.startAnimation(animation);
                break;
            case R.id.lll_Glow:
                manageColorFilter();
                ll_Glow.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_Glow.setTextColor(getResources().getColor(R.color.b_color_4));
                manageVisibilities();
                ll_Glow_Panel.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                fl_ListPanel.startAnimation(animation);
                break;
            case R.id.lll_Lightness:
                manageColorFilter();
                ll_Lightness.setColorFilter(getResources().getColor(R.color.b_color_4));
                tv_Lightness.setTextColor(getResources().getColor(R.color.b_color_4));
                manageVisibilities();
                ll_Light_Panel.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                fl_ListPanel.startAnimation(animation);
                break;
            case R.id.adjust_Next:
                // If an interstitial has loaded, it is shown and saving waits for its dismissal;
                // otherwise the result is captured and the activity finishes right away.
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    // Captures the main frame as displayed, with the temperature filter and any
                    // touch transform of the image view, and stores it as the new shared image.
                    EditingActivity.originalBitmap = getLayoutBitmap(adjust_fl_Main);
                    finish();
                }
                // The listener is attached on both branches, after the show or finish call above;
                // only its dismissal callback does anything, repeating the capture-and-finish
                // step.
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Same sequence as the no-ad branch: start a new ad load, save the
                        // captured frame, and close.
                        loadFbFullad();
                        EditingActivity.originalBitmap = getLayoutBitmap(adjust_fl_Main);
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

    private void manageColorFilter() {
        // Passing null removes the highlight tint from every footer icon before one is tinted
        // again.
        ll_Hue.setColorFilter(null);
        ll_Sat.setColorFilter(null);
        ll_Br.setColorFilter(null);
        ll_Cont.setColorFilter(null);
        ll_Temp.setColorFilter(null);
        ll_Glow.setColorFilter(null);
        ll_Lightness.setColorFilter(null);
        // Labels go back to the normal text color; the caller then recolors only the selected one.
        tv_Hue.setTextColor(getResources().getColor(R.color.whitetext));
        tv_Sat.setTextColor(getResources().getColor(R.color.whitetext));
        tv_Br.setTextColor(getResources().getColor(R.color.whitetext));
        tv_Cont.setTextColor(getResources().getColor(R.color.whitetext));
        tv_Temp.setTextColor(getResources().getColor(R.color.whitetext));
        tv_Glow.setTextColor(getResources().getColor(R.color.whitetext));
        tv_Lightness.setTextColor(getResources().getColor(R.color.whitetext));
    }

    private void manageVisibilities() {
        ll_Hue_Panel.setVisibility(View.GONE);
        ll_Sat_Panel.setVisibility(View.GONE);
        ll_Bright_Panel.setVisibility(View.GONE);
        ll_Cont_Panel.setVisibility(View.GONE);
        ll_Temp_Panel.setVisibility(View.GONE);
        ll_Glow_Panel.setVisibility(View.GONE);
        ll_Light_Panel.setVisibility(View.GONE);
    }

    // Get layout to Create Bitmap
    private Bitmap getLayoutBitmap(View view) {
        // The view must already be laid out with a non-zero size, because Bitmap.createBitmap
        // rejects a width or height of zero.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Draws the view and its children with their current color filters and transforms, so the
        // bitmap matches what is on screen.
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Shared by the hue, saturation, brightness, contrast, glow and lightness sliders; the
     * temperature slider has its own listener.
     */
    private class seekbarChngListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Reruns the whole four-stage chain no matter which slider moved or whether the change
            // came from the user, because every stage depends on the ones before it.
            applyFilter();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

}
