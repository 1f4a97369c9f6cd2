// Stand-in for the device's RenderScript, which Robolectric runs as a silent no-op: create()
// throws as on a device without RenderScript, so Blurry falls back to its own Java blur.
package com.syrinix.dslr.DSLRPart;

import android.content.Context;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RenderScript.class)
public class ShadowRenderScript {

    /**
     * Static, so Robolectric swaps in this body for every RenderScript.create(Context) call during
     * these tests.
     */
    @Implementation
    protected static RenderScript create(Context context) {
        // Throwing, rather than returning an object, is what makes callers take their path for
        // devices without RenderScript.
        throw new RSRuntimeException("RenderScript is not available");
    }
}
