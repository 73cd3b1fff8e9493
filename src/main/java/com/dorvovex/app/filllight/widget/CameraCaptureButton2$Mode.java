package com.dorvovex.app.filllight.widget;

/**
 * A separate enum with the same two constants as CameraCaptureButton.Mode.
 */
public enum CameraCaptureButton2$Mode {
    PHOTO,
    VIDEO
}
