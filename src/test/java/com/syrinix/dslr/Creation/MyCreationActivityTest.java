/*
 * Robolectric tests of the saved-pictures grid and the single-image list it opens. The screen
 * reads a real folder, so setUp creates it and records the highest level it had to create. setUp
 * also grants storage read and clears Glob.IMAGEALLARY. tearDown deletes each test file, then only
 * the folders setUp created. picture writes a JPEG whose width is 40 plus a number, so a test can
 * tell files apart by the width of the drawable shown. The tests cover ordering, the empty state,
 * the storage permission flow, opening and deleting a picture, and the full-screen dialog after
 * scrolling.
 */
package com.syrinix.dslr.Creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.syrinix.dslr.Activities.SingleImageActvity;
import com.syrinix.dslr.Glob;
import com.syrinix.dslr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    // The folder the screen lists; Robolectric uses the real file system, so the tests make it.
    private static final File SDCARD = new File("/mnt/sdcard");
    private static final File DIR = new File(SDCARD, Glob.Edit_Folder_name);
    private final List<File> made = new ArrayList<>();
    private File top;

    @Before
    public void setUp() {
        // top is the highest folder this test run creates. It is the card root if that was
        // missing, otherwise the app folder if that was missing, and null when both already exist
        // and nothing may be removed.
        top = !SDCARD.exists() ? SDCARD : !DIR.exists() ? DIR : null;
        DIR.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // IMAGEALLARY is static and listAllImages appends to it, so entries left from an earlier
        // test would otherwise pile up.
        Glob.IMAGEALLARY.clear();
    }

    @After
    public void tearDown() {
        // Files are deleted first because File.delete does not remove a folder that still has
        // entries.
        for (File file : made) {
            file.delete();
        }
        if (top != null) {
            DIR.delete();
            // The card root is removed only if this run created it, after the app folder inside
            // it.
            if (top == SDCARD) {
                SDCARD.delete();
            }
        }
    }

    private File picture(String name, int width) throws Exception {
        File file = new File(DIR, name);
        made.add(file);
        FileOutputStream out = new FileOutputStream(file);
        // Height is fixed at 30. Width is what the full-screen test uses to tell files apart.
        Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private void pictures() throws Exception {
        for (int i = 0; i < 4; i++) {
            // Writes p0.jpg to p3.jpg with widths 40 to 43.
            picture("p" + i + ".jpg", 40 + i);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsSavedPicturesNewestFirst() throws Exception {
        File older = picture("20240101_100000.jpeg", 40);
        // This file is written after the other one and its name sorts after it, yet it must come
        // first in the grid.
        File newer = picture("20240202_100000.jpeg", 40);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        idle();

        RecyclerView grid = activity.findViewById(R.id.rv_Gallery);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_NoData).getVisibility());
        // IMAGEALLARY holds full paths in display order, newest first.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), Glob.IMAGEALLARY);
        assertEquals(2, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.iv_GalleryImg)).getDrawable());
    }

    @Test
    public void picturesShowOnceStorageIsGrantedAndARefusalForGoodIsNotAskedAgain() throws Exception {
        picture("20240101_100000.jpeg", 40);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // The request made during setup is kept so its code and permissions can be replayed below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_NoData).getVisibility());

        // Refused for good: the system would answer a new request at once, so none is made.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, false);
        // A denial with no rationale to show must not trigger a new request, so the last recorded
        // request stays the same object.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A granted reply loads the pictures into the same activity without recreating it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        RecyclerView grid = activity.findViewById(R.id.rv_Gallery);
        assertEquals(View.GONE, activity.findViewById(R.id.txt_NoData).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void withNoPicturesShowsNoDataText() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_NoData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_Gallery).getVisibility());
    }

    @Test
    public void tapOpensThatPictureAndDeleteThereRemovesFileAndRow() throws Exception {
        pictures();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        idle();
        RecyclerView grid = activity.findViewById(R.id.rv_Gallery);
        // Taps the second tile, whose path is read from IMAGEALLARY just below.
        grid.getChildAt(1).findViewById(R.id.iv_GalleryImg).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        String tapped = Glob.IMAGEALLARY.get(1);
        assertEquals(SingleImageActvity.class.getName(), intent.getComponent().getClassName());
        // The selected_pos extra carries the tapped path itself.
        assertEquals(tapped, intent.getStringExtra("selected_pos"));

        SingleImageActvity single = Robolectric.buildActivity(SingleImageActvity.class, intent).setup().get();
        idle();
        ListView list = single.findViewById(R.id.lv_Images);
        // The list opens scrolled so that the tapped row, index 1, is the first visible row.
        assertEquals(1, list.getFirstVisiblePosition());

        // Child 0 is the first visible row, which after that scroll is the tapped picture.
        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(new File(tapped).exists());
        // Three of the four pictures remain in the adapter.
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(Glob.IMAGEALLARY.contains(tapped));
    }

    @Test
    public void fullScreenShowsTheTappedRowsPictureAfterScrolling() throws Exception {
        pictures();
        // Fills IMAGEALLARY directly rather than through the grid screen.
        Glob.listAllImages(DIR);
        Intent intent = new Intent().putExtra("selected_pos", Glob.IMAGEALLARY.get(3));
        SingleImageActvity single = Robolectric.buildActivity(SingleImageActvity.class, intent).setup().get();
        idle();
        ListView list = single.findViewById(R.id.lv_Images);
        // Scrolling back by a full list height brings row 0 to the top, so rows get bound to views
        // that other rows used before.
        list.scrollListBy(-list.getHeight());
        idle();
        assertEquals(0, list.getFirstVisiblePosition());

        // Row 1 reuses the view that row 3 had.
        list.getChildAt(1).findViewById(R.id.imgIcon).performClick();
        ImageView shown = ShadowDialog.getLatestDialog().findViewById(R.id.imgDisplay);
        // Character 1 of the name pN.jpg is the digit N, so the expected width is 40 + N. The
        // dialog must show row 1's picture, not the one bound to that view earlier.
        int width = 40 + Integer.parseInt(new File(Glob.IMAGEALLARY.get(1)).getName().substring(1, 2));
        assertEquals(width, shown.getDrawable().getIntrinsicWidth());
    }
}
