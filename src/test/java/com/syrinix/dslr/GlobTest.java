/*
 * Checks that listAllImages walks a folder tree and adds the absolute path of each image file to
 * the static list, and that a missing folder adds nothing. The list is static, so it is cleared
 * before each test.
 */
package com.syrinix.dslr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class GlobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void clearList() {
        Glob.IMAGEALLARY.clear();
    }

    @Test
    public void listAllImagesFindsImagesInSubfoldersAndSkipsOtherFiles() throws Exception {
        File root = tmp.newFolder("saved");
        File sub = new File(root, "sub");
        sub.mkdir();
        File a = new File(root, "a.jpg");
        // The extension is in upper case and in a subfolder, and this file must still be found.
        File b = new File(sub, "b.PNG");
        a.createNewFile();
        b.createNewFile();
        // A non-image file that must be skipped.
        new File(root, "notes.txt").createNewFile();

        Glob.listAllImages(root);

        // Comparing as sets ignores the order in which files are listed.
        assertEquals(new HashSet<>(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath())),
                new HashSet<>(Glob.IMAGEALLARY));
    }

    @Test
    public void listAllImagesOfMissingFolderAddsNothing() {
        // A folder that does not exist must add nothing and throw nothing.
        Glob.listAllImages(new File(tmp.getRoot(), "missing"));
        assertTrue(Glob.IMAGEALLARY.isEmpty());
    }
}
