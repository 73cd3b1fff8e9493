package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ML Kit's FaceDetector (ML Kit is not served): hands the frame on to
 * android.media.FaceDetector and reports each face as a box around the eyes' midpoint.
 */
public class FaceDetector {
    public static final int MAX_FACES = 4;
    public final FaceDetectorOptions options;
    public boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        TaskCompletionSource<List<Face>> source = new TaskCompletionSource<>();
        try {
            if (closed) {
                throw new IllegalStateException("detector is closed");
            }
            Bitmap bitmap = image.bitmap;
            // android.media.FaceDetector needs an even width.
            if (bitmap.getWidth() % 2 != 0) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight());
            }
            android.media.FaceDetector detector = new android.media.FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES);
            android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
            int count = detector.findFaces(bitmap, found);
            List<Face> faces = new ArrayList<>();
            PointF mid = new PointF();
            for (int i = 0; i < count; i++) {
                found[i].getMidPoint(mid);
                float d = found[i].eyesDistance();
                faces.add(new Face(new Rect((int) (mid.x - d), (int) (mid.y - d), (int) (mid.x + d), (int) (mid.y + 1.5f * d))));
            }
            source.setResult(faces);
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public void close() {
        closed = true;
    }
}
