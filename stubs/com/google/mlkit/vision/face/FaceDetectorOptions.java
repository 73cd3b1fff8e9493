package com.google.mlkit.vision.face;

/** Stand-in for ML Kit's FaceDetectorOptions (ML Kit is not served): the performance mode. */
public class FaceDetectorOptions {
    public final int performanceMode;

    FaceDetectorOptions(int performanceMode) {
        this.performanceMode = performanceMode;
    }

    public static class Builder {
        int performanceMode = 1;

        public Builder setPerformanceMode(int performanceMode) {
            this.performanceMode = performanceMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(performanceMode);
        }
    }
}
