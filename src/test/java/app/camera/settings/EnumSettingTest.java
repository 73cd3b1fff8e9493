/*
 * Checks that EnumSetting display names follow the static CameraActivity.appLanguage at the time
 * of each call. One setting gives English and then Chinese text for the same value, and it also
 * labels a value of another enum and null.
 */
package app.camera.settings;

import static org.junit.Assert.assertEquals;

import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Mode;
import com.syderia.camera.activity.CameraActivity;

import org.junit.Test;

public class EnumSettingTest {

    @Test
    public void labelsFollowTheAppLanguage() {
        EnumSetting setting = new EnumSetting("Grid", Grid.class);
        CameraActivity.appLanguage = "en";
        assertEquals("3x3 Grid", setting.toDisplayName(Grid.DRAW_3X3));
        assertEquals("picture", setting.toDisplayName(Mode.PICTURE));
        assertEquals("Unknown", setting.toDisplayName(null));
        CameraActivity.appLanguage = "zh";
        assertEquals("3x3网格", setting.toDisplayName(Grid.DRAW_3X3));
    }
}
