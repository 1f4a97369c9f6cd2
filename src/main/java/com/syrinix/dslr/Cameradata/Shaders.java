package com.syrinix.dslr.Cameradata;

import android.content.Context;

import java.util.Scanner;

public class Shaders {
    /**
     * Decodes the resource with the platform's default charset.
     */
    public static String readRawResource(final Context context, final int resourceId) {
        // The \A delimiter matches only at the start of input, so a single next() returns the
        // whole resource; an empty resource yields "".
        // Closing the scanner closes the resource stream as well.
        try (Scanner s = new Scanner(context.getResources().openRawResource(resourceId)).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
