/*
 * Lets the user place and stack stickers over the image from EditingActivity.originalBitmap, then
 * writes a snapshot of the result back to that field. Stickers are StickerView instances added to
 * fl_Sticker from a full-screen picker dialog, and mStickers mirrors their drawing order so onTop
 * can raise one. mCurrentView holds the one sticker in edit mode; the onTouch callback clears edit
 * mode before every snapshot and whenever the base image is tapped. Next either shows a loaded
 * interstitial and saves after it is dismissed, or saves and finishes at once; Back finishes
 * without saving.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.syrinix.dslr.EditorPart.Sticker.StickerAdapter;
import com.syrinix.dslr.EditorPart.stickerviewNew.OnTouch;
import com.syrinix.dslr.EditorPart.stickerviewNew.StickerView;
import com.syrinix.dslr.R;

import java.util.ArrayList;

public class StickerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds every sticker added to fl_Sticker, in the order they are drawn; the last element is
     * the topmost, which onTop relies on.
     */
    private ArrayList<View> mStickers = new ArrayList<>();
    private FrameLayout sticker_fl_Main;
    private ImageView sticker_iv_Original_Image;
    private ImageView sticker_iv_CompareImage;
    private ImageView sticker_iv_Compare;
    private ImageView sticker_Back;
    private ImageView sticker_Next;
    private ImageView ll_Add_Sticker;

    private Bitmap stickerBitmap;
    public static final int REQUEST_CODE_GALLERY = 1;
    private FrameLayout fl_Sticker;
    /**
     * The sticker currently in edit mode, or null before the first sticker is added;
     * setCurrentEdit and onEdit switch the old one off before switching the new one on.
     */
    private StickerView mCurrentView;
    private StickerAdapter stickerAdapter;
    /**
     * Resource ids for the set currently shown in the picker. Grid position i maps to element i,
     * so the list is cleared and refilled before each new adapter is built.
     */
    private ArrayList<Integer> stickerlist;
    private int stickerId;
    private InterstitialAd fbFullad;

    private void loadFbFullad() {
        fbFullad = new InterstitialAd(this, "YOUR_FB_STICKER_PLACEMENT_ID");
        fbFullad.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        // The base image and the compare image are both set from this shared static, so at this
        // point they show the same bitmap.
        stickerBitmap = EditingActivity.originalBitmap;
        loadFbFullad();
        bindViews();
    }

    private void bindViews() {

        bindTopBar();

        sticker_fl_Main = findViewById(R.id.sticker_fl_Main);
        fl_Sticker = findViewById(R.id.fl_Sticker);

        sticker_iv_Original_Image = findViewById(R.id.sticker_iv_Original_Image);
        sticker_iv_Original_Image.setImageBitmap(stickerBitmap);
        // Tapping the base image takes the current sticker out of edit mode, through the
        // sticker_iv_Original_Image case in onClick.
        sticker_iv_Original_Image.setOnClickListener(this);

        sticker_iv_CompareImage = findViewById(R.id.sticker_iv_CompareImage);
        sticker_iv_CompareImage.setImageBitmap(EditingActivity.originalBitmap);

        sticker_iv_Compare = findViewById(R.id.sticker_iv_Compare);
        // Press and hold shows the unedited compare image over the stickers, and release or a
        // cancelled gesture hides it. Any other action returns false and is not consumed.
        sticker_iv_Compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sticker_iv_CompareImage.setVisibility(ImageView.VISIBLE);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        sticker_iv_CompareImage.setVisibility(ImageView.GONE);
                        break;
                    default:
                        return false;
                }
                return true;
            }

        });

        bindFooterBar();

        // No sticker exists yet at this point, so mCurrentView is null and this call changes
        // nothing.
        selectsticker();

    }

    /**
     * Takes the current sticker out of edit mode through onTouch; it runs before the picker opens,
     * so the previous sticker is no longer being edited.
     */
    private void selectsticker() {


        onTouch.removeBorder();
    }

    private void bindFooterBar() {

        ll_Add_Sticker = findViewById(R.id.ll_Add_Sticker);
        ll_Add_Sticker.setOnClickListener(this);
    }

    private void bindTopBar() {

        sticker_Back = findViewById(R.id.sticker_Back);
        sticker_Back.setOnClickListener(this);

        sticker_Next = findViewById(R.id.sticker_Next);
        sticker_Next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sticker_Back:
                finish();
                break;

            // With an ad ready, the ad is shown and the save runs later in
            // onInterstitialDismissed; otherwise the save runs now and a new ad is requested.
            case R.id.sticker_Next:
                if (fbFullad.isAdLoaded()) {
                    fbFullad.show();
                } else {
                    loadFbFullad();
                    // Leaves edit mode before drawing, so the current sticker is captured as it
                    // looks when it is not being edited.
                    onTouch.removeBorder();
                    EditingActivity.originalBitmap = getLayoutBitmap(sticker_fl_Main);
                    finish();
                }
                fbFullad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullad();
                        onTouch.removeBorder();
                        EditingActivity.originalBitmap = getLayoutBitmap(sticker_fl_Main);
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

            case R.id.ll_Add_Sticker:
                selectsticker();
                showStickerDialog();
                break;

            case R.id.sticker_iv_Original_Image:
                onTouch.removeBorder();
                break;
        }

    }

    /**
     * Draws sticker_fl_Main and all its children, the base image and every sticker, into a new
     * ARGB_8888 bitmap of its current size; a zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    private Bitmap getLayoutBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Shared callback that clears edit mode on mCurrentView; the null check is needed because it
     * can run before any sticker has been added.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
        }
    };

    /**
     * Moves edit mode to the given sticker, switching the previous one off first so that only one
     * sticker is in edit mode; stickerView must not be null.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    public void showStickerDialog() {

        // Uses a full-screen theme with a transparent window background; a touch outside the
        // dialog or a tap on the back icon dismisses it without adding a sticker.
        final Dialog dial = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dial.setContentView(R.layout.sticker_dialog);
        dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dial.setCanceledOnTouchOutside(true);

        ImageView back_dialog = dial.findViewById(R.id.back_dialog);
        back_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dial.dismiss();
            }
        });
        stickerlist = new ArrayList<>();
        final GridView grid_sticker = dial.findViewById(R.id.gridStickerList);
        // The picker opens on the first set. The c1, c2 and c4 buttons swap the grid to their own
        // set by clearing the list, refilling it and attaching a new adapter.
        setStickerList1();
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
        grid_sticker.setAdapter(stickerAdapter);

        ImageView c1 = dial.findViewById(R.id.c1);
        ImageView c2 = dial.findViewById(R.id.c2);
        ImageView c4 = dial.findViewById(R.id.c4);

        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerlist.clear();
                setStickerList1();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
                grid_sticker.setAdapter(stickerAdapter);
            }
        });

        c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerlist.clear();
                setStickerList2();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
                grid_sticker.setAdapter(stickerAdapter);

            }
        });

        c4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerlist.clear();
                setStickerList4();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
                grid_sticker.setAdapter(stickerAdapter);
            }
        });

        grid_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final StickerView stickerView = new StickerView(StickerActivity.this);
                // Position i indexes stickerlist, so this gives the resource id of the tapped cell
                // in whichever set is showing.
                stickerId = stickerlist.get(i);
                stickerView.setImageResource(stickerId);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removes the sticker from both the list and the frame, so list order
                        // keeps matching the frame's children.
                        mStickers.remove(stickerView);
                        fl_Sticker.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Hands edit mode to the touched sticker; mCurrentView is non-null here
                        // because the sticker owning this listener was made current when it was
                        // added.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        mCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        int position = mStickers.indexOf(stickerView);
                        // A sticker that is already last in the list is already on top, so nothing
                        // moves. Example: with stickers a, b, c, raising a removes it from index 0
                        // and appends it, giving b, c, a.
                        if (position == mStickers.size() - 1) {
                            return;
                        }
                        StickerView stickerTemp = (StickerView) mStickers.remove(position);
                        // Adding at index size() appends the sticker to the end of the list, and
                        // the view moves to the end of the frame's drawing order to match.
                        mStickers.add(mStickers.size(), stickerTemp);
                        stickerView.bringToFront();

                    }
                });

                // addView with params applies these match-parent params in place of the 200 by 200
                // params set just before, so the sticker view spans fl_Sticker.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                fl_Sticker.addView(stickerView, params);
                // Appended right after addView, so list order and drawing order stay aligned; the
                // new sticker then becomes the one in edit mode.
                mStickers.add(stickerView);
                setCurrentEdit(stickerView);

                // Hides the grid and closes the picker after one pick, so each opening of the
                // dialog adds at most one sticker.
                grid_sticker.setVisibility(View.GONE);
                dial.dismiss();


            }
        });

        dial.show();
    }

    /**
     * Appends the first set's 28 resource ids, which the grid shows in the order they are added
     * here.
     */
    private void setStickerList1() {
        stickerlist.add(R.drawable.s1_21);
        stickerlist.add(R.drawable.s1_22);
        stickerlist.add(R.drawable.s1_23);
        stickerlist.add(R.drawable.s1_24);
        stickerlist.add(R.drawable.s1_25);
        stickerlist.add(R.drawable.s1_26);
        stickerlist.add(R.drawable.s1_27);
        stickerlist.add(R.drawable.s1_28);
        stickerlist.add(R.drawable.s1_1);
        stickerlist.add(R.drawable.s1_2);
        stickerlist.add(R.drawable.s1_3);
        stickerlist.add(R.drawable.s1_7);
        stickerlist.add(R.drawable.s1_8);
        stickerlist.add(R.drawable.s1_9);
        stickerlist.add(R.drawable.s1_10);
        stickerlist.add(R.drawable.s1_4);
        stickerlist.add(R.drawable.s1_5);
        stickerlist.add(R.drawable.s1_6);
        stickerlist.add(R.drawable.s1_11);
        stickerlist.add(R.drawable.s1_12);
        stickerlist.add(R.drawable.s1_13);
        stickerlist.add(R.drawable.s1_14);
        stickerlist.add(R.drawable.s1_15);
        stickerlist.add(R.drawable.s1_16);
        stickerlist.add(R.drawable.s1_17);
        stickerlist.add(R.drawable.s1_18);
        stickerlist.add(R.drawable.s1_19);
        stickerlist.add(R.drawable.s1_20);
    }

    /**
     * Appends the second set's 27 resource ids, shown in the order they are added.
     */
    private void setStickerList2() {
        stickerlist.add(R.drawable.s2_22);
        stickerlist.add(R.drawable.s2_23);
        stickerlist.add(R.drawable.s2_24);
        stickerlist.add(R.drawable.s2_25);
        stickerlist.add(R.drawable.s2_26);
        stickerlist.add(R.drawable.s2_27);
        stickerlist.add(R.drawable.s2_1);
        stickerlist.add(R.drawable.s2_2);

        stickerlist.add(R.drawable.s2_3);
        stickerlist.add(R.drawable.s2_4);
        stickerlist.add(R.drawable.s2_12);
        stickerlist.add(R.drawable.s2_13);
        stickerlist.add(R.drawable.s2_14);
        stickerlist.add(R.drawable.s2_15);
        stickerlist.add(R.drawable.s2_16);
        stickerlist.add(R.drawable.s2_17);

        stickerlist.add(R.drawable.s2_5);
        stickerlist.add(R.drawable.s2_6);
        stickerlist.add(R.drawable.s2_7);
        stickerlist.add(R.drawable.s2_8);
        stickerlist.add(R.drawable.s2_9);
        stickerlist.add(R.drawable.s2_10);
        stickerlist.add(R.drawable.s2_11);
        stickerlist.add(R.drawable.s2_18);
        stickerlist.add(R.drawable.s2_19);
        stickerlist.add(R.drawable.s2_20);
        stickerlist.add(R.drawable.s2_21);

    }

    /**
     * Appends the c4 set's 26 resource ids to whatever stickerlist already holds, so its caller
     * clears the list first.
     */
    private void setStickerList4() {
        stickerlist.add(R.drawable.s4_11);
        stickerlist.add(R.drawable.s4_12);
        stickerlist.add(R.drawable.s4_13);
        stickerlist.add(R.drawable.s4_14);
        stickerlist.add(R.drawable.s4_15);
        stickerlist.add(R.drawable.s4_16);
        stickerlist.add(R.drawable.s4_17);
        stickerlist.add(R.drawable.s4_18);
        stickerlist.add(R.drawable.s4_1);
        stickerlist.add(R.drawable.s4_2);
        stickerlist.add(R.drawable.s4_3);
        stickerlist.add(R.drawable.s4_4);
        stickerlist.add(R.drawable.s4_10);
        stickerlist.add(R.drawable.s4_19);
        stickerlist.add(R.drawable.s4_20);
        stickerlist.add(R.drawable.s4_21);
        stickerlist.add(R.drawable.s4_22);
        stickerlist.add(R.drawable.s4_23);
        stickerlist.add(R.drawable.s4_24);
        stickerlist.add(R.drawable.s4_25);
        stickerlist.add(R.drawable.s4_26);
        stickerlist.add(R.drawable.s4_5);
        stickerlist.add(R.drawable.s4_6);
        stickerlist.add(R.drawable.s4_7);
        stickerlist.add(R.drawable.s4_8);
        stickerlist.add(R.drawable.s4_9);
    }
}
