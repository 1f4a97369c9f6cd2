/*
 * Lets the user apply one of three effects to the picture in Glob.GalleryBitmap, then passes the
 * result on to the editor. The effects are a brush-based blur view, a brush-based pixelate view,
 * and a focus view that covers a sharp copy of the picture with a blurred overlay and cuts a
 * feathered circle or band out of it. The bottom bar shows one of the three container views at a
 * time; the mode buttons first show an interstitial ad if one is loaded, and run the same steps
 * when it is dismissed. For the focus view, resizeSelectedImage fits the picture to the screen and
 * stores it in a static field. LongOperation then builds the blurred variants in the background,
 * and after its first result loadBitmapForFocusEffectForSeek redraws the mask whenever the radius,
 * touch point, mode or overlay changes. The next button hides every control, redraws the mask
 * without guide lines, captures rl_Container, trims its transparent border into Glob.finalBitmap
 * and starts EditingActivity.
 */
package com.syrinix.dslr.DSLRPart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.syrinix.dslr.DSLRPart.GpuImage.GPUImageFilterTools;
import com.syrinix.dslr.DSLRPart.Image.ExifUtils;
import com.syrinix.dslr.DSLRPart.blurEffects.RadialBlur;
import com.syrinix.dslr.EditorPart.Activities.EditingActivity;
import com.syrinix.dslr.EditorPart.Views.SharedPreference;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;
import com.syrinix.dslr.Views.EraseImageView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.wasabeef.blurry.Blurry;

/**
 * Handles its own clicks, the overlay-alpha and radius seek bars, and touches on the focus
 * overlay; the remaining listeners are anonymous classes made in the bind methods.
 */
public class DslrActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    private RelativeLayout dslr_View, radial_view;
    private ImageView dslr_back, dslr_next;
    private ImageView ll_Blur, ll_Radial, ll_Linear, ll_Pixelate;
    private LinearLayout lll_Blur, lll_Radial, lll_Linear, lll_Pixelate;
    private TextView ttv_Blur, ttv_Radial, ttv_Linear, ttv_Pixelate;
    private InterstitialAd fbFullad;
    private AdRequest adRequest2;
    private RelativeLayout rl_Container;


    private ImageView blur_iv_Original_Image, blur_iv_Compare, blur_iv_CompareImage;
    private EraseImageView blur_eraseImageView;
    private SeekBar blur_seek_Brush_Size, blur_seek_Blur_Radious;
    private FrameLayout blur_fl_Main, blur_fl_Draw_View, blur_fl_ListPanel;
    private LinearLayout blur_ll_Brush_Size_Panel, blur_ll_Blur_Image_Panel;
    private LinearLayout blur_ll_Footer;
    private LinearLayout blur_iiv_Brush, blur_iiv_Blur, blur_iiv_Reset;
    private ImageView blur_iv_Brush, blur_iv_Blur, blur_iv_Reset;
    private TextView blur_tv_Brush, blur_tv_Blur, blur_tv_Reset;
    /**
     * Blur radius that Blurry uses on startup and on reset; it equals the radius bar's starting
     * progress 14 plus the listener's offset of 1.
     */
    private int blurValue2 = 15;
    private Bitmap blurBitmap, blurBitmap2;

    Paint blurPaintLine, blurPaintLine2;
    private ImageView pixelate_iv_Original_Image, pixelate_iv_Compare, pixelate_iv_CompareImage;
    private EraseImageView pixelate_eraseImageView;
    private SeekBar pixelate_seek_Brush_Size, pixelate_seek_Pixel_Size;
    private FrameLayout pixelate_fl_Main, pixelate_fl_Draw_View, pixelate_fl_ListPanel;
    private LinearLayout pixelate_ll_Brush_Size_Panel, pixelate_ll_Pixel_Panel;
    private LinearLayout pixelate_ll_Footer;
    private LinearLayout pixelate_iiv_Brush, pixelate_iiv_Pixelate, pixelate_iiv_Reset;
    private ImageView pixelate_iv_Brush, pixelate_iv_Pixelate, pixelate_iv_Reset;
    private TextView pixelate_tv_Brush, pixelate_tv_Pixelate, pixelate_tv_Reset;

    /**
     * Grid size of the first mosaic: the picture is shrunk to 50 by 50 cells before it is scaled
     * back up.
     */
    private int mosaicValue = 50;
    private Bitmap pixelateBitmap, pixelateBitmap2;
    private RelativeLayout pixelate_View;

    ImageView imageView, img1, img2, img3, img4, img5;
    /**
     * Static so that the resized picture, its container and the screen size outlive this instance;
     * resizeSelectedImage sets bitmap and getScreenDimens sets the screen size.
     */
    static RelativeLayout completePicture;
    static Bitmap bitmap, ovSrcTemporary;
    static float screenWidth, screenHeight;
    ImageView overlay_image;
    SeekBar overlay_transparency;

    private com.syrinix.dslr.EditorPart.Views.SharedPreference sharedPreference;

    /**
     * ovSrc is the current blurred overlay scaled to the resized picture, and every mask is sized
     * from it; ovSrcFinal keeps the unscaled source.
     */
    Bitmap ovSrc, ovSrcFinal;


    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Boolean alreadyExecuted = false;

    /**
     * Feather width of the focus mask; loadBitmapForFocusEffectForSeek sets it to screenWidth / 10
     * on every redraw.
     */
    float blurRadius = 60;
    static Bitmap originalBitmap;
    /**
     * Divisor applied to the picture's shorter side in getValueOfFocusRadius; bindRadialView sets
     * it to min + 1, which is 2.
     */
    int cornerBlur = 4;
    float finalX = 0;
    float finalY = 0;
    boolean firstResult = true, firstPass = true;
    int imageHeight = 0;
    /**
     * Offset added to the overlay alpha bar, so progress 0 to 254 gives alpha 1 to 255.
     */
    int min = 1;
    int newAlpha = 0;
    /**
     * Focus radius in resized-picture pixels, or half the band height in linear mode; the first
     * LongOperation result replaces this starting value with a quarter of the overlay height.
     */
    int newRadius = 250;
    /**
     * True while no LongOperation is running; it is cleared when a task starts and set again at
     * the end of onPostExecute.
     */
    boolean taskIdle = true;
    /**
     * Footer buttons for the five blur types: index 0 is line, 1 simple, 2 glass, 3 box, 4 pixel;
     * setSelected walks this array.
     */
    View blurTypeViews[] = new View[5];
    TextView blurTypeLabels[] = new TextView[5];
    /**
     * bitmap1 to bitmap5 are the fast, radial, Gaussian, box and pixelation variants of bitMap,
     * which is the resized picture they are all computed from.
     */
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitMap;
    LinearLayout radial_footer;
    LinearLayout radial_Seek_Panel;
    /**
     * width is the display width in pixels; it is the horizontal extent of the linear focus band
     * and its guide lines.
     */
    int imageWidth = 0, width;


    private ImageView radial_img_Radial_Type, radial_iv_CompareImage, radial_iv_Compare;
    SeekBar radial_seekbar;
    /**
     * Either "circle" or "linear"; it picks the mask shape and guide lines in
     * loadBitmapForFocusEffectForSeek.
     */
    private String radialMode = "circle";

    /**
     * Shared by every click: alpha fades the container in after a mode switch, and anim slides a
     * tool panel up 200 pixels.
     */
    AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
    TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);

    /**
     * The ad starts loading before the views are bound, so it has the whole binding time to finish
     * before a mode button checks it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dslr);
        loadFbFullad();

        sharedPreference = new SharedPreference(getApplicationContext());

        bindViews();
    }

    /**
     * onResume also runs after returning from EditingActivity, where it undoes the hiding done by
     * handleSaveVisibilities.
     */
    @Override
    protected void onResume() {
        super.onResume();

        handleResumeVisibilities();

    }

    /**
     * Makes a new ad object on every call and replaces the field, so the listener attached in
     * onClick belongs to whichever object is current at that time.
     */
    private void loadFbFullad() {
        fbFullad = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        fbFullad.loadAd();
    }

    /**
     * Puts back the controls hidden before capture. It always shows the blur view and hides the
     * pixelate and focus views, so on resume the screen returns to blur mode.
     */
    private void handleResumeVisibilities() {
        dslr_View.setVisibility(View.VISIBLE);
        blur_fl_ListPanel.setVisibility(View.VISIBLE);
        blur_ll_Brush_Size_Panel.setVisibility(View.INVISIBLE);
        blur_iv_Compare.setVisibility(View.VISIBLE);
        blur_ll_Footer.setVisibility(View.VISIBLE);


        pixelate_View.setVisibility(View.GONE);
        pixelate_fl_ListPanel.setVisibility(View.VISIBLE);
        pixelate_ll_Brush_Size_Panel.setVisibility(View.INVISIBLE);
        pixelate_iv_Compare.setVisibility(View.VISIBLE);
        pixelate_ll_Footer.setVisibility(View.VISIBLE);


        radial_view.setVisibility(View.GONE);
        radial_iv_Compare.setVisibility(View.VISIBLE);
        radial_Seek_Panel.setVisibility(View.VISIBLE);
        radial_footer.setVisibility(View.VISIBLE);


        blurPaintLine.setColor(Color.WHITE);
        blurPaintLine2.setColor(Color.WHITE);
        // The guide lines are part of the mask bitmap, so it is redrawn with the white paints once
        // the first background pass has made the overlay.
        if (ovSrc != null) {
            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
        }

        // Resets all four bottom-bar items to white, then marks the blur item as the active one.
        manageSelection();
        ll_Blur.setColorFilter(getResources().getColor(R.color.b_color_4));
        ttv_Blur.setTextColor(getResources().getColor(R.color.b_color_4));
    }

    /**
     * The top and bottom bars are bound first because bindMiddleViews calls manageSelection, which
     * reads the bottom-bar icons and labels.
     */
    private void bindViews() {
        bindTopBar();
        bindBottomBar();
        bindMiddleViews();
    }

    private void bindBottomBar() {
        lll_Blur = findViewById(R.id.lll_Blur);
        lll_Blur.setOnClickListener(this);
        lll_Radial = findViewById(R.id.lll_Radial);
        lll_Radial.setOnClickListener(this);
        lll_Linear = findViewById(R.id.lll_Linear);
        lll_Linear.setOnClickListener(this);
        lll_Pixelate = findViewById(R.id.lll_Pixelate);
        lll_Pixelate.setOnClickListener(this);


        ll_Blur = findViewById(R.id.ll_Blur);
        ll_Radial = findViewById(R.id.ll_Radial);
        ll_Linear = findViewById(R.id.ll_Linear);
        ll_Pixelate = findViewById(R.id.ll_Pixelate);

        ttv_Blur = findViewById(R.id.ttv_Blur);
        ttv_Radial = findViewById(R.id.ttv_Radial);
        ttv_Linear = findViewById(R.id.ttv_Linear);
        ttv_Pixelate = findViewById(R.id.ttv_Pixelate);
    }

    private void bindTopBar() {
        dslr_back = findViewById(R.id.dslr_back);
        dslr_back.setOnClickListener(this);
        dslr_next = findViewById(R.id.dslr_next);
        dslr_next.setOnClickListener(this);
    }

    /**
     * The effect views are bound in this order, and the focus view's background task is started
     * inside bindRadialView; afterwards only the blur view is shown.
     */
    private void bindMiddleViews() {
        rl_Container = findViewById(R.id.rl_Container);
        bindDslrView();
        bindPixelateView();
        bindRadialView();

        dslr_View.setVisibility(View.VISIBLE);
        manageSelection();
        ll_Blur.setColorFilter(getResources().getColor(R.color.b_color_4));
        ttv_Blur.setTextColor(getResources().getColor(R.color.b_color_4));
    }

    /**
     * Sets up the focus view. Paints and screen size come before the resize, the resize comes
     * before the first task, and the first task's result supplies ovSrc before any mask is drawn.
     */
    private void bindRadialView() {
        radial_view = findViewById(R.id.radial_view);


        width = getResources().getDisplayMetrics().widthPixels;
        // The guide-line paints must exist before any mask is drawn, and onResume and
        // handleSaveVisibilities recolour these same objects.
        setUpPaints();
        imageView = findViewById(R.id.radial_imageView);
        completePicture = findViewById(R.id.radial_complete_image);

        // The picture container takes the size stored in Glob; the other two effect views use the
        // same size.
        completePicture.setLayoutParams(new FrameLayout.LayoutParams(Glob.GalleryBitmapWidth, Glob.GalleryBitmapHeigt, Gravity.CENTER));
        overlay_image = findViewById(R.id.radial_overlay_image);
        radial_Seek_Panel = findViewById(R.id.radial_Seek_Panel);
        radial_img_Radial_Type = findViewById(R.id.radial_img_Radial_Type);

        // radialMode is still its starting "circle" here, so the radial icon is shown on first
        // binding.
        if (radialMode.equals("linear")) {
            radial_img_Radial_Type.setImageResource(R.drawable.blur_linear);
        } else {
            radial_img_Radial_Type.setImageResource(R.drawable.blur_radial);
        }


        radial_seekbar = findViewById(R.id.radial_seekbar);
        radial_footer = findViewById(R.id.radial_footer);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);


        // The array order is line, simple, glass, box, pixel, which does not follow the footer's
        // label numbering.
        this.blurTypeViews[0] = findViewById(R.id.imag_blur_line);
        this.blurTypeViews[1] = findViewById(R.id.imag_blur_simple);
        this.blurTypeViews[2] = findViewById(R.id.imag_blur_glassrine);
        this.blurTypeViews[3] = findViewById(R.id.imag_blur_box);
        this.blurTypeViews[4] = findViewById(R.id.imag_blur_pixl);
        this.blurTypeLabels[0] = findViewById(R.id.txtx2);
        this.blurTypeLabels[1] = findViewById(R.id.txtx1);
        this.blurTypeLabels[2] = findViewById(R.id.txtx3);
        this.blurTypeLabels[3] = findViewById(R.id.txtx4);
        this.blurTypeLabels[4] = findViewById(R.id.txtx5);
        this.blurTypeViews[0].setOnClickListener(this);
        this.blurTypeViews[1].setOnClickListener(this);
        this.blurTypeViews[2].setOnClickListener(this);
        this.blurTypeViews[3].setOnClickListener(this);
        this.blurTypeViews[4].setOnClickListener(this);


        // Must run before resizeSelectedImage, which fits the picture to screenWidth and
        // screenHeight.
        getScreenDimens();

        overlay_transparency = findViewById(R.id.radial_overlay_transparency);

        // Bar progress 0 to 254 plus min gives alpha 1 to 255; the starting progress 170 matches
        // the alpha of 171 set just below.
        overlay_transparency.setMax(254);
        overlay_transparency.setProgress(170);


        // The local bitmap here is the gallery picture itself; the static field of the same name
        // is only set by resizeSelectedImage.
        Bitmap bitmap = originalBitmap = Glob.GalleryBitmap;

        // With min at 1, cornerBlur becomes 2, so getValueOfFocusRadius halves the shorter side of
        // the static bitmap.
        cornerBlur = min + 1;
        blurRadius = getValueOfFocusRadius();
        overlay_transparency.setOnSeekBarChangeListener(this);
        overlay_image.setAlpha(171);


        resizeSelectedImage(bitmap);

        // The blurs are computed on the resized picture, in the overlay's coordinates.
        bitMap = DslrActivity.bitmap;

        // The editor is kept in a field and used by the blur-type click handlers.
        editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();

        // The five string flags record the selected blur type for onTouch and LongOperation;
        // "simple" starts selected, so the first task takes its final branch.
        editor.putString("simple", "yes");
        editor.putString("line", "no");
        editor.putString("glass", "no");
        editor.putString("box", "no");
        editor.putString("pixl", "no");
        editor.commit();

        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);


        prefs.getString("line", null);

        prefs.getString("simple", null);
        prefs.getString("glass", null);
        prefs.getString("box", null);
        prefs.getString("pixl", null);

        // Highlights the simple-blur button to match the flag just stored.
        setSelected(R.id.imag_blur_simple);


        // The first background run builds all five variants and ends by setting up the radius bar
        // and the centred mask.
        if (taskIdle) {
            LongOperation mTask = new LongOperation();
            mTask.execute("");
            taskIdle = false;
        }


        // Touches on the overlay move the focus point; see onTouch.
        overlay_image.setOnTouchListener(this);


        radial_iv_CompareImage =  findViewById(R.id.radial_iv_CompareImage);
        radial_iv_CompareImage.setImageBitmap(Glob.GalleryBitmap);
        radial_iv_Compare =  findViewById(R.id.radial_iv_Compare);
        // Pressing and holding the compare button shows the untouched gallery picture; releasing
        // it or cancelling the gesture hides it again.
        radial_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        radial_iv_CompareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        radial_iv_CompareImage.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });

    }

    /**
     * Two stroke paints for the focus guides: a solid 10-pixel line drawn inside the focus edge,
     * and a 7-pixel dashed line (20 on, 25 off) drawn outside it.
     */
    private void setUpPaints() {
        blurPaintLine = new Paint();
        blurPaintLine.setStrokeWidth(10);
        blurPaintLine.setStyle(Paint.Style.STROKE);
        blurPaintLine.setColor(Color.WHITE);

        blurPaintLine2 = new Paint();
        blurPaintLine2.setStrokeWidth(7);
        blurPaintLine2.setStyle(Paint.Style.STROKE);
        blurPaintLine2.setColor(Color.WHITE);
        blurPaintLine2.setPathEffect(new DashPathEffect(new float[]{20, 25}, 0));

    }

    /**
     * Reads the display size in pixels into the static screen fields, which resizeSelectedImage
     * uses as the bounds to fit the picture into.
     */
    public void getScreenDimens() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Gives the shorter side of the static bitmap divided by cornerBlur, using integer division.
     * For example, a 1080x810 picture with cornerBlur 2 gives 810 / 2 = 405; with no bitmap it
     * uses the imageHeight field, which starts at 0.
     */
    private float getValueOfFocusRadius() {
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();


            if (imageWidth > imageHeight) {
                blurRadius = imageHeight / cornerBlur;
            } else if (imageHeight > imageWidth) {
                blurRadius = imageWidth / cornerBlur;
            } else if (imageHeight == imageWidth) {
                blurRadius = imageWidth / cornerBlur;
            }
        } else {
            blurRadius = imageHeight / cornerBlur;
        }

        return blurRadius;
    }

    /**
     * Sets up the pixelate view. The brush view is made from the original picture and added into
     * the frame, and the mosaic copy from generateMosaic is shown in pixelate_iv_Original_Image.
     */
    private void bindPixelateView() {
        pixelate_View = findViewById(R.id.pixelate_View);
        pixelateBitmap = Glob.GalleryBitmap;
        // Must run before pixelate_iv_Original_Image is given pixelateBitmap2, which is null until
        // the first mosaic is made.
        generateMosaic(mosaicValue);
        pixelate_eraseImageView = new EraseImageView(this, pixelateBitmap);
        pixelate_fl_Main = findViewById(R.id.pixelate_fl_Main);
        pixelate_fl_Main.setLayoutParams(new FrameLayout.LayoutParams(Glob.GalleryBitmapWidth, Glob.GalleryBitmapHeigt, Gravity.CENTER));
        // Looks up the same id as pixelate_fl_Main, so both fields refer to one frame, and the
        // erase view goes into that frame.
        pixelate_fl_Draw_View = findViewById(R.id.pixelate_fl_Main);
        pixelate_fl_Draw_View.setLayoutParams(new FrameLayout.LayoutParams(Glob.GalleryBitmapWidth, Glob.GalleryBitmapHeigt, Gravity.CENTER));
        pixelate_fl_Draw_View.addView(pixelate_eraseImageView);
        pixelate_iv_Original_Image = findViewById(R.id.pixelate_iv_Original_Image);
        pixelate_iv_Original_Image.setImageBitmap(pixelateBitmap2);
        pixelate_iv_Original_Image.setOnClickListener(this);
        pixelate_iv_CompareImage = findViewById(R.id.pixelate_iv_CompareImage);
        pixelate_iv_CompareImage.setImageBitmap(Glob.GalleryBitmap);
        pixelate_iv_Compare = findViewById(R.id.pixelate_iv_Compare);
        pixelate_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pixelate_iv_CompareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        pixelate_iv_CompareImage.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });
        pixelate_fl_ListPanel = findViewById(R.id.pixelate_fl_ListPanel);
        pixelate_ll_Brush_Size_Panel = findViewById(R.id.pixelate_ll_Brush_Size_Panel);
        pixelate_ll_Pixel_Panel = findViewById(R.id.pixelate_ll_Pixel_Panel);
        pixelate_seek_Brush_Size = findViewById(R.id.pixelate_seek_Brush_Size);
        pixelate_seek_Brush_Size.setMax(100);
        pixelate_seek_Brush_Size.setProgress(20);
        pixelate_seek_Brush_Size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress 0 to 100 onto a brush size of 30 to 130, so the starting progress
                // 20 gives 50.
                pixelate_eraseImageView.setPOINTSIZE(i + 30);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        pixelate_seek_Pixel_Size = findViewById(R.id.pixelate_seek_Pixel_Size);
        pixelate_seek_Pixel_Size.setMax(100);
        pixelate_seek_Pixel_Size.setProgress(50);
        pixelate_seek_Pixel_Size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Reverses the bar so that moving right means coarser blocks: progress 0 gives a
                // 120-cell grid, 50 gives 70, and 100 gives 20.
                i = Math.abs(100 - i);
                generateMosaic(20 + i);
                pixelate_iv_Original_Image.setImageBitmap(pixelateBitmap2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        pixelate_ll_Footer = findViewById(R.id.pixelate_ll_Footer);
        pixelate_iiv_Brush = findViewById(R.id.pixelate_iiv_Brush);
        pixelate_iiv_Brush.setOnClickListener(this);
        pixelate_iiv_Pixelate = findViewById(R.id.pixelate_iiv_Pixelate);
        pixelate_iiv_Pixelate.setOnClickListener(this);
        pixelate_iiv_Reset = findViewById(R.id.pixelate_iiv_Reset);
        pixelate_iiv_Reset.setOnClickListener(this);
        pixelate_iv_Brush = findViewById(R.id.pixelate_iv_Brush);
        pixelate_iv_Pixelate = findViewById(R.id.pixelate_iv_Pixelate);
        pixelate_iv_Reset = findViewById(R.id.pixelate_iv_Reset);
        pixelate_tv_Brush = findViewById(R.id.pixelate_tv_Brush);
        pixelate_tv_Pixelate = findViewById(R.id.pixelate_tv_Pixelate);
        pixelate_tv_Reset = findViewById(R.id.pixelate_tv_Reset);
    }

    /**
     * Shrinks the picture to a square grid of mosaicSize by mosaicSize cells without filtering,
     * then scales it back to full size, so each cell becomes a flat block. For a 1000x800 picture
     * and size 50, each block is 20 by 16 pixels. Callers pass 20 or more.
     */
    private void generateMosaic(final int mosaicSize) {
        Bitmap smallBitmap = Bitmap.createScaledBitmap(pixelateBitmap, mosaicSize, mosaicSize, false);
        pixelateBitmap2 = Bitmap.createScaledBitmap(smallBitmap, pixelateBitmap.getWidth(), pixelateBitmap.getHeight(), false);
    }

    /**
     * Sets up the brush-based blur view the same way as the pixelate view, with Blurry providing
     * the blurred copy in place of a mosaic.
     */
    private void bindDslrView() {

        dslr_View = findViewById(R.id.dslr_View);
        blurBitmap = Glob.GalleryBitmap;
        blur_eraseImageView = new EraseImageView(this, blurBitmap);
        blur_fl_Main = findViewById(R.id.blur_fl_Main);
        blur_fl_Main.setLayoutParams(new FrameLayout.LayoutParams(Glob.GalleryBitmapWidth, Glob.GalleryBitmapHeigt, Gravity.CENTER));
        // Same id as blur_fl_Main, so the erase view is added to that frame.
        blur_fl_Draw_View = findViewById(R.id.blur_fl_Main);
        blur_fl_Draw_View.setLayoutParams(new FrameLayout.LayoutParams(Glob.GalleryBitmapWidth, Glob.GalleryBitmapHeigt, Gravity.CENTER));
        blur_fl_Draw_View.addView(blur_eraseImageView);
        blur_iv_Original_Image = findViewById(R.id.blur_iv_Original_Image);
        blur_iv_Original_Image.setImageBitmap(blurBitmap2);
        blur_iv_Original_Image.setOnClickListener(this);
        blur_iv_CompareImage = findViewById(R.id.blur_iv_CompareImage);
        blur_iv_CompareImage.setImageBitmap(Glob.GalleryBitmap);
        blur_iv_Compare = findViewById(R.id.blur_iv_Compare);
        blur_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        blur_iv_CompareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        blur_iv_CompareImage.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });
        blur_fl_ListPanel = findViewById(R.id.blur_fl_ListPanel);
        blur_ll_Brush_Size_Panel = findViewById(R.id.blur_ll_Brush_Size_Panel);
        blur_ll_Blur_Image_Panel = findViewById(R.id.blur_ll_Blur_Image_Panel);
        blur_seek_Brush_Size = findViewById(R.id.blur_seek_Brush_Size);
        blur_seek_Brush_Size.setMax(100);
        blur_seek_Brush_Size.setProgress(20);
        blur_seek_Brush_Size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Brush size runs from 30 to 130 over the bar's range of 0 to 100.
                blur_eraseImageView.setPOINTSIZE(30 + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        blur_seek_Blur_Radious = findViewById(R.id.blur_seek_Blur_Radious);
        // Progress 0 to 25 plus 1 gives a Blurry radius of 1 to 26; the starting 14 corresponds to
        // blurValue2 of 15.
        blur_seek_Blur_Radious.setMax(25);
        blur_seek_Blur_Radious.setProgress(14);
        blur_seek_Blur_Radious.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                generateBlur(blur_seek_Blur_Radious.getProgress()+1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        blur_ll_Footer = findViewById(R.id.blur_ll_Footer);
        blur_iiv_Brush = findViewById(R.id.blur_iiv_Brush);
        blur_iiv_Brush.setOnClickListener(this);
        blur_iiv_Blur = findViewById(R.id.blur_iiv_Blur);
        blur_iiv_Blur.setOnClickListener(this);
        blur_iiv_Reset = findViewById(R.id.blur_iiv_Reset);
        blur_iiv_Reset.setOnClickListener(this);
        blur_iv_Brush = findViewById(R.id.blur_iv_Brush);
        blur_iv_Blur = findViewById(R.id.blur_iv_Blur);
        blur_iv_Reset = findViewById(R.id.blur_iv_Reset);

        blur_tv_Brush = findViewById(R.id.blur_tv_Brush);
        blur_tv_Blur = findViewById(R.id.blur_tv_Blur);
        blur_tv_Reset = findViewById(R.id.blur_tv_Reset);
        generateBlur(blurValue2);
    }

    /**
     * Has Blurry draw a copy of the gallery picture, blurred by radius s, into
     * blur_iv_Original_Image; the radius bar calls this on every change.
     */
    private void generateBlur(int s) {
        Blurry
                .with(this)
                .radius(s)
                .from(blurBitmap)
                .into(blur_iv_Original_Image);
    }

    /**
     * The fade settings are set on every click because the one alpha animation is reused by all
     * the mode switches.
     */
    @Override
    public void onClick(View v) {
        alpha.setDuration(500);
        alpha.setFillAfter(true);
        switch (v.getId()) {
            // Opens the blur-radius panel in place of the brush panel and slides the tool strip
            // up.
            case R.id.blur_iiv_Blur:
                manageBlurColorFilters();
                blur_iv_Blur.setColorFilter(getResources().getColor(R.color.b_color_4));
                blur_tv_Blur.setTextColor(getResources().getColor(R.color.b_color_4));
                blur_ll_Brush_Size_Panel.setVisibility(View.GONE);
                blur_ll_Blur_Image_Panel.setVisibility(View.VISIBLE);
                anim.setDuration(500);
                anim.setFillAfter(true);
                blur_fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                blur_fl_ListPanel.startAnimation(anim);
                break;
            case R.id.blur_iiv_Brush:
                manageBlurColorFilters();
                blur_iv_Brush.setColorFilter(getResources().getColor(R.color.b_color_4));
                blur_tv_Brush.setTextColor(getResources().getColor(R.color.b_color_4));
                blur_ll_Brush_Size_Panel.setVisibility(View.VISIBLE);
                blur_ll_Blur_Image_Panel.setVisibility(View.GONE);
                anim.setDuration(500);
                anim.setFillAfter(true);
                blur_fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                blur_fl_ListPanel.startAnimation(anim);
                break;
            // Puts the blur tool back to its startup state: no panel open, blur radius 15, brush
            // progress 20, and the erase view reset.
            case R.id.blur_iiv_Reset:
                manageBlurColorFilters();
                blur_iv_Reset.setColorFilter(getResources().getColor(R.color.b_color_4));
                blur_tv_Reset.setTextColor(getResources().getColor(R.color.b_color_4));
                blur_fl_ListPanel.setBackgroundColor(Color.TRANSPARENT);
                blur_ll_Brush_Size_Panel.setVisibility(View.INVISIBLE);
                blur_ll_Blur_Image_Panel.setVisibility(View.GONE);

                generateBlur(blurValue2);
                blur_seek_Brush_Size.setProgress(20);
                // Back to the startup position 14, which the listener would blur at 15 as well.
                blur_seek_Blur_Radious.setProgress(14);
                blur_eraseImageView.Reset();
                break;
            case R.id.dslr_back:
                finish();
                break;
            case R.id.dslr_next:
                // When an ad is loaded it is shown, and the save-and-continue steps wait for its
                // dismissal in the listener below; otherwise they run at once and a new ad starts
                // loading.
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    handleSaveVisibilities();
                    Glob.finalBitmap = getLayoutBitmap(rl_Container);
                    Glob.finalBitmap = CropBitmapTransparency(Glob.finalBitmap);
                    startActivity(new Intent(this, EditingActivity.class));
                }
                // Attached after show(), but before the user can dismiss the ad, so the dismissal
                // still reaches this listener.
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // handleSaveVisibilities must run before the capture so that no controls
                        // or guide lines end up in the picture passed to the editor.
                        loadFbFullad();
                        handleSaveVisibilities();
                        Glob.finalBitmap = getLayoutBitmap(rl_Container);
                        Glob.finalBitmap = CropBitmapTransparency(Glob.finalBitmap);
                        startActivity(new Intent(DslrActivity.this, EditingActivity.class));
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

            // Each blur-type button selects itself, writes one flag as "yes" and the rest as "no"
            // for onTouch and LongOperation, then makes its precomputed variant the overlay.
            case R.id.imag_blur_box:
                setSelected(R.id.imag_blur_box);

                editor.putString("simple", "no");
                editor.putString("line", "no");
                editor.putString("glass", "no");
                editor.putString("box", "yes");
                editor.putString("pixl", "no");
                editor.commit();

                switchOverlay(bitmap4);
                break;

            case R.id.imag_blur_glassrine:
                setSelected(R.id.imag_blur_glassrine);

                editor.putString("simple", "no");
                editor.putString("line", "no");
                editor.putString("glass", "yes");
                editor.putString("box", "no");
                editor.putString("pixl", "no");
                editor.commit();

                switchOverlay(bitmap3);
                break;

            case R.id.imag_blur_line:
                setSelected(R.id.imag_blur_line);

                editor.putString("simple", "no");
                editor.putString("line", "yes");
                editor.putString("glass", "no");
                editor.putString("box", "no");
                editor.putString("pixl", "no");
                editor.commit();

                switchOverlay(bitmap2);
                break;

            case R.id.imag_blur_pixl:
                setSelected(R.id.imag_blur_pixl);

                editor.putString("simple", "no");
                editor.putString("line", "no");
                editor.putString("glass", "no");
                editor.putString("box", "no");
                editor.putString("pixl", "yes");
                editor.commit();

                switchOverlay(bitmap5);
                break;

            case R.id.imag_blur_simple:
                setSelected(R.id.imag_blur_simple);

                editor.putString("simple", "yes");
                editor.putString("line", "no");
                editor.putString("glass", "no");
                editor.putString("box", "no");
                editor.putString("pixl", "no");
                editor.commit();

                switchOverlay(bitmap1);
                break;

            // The mode switches follow the same pattern: show a loaded ad and repeat the switch on
            // dismissal, or switch at once and load a fresh ad.
            case R.id.lll_Blur:
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    manageSelection();
                    ll_Blur.setColorFilter(getResources().getColor(R.color.b_color_4));
                    ttv_Blur.setTextColor(getResources().getColor(R.color.b_color_4));
                    manageViews();
                    dslr_View.setVisibility(View.VISIBLE);
                    rl_Container.startAnimation(alpha);
                }
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        manageSelection();
                        ll_Blur.setColorFilter(getResources().getColor(R.color.b_color_4));
                        ttv_Blur.setTextColor(getResources().getColor(R.color.b_color_4));
                        manageViews();
                        dslr_View.setVisibility(View.VISIBLE);
                        rl_Container.startAnimation(alpha);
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
            case R.id.lll_Linear:
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    manageSelection();
                    ll_Linear.setColorFilter(getResources().getColor(R.color.b_color_4));
                    ttv_Linear.setTextColor(getResources().getColor(R.color.b_color_4));
                    manageViews();
                    radial_view.setVisibility(View.VISIBLE);
                    // The mode is set before the mask is redrawn so that the band, not the circle,
                    // is drawn.
                    radialMode = "linear";
                    loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
                    radial_img_Radial_Type.setImageResource(R.drawable.blur_linear);
                    rl_Container.startAnimation(alpha);
                }
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        manageSelection();
                        ll_Linear.setColorFilter(getResources().getColor(R.color.b_color_4));
                        ttv_Linear.setTextColor(getResources().getColor(R.color.b_color_4));
                        manageViews();
                        radial_view.setVisibility(View.VISIBLE);
                        radialMode = "linear";
                        loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
                        radial_img_Radial_Type.setImageResource(R.drawable.blur_linear);
                        rl_Container.startAnimation(alpha);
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
            // Only the view changes here; the mosaic and brush state are kept from the last visit.
            case R.id.lll_Pixelate:
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    manageSelection();
                    ll_Pixelate.setColorFilter(getResources().getColor(R.color.b_color_4));
                    ttv_Pixelate.setTextColor(getResources().getColor(R.color.b_color_4));
                    manageViews();
                    pixelate_View.setVisibility(View.VISIBLE);
                    rl_Container.startAnimation(alpha);
                }
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        manageSelection();
                        ll_Pixelate.setColorFilter(getResources().getColor(R.color.b_color_4));
                        ttv_Pixelate.setTextColor(getResources().getColor(R.color.b_color_4));
                        manageViews();
                        pixelate_View.setVisibility(View.VISIBLE);
                        rl_Container.startAnimation(alpha);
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
            case R.id.lll_Radial:
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    manageSelection();
                    ll_Radial.setColorFilter(getResources().getColor(R.color.b_color_4));
                    ttv_Radial.setTextColor(getResources().getColor(R.color.b_color_4));
                    manageViews();
                    radial_view.setVisibility(View.VISIBLE);
                    // The circle mode shares radial_view with linear mode, so only radialMode and
                    // the icon tell the two apart.
                    radialMode = "circle";
                    loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
                    radial_img_Radial_Type.setImageResource(R.drawable.blur_radial);
                    rl_Container.startAnimation(alpha);
                }
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        manageSelection();
                        ll_Radial.setColorFilter(getResources().getColor(R.color.b_color_4));
                        ttv_Radial.setTextColor(getResources().getColor(R.color.b_color_4));
                        manageViews();
                        radial_view.setVisibility(View.VISIBLE);
                        radialMode = "circle";
                        loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
                        radial_img_Radial_Type.setImageResource(R.drawable.blur_radial);
                        rl_Container.startAnimation(alpha);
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


            // Unlike the blur tool buttons, the pixelate brush and pixel-size buttons also go
            // through the ad check.
            case R.id.pixelate_iiv_Brush:
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    managePixelateColorFilters();
                    pixelate_iv_Brush.setColorFilter(getResources().getColor(R.color.b_color_4));
                    pixelate_tv_Brush.setTextColor(getResources().getColor(R.color.b_color_4));
                    pixelate_ll_Brush_Size_Panel.setVisibility(View.VISIBLE);
                    pixelate_ll_Pixel_Panel.setVisibility(View.GONE);
                    anim.setDuration(500);
                    anim.setFillAfter(true);
                    pixelate_fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                    pixelate_fl_ListPanel.startAnimation(anim);

                }
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        managePixelateColorFilters();
                        pixelate_iv_Brush.setColorFilter(getResources().getColor(R.color.b_color_4));
                        pixelate_tv_Brush.setTextColor(getResources().getColor(R.color.b_color_4));
                        pixelate_ll_Brush_Size_Panel.setVisibility(View.VISIBLE);
                        pixelate_ll_Pixel_Panel.setVisibility(View.GONE);
                        anim.setDuration(500);
                        anim.setFillAfter(true);
                        pixelate_fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                        pixelate_fl_ListPanel.startAnimation(anim);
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

            case R.id.pixelate_iiv_Pixelate:
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    managePixelateColorFilters();
                    pixelate_iv_Pixelate.setColorFilter(getResources().getColor(R.color.b_color_4));
                    pixelate_tv_Pixelate.setTextColor(getResources().getColor(R.color.b_color_4));
                    pixelate_ll_Brush_Size_Panel.setVisibility(View.GONE);
                    pixelate_ll_Pixel_Panel.setVisibility(View.VISIBLE);
                    anim.setDuration(500);
                    anim.setFillAfter(true);
                    pixelate_fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                    pixelate_fl_ListPanel.startAnimation(anim);
                }
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        managePixelateColorFilters();
                        pixelate_iv_Pixelate.setColorFilter(getResources().getColor(R.color.b_color_4));
                        pixelate_tv_Pixelate.setTextColor(getResources().getColor(R.color.b_color_4));
                        pixelate_ll_Brush_Size_Panel.setVisibility(View.GONE);
                        pixelate_ll_Pixel_Panel.setVisibility(View.VISIBLE);
                        anim.setDuration(500);
                        anim.setFillAfter(true);
                        pixelate_fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.light_theme_color));
                        pixelate_fl_ListPanel.startAnimation(anim);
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
            // Puts the pixelate tool back to its startup state: no panel open, mosaic size 50,
            // brush progress 20, and the erase view reset.
            case R.id.pixelate_iiv_Reset:
                managePixelateColorFilters();
                pixelate_iv_Reset.setColorFilter(getResources().getColor(R.color.b_color_4));
                pixelate_tv_Reset.setTextColor(getResources().getColor(R.color.b_color_4));
                pixelate_fl_ListPanel.setBackgroundColor(Color.TRANSPARENT);
                pixelate_ll_Brush_Size_Panel.setVisibility(View.INVISIBLE);
                pixelate_ll_Pixel_Panel.setVisibility(View.GONE);

                // The pixel bar goes back to its startup 50 before the mosaic is regenerated at
                // size 50, so the bar's listener does not replace that mosaic.
                pixelate_seek_Pixel_Size.setProgress(50);
                generateMosaic(50);
                pixelate_iv_Original_Image.setImageBitmap(pixelateBitmap2);
                pixelate_seek_Brush_Size.setProgress(20);

                pixelate_eraseImageView.Reset();
                break;
            default:
                break;
        }
    }

    /**
     * Gets the screen ready for capture: hides every tool panel, footer and compare button, and
     * makes the guide paints transparent. The mask is then redrawn so that the guide lines drop
     * out of it; this needs ovSrc to be set.
     */
    private void handleSaveVisibilities() {
        blur_iv_Compare.setVisibility(View.GONE);
        blur_fl_ListPanel.setVisibility(View.GONE);
        blur_fl_ListPanel.setBackgroundColor(Color.TRANSPARENT);
        blur_ll_Brush_Size_Panel.setVisibility(View.GONE);
        blur_ll_Blur_Image_Panel.setVisibility(View.GONE);
        blur_ll_Footer.setVisibility(View.GONE);


        pixelate_iv_Compare.setVisibility(View.GONE);
        pixelate_fl_ListPanel.setVisibility(View.GONE);
        pixelate_fl_ListPanel.setBackgroundColor(Color.TRANSPARENT);
        pixelate_ll_Brush_Size_Panel.setVisibility(View.GONE);
        pixelate_ll_Pixel_Panel.setVisibility(View.GONE);
        pixelate_ll_Footer.setVisibility(View.GONE);


        radial_iv_Compare.setVisibility(View.GONE);
        radial_Seek_Panel.setVisibility(View.GONE);
        radial_footer.setVisibility(View.GONE);


        blurPaintLine.setColor(Color.TRANSPARENT);
        blurPaintLine2.setColor(Color.TRANSPARENT);

        loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap, so the view must
     * already have a non-zero width and height.
     */
    private Bitmap getLayoutBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        return bitmap;

    }

    /**
     * Finds the bounding box of every pixel whose alpha is above 0 and crops to it. For a 100x100
     * bitmap with opaque pixels only in columns 10 to 89 and rows 20 to 79, it returns an 80x60
     * crop starting at (10, 20). It reads one pixel at a time.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        // Nothing was found when min is still above max, and null is returned; the next-button
        // code stores that result directly in Glob.finalBitmap.
        if ((maxX < minX) || (maxY < minY)) {
            return null; // Bitmap is entirely transparent
        }
        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }


    /**
     * Gives the matching footer button the rect_shape background and clears the background of the
     * other four; an id that matches none clears all five.
     */
    public void setSelected(int id) {
        for (int i = 0; i < this.blurTypeViews.length; i++) {
            if (this.blurTypeViews[i].getId() == id) {
                this.blurTypeViews[i].setBackgroundResource(R.drawable.rect_shape);
            } else {
                this.blurTypeViews[i].setBackgroundResource(0);
            }
        }

    }

    /**
     * Makes the given variant the overlay. It is scaled, without filtering, to the resized
     * picture's size so that the mask and the touch mapping share coordinates; the mask is then
     * redrawn at the current radius and point.
     */
    private void switchOverlay(Bitmap ovsrc) {
        ovSrc = ovsrc;

        ovSrcFinal = ovsrc;
        ovSrcTemporary = ovsrc;
        ovSrc = Bitmap.createScaledBitmap(ovsrc, bitmap.getWidth(), bitmap.getHeight(), false);
        this.overlay_image.setImageBitmap(this.ovSrc);
        loadBitmapForFocusEffectForSeek(this.newRadius, finalX, finalY);
    }

    /**
     * Sets the three pixelate tool icons and labels to white, so the caller can then highlight
     * only the one it picked.
     */
    private void managePixelateColorFilters() {
        pixelate_iv_Brush.setColorFilter(getResources().getColor(R.color.whitetext));
        pixelate_iv_Pixelate.setColorFilter(getResources().getColor(R.color.whitetext));
        pixelate_iv_Reset.setColorFilter(getResources().getColor(R.color.whitetext));
        pixelate_tv_Brush.setTextColor(getResources().getColor(R.color.whitetext));
        pixelate_tv_Pixelate.setTextColor(getResources().getColor(R.color.whitetext));
        pixelate_tv_Reset.setTextColor(getResources().getColor(R.color.whitetext));
    }

    /**
     * Same as the pixelate version, for the blur tool's three buttons.
     */
    private void manageBlurColorFilters() {
        blur_iv_Brush.setColorFilter(getResources().getColor(R.color.whitetext));
        blur_iv_Blur.setColorFilter(getResources().getColor(R.color.whitetext));
        blur_iv_Reset.setColorFilter(getResources().getColor(R.color.whitetext));
        blur_tv_Brush.setTextColor(getResources().getColor(R.color.whitetext));
        blur_tv_Blur.setTextColor(getResources().getColor(R.color.whitetext));
        blur_tv_Reset.setTextColor(getResources().getColor(R.color.whitetext));
    }

    /**
     * Hides all three effect views; each mode switch then shows the one it wants.
     */
    private void manageViews() {
        dslr_View.setVisibility(View.GONE);
        radial_view.setVisibility(View.GONE);
        pixelate_View.setVisibility(View.GONE);
    }

    /**
     * Sets all four bottom-bar icons and labels to white before the caller highlights the chosen
     * mode.
     */
    private void manageSelection() {
        ll_Blur.setColorFilter(getResources().getColor(R.color.whitetext));
        ll_Radial.setColorFilter(getResources().getColor(R.color.whitetext));
        ll_Linear.setColorFilter(getResources().getColor(R.color.whitetext));
        ll_Pixelate.setColorFilter(getResources().getColor(R.color.whitetext));
        ttv_Blur.setTextColor(getResources().getColor(R.color.whitetext));
        ttv_Radial.setTextColor(getResources().getColor(R.color.whitetext));
        ttv_Linear.setTextColor(getResources().getColor(R.color.whitetext));
        ttv_Pixelate.setTextColor(getResources().getColor(R.color.whitetext));
    }

    /**
     * Only two bars report here: the overlay alpha bar set in bindRadialView, and the radius bar
     * attached in the first onPostExecute.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.radial_overlay_transparency:
                // For example, progress 170 gives alpha 171, and the full 254 gives 255, which is
                // fully opaque.
                this.newAlpha = min + progressValue;
                this.overlay_image.setAlpha(this.newAlpha);
                Log.e("overlay_transparency", "" + this.newRadius);
                return;
            case R.id.radial_seekbar:

                // The radius bar's maximum is half the overlay height, so the circle radius or
                // band half-size cannot be set above that from the bar.
                newRadius = progressValue;
                loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
                return;
        }
    }

    /**
     * Builds the overlay shown over the sharp picture: the blurred ovSrc with a feathered hole,
     * plus guide lines. It returns ovSrc rather than the mask, and callers ignore the return
     * value.
     */
    private Bitmap loadBitmapForFocusEffectForSeek(int radius, float x, float y) {
        this.newRadius = radius;
        // Half-height of the linear band; for example, radius 200 gives dis = 130, so the band
        // runs from y - 130 to y + 130.
        int dis = this.newRadius / 2 + 30;
        // The feather width follows the screen width: on a 1080-pixel-wide display the mask edge
        // fades over 108 pixels.
        this.blurRadius = screenWidth / 10;
        // The mask is sized from ovSrc, so ovSrc must already be set. It is set by switchOverlay or
        // onPostExecute; until then this call would fail on null.
        Bitmap resultBitmap = Bitmap.createBitmap(this.ovSrc.getWidth(), this.ovSrc.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasMask = new Canvas(resultBitmap);
        Paint ptBlur = new Paint();
        ptBlur.setStyle(Paint.Style.FILL);
        ptBlur.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        ptBlur.setAntiAlias(true);

        Path ph = new Path();

        // The band spans the full display width, which is never smaller than the resized picture,
        // so it crosses the whole image.
        if (radialMode.equals("linear")) {
            ph.addRect(0, y - dis, width, y + dis, Path.Direction.CW);
        } else {
            ph.addCircle(x, y, this.newRadius, Path.Direction.CW);
        }

        // Paints the feathered shape in the paint's default opaque black onto a transparent
        // canvas; its alpha is what the next step cuts against.
        canvasMask.drawPath(ph, ptBlur);
        // SRC_OUT keeps the overlay only where the shape is absent, scaled by one minus the
        // shape's alpha. The blur stays outside the focus area, fades across the feather, and
        // leaves a hole that shows the sharp picture beneath.
        ptBlur.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        ptBlur.setMaskFilter(null);
        canvasMask.drawBitmap(this.ovSrc, 0.0f, 0.0f, ptBlur);

        if (radialMode.equals("linear")) {
            canvasMask.drawLine(0, y - dis + 15, width, y - dis + 15, blurPaintLine);
            canvasMask.drawLine(0, y + dis - 15, width, y + dis - 15, blurPaintLine);
            canvasMask.drawLine(0, y - dis - 30, width, y - dis - 30, blurPaintLine2);
            canvasMask.drawLine(0, y + dis + 30, width, y + dis + 30, blurPaintLine2);
        } else {
            canvasMask.drawCircle(x, y, this.newRadius - 30, blurPaintLine);
            canvasMask.drawCircle(x, y, this.newRadius + 30, blurPaintLine2);
        }

        this.overlay_image.setImageBitmap(resultBitmap);
        return this.ovSrc;
    }

    /**
     * Scales the image to fit the screen while keeping its aspect ratio, and stores the result in
     * the static bitmap. Other methods read that field: getValueOfFocusRadius, switchOverlay and
     * onPostExecute.
     */
    private Bitmap resizeSelectedImage(Bitmap bitmap1) {
        // ratio3 is width over height and ratio4 is height over width; these scale one side from
        // the other.
        float ratio1 = bitmap1.getWidth();
        float ratio2 = bitmap1.getHeight();
        float ratio3 = ratio1 / ratio2;
        float ratio4 = ratio2 / ratio1;
        float scaledWidth = 0.0f;
        float scaledHeight = 0.0f;
        Log.e("Original Width  " + ratio1, "Original Height " + ratio2);
        Log.e("Original Screen Width  " + screenWidth, "Original Screen Height " + screenHeight);
        Log.e(" Original ratio1  " + ratio3, " Originalratio2" + ratio4);
        // A landscape picture is fitted to the screen width. For example, 4000x3000 on a 1080x1920
        // screen gives 1080x810.
        if (ratio1 > ratio2) {
            scaledWidth = screenWidth;
            scaledHeight = scaledWidth * ratio4;
            Log.e("ratio1  " + ratio3, "ratio2 " + ratio4);
        } else if (ratio2 > ratio1) {
            scaledHeight = screenHeight;
            scaledWidth = scaledHeight * ratio3;


            if (scaledWidth > screenWidth) {
                scaledWidth = screenWidth;
                scaledHeight = scaledWidth * ratio4;
            }

            Log.e("ratio1  " + ratio3, "ratio2 " + ratio4);
        } else {
            scaledWidth = screenWidth;
            scaledHeight = scaledWidth * ratio4;
            Log.e("ratio1  " + ratio3, "ratio2 " + ratio4);
        }

        // The float sizes are cut down to whole pixels here, so the result can be up to one pixel
        // smaller than the computed size.
        Bitmap resized = Bitmap.createBitmap((int) scaledWidth, (int) scaledHeight, Bitmap.Config.ARGB_8888);
        // Each scale is the target size divided by the source size, so the matrix maps the full
        // source onto the new bitmap from its top-left corner.
        float scaleX = scaledWidth / bitmap1.getWidth();
        float scaleY = scaledHeight / bitmap1.getHeight();
        Matrix matrix2 = new Matrix();
        matrix2.setScale(scaleX, scaleY, 0.0f, 0.0f);
        Canvas canvas = new Canvas(resized);
        canvas.setMatrix(matrix2);
        // The filter flag smooths the image while it is scaled through the canvas matrix.
        canvas.drawBitmap(bitmap1, 0.0f, 0.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
        bitmap = resized;
        return resized;

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view is sized to the picture and the overlay to the resized bitmap, so the touch
        // point is mapped into the bitmap's coordinates.
        float x = event.getX() * bitmap.getWidth() / v.getWidth();
        float y = event.getY() * bitmap.getHeight() / v.getHeight();
        this.finalX = x;
        this.finalY = y;
        // The flags stored by the blur-type buttons decide the action. "No name defined" is only a
        // default for a missing key and is never equal to "yes".
        String simple = prefs.getString("simple", "No name defined");
        String line = prefs.getString("line", "No name defined");
        String glass = prefs.getString("glass", "No name defined");
        String box = prefs.getString("box", "No name defined");

        // Every type except the radial one only redraws the mask at the new point. The radial blur
        // is centred on the focus point, so it has to be recomputed in the background.
        if (simple.equals("yes")) {
            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
        } else if (line.equals("yes")) {

            // taskIdle blocks a second background task while one is running. Touches made during
            // that time only update finalX and finalY, which the next run will use.
            if (taskIdle) {
                LongOperation mTask = new LongOperation();
                mTask.execute("");
                taskIdle = false;
            }

        } else if (glass.equals("yes")) {
            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
        } else if (box.equals("yes")) {
            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
        } else {
            loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
        }
        this.alreadyExecuted = true;
        return true;
    }

    /**
     * Renders a Gaussian blur of bitMap offscreen with a fresh GPUImage, after setting the
     * adjuster to 100; LongOperation calls it from its background thread.
     */
    private Bitmap gaussinBlur() {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
        mGPUImage.setFilter(filter);
        new GPUImageFilterTools.FilterAdjuster(filter).adjust(100);
        mGPUImage.requestRender();
        return mGPUImage.getBitmapWithFilterApplied(bitMap);
    }

    /**
     * Same as gaussinBlur, with a box blur filter at adjuster level 100.
     */
    private Bitmap boxBlur() {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
        mGPUImage.setFilter(filter);
        new GPUImageFilterTools.FilterAdjuster(filter).adjust(100);
        mGPUImage.requestRender();
        return mGPUImage.getBitmapWithFilterApplied(bitMap);
    }

    /**
     * Same as gaussinBlur, with a pixelation filter at adjuster level 10.
     */
    private Bitmap pxlrBlur() {
        GPUImage mGPUImage = new GPUImage(this);
        GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
        mGPUImage.setFilter(filter);
        new GPUImageFilterTools.FilterAdjuster(filter).adjust(10);
        mGPUImage.requestRender();
        return mGPUImage.getBitmapWithFilterApplied(bitMap);
    }

    /**
     * Computes the blurred overlays off the UI thread. The first run (while firstPass is true)
     * fills all five preview bitmaps, bitmap1 to bitmap5. Later runs recompute only the one chosen
     * by the preference flags. taskIdle is reset in onPostExecute so that only one task is started
     * at a time from onTouch.
     */
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {

        /**
         * btmp is the variant this run returns; pd is the wait dialog shown while the run is in
         * progress.
         */
        Bitmap btmp;
        ProgressDialog pd;
        // The focus point as it was when the task was made on the UI thread; touches go on
        // changing finalX and finalY while the task runs.
        final float focusX = finalX, focusY = finalY;


        /**
         * Runs on the UI thread before doInBackground and shows the wait dialog, which
         * onPostExecute dismisses.
         */
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(DslrActivity.this);
            pd.setMessage(getResources().getString(R.string.plzwait));
            Log.e("22", "22");
            pd.show();
        }

        /**
         * Computes the variant picked by the flags and returns it; on the first run it also
         * computes the other four. The pixel flag is checked first, and when none of the other
         * flags is "yes" the final branch makes the fast blur.
         */
        @Override
        protected Bitmap doInBackground(String... params) {

            prefs.getString("simple", "No name defined");
            String line = prefs.getString("line", "No name defined");
            String glass = prefs.getString("glass", "No name defined");
            String box = prefs.getString("box", "No name defined");
            String pixel = prefs.getString("pixl", "No name defined");
            if (pixel.equals("yes")) {
                bitmap5 = pxlrBlur();

                btmp = bitmap5;

                // firstPass is true only on the first run. That run also builds the other four
                // previews, so the footer thumbnails can all be filled in onPostExecute.
                if (firstPass) {
                    bitmap1 = ExifUtils.fastblur(bitMap, 1, 60);
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, bitMap.getWidth() / 2, bitMap.getHeight() / 2, 0.02f);
                    bitmap3 = gaussinBlur();
                    bitmap4 = boxBlur();
                    firstPass = false;
                }


            } else if (line.equals("yes")) {
                // A coordinate of 0 counts as no focus point yet, so the radial blur is then
                // centred on the picture, as it is on the first run before any touch.
                if (focusX != 0 && focusY != 0) {
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, focusX, focusY, 0.02f);
                } else {
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, bitMap.getWidth() / 2, bitMap.getHeight() / 2, 0.02f);
                }

                btmp = bitmap2;
                if (firstPass) {
                    bitmap1 = ExifUtils.fastblur(bitMap, 1, 60);

                    bitmap3 = gaussinBlur();
                    bitmap4 = boxBlur();
                    bitmap5 = pxlrBlur();
                    firstPass = false;
                }


            } else if (glass.equals("yes")) {
                bitmap3 = gaussinBlur();

                btmp = bitmap3;
                if (firstPass) {
                    bitmap1 = ExifUtils.fastblur(bitMap, 1, 60);
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, bitMap.getWidth() / 2, bitMap.getHeight() / 2, 0.02f);
                    bitmap4 = boxBlur();
                    bitmap5 = pxlrBlur();
                    firstPass = false;
                }

            } else if (box.equals("yes")) {
                bitmap4 = boxBlur();

                btmp = bitmap4;
                if (firstPass) {
                    bitmap1 = ExifUtils.fastblur(bitMap, 1, 60);
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, bitMap.getWidth() / 2, bitMap.getHeight() / 2, 0.02f);
                    bitmap3 = gaussinBlur();
                    bitmap5 = pxlrBlur();
                    firstPass = false;
                }

            } else {
                bitmap1 = ExifUtils.fastblur(bitMap, 1, 60);

                btmp = bitmap1;
                if (firstPass) {
                    bitmap2 = RadialBlur.doRadialBlur(bitMap, bitMap.getWidth() / 2, bitMap.getHeight() / 2, 0.02f);
                    bitmap3 = gaussinBlur();
                    bitmap4 = boxBlur();
                    bitmap5 = pxlrBlur();
                    firstPass = false;
                }

            }

            return btmp;

        }


        @Override
        protected void onPostExecute(Bitmap blured) {
            // Runs on the UI thread, so it can update the views and the fields read by the mask
            // code.
            pd.dismiss();

            // The result becomes the overlay, scaled to the resized picture like in switchOverlay,
            // and must be set before any loadBitmapForFocusEffectForSeek call below.
            ovSrc = blured;
            ovSrcFinal = blured;
            ovSrcTemporary = ovSrc;
            ovSrc = Bitmap.createScaledBitmap(blured, bitmap.getWidth(), bitmap.getHeight(), false);
            overlay_image.setImageBitmap(ovSrc);


            // firstResult holds until the first result arrives. That pass sets up the radius seek
            // bar, centres the focus point and fills the footer thumbnails. Later results only
            // redraw the mask.
            if (firstResult) {
                imageView.setImageBitmap(DslrActivity.bitmap);
                // Both terms are half the overlay height, so the radius bar runs up to half the
                // height and starts at a quarter. For example, an 810-pixel-high overlay gives a
                // maximum of 405 and a start of 202.
                float radiusFirst = ovSrc.getHeight() / 2;
                float radiusSecond = ovSrc.getHeight() / 2;
                float radius = radiusFirst > radiusSecond ? radiusFirst : radiusSecond;
                radial_seekbar.setMax((int) radius);
                newRadius = (int) (radius / 2);

                radial_seekbar.setProgress(newRadius);

                // The radius listener is attached only after the maximum and starting progress are
                // set, so those setup changes do not trigger extra redraws.
                radial_seekbar.setOnSeekBarChangeListener(DslrActivity.this);
                // The first focus point is the centre of the overlay, and touches replace it
                // later.
                finalX = ovSrc.getWidth() / 2;
                finalY = ovSrc.getHeight() / 2;
                loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
                // The footer thumbnails are filled only once; later runs replace a bitmap field
                // but not its thumbnail.
                img1.setImageBitmap(bitmap1);
                img2.setImageBitmap(bitmap2);
                img3.setImageBitmap(bitmap3);
                img4.setImageBitmap(bitmap4);
                img5.setImageBitmap(bitmap5);
                radial_footer.setVisibility(View.VISIBLE);

                firstResult = false;

            } else {

                loadBitmapForFocusEffectForSeek(newRadius, finalX, finalY);
            }
            // Allows onTouch to start the next run now that this result is shown.
            taskIdle = true;
        }


    }
}
