/*
 * Robolectric tests of the home screen's navigation buttons and its gallery pick. setUp clears
 * Glob.GalleryBitmap and sets Glob.isFromCamera to true, so a test can see whether a pick changed
 * them. pickFile writes a real PNG, clicks the gallery button, checks the pick intent and returns
 * the file as the result. The tests then follow the started intents into the crop and DSLR
 * screens. A cancelled pick must leave the shared state alone and start nothing.
 */
package com.syrinix.dslr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;
import com.syrinix.dslr.Cameradata.CameraActivity;
import com.syrinix.dslr.Creation.MyCreationActivity;
import com.syrinix.dslr.DSLRPart.CropImageActivity;
import com.syrinix.dslr.DSLRPart.DslrActivity;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These Glob fields are static and outlive each test, so they are reset here. true is the
        // opposite of what a gallery pick sets.
        Glob.GalleryBitmap = null;
        Glob.isFromCamera = true;
    }

    /**
     * Takes the next started intent and returns its target class name. The chained call fails if
     * no activity was started.
     */
    private String next() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsAndBackOpenTheirScreens() {
        activity.findViewById(R.id.btn_Camera).performClick();
        assertEquals(CameraActivity.class.getName(), next());
        activity.findViewById(R.id.btn_MyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), next());
        activity.onBackPressed();
        assertEquals(ExitScreenActivity.class.getName(), next());
        // Back opens the exit screen instead of closing the home screen.
        assertFalse(activity.isFinishing());
    }

    private void pickFile(int width, int height) throws Exception {
        // TemporaryFolder.newFile fails if the file already exists, so pickFile can run only once
        // per test. The rule deletes the file afterwards.
        File file = tmp.newFile("pick.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        activity.findViewById(R.id.btn_Gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The result carries the file's URI as its data, the way a picker returns its choice.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void galleryPickOpensTheCropScreenWithThePicture() throws Exception {
        pickFile(60, 40);

        assertEquals(60, Glob.GalleryBitmapWidth);
        assertEquals(40, Glob.GalleryBitmapHeigt);
        assertFalse(Glob.isFromCamera);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop screen must show the very bitmap object held in Glob.
        assertSame(Glob.GalleryBitmap, ((CropImageView) screen.findViewById(R.id.cropImageView)).getImageBitmap());
    }

    @Test
    public void aPickLargerThanTheScreenFitsTheDslrScreen() throws Exception {
        // Runs AsyncTask work at once on the calling thread, so background work started by the
        // screens has finished before the test reads the next started intent.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Twice as wide and three times as tall as the 320 x 470 screen.
        pickFile(640, 1410);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        crop.findViewById(R.id.buttonDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DslrActivity dslr = Robolectric.buildActivity(DslrActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View area = dslr.findViewById(R.id.blur_fl_Main);
        DisplayMetrics screen = dslr.getResources().getDisplayMetrics();
        // The limits are 640 / 320 = 2 on width but 1410 / 470 = 3 on height, so height is the
        // tighter limit. The area gets height 470 and width about 640 × 470 / 1410 ≈ 213.
        assertEquals(470, area.getHeight());
        assertTrue(area.getWidth() <= screen.widthPixels && area.getHeight() <= screen.heightPixels);
        // The aspect ratio 640 / 1410 ≈ 0.454 must hold after fitting, to within one hundredth.
        assertEquals(640f / 1410, (float) area.getWidth() / area.getHeight(), 0.01f);
    }

    @Test
    public void cancelledPickChangesNothing() {
        activity.findViewById(R.id.btn_Gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // A cancelled result comes with no data intent.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);

        assertNull(Glob.GalleryBitmap);
        assertTrue(Glob.isFromCamera);
        // null means no crop screen or any other activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
