package com.syrinix.dslr.EditorPart.Effects;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The effect list's looks, each a colour-matrix filter set on the image view; the bitmap itself is
 * never changed. Each look is a saturation, then a contrast around mid-grey, then a per-channel
 * scale and offset (offsets in 0..255 steps).
 */
public class Effects {

    private static void apply(ImageView imageView, float saturation, float contrast,
                              float redScale, float greenScale, float blueScale,
                              float redOffset, float greenOffset, float blueOffset) {
        ColorMatrix matrix = new ColorMatrix();
        // 0 gives grey, 1 leaves colour as it is, and values above 1 strengthen it.
        matrix.setSaturation(saturation);
        // The shift keeps mid-grey fixed: 128 * c + 128 * (1 - c) = 128. At contrast 1.3 the shift
        // is -38.4, so 0 clamps to 0 and 255 gives 293.1, clamped to 255.
        float shift = 128f * (1f - contrast);
        // postConcat runs this after the saturation, and the scale and offset after this, giving
        // the order in the class comment.
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0}));
        matrix.postConcat(new ColorMatrix(new float[]{
                redScale, 0, 0, 0, redOffset,
                0, greenScale, 0, 0, greenOffset,
                0, 0, blueScale, 0, blueOffset,
                0, 0, 0, 1, 0}));
        // The filter replaces any earlier one, so effects never stack.
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    // grey
    public static void applyEffect1(ImageView imageView) {
        // A scale of 1 with offset 0 leaves a channel unchanged.
        apply(imageView, 0f, 1f, 1f, 1f, 1f, 0, 0, 0);
    }

    // sepia
    public static void applyEffect2(ImageView imageView) {
        // Grey 200 becomes red 220, green 180 and blue 130.
        apply(imageView, 0f, 1f, 1f, 0.85f, 0.65f, 20, 10, 0);
    }

    // brighter (not in the list)
    public static void applyEffect3(ImageView imageView) {
        apply(imageView, 1f, 1f, 1f, 1f, 1f, 30, 30, 30);
    }

    // akkao: strong and warm
    public static void applyEffect4(ImageView imageView) {
        apply(imageView, 1.3f, 1.3f, 1.1f, 1f, 0.85f, 10, 0, 0);
    }

    // old: faded, yellowed, lifted blacks
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, 0.4f, 0.75f, 1f, 0.9f, 0.7f, 30, 25, 10);
    }

    // moon: cool, hard black and white
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, 0f, 1.4f, 0.9f, 0.95f, 1.1f, 0, 0, 10);
    }

    // blue
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, 1f, 1f, 0.7f, 0.85f, 1.2f, 0, 0, 30);
    }

    // darker (not in the list)
    public static void applyEffect8(ImageView imageView) {
        apply(imageView, 1f, 1f, 1f, 1f, 1f, -30, -30, -30);
    }

    // charm: soft rosy glow
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, 0.9f, 0.9f, 1.1f, 0.95f, 1.05f, 25, 10, 20);
    }

    // happy: bright and saturated
    public static void applyEffect10(ImageView imageView) {
        apply(imageView, 1.6f, 1.1f, 1.05f, 1.05f, 1f, 20, 15, 0);
    }

    // more contrast (not in the list)
    public static void applyEffect11(ImageView imageView) {
        apply(imageView, 1f, 1.3f, 1f, 1f, 1f, 0, 0, 0);
    }

    // candy: pink and purple pastel
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, 1.3f, 0.9f, 1.1f, 0.85f, 1.1f, 35, 10, 35);
    }

    // less contrast (not in the list)
    public static void applyEffect13(ImageView imageView) {
        apply(imageView, 1f, 0.7f, 1f, 1f, 1f, 0, 0, 0);
    }

    // smoky: washed out and dim grey
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, 0.25f, 0.7f, 0.9f, 0.9f, 0.92f, 0, 0, 5);
    }

    // green
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, 1f, 1f, 0.8f, 1.2f, 0.8f, 0, 25, 0);
    }

    // toon: loud colour, hard contrast
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, 2.2f, 1.6f, 1f, 1f, 1f, 0, 0, 0);
    }

    // moonrise: muted, warm and yellow
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, 0.6f, 0.85f, 1.05f, 1f, 0.75f, 25, 20, 0);
    }

    // midnight: dark and deep blue
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, 0.7f, 1.1f, 0.55f, 0.65f, 0.95f, -10, -5, 25);
    }

    // negative (not in the list)
    public static void applyEffect19(ImageView imageView) {
        // A scale of -1 plus an offset of 255 maps each value v to 255 - v.
        apply(imageView, 1f, 1f, -1f, -1f, -1f, 255, 255, 255);
    }

    // warm (not in the list)
    public static void applyEffect20(ImageView imageView) {
        apply(imageView, 1f, 1f, 1.1f, 1f, 0.9f, 0, 0, 0);
    }

    // cool (not in the list)
    public static void applyEffect21(ImageView imageView) {
        apply(imageView, 1f, 1f, 0.9f, 1f, 1.1f, 0, 0, 0);
    }

    // vivid (not in the list)
    public static void applyEffect22(ImageView imageView) {
        apply(imageView, 1.5f, 1f, 1f, 1f, 1f, 0, 0, 0);
    }
}
