/*
 * Robolectric tests for DslrActivity's tabs: blur with a reveal brush, pixelate, radial and linear
 * focus, and Next into the editor. Each test picks GalleryTestUtil's picture into Glob, builds the
 * activity and idles the main looper so the background work is delivered. It then drives the
 * screen with clicks, touches and seek bars and reads the bitmaps the ImageViews show. Blur is
 * measured by counting half-blue pixels, since the picture's blue is only 0 or 255. Focus is
 * measured by overlay alpha: a low alpha means the sharp picture shows through, and 255 means the
 * blurred overlay covers it.
 */
package com.syrinix.dslr.DSLRPart;

import static com.syrinix.dslr.DSLRPart.GalleryTestUtil.click;
import static com.syrinix.dslr.DSLRPart.GalleryTestUtil.idle;
import static com.syrinix.dslr.DSLRPart.GalleryTestUtil.mixed;
import static com.syrinix.dslr.DSLRPart.GalleryTestUtil.pick;
import static com.syrinix.dslr.DSLRPart.GalleryTestUtil.picture;
import static com.syrinix.dslr.DSLRPart.GalleryTestUtil.shown;
import static com.syrinix.dslr.DSLRPart.GalleryTestUtil.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.syrinix.dslr.EditorPart.Activities.EditingActivity;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DslrActivityTest {

    private Bitmap picture;
    private DslrActivity activity;

    @Before
    public void open() {
        // LongOperation's background work runs at once; idle() then hands its result over.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // As wide as Robolectric's screen, so overlay pixels and touches share coordinates.
        picture = picture(320, 240);
        pick(picture);
        activity = Robolectric.buildActivity(DslrActivity.class).setup().get();
        idle();
    }

    /**
     * Drawing the whole view captures what its onDraw paints, including the brush's erasures,
     * which the drawable alone would not show.
     */
    private static Bitmap drawn(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private int overlayAlpha(int x, int y) {
        return Color.alpha(shown(activity, R.id.radial_overlay_image).getPixel(x, y));
    }

    /**
     * Idling after setProgress lets the work the change triggers reach the shown bitmap before it
     * is read.
     */
    private void bar(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
        idle();
    }

    @Test
    public void blurTabBrushUncoversTheBlurAndResetRestores() {
        // The blur opened by default spreads the checker edges of row 100 over more than 100 mixed
        // pixels.
        int spread = mixed(shown(activity, R.id.blur_iv_Original_Image), 100);
        assertTrue(spread > 100);
        bar(R.id.blur_seek_Blur_Radious, 0);
        // Radius 0 must at least halve that spread.
        assertTrue(mixed(shown(activity, R.id.blur_iv_Original_Image), 100) < spread / 2);

        // Holding the compare button shows the comparison image, and releasing it hides it again.
        touch(activity.findViewById(R.id.blur_iv_Compare), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blur_iv_CompareImage).getVisibility());
        touch(activity.findViewById(R.id.blur_iv_Compare), MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.blur_iv_CompareImage).getVisibility());

        // The sharp photo lies over the blur; a 130 px brush wipes it along y = 100.
        FrameLayout main = activity.findViewById(R.id.blur_fl_Main);
        // The last child is drawn on top, so this is the sharp photo the brush erases.
        View photo = main.getChildAt(main.getChildCount() - 1);
        bar(R.id.blur_seek_Brush_Size, 100);
        touch(photo, MotionEvent.ACTION_DOWN, 20, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 300, 100);
        touch(photo, MotionEvent.ACTION_UP, 300, 100);
        assertEquals(0, Color.alpha(drawn(photo).getPixel(160, 100)));
        // y = 45 lies 55 px from the stroke, inside the brush's 65 px half-width, while y = 20
        // lies 80 px away and keeps the photo.
        assertEquals(0, Color.alpha(drawn(photo).getPixel(160, 45)));
        assertEquals(picture.getPixel(160, 20), drawn(photo).getPixel(160, 20));

        click(activity, R.id.blur_iiv_Reset);
        assertEquals(picture.getPixel(160, 100), drawn(photo).getPixel(160, 100));
    }

    private static void assertBlocks(Bitmap b, int width, int height) {
        for (int x = 1; x < b.getWidth(); x++) {
            // Stepping across a block border (x a multiple of width) must change the pixel, and
            // any other step must keep it. This relies on red rising with x and green with y, so
            // neighbouring blocks never match.
            assertEquals("x " + x, x % width != 0, b.getPixel(x, 1) == b.getPixel(x - 1, 1));
        }
        for (int y = 1; y < b.getHeight(); y++) {
            assertEquals("y " + y, y % height != 0, b.getPixel(1, y) == b.getPixel(1, y - 1));
        }
    }

    @Test
    public void pixelateTabShowsEqualBlocksThatThePixelBarSizes() {
        click(activity, R.id.lll_Pixelate);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pixelate_View).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dslr_View).getVisibility());
        // 80 gives a 40 x 40 grid and 100 a 20 x 20 grid over the 320 x 240 picture.
        bar(R.id.pixelate_seek_Pixel_Size, 80);
        // At 80, blocks are 320 / 40 = 8 wide and 240 / 40 = 6 high.
        assertBlocks(shown(activity, R.id.pixelate_iv_Original_Image), 8, 6);
        bar(R.id.pixelate_seek_Pixel_Size, 100);
        assertBlocks(shown(activity, R.id.pixelate_iv_Original_Image), 16, 12);
    }

    @Test
    public void radialTabKeepsASharpCircleThatTouchMovesAndTheBarSizes() {
        click(activity, R.id.lll_Radial);
        // The focus starts at the picture's centre (160, 120), where the overlay is nearly
        // transparent.
        assertTrue(overlayAlpha(160, 120) < 40);
        Bitmap overlay = shown(activity, R.id.radial_overlay_image);
        assertEquals(255, Color.alpha(overlay.getPixel(20, 100)));
        int blue = Color.blue(overlay.getPixel(20, 100));
        // Blue strictly between 10 and 245 cannot occur in the picture, whose blue is only 0 or
        // 255, so far from the focus the overlay is opaque and blurred.
        assertTrue(blue > 10 && blue < 245);

        touch(activity.findViewById(R.id.radial_overlay_image), MotionEvent.ACTION_DOWN, 60, 60);
        assertTrue(overlayAlpha(60, 60) < 40);
        // After the touch, the old centre is 100 px or more from the new focus at (60, 60) and is
        // fully covered.
        assertEquals(255, overlayAlpha(160, 120));
        int before = overlayAlpha(160, 60);
        bar(R.id.radial_seekbar, 120);
        // (160, 60) is 100 px from the focus: covered at first, then inside the sharp circle once
        // the bar widens it.
        assertTrue(before > 200 && overlayAlpha(160, 60) < 80);

        bar(R.id.radial_overlay_transparency, 100);
        // The bar's maximum of 100 gives an ImageView alpha of 101.
        assertEquals(101, ((ImageView) activity.findViewById(R.id.radial_overlay_image)).getImageAlpha());
    }

    @Test
    public void onAPictureNarrowerThanTheScreenTheFocusLandsUnderTheFinger() {
        pick(picture(160, 120));
        activity = Robolectric.buildActivity(DslrActivity.class).setup().get();
        idle();
        // The 160 x 120 view shows a 320 x 240 overlay, so a view point is half its overlay point.
        View overlay = activity.findViewById(R.id.radial_overlay_image);
        click(activity, R.id.lll_Radial);
        touch(overlay, MotionEvent.ACTION_DOWN, 120, 90);
        // The touch at view point (120, 90) lands at overlay point (240, 180), and overlay (120,
        // 90) stays blurred.
        assertTrue(overlayAlpha(240, 180) < 40);
        assertEquals(255, overlayAlpha(120, 90));

        click(activity, R.id.lll_Linear);
        touch(overlay, MotionEvent.ACTION_DOWN, 80, 100);
        // A linear touch at view y = 100 puts the sharp band near overlay y = 200, so y = 220 is
        // clear and y = 60 is covered.
        assertTrue(overlayAlpha(160, 220) < 40);
        assertTrue(overlayAlpha(160, 60) > 240);
    }

    @Test
    public void eachBlurTypeGivesItsOwnBackgroundAndRadialFollowsTouch() {
        click(activity, R.id.lll_Radial);
        int[] ids = {R.id.imag_blur_simple, R.id.imag_blur_line, R.id.imag_blur_glassrine, R.id.imag_blur_box, R.id.imag_blur_pixl};
        int[][] rows = new int[ids.length][320];
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            // Row 230 lies near the bottom, far from the default focus, so it shows each type's
            // background. Each row must differ from every earlier type's row.
            shown(activity, R.id.radial_overlay_image).getPixels(rows[i], 0, 320, 0, 230, 320, 1);
            for (int j = 0; j < i; j++) {
                assertFalse(i + " " + j, Arrays.equals(rows[i], rows[j]));
            }
        }

        click(activity, R.id.imag_blur_line);
        Bitmap first = shown(activity, R.id.radial_overlay_image);
        touch(activity.findViewById(R.id.radial_overlay_image), MotionEvent.ACTION_DOWN, 60, 60);
        assertTrue(overlayAlpha(60, 60) < 40);
        // For this type the far background changes when the focus moves, not just the circle.
        assertFalse(first.getPixel(300, 230) == shown(activity, R.id.radial_overlay_image).getPixel(300, 230));
    }

    @Test
    public void aTypeChosenOnAnEarlierVisitDoesNotDecideTheFirstOverlay() {
        click(activity, R.id.lll_Radial);
        click(activity, R.id.imag_blur_box);
        // The first activity is not finished, so the only link between the two is static state.
        // The new activity's first overlay must match the simple type, not the box type chosen
        // before.
        DslrActivity again = Robolectric.buildActivity(DslrActivity.class).setup().get();
        idle();
        click(again, R.id.lll_Radial);
        int[] first = new int[320];
        int[] simple = new int[320];
        shown(again, R.id.radial_overlay_image).getPixels(first, 0, 320, 0, 230, 320, 1);
        click(again, R.id.imag_blur_simple);
        shown(again, R.id.radial_overlay_image).getPixels(simple, 0, 320, 0, 230, 320, 1);
        assertArrayEquals(simple, first);
    }

    @Test
    public void linearTabKeepsASharpBandAcrossThePicture() {
        click(activity, R.id.lll_Linear);
        // Three x positions across the width show the band runs the full width rather than forming
        // a circle.
        for (int x : new int[]{40, 160, 280}) {
            assertTrue(overlayAlpha(x, 120) < 40);
            assertTrue(overlayAlpha(x, 5) > 240 && overlayAlpha(x, 235) > 240);
        }
    }

    @Test
    public void nextHandsTheCleanPictureToTheEditor() {
        click(activity, R.id.lll_Radial);
        // A white guide mark is drawn on the radial overlay at (190, 120).
        assertEquals(Color.WHITE, shown(activity, R.id.radial_overlay_image).getPixel(190, 120));
        click(activity, R.id.dslr_next);

        Bitmap result = Glob.finalBitmap;
        assertEquals("320x240", result.getWidth() + "x" + result.getHeight());
        // Where the guide ring was, the sharp picture shows; far out the blur does.
        int ring = result.getPixel(190, 120);
        int sharp = picture.getPixel(190, 120);
        // The saved result must show the picture there, within 30 per channel, without the white
        // guide.
        assertTrue(Math.abs(Color.red(ring) - Color.red(sharp)) < 30 && Math.abs(Color.blue(ring) - Color.blue(sharp)) < 30);
        int blue = Color.blue(result.getPixel(20, 100));
        assertTrue(blue > 10 && blue < 245);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditingActivity.class.getName(), editor.getComponent().getClassName());
        Robolectric.buildActivity(EditingActivity.class, editor).setup();
        // Building the editor from the started intent leaves its originalBitmap as the same
        // instance as Glob.finalBitmap.
        assertSame(result, EditingActivity.originalBitmap);
    }
}
