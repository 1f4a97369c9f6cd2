package com.syrinix.dslr;

import android.graphics.Bitmap;

import com.syrinix.dslr.EditorPart.temprature.TempratureModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Static state the screens hand each other: the picked image, the edited result, the folders
 * the app saves into, and the list of saved images.
 */
public class Glob {

    // The image being worked on in the DSLR screens, with its size.
    public static Bitmap GalleryBitmap;
    public static int GalleryBitmapWidth;
    public static int GalleryBitmapHeigt;

    // The image handed to the editor, with its size.
    public static Bitmap finalBitmap;
    public static int finalBitmapWidth;
    public static int finalBitmapHeight;

    // The text rendered to a bitmap by the text screen.
    public static Bitmap textBitmap;

    /**
     * A gallery pick sets it false; a camera shot sets it true.
     */
    public static boolean isFromCamera = false;

    // Raw brightness and contrast seek bar progress.
    public static int brightno;
    public static int contrastno;

    public static ArrayList<TempratureModel> tmpArray = new ArrayList<>();

    // Paths of the saved images shown in the creation gallery.
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();

    // Folder names under external storage.
    public static String app_name = "DSLR Camera";
    public static String Edit_Folder_name = "DSLR Camera";

    // Store address the package name is appended to in the share text.
    public static String package_name = "https://play.google.com/store/apps/details?id=";

    /**
     * Adds the path of every jpg, jpeg or png file under folder, subfolders included, to
     * IMAGEALLARY. A missing folder adds nothing.
     */
    public static void listAllImages(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing, is not a directory, or can't be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are searched depth-first. The order follows listFiles, which is not
                // sorted.
                listAllImages(file);
            } else {
                // Lower-cased first, so ".JPG" and ".Png" also match.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    IMAGEALLARY.add(file.getAbsolutePath());
                }
            }
        }
    }
}
