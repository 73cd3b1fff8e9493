package com.dorvovex.app.filllight.widget;

/**
 * A separate enum with the same two constants as CameraCaptureButton.Mode.
 */
public enum CameraCaptureButton3$Mode {
    PHOTO,
    VIDEO
}
