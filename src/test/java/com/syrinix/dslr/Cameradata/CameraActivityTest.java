/*
 * Robolectric tests of the camera screen's focus band controls, its permission request, its
 * shutter and its save path. start builds the activity with or without the camera permission, and
 * touch dispatches a hand-built event with one finger per y value. One group of tests checks the
 * band controls: a vertical drag on the preview moves the band position and its seek bar, and a
 * two-finger spread sets the range. Each bar must also write its value into the preview view, and
 * only some bar touches show the band edges. The last test checks that a saved picture becomes a
 * JPEG in the app folder and opens the editor marked as a camera picture.
 */
package com.syrinix.dslr.Cameradata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaActionSound;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.syrinix.dslr.EditorPart.Activities.EditingActivity;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaActionSound;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private static CameraActivity start(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // The grant must happen before the activity is built, because setup decides whether to ask
        // for the permission.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    // One touch event with a finger at each y (all at x 100).
    private static void touch(View view, int action, float... ys) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the array index, so each finger keeps the same id from one event
            // to the next.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100;
            coords[i].y = ys[i];
        }
        // After the coords come meta state 0, button state 0, x and y precision 1, then device id,
        // edge flags, source and flags, all 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, ys.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Events from obtain come from a pool, so each one is returned to it after dispatch.
        event.recycle();
    }

    @Test
    public void dragDownOnPreviewMovesBandAndPositionBarAndShowsEdgesWhileDown() {
        CameraActivity activity = start(true);
        FocusBandCameraView view = activity.cameraView;
        // The view must have been laid out, because the drag distances below are fractions of its
        // height.
        float h = view.getHeight();
        assertTrue(h > 0);

        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10 + h / 8);
        touch(view, MotionEvent.ACTION_MOVE, 10 + h / 4);
        assertTrue(view.showEdges);
        // A quarter of the height moves the band by 0.5 (down is towards 1).
        assertEquals(0.5f, view.position, 0.01f);
        // Position runs from -1 to 1 as progress / 500 - 1, so 0.5 gives progress (0.5 + 1) × 500
        // = 750, within 2.
        assertEquals(750, activity.sb_Position.getProgress(), 2);

        // Dragging past the bottom stops at 1.
        touch(view, MotionEvent.ACTION_MOVE, 10 + 2 * h);
        assertEquals(1f, view.position, 0f);
        assertEquals(1000, activity.sb_Position.getProgress());
        touch(view, MotionEvent.ACTION_UP, 10 + 2 * h);
        // Lifting the finger hides the band edges again.
        assertFalse(view.showEdges);
    }

    @Test
    public void pinchOnPreviewSetsRangeBarAndBand() {
        CameraActivity activity = start(true);
        View view = activity.cameraView;
        // The two fingers start 180 apart, centred on the middle of the view, and spread in steps
        // of 40 to 400 apart.
        float c = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, c - 90);
        // The pointer-down action with index 1 shifted into the index bits adds the second finger.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c - 90, c + 90);
        for (int d = 100; d <= 200; d += 20) {
            touch(view, MotionEvent.ACTION_MOVE, c - d, c + d);
        }
        int spread = activity.sb_Range.getProgress();
        assertTrue("range after spreading: " + spread, spread > 600);
        // Range follows the range bar as progress / 500.
        assertEquals(spread / 500f, activity.cameraView.range, 0.001f);

        // Pinching far in stops at 0.
        for (int d = 180; d >= 90; d -= 10) {
            touch(view, MotionEvent.ACTION_MOVE, c - d, c + d);
        }
        assertEquals(0, activity.sb_Range.getProgress());
    }

    @Test
    public void barsSetTheViewsValues() {
        CameraActivity activity = start(true);
        activity.sb_Position.setProgress(0);
        activity.sb_Range.setProgress(1000);
        activity.sb_Saturation.setProgress(250);
        // Each bar divides its progress by 500, and position also subtracts 1. So position 0 gives
        // -1, range 1000 gives 2 and saturation 250 gives 0.5.
        assertEquals(-1f, activity.cameraView.position, 0f);
        assertEquals(2f, activity.cameraView.range, 0f);
        assertEquals(0.5f, activity.cameraView.saturation, 0f);
    }

    @Test
    public void rangeBarTouchShowsEdgesButSaturationBarTouchDoesNot() {
        CameraActivity activity = start(true);
        touch(activity.sb_Saturation, MotionEvent.ACTION_DOWN, 5);
        assertFalse(activity.cameraView.showEdges);
        // The up event ends the saturation bar touch before the range bar is pressed.
        touch(activity.sb_Saturation, MotionEvent.ACTION_UP, 5);
        touch(activity.sb_Range, MotionEvent.ACTION_DOWN, 5);
        assertTrue(activity.cameraView.showEdges);
    }

    @Test
    public void asksForTheCameraOnlyWithoutIt() {
        CameraActivity asked = start(false);
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(asked).getLastRequestedPermission().requestedPermissions[0]);
        // With the permission already granted, no request may be recorded.
        assertNull(shadowOf(start(true)).getLastRequestedPermission());
    }

    @Test
    public void shutterPlaysTheSoundAndFlashes() {
        CameraActivity activity = start(true);
        View flash = activity.findViewById(R.id.v_Flash);
        assertEquals(View.GONE, flash.getVisibility());
        // The play count is read as a baseline first, so the check holds even if earlier tests
        // already played the shutter sound.
        int played = ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK);
        activity.findViewById(R.id.btn_Shutter).performClick();
        assertEquals(View.VISIBLE, flash.getVisibility());
        assertEquals(played + 1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
    }

    @Test
    public void savefileWritesTheJpegAndOpensTheEditorAsACameraPicture() {
        CameraActivity activity = start(true);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Set to false first, so the assertion below shows that the save turned it on.
        Glob.isFromCamera = false;

        // Drives the picture callback directly with a known 40 × 30 blue bitmap.
        new Savefile(new ShutterClick(activity, new MediaActionSound(), new View(activity)))
                .onPictureTaken(picture);

        File[] saved = new File(Environment.getExternalStorageDirectory(), Glob.app_name).listFiles();
        // The app folder under external storage must hold exactly this one file.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap read = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(40, read.getWidth());
        int px = read.getPixel(20, 15);
        // JPEG compression shifts colours slightly, so blue is checked above 240 and red below 16
        // rather than for exact values.
        assertTrue(Color.blue(px) > 240 && Color.red(px) < 16);
        // The editor receives the same bitmap object through Glob.finalBitmap.
        assertSame(picture, Glob.finalBitmap);
        assertTrue(Glob.isFromCamera);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditingActivity.class.getName(), next.getComponent().getClassName());
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class, next).setup().get();
        // With isFromCamera true, the editor shows its crop row.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lll_Crop).getVisibility());
        // Resets the static flag so it does not carry into later tests.
        Glob.isFromCamera = false;
    }
}
