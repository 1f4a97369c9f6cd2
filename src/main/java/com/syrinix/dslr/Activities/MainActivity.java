/*
 * Launcher screen whose three buttons open the gallery picker, the camera screen and My Creation.
 * A picked picture is decoded in onActivityResult, shrunk to fit the screen if needed, and passed
 * to CropImageActivity through static Glob fields rather than the Intent. Back does not leave this
 * screen but opens ExitScreenActivity on top of it.
 */
package com.syrinix.dslr.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syrinix.dslr.Cameradata.CameraActivity;
import com.syrinix.dslr.Creation.MyCreationActivity;
import com.syrinix.dslr.DSLRPart.CropImageActivity;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import java.io.FileNotFoundException;

/**
 * The start screen: Gallery picks a picture for the crop screen, Camera opens the camera,
 * My Creation the saved pictures; Back opens the exit screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult tell the gallery result apart from others.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_Gallery).setOnClickListener(this);
        findViewById(R.id.btn_Camera).setOnClickListener(this);
        findViewById(R.id.btn_MyCreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Gallery:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
                break;
            case R.id.btn_Camera:
                startActivity(new Intent(this, CameraActivity.class));
                break;
            case R.id.btn_MyCreation:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI are ignored, leaving this
        // screen as it was.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
        } catch (FileNotFoundException e) {
            return;
        }
        // decodeStream gives null for data it cannot decode, and then nothing opens.
        if (bitmap == null) {
            return;
        }
        // The DSLR screen sizes its frames in pixels from the picture, so a larger one is scaled
        // down, keeping its aspect ratio, to fit the screen.
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // Example: a 4000x3000 picture on a 1080x1920 screen gives min(0.27, 0.64) = 0.27, so it
        // becomes 1080x810; a picture already within the screen gets a scale of 1 or more and
        // keeps its size.
        float scale = Math.min((float) screen.widthPixels / bitmap.getWidth(), (float) screen.heightPixels / bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // CropImageActivity shows Glob.GalleryBitmap, which its caller sets first.
        Glob.GalleryBitmap = bitmap;
        Glob.GalleryBitmapWidth = bitmap.getWidth();
        Glob.GalleryBitmapHeigt = bitmap.getHeight();
        Glob.isFromCamera = false;
        startActivity(new Intent(this, CropImageActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Started on top without finishing this screen, so No on the exit screen returns here.
        startActivity(new Intent(this, ExitScreenActivity.class));
    }
}
