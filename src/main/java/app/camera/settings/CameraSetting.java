/*
 * Abstract base for one adjustable camera setting. Subclasses list the values a CameraView
 * supports, read and write the current value, and turn a value into a label; only the name is
 * stored here.
 */
package app.camera.settings;

import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;

import java.util.Collection;

public abstract class CameraSetting {
    public String name;

    public CameraSetting(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public abstract Collection getOptions(CameraView view, CameraOptions options);

    public abstract String toDisplayName(Object value);

    public abstract Object readValue(CameraView view);

    public abstract void writeValue(CameraView view, Object value);
}
