package com.syrinix.dslr.Cameradata;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.syrinix.dslr.EditorPart.Activities.EditingActivity;
import com.syrinix.dslr.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the picture the camera view read for one shutter press: saves it as a JPEG in the app's
 * folder on external storage and opens it in the editor as a camera picture.
 */
public class Savefile {

    final CameraActivity activity;

    public Savefile(final ShutterClick shutter) {
        this.activity = shutter.activity;
    }

    public void onPictureTaken(Bitmap picture) {
        // The app's folder at the root of external storage. mkdirs does nothing when the folder
        // already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), Glob.app_name);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            // A failed save is only logged; the editor still opens with the picture.
            Log.e("Savefile", "save", e);
        }

        // Both values are set before the editor starts, which is given the picture only through
        // Glob.
        Glob.finalBitmap = picture;
        Glob.isFromCamera = true;
        activity.startActivity(new Intent(activity, EditingActivity.class));
    }
}
