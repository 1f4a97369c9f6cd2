/*
 * Renders the camera preview with OpenGL ES 2.0 on demand. onSurfaceCreated builds the shader
 * program, the external texture and its SurfaceTexture, and opens the camera into it. Each new
 * camera frame calls requestRender, and onDrawFrame latches that frame and draws it over a
 * full-screen quad, with the public band, saturation and edge values as uniforms. The public
 * fields are written from the UI thread and read at the next draw. takePicture leaves a callback
 * in pending, which the next draw consumes by reading back the screen and posting the bitmap to
 * the UI thread.
 */
package com.syrinix.dslr.Cameradata;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.syrinix.dslr.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The live camera preview: the back camera's frames go into a SurfaceTexture on an external
 * texture and are drawn through res/raw/camera_vertex and res/raw/camera_fragment, sharp inside a
 * horizontal band and blurred outside it. Draws only when asked (a new frame or a changed value).
 */
public class FocusBandCameraView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    // Centre of the sharp band, -1 (top) .. 1 (bottom); SimpleGesture moves it.
    public float position = 0f;
    // Half the band's height in the same units, 0..2.
    public float range = 1f;
    // 0 grey, 1 as shot, 2 doubled.
    public float saturation = 1f;
    // While set, the band's edges are drawn as lines.
    public boolean showEdges;

    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private int program;
    /**
     * These start at 1 so the uTexel uniform stays finite if the camera never opens.
     */
    private int previewWidth = 1, previewHeight = 1;
    private final float[] texMatrix = new float[16];
    private Savefile pending;
    /**
     * GL needs a direct buffer in native order for client-side vertex arrays; this one holds 16
     * floats of 4 bytes each.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(16 * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();

    public FocusBandCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // x, y, s, t for the four corners of the screen.
        quad.put(new float[]{-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1}).position(0);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only on requestRender, which comes from onFrameAvailable, the activity
        // or takePicture.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Reads the next drawn frame into a Bitmap and hands it to savefile on the UI thread.
     */
    public void takePicture(Savefile savefile) {
        // Only one request is held; a second call before the next draw replaces the first
        // callback.
        pending = savefile;
        requestRender();
    }

    @Override
    public void onPause() {
        super.onPause();
        // camera is null when it failed to open or was already released.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, R.raw.camera_vertex));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, R.raw.camera_fragment));
        GLES20.glLinkProgram(program);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textures[0]);
        surfaceTexture.setOnFrameAvailableListener(this);

        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Picks the first back-facing camera; if none of the cameras before the last faces
            // back, the last one is used.
            int id = 0;
            while (id < Camera.getNumberOfCameras() - 1) {
                Camera.getCameraInfo(id, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) break;
                id++;
            }
            Camera.getCameraInfo(id, info);
            camera = Camera.open(id);
            // getRotation returns 0 to 3 quarter turns, hence the factor of 90.
            int degrees = 90 * ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
            // Example: a sensor mounted at 90 degrees gives 90 with the display at rotation 0, and
            // 0 at display rotation 90.
            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewTexture(surfaceTexture);
            // Preview frames start arriving only after this call, each one triggering
            // onFrameAvailable.
            camera.startPreview();
        } catch (Exception e) {
            // No camera, or it is in use or not permitted: the preview stays black.
            Log.e("FocusBandCameraView", "camera", e);
            camera = null;
        }
    }

    private int compile(int type, int rawId) {
        int shader = GLES20.glCreateShader(type);
        // Reads the GLSL text from the raw resource through Shaders and returns the compiled
        // shader's name.
        GLES20.glShaderSource(shader, Shaders.readRawResource(getContext(), rawId));
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Must run on the GL thread that owns the texture's context. It latches the newest camera
        // frame, and the transform matrix then maps the quad's s,t to that frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);

        GLES20.glUseProgram(program);
        int aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        int aTexCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(aPosition);
        // A stride of 16 bytes is one x, y, s, t vertex, and starting at float 2 lets the same
        // buffer feed the texture coordinates.
        quad.position(2);
        GLES20.glVertexAttribPointer(aTexCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(aTexCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        // One preview pixel in texture units, e.g. 1/1920 by 1/1080 for a 1920x1080 preview.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uTexel"), 1f / previewWidth, 1f / previewHeight);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uPosition"), position);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uRange"), range);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uSaturation"), saturation);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uShowEdges"), showEdges ? 1f : 0f);
        // Four vertices drawn as a strip make two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        final Savefile savefile = pending;
        if (savefile != null) {
            pending = null;
            // Reads the whole view right after drawing, before the frame is swapped; a 1080x1920
            // view needs 8,294,400 bytes.
            int w = getWidth(), h = getHeight();
            ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            Bitmap read = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The RGBA bytes from glReadPixels match ARGB_8888's in-memory order, so they copy
            // straight in.
            read.copyPixelsFromBuffer(pixels);
            // GL rows run bottom to top.
            Matrix flip = new Matrix();
            flip.preScale(1, -1);
            final Bitmap picture = Bitmap.createBitmap(read, 0, 0, w, h, flip, false);
            // The callback starts an activity, so it is moved from the GL thread to the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    savefile.onPictureTaken(picture);
                }
            });
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }
}
