/*
 * Robolectric tests for the editor, driven through EditorSteps' static helpers: open the editor on
 * a generated picture, open a tool from its row, then press the tool's done button to get the
 * edited bitmap. Quadrant pictures, read with at(), show where each corner colour ends up after a
 * rotate or a flip. Other tests walk the undo and redo history and its toasts, and show the crop
 * row only when Glob.isFromCamera is set. The last tests check that Next saves a JPEG, broadcasts
 * a media scan and opens the save screen, which shares the file, and that a failed write keeps the
 * user in the editor.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.syrinix.dslr.Activities.ImageSaveFinalActivity;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.syrinix.dslr.EditorPart.Activities.EditorSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditingActivityTest {

    @After
    public void tearDown() {
        // Resetting the static camera flag keeps one test from changing the next test's crop-row
        // check.
        Glob.isFromCamera = false;
    }

    @Test
    public void rotateTurnsAQuarterLeftAndUndoRedoWalkTheHistory() {
        EditingActivity editor = openEditor(quadrants(40));
        RotateActivity rotate = openTool(editor, R.id.ll_Rotate, RotateActivity.class);
        rotate.findViewById(R.id.lll_Rotate).performClick();
        // Tapping Rotate highlights its label and leaves the flip label in the normal colour.
        assertEquals(rotate.getResources().getColor(R.color.custom_main),
                ((TextView) rotate.findViewById(R.id.tv_Rotate)).getCurrentTextColor());
        assertEquals(rotate.getResources().getColor(R.color.whitetext),
                ((TextView) rotate.findViewById(R.id.tv_H_Flip)).getCurrentTextColor());
        Bitmap turned = next(editor, rotate, R.id.rotate_Next);
        // A quarter turn left moves the top-right corner to the top-left, the top-left to the
        // bottom-left, and the bottom-right to the top-right.
        assertEquals(TR, at(turned, .25f, .25f));
        assertEquals(TL, at(turned, .25f, .75f));
        assertEquals(BR, at(turned, .75f, .25f));

        // Undo returns the very same Bitmap instance that was first opened from Glob.finalBitmap.
        editor.findViewById(R.id.undo).performClick();
        assertSame(Glob.finalBitmap, shown(editor, R.id.iv_Original_Image));
        editor.findViewById(R.id.redo).performClick();
        assertSame(turned, shown(editor, R.id.iv_Original_Image));
        // After one redo the history is at its end, so a second redo only shows the toast.
        editor.findViewById(R.id.redo).performClick();
        assertEquals("No Task to redo", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.undo).performClick();
        // The first undo steps back, and the second finds nothing left to undo.
        editor.findViewById(R.id.undo).performClick();
        assertEquals("No Task to undo", ShadowToast.getTextOfLatestToast());
        assertSame(Glob.finalBitmap, shown(editor, R.id.iv_Original_Image));

        // A new edit after an undo leaves nothing to redo.
        rotate = openTool(editor, R.id.ll_Rotate, RotateActivity.class);
        rotate.findViewById(R.id.lll_H_Flip).performClick();
        Bitmap mirrored = next(editor, rotate, R.id.rotate_Next);
        editor.findViewById(R.id.redo).performClick();
        assertEquals("No Task to redo", ShadowToast.getTextOfLatestToast());
        assertSame(mirrored, shown(editor, R.id.iv_Original_Image));
    }

    @Test
    public void flipsMirrorLeftRightThenTopBottom() {
        EditingActivity editor = openEditor(quadrants(40));
        RotateActivity rotate = openTool(editor, R.id.ll_Rotate, RotateActivity.class);
        rotate.findViewById(R.id.lll_H_Flip).performClick();
        Bitmap mirrored = next(editor, rotate, R.id.rotate_Next);
        // A left-right mirror moves the top-right corner to the top-left and the bottom-right to
        // the bottom-left.
        assertEquals(TR, at(mirrored, .25f, .25f));
        assertEquals(BR, at(mirrored, .25f, .75f));

        rotate = openTool(editor, R.id.ll_Rotate, RotateActivity.class);
        rotate.findViewById(R.id.lll_V_Flip).performClick();
        Bitmap upsideDown = next(editor, rotate, R.id.rotate_Next);
        // Mirroring top to bottom then brings the original bottom-right to the top-left and the
        // original top-left to the bottom-right.
        assertEquals(BR, at(upsideDown, .25f, .25f));
        assertEquals(TL, at(upsideDown, .75f, .75f));
    }

    @Test
    public void cropRowShowsForCameraPicturesAndTheRatioCrops() {
        // With the camera flag off, the crop row is hidden.
        assertEquals(View.GONE, openEditor(solid(60, 40, Color.CYAN)).findViewById(R.id.lll_Crop).getVisibility());

        Glob.isFromCamera = true;
        EditingActivity editor = openEditor(solid(60, 40, Color.CYAN));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lll_Crop).getVisibility());
        CropActivity2 crop = openTool(editor, R.id.ll_Crop, CropActivity2.class);
        crop.findViewById(R.id.lll_1_1).performClick();
        // 1:1 on a 60 x 40 picture keeps the full height, giving 40 x 40.
        Bitmap square = next(editor, crop, R.id.buttonDone);
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());
    }

    @Test
    public void nextSavesAJpegAndTheSaveScreenSharesIt() {
        EditingActivity editor = openEditor(solid(30, 20, Color.BLUE));
        // Taking the seconds before and after lets the name match even if the clock ticks over
        // during the save.
        long before = System.currentTimeMillis() / 1000;
        editor.findViewById(R.id.editing_Next).performClick();
        long after = System.currentTimeMillis() / 1000;

        File[] saved = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).listFiles();
        assertEquals(1, saved.length);
        String name = saved[0].getName();
        // Seconds, then the save counter (1 on a fresh install), with no separator.
        assertTrue(name, name.equals(before + "1.jpg") || name.equals(after + "1.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The transparent margins around the shown picture are trimmed off.
        assertEquals(EditingActivity.finalimageBitmap.getWidth(), jpeg.getWidth());
        assertEquals(EditingActivity.finalimageBitmap.getHeight(), jpeg.getHeight());
        // 3 * height equals 2 * width within 3, so the 30 x 20 shape survives the save, e.g. 30 x
        // 20 gives 60 and 60.
        assertEquals(3 * jpeg.getHeight(), 2 * jpeg.getWidth(), 3);
        List<Intent> scans = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scans.get(0).getAction());
        assertEquals(Uri.fromFile(saved[0]), scans.get(0).getData());

        Intent open = shadowOf(editor).getNextStartedActivity();
        ImageSaveFinalActivity save = Robolectric.buildActivity(ImageSaveFinalActivity.class, open).setup().get();
        assertSame(EditingActivity.finalimageBitmap, shown(save, R.id.save_iv_Image));
        save.findViewById(R.id.save_Share).performClick();
        // Share starts a chooser, and the ACTION_SEND intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void nextThatCannotWriteStaysInTheEditor() throws Exception {
        // A file where the folder should be: the folder can't be made, so nothing can be written.
        new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).createNewFile();
        EditingActivity editor = openEditor(solid(30, 20, Color.BLUE));
        editor.findViewById(R.id.editing_Next).performClick();
        // Without a saved file no save screen starts, and a toast says so.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }
}
