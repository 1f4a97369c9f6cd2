/*
 * Hosts the main photo-editing screen: it shows the current picture, opens one tool screen per
 * footer button for a result, keeps an undo/redo history of bitmaps, and saves the composed
 * picture to external storage. The picture being edited lives in the public static originalBitmap;
 * onActivityResult ignores the returned Intent and pushes whatever that field holds onto the undo
 * list, and undoTask and redoTask move entries between the two static lists. Each tool launch and
 * the save step are gated by a full-screen ad: a loaded ad is shown and the action runs when it is
 * dismissed, otherwise a new ad is requested and the action runs at once. Saving renders the image
 * container to a bitmap, trims its fully transparent border, writes a JPEG and opens the result
 * screen.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.syrinix.dslr.Activities.ImageSaveFinalActivity;
import com.syrinix.dslr.EditorPart.Views.SharedPreference;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; a code
     * outside this set adds nothing to the history.
     */
    public static final int RE_ROTATE = 1, RE_ADJUST = 2, RE_AUTO_CONTRAST = 3, RE_DRAW = 4,
            RE_EFFECT = 5, RE_FRAME = 6, RE_STICKER = 7, RE_TEXT = 8, RE_CROP = 9;

    /**
     * originalBitmap is the picture currently shown and the one read back after each tool returns;
     * finalimageBitmap holds the last trimmed render made by SaveTask. Both are static, so they
     * outlive this activity instance.
     */
    public static Bitmap originalBitmap ,  finalimageBitmap;
    private FrameLayout fl_ImageContainer;
    private ImageView iv_Original_Image, iv_CompareImage, iv_Compare, editing_Back, editing_Next;
    private ImageView ll_Crop, ll_Rotate, ll_Adjust, ll_Auto_Contrast, ll_Draw, ll_Effect,
            ll_Frame, ll_Sticker, ll_Text, undo, redo;
    private LinearLayout lll_Crop;
    /**
     * Index 0 of undoBitmap is the starting picture and undoTask never removes it, so after
     * onCreate the list keeps at least one entry and its last entry is the current picture.
     * redoBitmap keeps undone entries with the most recently undone at the end. Being static, both
     * keep their contents until the next onCreate clears them.
     */
    public static ArrayList<Bitmap> undoBitmap = new ArrayList<>(), redoBitmap = new ArrayList<>();

    /**
     * Each call to loadFbFullad replaces this with a new object, so a listener must be set after
     * that call to reach the ad the field now holds.
     */
    private InterstitialAd fbFullad;
    private AdRequest adRequest2;
    /**
     * Running count of saved files, kept in preferences under the key fileCount by saveImage.
     */
    private Integer fileCount;
    private SharedPreference sharedPreference;
    /**
     * Absolute filesystem path, not a URI, of the most recently saved JPEG; set by saveImage.
     */
    public static String urlForShareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);

        // Starting the ad load here gives it time to finish before the first button press checks
        // isAdLoaded.
        loadFbFullad();
        originalBitmap = Glob.finalBitmap;
        // The history is reset and seeded with the starting picture before any view is bound;
        // without the seed, the first undo would find a size other than 1 and read index -1, which
        // throws.
        undoBitmap.clear();
        redoBitmap.clear();
        undoBitmap.add(originalBitmap);
        sharedPreference = new SharedPreference(getApplicationContext());

        bindViews();
        // The crop row is offered only when Glob.isFromCamera is set; otherwise GONE removes the
        // whole row from the layout rather than leaving a blank space.
        if(Glob.isFromCamera){
            lll_Crop.setVisibility(View.VISIBLE);
        }else {
            lll_Crop.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh interstitial and starts loading it; loadAd returns before the ad is ready, so
     * callers test isAdLoaded later instead of showing it here.
     */
    private void loadFbFullad(){
        fbFullad = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        fbFullad.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applies originalBitmap each time the screen returns to the front, so the view matches
        // the static field even if it was replaced while another screen was on top.
        iv_Original_Image.setImageBitmap(originalBitmap);
    }

    private void bindViews() {
        bindTopBar();
        fl_ImageContainer = findViewById(R.id.fl_Image_Container);
        iv_Original_Image = findViewById(R.id.iv_Original_Image);
        iv_Original_Image.setImageBitmap(originalBitmap);
        iv_CompareImage = findViewById(R.id.iv_CompareImage);
        // The compare layer keeps Glob.finalBitmap, the picture the session started with, while
        // iv_Original_Image follows the edits.
        iv_CompareImage.setImageBitmap(Glob.finalBitmap);
        iv_Compare = findViewById(R.id.iv_Compare);
        // Hold to compare. Press shows the unedited image, and release or a cancelled gesture
        // hides it. Other touch actions return false so they are not consumed.
        iv_Compare.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        iv_CompareImage.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        iv_CompareImage.setVisibility(View.GONE);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        bindFooter();
    }

    private void bindTopBar() {
            editing_Back = findViewById(R.id.editing_Back);
            editing_Back.setOnClickListener(this);
            editing_Next = findViewById(R.id.editing_Next);
            editing_Next.setOnClickListener(this);

            undo = findViewById(R.id.undo);
            undo.setOnClickListener(this);
            redo = findViewById(R.id.redo);
            redo.setOnClickListener(this);
    }

    /**
     * lll_Crop is only looked up so onCreate can set its visibility; it gets no click listener,
     * unlike ll_Crop and the other tool buttons.
     */
    private void bindFooter() {
        lll_Crop = findViewById(R.id.lll_Crop);
            ll_Crop = findViewById(R.id.ll_Crop);
            ll_Crop.setOnClickListener(this);
            ll_Rotate = findViewById(R.id.ll_Rotate);
            ll_Rotate.setOnClickListener(this);
            ll_Adjust = findViewById(R.id.ll_Adjust);
            ll_Adjust.setOnClickListener(this);
            ll_Auto_Contrast = findViewById(R.id.ll_Auto_Contrast);
            ll_Auto_Contrast.setOnClickListener(this);
            ll_Draw = findViewById(R.id.ll_Draw);
            ll_Draw.setOnClickListener(this);
            ll_Effect = findViewById(R.id.ll_Effect);
            ll_Effect.setOnClickListener(this);
            ll_Frame = findViewById(R.id.ll_Frame);
            ll_Frame.setOnClickListener(this);
            ll_Sticker = findViewById(R.id.ll_Sticker);
            ll_Sticker.setOnClickListener(this);
            ll_Text = findViewById(R.id.ll_Text);
            ll_Text.setOnClickListener(this);

    }

    /**
     * True when an active network exists and is connected or connecting; a null NetworkInfo,
     * meaning no active network, gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        // The current picture's size is written to Glob on every click, back, undo and redo
        // included, so it is already set when any tool screen starts.
        Glob.finalBitmapHeight = originalBitmap.getHeight();
        Glob.finalBitmapWidth = originalBitmap.getWidth();

        switch (v.getId()){
            case R.id.editing_Back : finish();break;

            // Ad gating shared by Next and all nine tool buttons: with a loaded ad, show it and
            // let the listener below run the action on dismissal; otherwise request a new ad and
            // run the action immediately, so the user never waits for an ad to load.
            case R.id.editing_Next :if(fbFullad.isAdLoaded()){
                fbFullad.show();
            }else {
                loadFbFullad();
                SaveTask();
            }
                // The listener is attached after the branch, so it lands on whatever fbFullad
                // holds now: the ad just shown, or in the else branch the new unshown ad, whose
                // listener the next click replaces right after calling show. Only the dismissal
                // callback does anything.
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
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // A new ad is requested before saving so the next gated action has one
                        // loading.
                        loadFbFullad();

                        SaveTask();
                    }
                });
                break;

            case R.id.ll_Crop : if(fbFullad.isAdLoaded()){
                fbFullad.show();
            }else {
                loadFbFullad();
                startActivityForResult(new Intent(this, CropActivity2.class), RE_CROP);
            }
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
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        startActivityForResult(new Intent(EditingActivity.this, CropActivity2.class), RE_CROP);
                    }
                });
                break;

            case R.id.ll_Rotate : if(fbFullad.isAdLoaded()){
            fbFullad.show();
        }else {
            loadFbFullad();
            startActivityForResult(new Intent(this, RotateActivity.class), RE_ROTATE);
        }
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
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadFbFullad();
                    startActivityForResult(new Intent(EditingActivity.this, RotateActivity.class), RE_ROTATE);
                }
            });
            break;

            case R.id.ll_Adjust :if(fbFullad.isAdLoaded()){
                fbFullad.show();
            }else {
                loadFbFullad();
                startActivityForResult(new Intent(this, AdjustActivity.class), RE_ADJUST);
            }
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
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        startActivityForResult(new Intent(EditingActivity.this, AdjustActivity.class), RE_ROTATE);

                    }
                });


                break;

            case R.id.ll_Auto_Contrast :if(fbFullad.isAdLoaded()){
                fbFullad.show();
            }else {
                loadFbFullad();
                startActivityForResult(new Intent(this, AutoContrastActivity.class), RE_AUTO_CONTRAST);
            }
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
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        startActivityForResult(new Intent(EditingActivity.this, AutoContrastActivity.class), RE_AUTO_CONTRAST);
                    }
                });
                break;

            case R.id.ll_Draw : if(fbFullad.isAdLoaded()){
                fbFullad.show();
            }else {
                loadFbFullad();
                startActivityForResult(new Intent(this, DrawActivity.class), RE_DRAW);
            }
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
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        startActivityForResult(new Intent(EditingActivity.this, DrawActivity.class), RE_DRAW);

                    }
                });

                break;

            case R.id.ll_Effect : if(fbFullad.isAdLoaded()){
                fbFullad.show();
            }else {
                loadFbFullad();
                startActivityForResult(new Intent(this, EffectActivity.class), RE_EFFECT);
            }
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
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        startActivityForResult(new Intent(EditingActivity.this, EffectActivity.class), RE_EFFECT);

                    }
                });
                break;

            case R.id.ll_Frame :if(fbFullad.isAdLoaded()){
                fbFullad.show();
            }else {
                loadFbFullad();
                startActivityForResult(new Intent(this, FrameActivity.class), RE_FRAME);
            }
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
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        startActivityForResult(new Intent(EditingActivity.this, FrameActivity.class), RE_FRAME);

                    }
                });
                break;

            case R.id.ll_Sticker : if(fbFullad.isAdLoaded()){
                fbFullad.show();
            }else {
                loadFbFullad();
                startActivityForResult(new Intent(this, StickerActivity.class), RE_STICKER);
            }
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
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        startActivityForResult(new Intent(EditingActivity.this, StickerActivity.class), RE_STICKER);

                    }
                });
                break;

            case R.id.ll_Text : if(fbFullad.isAdLoaded()){
                fbFullad.show();
            }else {
                loadFbFullad();
                startActivityForResult(new Intent(this, TextActivity.class), RE_TEXT);
            }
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
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        startActivityForResult(new Intent(EditingActivity.this, TextActivity.class), RE_TEXT);

                    }
                });
                break;

            case R.id.undo :undoTask();break;
            case R.id.redo :redoTask();break;
        }
    }

    /**
     * Moves the newest history entry to the redo list and shows the one beneath it. Example: undo
     * [A, B, C], redo [] becomes undo [A, B], redo [C], showing B; a second call gives undo [A],
     * redo [C, B]. With only the base entry left it shows a toast and changes nothing.
     */
    private void undoTask() {
        if(undoBitmap.size() == 1){
            Toast.makeText(this, "No Task to undo", Toast.LENGTH_SHORT).show();
        }
        else {
            redoBitmap.add(undoBitmap.get(undoBitmap.size()-1));
            undoBitmap.remove((undoBitmap.size()-1));
            // With only the base entry left, Glob.finalBitmap is shown; onCreate put that same
            // object at index 0, so the two differ only if Glob.finalBitmap was reassigned since.
            if (undoBitmap.size() == 1) {
                originalBitmap = Glob.finalBitmap;
            } else {
                originalBitmap = undoBitmap.get(undoBitmap.size() - 1);
            }
            iv_Original_Image.setImageBitmap(originalBitmap);
        }
    }
    /**
     * Reverses the last undo: the newest redo entry goes back on top of undoBitmap and becomes
     * originalBitmap. Continuing the example, redo [C, B] turns undo [A] into undo [A, B] and
     * leaves redo [C]. An empty redo list only shows a toast.
     */
    private void redoTask() {
        if(redoBitmap.size() == 0){
            Toast.makeText(this, "No Task to redo", Toast.LENGTH_SHORT).show();
        }
        else {
            undoBitmap.add(redoBitmap.get(redoBitmap.size()-1));
            redoBitmap.remove((redoBitmap.size()-1));
            originalBitmap = undoBitmap.get(undoBitmap.size() - 1);
            iv_Original_Image.setImageBitmap(originalBitmap);
        }
    }

        private void SaveTask() {

            // Captures the whole image container as drawn on screen, not originalBitmap alone, so
            // the saved picture is what the container displays.
            finalimageBitmap = getLayoutBitmap(fl_ImageContainer);
            // If every pixel of the render is transparent the trim returns null; compress then
            // throws inside saveImage's try block, which returns false, so the failure toast
            // appears.
            finalimageBitmap = CropBitmapTransparency(finalimageBitmap);

            // The result screen opens only for a written file, since it shows and shares that file.
            if (saveImage(finalimageBitmap)) {
                startActivity(new Intent(this, ImageSaveFinalActivity.class));
            } else {
                Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size. The
     * view must already be laid out, since Bitmap.createBitmap throws IllegalArgumentException for
     * a width or height of 0. Pixels the view does not paint stay fully transparent, which the
     * trim step depends on.
     */
    private Bitmap getLayoutBitmap(View layout){
        Bitmap returnbitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnbitmap);
        layout.draw(canvas);
        return returnbitmap;
    }

    /**
     * Finds the bounding box of pixels with nonzero alpha and returns that region as a new bitmap,
     * or null if there is none. The bounds start inverted, min at the size and max at -1, so the
     * first visible pixel sets all four. Example: in a 4x3 bitmap where only (1,1) and (2,1) have
     * alpha, the box is x 1..2, y 1..1. Every pixel is read with getPixel, so cost grows with
     * width times height.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
    {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for(int y = 0; y < sourceBitmap.getHeight(); y++)
        {
            for(int x = 0; x < sourceBitmap.getWidth(); x++)
            {
                // getPixel returns a packed ARGB int; shifting right by 24 and masking with 255
                // leaves the alpha byte, 0 to 255, whatever the sign of the int.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if(alpha > 0)   // pixel is not 100% transparent
                {
                    if(x < minX)
                        minX = x;
                    if(x > maxX)
                        maxX = x;
                    if(y < minY)
                        minY = y;
                    if(y > maxY)
                        maxY = y;
                }
            }
        }
        // With no visible pixel, maxX stays at -1, below minX. Otherwise the +1 makes the size
        // include both edges: x 1..2 is 2 pixels wide, so the example yields a 2x1 bitmap taken
        // from (1,1).
        if((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Writes the image as a JPEG at quality 100 into the edit folder on external storage, creating
     * the folder if needed. Returns whether the file was written.
     */
    private boolean saveImage(Bitmap image) {
        // Files go in the folder named by Glob.Edit_Folder_name under the external storage root;
        // mkdirs does nothing when the folder exists, and a folder that cannot be made shows up as
        // the exception caught below.
        File folder = Environment.getExternalStorageDirectory();
        File dir = new File(folder.getAbsolutePath() + "/" + Glob.Edit_Folder_name);

        dir.mkdirs();

        // The stored counter is read, incremented and written back before use, so each save takes
        // the next number even across app restarts; the value is then read back from preferences.
        fileCount = SharedPreference.getPreferenceCount(this, "fileCount", 0);
        fileCount = fileCount + 1;
        SharedPreference.setPreferenceCount(this, "fileCount", fileCount);
        fileCount = SharedPreference.getPreferenceCount(this, "fileCount", 0);

        long timestamp = System.currentTimeMillis() / 1000;

        // File name is the time in whole seconds followed directly by the counter with no
        // separator; a time of 1234 and a counter of 5 give 12345.jpg.
        String pathNew = String.valueOf(timestamp) + fileCount + ".jpg";
        File file = new File(dir, pathNew);
        file.renameTo(file);

        String cacheuri = "file://" + folder.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + pathNew;

        urlForShareImage = folder.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + pathNew;

        Log.e("urlForShareImage", urlForShareImage);

        Log.d("cache uri=", cacheuri);

        OutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            // compress reports whether encoding succeeded, and that flag is returned, though the
            // stream is closed and the media scan sent either way. JPEG keeps no alpha channel, so
            // transparency is not preserved in the file.
            boolean written = image.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            Log.e("file send is this:-", "" + Uri.fromFile(file));
            // Asks the media scanner to index the new file so gallery apps can list it.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(file)));
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Runs when a tool screen returns; it reads neither resultCode nor data, only the static
     * originalBitmap. Example: undo [A, B], redo [C], and the tool left originalBitmap as D: D is
     * not B, so redo is cleared and undo becomes [A, B, D]. If the tool left it as B, redo keeps C
     * and undo becomes [A, B, B].
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The current originalBitmap is pushed whatever resultCode is, so even a cancelled tool
        // adds a history entry. A tool that changed the picture starts a new line of history, so
        // nothing is left to redo.
        if (originalBitmap != undoBitmap.get(undoBitmap.size() - 1)) {
            redoBitmap.clear();
        }
        // All nine request codes push and display the picture the same way; an unlisted code
        // leaves history and view unchanged.
        switch (requestCode){
            case RE_ROTATE: undoBitmap.add(originalBitmap);
                iv_Original_Image.setImageBitmap(originalBitmap); break;

            case RE_ADJUST: undoBitmap.add(originalBitmap);
                iv_Original_Image.setImageBitmap(originalBitmap); break;

            case RE_AUTO_CONTRAST: undoBitmap.add(originalBitmap);
                iv_Original_Image.setImageBitmap(originalBitmap); break;

            case RE_DRAW: undoBitmap.add(originalBitmap);
                iv_Original_Image.setImageBitmap(originalBitmap); break;

            case RE_EFFECT: undoBitmap.add(originalBitmap);
                iv_Original_Image.setImageBitmap(originalBitmap); break;

            case RE_FRAME: undoBitmap.add(originalBitmap);
                iv_Original_Image.setImageBitmap(originalBitmap); break;

            case RE_STICKER: undoBitmap.add(originalBitmap);
                iv_Original_Image.setImageBitmap(originalBitmap); break;

            case RE_TEXT: undoBitmap.add(originalBitmap);
                iv_Original_Image.setImageBitmap(originalBitmap); break;

            case RE_CROP: undoBitmap.add(originalBitmap);
                iv_Original_Image.setImageBitmap(originalBitmap); break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
