package com.google.mlkit.vision.face;

/** Stand-in for ML Kit's FaceDetection (ML Kit is not served): makes a detector. */
public class FaceDetection {
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
