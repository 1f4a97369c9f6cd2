/*
 * Lets the user lay one of sixteen frame drawables over the working image, and on Next stores a
 * snapshot of the sized preview container back into EditingActivity.originalBitmap. onCreate
 * starts an interstitial ad load, reads the shared bitmap, then binds the top bar, the preview
 * container sized from Glob, the image views, the compare button and the frame strip. A strip tap
 * sets the adapter's selection and puts that entry's frame into iv_Frame, or clears iv_Frame for
 * the first entry. Next shows a ready ad and captures after it is dismissed, or reloads the ad and
 * captures at once.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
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
import com.syrinix.dslr.EditorPart.Frame.FrameAdapter;
import com.syrinix.dslr.EditorPart.Frame.FrameModel;
import com.syrinix.dslr.EditorPart.Views.HorizontalListView;
import com.syrinix.dslr.EditorPart.Views.SharedPreference;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import java.util.ArrayList;

public class FrameActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken from EditingActivity.originalBitmap in onCreate and shown in frame_iv_Original_Image.
     */
    private Bitmap frameBitmap;
    private FrameLayout frame_fl_Main, ad_Frame;
    private ImageView iv_Frame, frame_iv_Original_Image, frame_iv_Compare, frame_iv_CompareImage;
    private FrameAdapter frameAdapter;
    private ArrayList<FrameModel> frameList;
    private SharedPreference sharedPreference;
    private HorizontalListView grid_Frame;
    private ImageView frame_Back, frame_Next;
    private AdRequest adRequest2;
    private com.facebook.ads.InterstitialAd fbFullad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        loadFbFullad();
        // Must be read before bindViews, which displays frameBitmap.
        frameBitmap = EditingActivity.originalBitmap;
        sharedPreference = new SharedPreference(getApplicationContext());
        bindViews();
    }

    private void loadFbFullad() {
        fbFullad = new com.facebook.ads.InterstitialAd(FrameActivity.this, "YOUR_FRAME_INTERSTITIAL_PLACEMENT_ID");
        fbFullad.loadAd();
    }

    private void bindViews() {
        bindTopBar();

        ad_Frame = findViewById(R.id.ad_Frame);
        // ad_Frame is hidden as soon as it is bound, and nothing later in this class shows it.
        ad_Frame.setVisibility(View.GONE);

        frame_fl_Main = findViewById(R.id.frame_fl_Main);
        // Sizes the preview container to Glob.finalBitmapWidth by Glob.finalBitmapHeight, centred,
        // so once it is laid out the snapshot taken on Next has those dimensions; for example, 720
        // by 960 gives a 720 by 960 bitmap.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Glob.finalBitmapWidth, Glob.finalBitmapHeight, Gravity.CENTER);
        frame_fl_Main.setLayoutParams(params);

        iv_Frame = findViewById(R.id.iv_Frame);

        frame_iv_Original_Image = findViewById(R.id.frame_iv_Original_Image);
        frame_iv_Original_Image.setImageBitmap(frameBitmap);
        frame_iv_Original_Image.setOnClickListener(this);

        frame_iv_CompareImage = findViewById(R.id.frame_iv_CompareImage);
        frame_iv_CompareImage.setImageBitmap(EditingActivity.originalBitmap);

        frame_iv_Compare = findViewById(R.id.frame_iv_Compare);
        frame_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The unframed overlay is shown while the button is held and hidden on ACTION_UP
                // or ACTION_CANCEL. Other actions return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        frame_iv_CompareImage.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        frame_iv_CompareImage.setVisibility(View.GONE);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
        bindFooterBar();
    }

    private void bindFooterBar() {
        grid_Frame = findViewById(R.id.grid_Frame);

        setArrayListForFrame();

        frameAdapter = new FrameAdapter(this, frameList);
        grid_Frame.setAdapter(frameAdapter);
        grid_Frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                frameAdapter.setSelectedPotion(position);
                frameAdapter.notifyDataSetChanged();
                // Entry 0 holds the none icon in both slots, so it is handled separately: resource
                // id 0 clears iv_Frame instead of showing that icon as a frame.
                if (position == 0) {
                    iv_Frame.setImageResource(0);
                } else {
                    // Any other position loads the id that entry returns from getFrmId; for
                    // example, position 5 reads the entry built with frame_thumb_5.
                    iv_Frame.setImageResource(frameList.get(position).getFrmId());
                }
            }
        });
    }

    /**
     * Index 0 is the none entry, and index n from 1 to 16 pairs frame_thumb_n with framen,
     * matching the positions used in onItemClick.
     */
    private void setArrayListForFrame() {
        frameList = new ArrayList<>();

        frameList.add(new FrameModel(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        frameList.add(new FrameModel(R.drawable.frame_thumb_1, R.drawable.frame1));
        frameList.add(new FrameModel(R.drawable.frame_thumb_2, R.drawable.frame2));
        frameList.add(new FrameModel(R.drawable.frame_thumb_3, R.drawable.frame3));
        frameList.add(new FrameModel(R.drawable.frame_thumb_4, R.drawable.frame4));
        frameList.add(new FrameModel(R.drawable.frame_thumb_5, R.drawable.frame5));
        frameList.add(new FrameModel(R.drawable.frame_thumb_6, R.drawable.frame6));
        frameList.add(new FrameModel(R.drawable.frame_thumb_7, R.drawable.frame7));
        frameList.add(new FrameModel(R.drawable.frame_thumb_8, R.drawable.frame8));
        frameList.add(new FrameModel(R.drawable.frame_thumb_9, R.drawable.frame9));
        frameList.add(new FrameModel(R.drawable.frame_thumb_10, R.drawable.frame10));
        frameList.add(new FrameModel(R.drawable.frame_thumb_11, R.drawable.frame11));
        frameList.add(new FrameModel(R.drawable.frame_thumb_12, R.drawable.frame12));
        frameList.add(new FrameModel(R.drawable.frame_thumb_13, R.drawable.frame13));
        frameList.add(new FrameModel(R.drawable.frame_thumb_14, R.drawable.frame14));
        frameList.add(new FrameModel(R.drawable.frame_thumb_15, R.drawable.frame15));
        frameList.add(new FrameModel(R.drawable.frame_thumb_16, R.drawable.frame16));
    }

    private void bindTopBar() {
        frame_Back = findViewById(R.id.frame_Back);
        frame_Back.setOnClickListener(this);
        frame_Next = findViewById(R.id.frame_Next);
        frame_Next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_Back:
                finish();
                break;

            case R.id.frame_Next:

                // A ready ad is shown and the capture waits for its dismissal. Otherwise a new
                // load starts, and frame_fl_Main is captured into the shared bitmap before the
                // screen closes.
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    EditingActivity.originalBitmap = getLayoutBitmap(frame_fl_Main);
                    finish();
                }

                // Attached after the branch to whichever instance fbFullad then holds. Only
                // onInterstitialDismissed does work: it reloads the ad, captures the container and
                // finishes.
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
                        EditingActivity.originalBitmap = getLayoutBitmap(frame_fl_Main);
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
     * Draws the container at its laid-out size into a new ARGB_8888 bitmap. A width or height of
     * zero makes Bitmap.createBitmap throw.
     */
    private Bitmap getLayoutBitmap(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas);
        return returnedBitmap;
    }
}
