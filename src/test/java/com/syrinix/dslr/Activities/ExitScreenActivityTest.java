/*
 * Robolectric tests of the exit screen. setUp builds the activity through its full life cycle and
 * drains the main looper, so the three promoted-app lists have laid out their rows. The tests read
 * names and account names from given rows. They check that a row with no icon shows the launcher
 * icon and that tapping a row starts a view intent for its store page. They also check that the
 * Yes button finishes the activity.
 */
package com.syrinix.dslr.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrinix.dslr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenActivityTest {

    private ExitScreenActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExitScreenActivity.class).setup().get();
        // Draining the main looper runs the work that was posted, so the lists have bound their
        // rows before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of view textId in the row-th laid-out child of list listId. The row must
     * already be laid out; otherwise getChildAt returns null and the cast chain fails.
     */
    private String name(int listId, int row, int textId) {
        RecyclerView list = activity.findViewById(listId);
        return ((TextView) list.getChildAt(row).findViewById(textId)).getText().toString();
    }

    @Test
    public void showsThePromotedAppsOfTheDataFile() {
        assertEquals("Example Notes", name(R.id.rv_One, 0, R.id.txt_AppName));
        assertEquals("Example Calendar", name(R.id.rv_One, 1, R.id.txt_AppName));
        assertEquals("Example Music", name(R.id.rv_Two, 0, R.id.txt_AppName));
        assertEquals("Example Flashlight", name(R.id.rv_Three, 1, R.id.txt_AppName));
        assertEquals("Example Apps", name(R.id.rv_Three, 1, R.id.txt_AccountName));
    }

    @Test
    public void anAppWithoutIconShowsTheLauncherIcon() {
        RecyclerView list = activity.findViewById(R.id.rv_Two);
        ImageView icon = list.getChildAt(1).findViewById(R.id.iv_Icon);
        // The row's drawable must have been created from the launcher mipmap resource.
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapOnAnAppOpensItsStorePage() {
        RecyclerView list = activity.findViewById(R.id.rv_Three);
        list.getChildAt(0).findViewById(R.id.main_Relative).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The expected address is the store prefix followed by the row's package name.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.recorder"), intent.getData());
    }

    @Test
    public void yesClosesTheApp() {
        activity.findViewById(R.id.btn_Yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
