package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Stand-in for ML Kit's InputImage (ML Kit is not served): a camera frame turned upright into a
 * grey RGB_565 bitmap from its luma plane, ready for android.media.FaceDetector.
 */
public class InputImage {
    public final Bitmap bitmap;

    InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane luma = image.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer();
        int[] pixels = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int y = buffer.get(row * luma.getRowStride() + col * luma.getPixelStride()) & 0xff;
                pixels[row * w + col] = 0xff000000 | (y << 16) | (y << 8) | y;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        return new InputImage(upright.copy(Bitmap.Config.RGB_565, false));
    }
}
