/*
 * Runs each editor tool the way a user would and checks the picture it hands back. Every test
 * builds a small bitmap, opens the editor on it, clicks a tool button to start that tool's screen,
 * works the tool's controls, then presses Next. The shared next helper passes the tool's result
 * back to the editor and checks that the undo list grew by one. It also checks that the editor now
 * shows exactly the bitmap it returns, so the assertions here only inspect the pixels of that
 * bitmap. The helpers idle the main looper after each step, so posted work has finished before
 * anything is checked.
 */
package com.syrinix.dslr.EditorPart.Activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.syrinix.dslr.EditorPart.Activities.EditorSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * Mid grey with all three channels at 100, so +65 brightness lifts red to 165 before the final
     * scale.
     */
    private static final int GREY = Color.rgb(100, 100, 100);

    /**
     * Clicks a grid or list entry with no row view and uses the position as the id, then idles so
     * the listener's posted work is done before the next step.
     */
    private static void pick(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void brightnessBarBrightensThePicture() {
        EditingActivity editor = openEditor(solid(40, 40, GREY));
        AdjustActivity adjust = openTool(editor, R.id.ll_Adjust, AdjustActivity.class);
        // Tapping the brightness tab must show its panel, hide the hue panel and recolour the tab
        // label.
        adjust.findViewById(R.id.lll_Br).performClick();
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.ll_Bright_Panel).getVisibility());
        assertEquals(View.GONE, adjust.findViewById(R.id.ll_Hue_Panel).getVisibility());
        assertEquals(adjust.getResources().getColor(R.color.b_color_4),
                ((TextView) adjust.findViewById(R.id.tv_Br)).getCurrentTextColor());
        ((SeekBar) adjust.findViewById(R.id.brightbar)).setProgress(130);
        // +65 brightness, then the glow step's 250/255 scale: 165 * 250 / 255 is about 162.
        int red = Color.red(at(next(editor, adjust, R.id.adjust_Next), .5f, .5f));
        // A delta of 2 allows for integer rounding in the two scaling steps.
        assertEquals(162, red, 2);
    }

    @Test
    public void autoContrastStretchesEachChannel() {
        // The left half stays (50, 100, 150) and the right half becomes (100, 150, 250), so each
        // channel has a distinct low and high value.
        Bitmap picture = solid(20, 20, Color.rgb(50, 100, 150));
        picture.eraseColor(Color.rgb(50, 100, 150));
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                picture.setPixel(x, y, Color.rgb(100, 150, 250));
            }
        }
        EditingActivity editor = openEditor(picture);
        Bitmap result = next(editor, openTool(editor, R.id.ll_Auto_Contrast, AutoContrastActivity.class), R.id.auto_Next);
        // Each channel's low value must reach 0 and its high value 255: (0, 0) in the left half
        // turns black, and (19, 19) in the right half turns white.
        assertEquals(Color.BLACK, result.getPixel(0, 0));
        assertEquals(Color.WHITE, result.getPixel(19, 19));
    }

    @Test
    public void penStrokeIsDrawnOverThePicture() {
        EditingActivity editor = openEditor(solid(100, 100, Color.BLACK));
        DrawActivity draw = openTool(editor, R.id.ll_Draw, DrawActivity.class);
        // Pen mode puts the pen view into the container, and it is that container's first child.
        draw.findViewById(R.id.lll_Pen).performClick();
        idle();
        // A horizontal stroke along y = 50 from x = 10 to x = 90: DOWN at 10, MOVE at 50, UP at
        // 90.
        drag(((ViewGroup) draw.findViewById(R.id.fl_Pen_Container)).getChildAt(0), 10, 50, 50, 50, 90, 50);
        Bitmap result = next(editor, draw, R.id.draw_Next);
        assertEquals(100, result.getWidth());
        // (50, 50) lies on the stroke and (50, 10) lies 40 px above it, so only the first pixel
        // may change.
        assertNotEquals(Color.BLACK, result.getPixel(50, 50));
        assertEquals(Color.BLACK, result.getPixel(50, 10));
    }

    @Test
    public void magicBrushStampsAlongTheDrag() {
        EditingActivity editor = openEditor(solid(100, 100, Color.BLACK));
        DrawActivity draw = openTool(editor, R.id.ll_Draw, DrawActivity.class);
        draw.findViewById(R.id.lll_Magic).performClick();
        assertEquals(View.VISIBLE, draw.findViewById(R.id.ll_magic_panel).getVisibility());
        // Choosing the first brush adds its view, and the newest brush view is the container's
        // last child.
        pick((AdapterView<?>) draw.findViewById(R.id.grid_magic), 0);
        ViewGroup brush = draw.findViewById(R.id.fl_Magic_Brush_Container);
        // Six values give DOWN at (20, 80), MOVE to (80, 80), then UP at that same point, so the
        // stamps must reach both ends.
        drag(brush.getChildAt(brush.getChildCount() - 1), 20, 80, 80, 80, 80, 80);
        Bitmap result = next(editor, draw, R.id.draw_Next);
        assertNotEquals(Color.BLACK, result.getPixel(20, 80));
        assertNotEquals(Color.BLACK, result.getPixel(80, 80));
        // A point far from the drag stays untouched.
        assertEquals(Color.BLACK, result.getPixel(50, 5));
    }

    @Test
    public void greyEffectTakesTheColourOut() {
        EditingActivity editor = openEditor(solid(40, 40, Color.RED));
        EffectActivity effect = openTool(editor, R.id.ll_Effect, EffectActivity.class);
        // Position 1 of the effect grid; a red input has only one nonzero channel, so equal
        // channels show the colour was removed.
        pick((AdapterView<?>) effect.findViewById(R.id.grid_Effect), 1);
        int pixel = at(next(editor, effect, R.id.effect_Next), .5f, .5f);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.red(pixel), Color.blue(pixel));
        // A nonzero grey shows the picture was not simply blacked out.
        assertTrue(Color.red(pixel) > 0);
    }

    @Test
    public void frameLiesOverTheBorder() {
        EditingActivity editor = openEditor(solid(100, 80, Color.BLUE));
        FrameActivity frame = openTool(editor, R.id.ll_Frame, FrameActivity.class);
        // Picks the frame at grid position 1.
        pick((AdapterView<?>) frame.findViewById(R.id.grid_Frame), 1);
        Bitmap result = next(editor, frame, R.id.frame_Next);
        assertEquals(100, result.getWidth());
        assertEquals(80, result.getHeight());
        // The result's pixel (1, 1) must match the frame drawable's own corner pixel, so the frame
        // covers the border while the centre stays blue and the size stays 100 x 80.
        int border = BitmapFactory.decodeResource(frame.getResources(), R.drawable.frame1).getPixel(0, 0);
        assertEquals(border, result.getPixel(1, 1));
        assertEquals(Color.BLUE, result.getPixel(50, 40));
    }

    @Test
    public void stickersArePlacedAndOneDeleted() {
        EditingActivity editor = openEditor(solid(40, 40, Color.BLACK));
        StickerActivity sticker = openTool(editor, R.id.ll_Sticker, StickerActivity.class);
        ViewGroup stickers = sticker.findViewById(R.id.fl_Sticker);
        // Adds two stickers through the picker dialog, choosing positions 0 and 1; each pick must
        // also close the dialog.
        for (int i = 0; i < 2; i++) {
            sticker.findViewById(R.id.ll_Add_Sticker).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            pick((AdapterView<?>) dialog.findViewById(R.id.gridStickerList), i);
            assertTrue(!dialog.isShowing());
        }
        assertEquals(2, stickers.getChildCount());
        // A touch on the lower sticker brings it to the top, and one on the other brings that back.
        View lower = stickers.getChildAt(0);
        // Two equal points make a tap: DOWN and then UP at the centre of the view.
        drag(lower, lower.getWidth() / 2f, lower.getHeight() / 2f, lower.getWidth() / 2f, lower.getHeight() / 2f);
        assertEquals(lower, stickers.getChildAt(1));
        View second = stickers.getChildAt(0);
        drag(second, second.getWidth() / 2f, second.getHeight() / 2f, second.getWidth() / 2f, second.getHeight() / 2f);
        assertEquals(second, stickers.getChildAt(1));
        // The newest sticker is in edit mode again; its top-left handle deletes it.
        Bitmap art = BitmapFactory.decodeResource(sticker.getResources(), R.drawable.s1_22);
        // The sticker art is centred in its view, so half the size difference gives the art's
        // top-left corner, where the delete handle is.
        drag(second, (second.getWidth() - art.getWidth()) / 2f, (second.getHeight() - art.getHeight()) / 2f,
                (second.getWidth() - art.getWidth()) / 2f, (second.getHeight() - art.getHeight()) / 2f);
        assertEquals(1, stickers.getChildCount());
        // The deleted sticker was the one added second, so the one left is the first pick. The
        // picture is opaque, so at() samples the centre of the picture (19, 19 for 40 px), which
        // must show that sticker's art.
        int first = BitmapFactory.decodeResource(sticker.getResources(), R.drawable.s1_21).getPixel(48, 48);
        assertEquals(first, at(next(editor, sticker, R.id.sticker_Next), .5f, .5f));
    }

    @Test
    public void textIsAddedAsASticker() {
        EditingActivity editor = openEditor(solid(40, 40, Color.BLACK));
        TextActivity text = openTool(editor, R.id.ll_Text, TextActivity.class);
        // The text screen opens its input dialog on its own, so the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
        dialog.findViewById(R.id.iv_done).performClick();
        idle();
        assertTrue(!dialog.isShowing());
        assertEquals(1, ((ViewGroup) text.findViewById(R.id.fl_Text)).getChildCount());
        Bitmap result = next(editor, text, R.id.text_Next);
        int[] pixels = new int[result.getWidth() * result.getHeight()];
        result.getPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        // The background is pure black, so any pure-white pixel must come from the drawn text.
        int white = 0;
        for (int pixel : pixels) {
            white += pixel == Color.WHITE ? 1 : 0;
        }
        assertTrue(white > 20);
    }

    @Test
    public void everyLineOfATextReachesTheSticker() {
        EditingActivity editor = openEditor(solid(40, 40, Color.BLACK));
        openTool(editor, R.id.ll_Text, TextActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("AB\nLonger line");
        // Lets posted work from the text change run before done is pressed.
        idle();
        dialog.findViewById(R.id.iv_done).performClick();
        // The dialog's hidden text view is used only for its line height and paint metrics.
        TextView hidden = dialog.findViewById(R.id.txtEnteredText);
        // Two lines tall, and as wide as the longer second line.
        assertTrue(Glob.textBitmap.getHeight() > 1.5f * hidden.getLineHeight());
        assertTrue(Glob.textBitmap.getWidth() > hidden.getPaint().measureText("Longer"));
    }

    @Test
    public void emptyTextIsRefused() {
        EditingActivity editor = openEditor(solid(40, 40, Color.BLACK));
        TextActivity text = openTool(editor, R.id.ll_Text, TextActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing done with nothing typed must show the warning, keep the dialog open and add no
        // sticker.
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, ((ViewGroup) text.findViewById(R.id.fl_Text)).getChildCount());
    }
}
