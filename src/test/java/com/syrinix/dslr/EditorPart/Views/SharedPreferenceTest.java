/*
 * Checks that the saved-file counter reads back its default 0 when it has never been written, and
 * returns 3 once 3 has been stored; Robolectric gives each test a fresh application, so the store
 * starts empty.
 */
package com.syrinix.dslr.EditorPart.Views;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceTest {

    @Test
    public void savedFileCounterStartsAtDefaultAndKeepsWhatWasSet() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, (int) SharedPreference.getPreferenceCount(context, "fileCount", 0));
        SharedPreference.setPreferenceCount(context, "fileCount", 3);
        assertEquals(3, (int) SharedPreference.getPreferenceCount(context, "fileCount", 0));
    }
}
