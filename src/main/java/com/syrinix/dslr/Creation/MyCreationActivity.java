/*
 * Shows the images saved in the app's edit folder as a three-column grid in reverse path order,
 * with a message when there are none. On creation it builds the ads, asks for storage read access
 * when needed, fills the shared Glob.IMAGEALLARY list from disk, sorts it and hands it to
 * GalleryAdp. If access is granted later, the permission callback refills, re-sorts and refreshes
 * the same grid. The ad frame is shown while an interstitial is pending and hidden once it is
 * dismissed or fails. A failure falls back to a Google Mobile Ads interstitial.
 */
package com.syrinix.dslr.Creation;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syrinix.dslr.EditorPart.Views.SharedPreference;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;
import com.syrinix.dslr.adapter.GalleryAdp;
import com.syrinix.dslr.constants.AppConstants;

import java.io.File;
import java.util.Collections;

public class MyCreationActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Screen size in pixels, read in bindView and used to size the grid cells.
     */
    int width, height;
    LinearLayout linearLayoutAdd;
    private ImageView icBack;
    /**
     * Ties the storage permission result back to the requests made in getImage and in the
     * permission callback.
     */
    private static final int MY_REQUEST_CODE = 5;
    private GalleryAdp adp;
    private RecyclerView rv_Gallery;
    TextView txt_NoData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout ad_Frame;
    private NativeAd nativeAd;

    private SharedPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);


        bindView();


    }

    private void bindView() {
        preference = new SharedPreference(getApplicationContext());
//      Banner ad (loaded, but not attached to the layout)
        linearLayoutAdd = findViewById(R.id.new_linearLayoutAdd);
        LinearLayout adContainer1 = new LinearLayout(MyCreationActivity.this);
        final AdView adView = new AdView(MyCreationActivity.this);
        adView.setAdSize(AdSize.SMART_BANNER);
        // The ad unit id is whatever string is stored in preferences under NEW_BANNER_AD_ID.
        adView.setAdUnitId(preference.getStringFromPref(AppConstants.NEW_BANNER_AD_ID));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adContainer1.addView(adView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));


        preference = new SharedPreference(getApplicationContext());


        ad_Frame = findViewById(R.id.ad_Frame);
        // ad_Frame starts hidden; showAd makes it visible a few lines below.
        ad_Frame.setVisibility(View.GONE);
        txt_NoData = findViewById(R.id.txt_NoData);
        icBack = findViewById(R.id.icBack);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // showAd runs before the grid is built, and its callbacks touch only ad_Frame.
        showAd();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        rv_Gallery = findViewById(R.id.rv_Gallery);
        // When access is already granted, getImage fills Glob.IMAGEALLARY before the checks below.
        // Otherwise the list keeps its earlier contents until the permission result arrives.
        getImage();
        swipeRefreshLayout = findViewById(R.id.swipe);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // The empty check runs before sorting, which does not change the count.
        if (Glob.IMAGEALLARY.size() <= 0) {
            txt_NoData.setVisibility(View.VISIBLE);
            rv_Gallery.setVisibility(View.GONE);
        } else {
            txt_NoData.setVisibility(View.GONE);
            rv_Gallery.setVisibility(View.VISIBLE);
        }


        // Sorting and then reversing gives descending path order, e.g. b.jpg before a.jpg.
        Collections.sort(Glob.IMAGEALLARY);
        Collections.reverse(Glob.IMAGEALLARY);


        // Cells are a third of the screen wide and height/4.95 tall, e.g. 1080x1920 gives 360x387
        // after the int cast.
        adp = new GalleryAdp(this, Glob.IMAGEALLARY, width / 3, (int) (height / 4.95));
        rv_Gallery.setLayoutManager(gridLayoutManager);
        rv_Gallery.setAdapter(adp);
    }


    private void getImage() {

        // Runtime permissions exist only from API 23; earlier versions grant storage access at
        // install, so the folder is read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                fetchImage();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under MY_REQUEST_CODE.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
            }


        } else {
            fetchImage();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only one permission is requested, so its result is at index 0.
        if (requestCode == MY_REQUEST_CODE) {
            // A refusal here asks again immediately, and keeps asking while the system still shows
            // the request; once the user has refused for good it would answer at once, so it stops.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchImage();
                // The grid was built empty while the permission was pending, so it is shown now,
                // newest first as in bindView.
                Collections.sort(Glob.IMAGEALLARY);
                Collections.reverse(Glob.IMAGEALLARY);
                txt_NoData.setVisibility(Glob.IMAGEALLARY.size() <= 0 ? View.VISIBLE : View.GONE);
                rv_Gallery.setVisibility(Glob.IMAGEALLARY.size() <= 0 ? View.GONE : View.VISIBLE);
                // The adapter was created in bindView over Glob.IMAGEALLARY, so only a refresh is
                // needed here.
                adp.notifyDataSetChanged();

            } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
            }
        }

    }


    /**
     * Clearing first keeps repeated calls from adding the same paths twice. The folder walked is
     * the edit folder under /mnt/sdcard.
     */
    private void fetchImage() {
        Glob.IMAGEALLARY.clear();
        Glob.listAllImages(new File("/mnt/sdcard/" + Glob.Edit_Folder_name + "/"));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }


    //
    //      AUDIANCE NETWORK INTRAL AD

    private void showAd() {
        // The frame stays visible while the Audience Network interstitial loads and shows. Both
        // dismissal and errors hide it again.
        ad_Frame.setVisibility(View.VISIBLE);
        final InterstitialAd interstitialAd = new InterstitialAd(this, preference.getStringFromPref(AppConstants.FB_NEW_AD_ID));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                ad_Frame.setVisibility(View.GONE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On any load or display error the frame is hidden and the Google Mobile Ads
                // interstitial is tried instead.
                Log.e(VolleyLog.TAG, "onError::: " + adError.getErrorCode());
                ad_Frame.setVisibility(View.GONE);
                showInterstialAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The ad is shown as soon as it loads, so it may appear over the grid at any point
                // after the screen opens.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }


//
//      SHOW ORIGINAL INTARSTIAL AD IN CASE OF FAIL FACEBOOK INTARSTIAL AD

    private void showInterstialAd() {

        // Each call builds a fresh interstitial with the unit id stored under NEW_AD_ID. ad_Frame
        // is not touched here because the caller has already hidden it.
        AdRequest adRequest = new AdRequest.Builder().build();
        final com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MyCreationActivity.this);
        mInterstitialAd.setAdUnitId(preference.getStringFromPref(AppConstants.NEW_AD_ID));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                // Shown as soon as loading finishes, with no other trigger.
                mInterstitialAd.show();
                super.onAdLoaded();
            }
        });
    }

}
