/*
 * Robolectric tests for CropImageActivity on a 320 x 240 picture that is red on the left half and
 * blue on the right. The picture is placed in Glob before each activity is built, and the crop is
 * read back through the CropImageView. The ratio buttons reshape the crop and highlight their
 * label, and the rotate buttons turn it. Cancel finishes and leaves the Glob picture as it was.
 * Done stores the crop and its size in Glob and EditingActivity, then starts DslrActivity.
 */
package com.syrinix.dslr.DSLRPart;

import static com.syrinix.dslr.DSLRPart.GalleryTestUtil.click;
import static com.syrinix.dslr.DSLRPart.GalleryTestUtil.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.syrinix.dslr.EditorPart.Activities.EditingActivity;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private Bitmap picture;
    private CropImageActivity activity;

    @Before
    public void pickHalfRedHalfBlue() {
        // The whole image is filled blue first, then columns 0..159 are painted red.
        picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        // Picking happens before the build, so the activity's setup finds this picture in Glob.
        pick(picture);
        activity = Robolectric.buildActivity(CropImageActivity.class).setup().get();
    }

    private Bitmap crop() {
        return ((CropImageView) activity.findViewById(R.id.cropImageView)).getCroppedBitmap();
    }

    private static void assertSize(int width, int height, Bitmap b) {
        // Comparing "WxH" strings makes a failure show both dimensions at once.
        assertEquals(width + "x" + height, b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void ratiosShapeTheCropAndRotateTurnsIt() {
        // With no ratio chosen the crop covers the whole picture.
        assertSize(320, 240, crop());
        click(activity, R.id.lll_16_9);
        // 16:9 at full width 320 gives a height of 320 * 9 / 16 = 180.
        assertSize(320, 180, crop());
        assertEquals(activity.getResources().getColor(R.color.b_color_4), ((TextView) activity.findViewById(R.id.tv_16_9)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.whitetext), ((TextView) activity.findViewById(R.id.tv_free)).getCurrentTextColor());
        click(activity, R.id.lll_1_1);
        assertSize(240, 240, crop());
        click(activity, R.id.lll_4_6);
        // 4:6 at full height 240 gives a width of 240 * 4 / 6 = 160.
        assertSize(160, 240, crop());
        click(activity, R.id.lll_6_4);
        // 6:4 at width 320 gives 320 * 4 / 6 = 213.3, which is cut to 213.
        assertSize(320, 213, crop());

        // A quarter turn right puts the red left half on top, and left turns it back and on.
        click(activity, R.id.buttonRotateRight);
        // The turned image is 240 x 320, and 6:4 at width 240 gives a height of 160.
        assertSize(240, 160, crop());
        assertEquals(Color.RED, crop().getPixel(120, 10));
        click(activity, R.id.buttonRotateLeft);
        // Two left turns after one right leave a net quarter turn left, which puts the blue right
        // half on top and the red below.
        click(activity, R.id.buttonRotateLeft);
        assertEquals(Color.BLUE, crop().getPixel(120, 10));
        assertEquals(Color.RED, crop().getPixel(120, 150));
    }

    @Test
    public void doneOpensDslrWithTheCropAndCancelKeepsThePicture() {
        click(activity, R.id.buttonCancel);
        assertTrue(activity.isFinishing());
        // assertSame checks that the very same Bitmap instance stays in Glob, not a copy.
        assertSame(picture, Glob.GalleryBitmap);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A fresh activity is needed because the first one is finishing after Cancel.
        activity = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        click(activity, R.id.lll_16_9);
        click(activity, R.id.buttonDone);
        // The stored size fields must match the 16:9 crop, not the picked 320 x 240 picture.
        assertSize(320, 180, Glob.GalleryBitmap);
        assertEquals(320, Glob.GalleryBitmapWidth);
        assertEquals(180, Glob.GalleryBitmapHeigt);
        assertSize(320, 180, EditingActivity.originalBitmap);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DslrActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
