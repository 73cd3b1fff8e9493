/*
 * Adapts one CameraView control type, given as a Class, to the CameraSetting contract. The options
 * come from what CameraOptions reports as supported for that class, and reads and writes go
 * straight to the view. Labels come from formatValue, which maps known value names to English or
 * Chinese text depending on CameraActivity.appLanguage.
 */
package app.camera.settings;

import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Control;
import com.syderia.camera.activity.CameraActivity;

import java.util.Collection;

public class EnumSetting extends CameraSetting {

   /**
    * One class drives both the supported-options lookup and view.get, so the option list and the
    * current value always refer to the same control type.
    */
   public Class enumClass;

   public EnumSetting(String name, Class enumClass) {
      super(name);
      this.enumClass = enumClass;
   }

   @Override
   public Collection getOptions(CameraView view, CameraOptions options) {
      return options.getSupportedControls(this.enumClass);
   }

   @Override
   public Control readValue(CameraView view) {
      return view.get(this.enumClass);
   }

   @Override
   public void writeValue(CameraView view, Object value) {
      // The cast to Control happens before the view is touched, so a value of any other type
      // throws ClassCastException and nothing is applied.
      this.applyValue(view, (Control)value);
   }

   @Override
   public String toDisplayName(Object value) {
      return this.formatValue((Control)value);
   }

   /**
    * Does not consult enumClass; only the value itself is handed to view.set.
    */
   public void applyValue(CameraView view, Control value) {
      view.set(value);
   }

   public String formatValue(Control option) {
      // English labels appear only when CameraActivity.appLanguage is exactly "en". Any other
      // value, including null, gives Chinese labels.
      boolean isEnglish = "en".equals(CameraActivity.appLanguage);
      // A null option returns the localized unknown label before toString is ever called.
      if (option == null) return isEnglish ? "Unknown" : "未知";

      String enumName = option.toString();
      // Upper-casing lets the switch match whatever case toString returns; for example, "draw_3x3"
      // and "DRAW_3X3" both give the grid label.
      String normalized = enumName.toUpperCase();

      return isEnglish
              ? switch (normalized) {
         case "AAC" -> "AAC (High Quality)";
         case "CAMERA1" -> "Camera1 (Legacy)";
         case "CAMERA2" -> "Camera2 (Advanced)";
         case "DEVICE_DEFAULT" -> "System Default";
         case "H_264" -> "H.264 (Recommended)";
         case "H_265" -> "H.265 (High Efficiency)";
         case "HE_AAC" -> "HE-AAC (Low Bitrate)";
         case "OFF" -> "Off";
         case "ON" -> "On";
         case "AUTO" -> "Auto";
         case "STEREO" -> "Stereo";
         case "MONO" -> "Mono";
         case "H_263" -> "H.263 Format";
         case "INCANDESCENT" -> "Incandescent";
         case "FLUORESCENT" -> "Fluorescent";
         case "DAYLIGHT" -> "Daylight";
         case "CLOUDY" -> "Cloudy";
         case "HDR_OFF" -> "HDR Off";
         case "HDR_ON" -> "HDR On";
         case "TORCH" -> "Torch";
         case "DRAW_3X3" -> "3x3 Grid";
         case "DRAW_4X4" -> "4x4 Grid";
         case "DRAW_PHI" -> "Golden Ratio";
         // Unlisted names become lower-case words, for example "A_B" becomes "a b".
         default -> normalized.replace("_", " ").toLowerCase();
      }
              : switch (normalized) {
         case "AAC" -> "AAC 高质量";
         case "CAMERA1" -> "Camera1 (兼容模式)";
         case "CAMERA2" -> "Camera2 (高级模式)";
         case "DEVICE_DEFAULT" -> "系统默认";
         case "H_264" -> "H.264 (推荐)";
         case "H_265" -> "H.265 (高效率)";
         case "HE_AAC" -> "HE-AAC 低码率";
         case "OFF" -> "关闭";
         case "ON" -> "开启";
         case "AUTO" -> "自动";
         case "STEREO" -> "立体声";
         case "MONO" -> "单声道";
         case "H_263" -> "H.263 格式";
         case "INCANDESCENT" -> "白炽灯";
         case "FLUORESCENT" -> "荧光灯";
         case "DAYLIGHT" -> "日光";
         case "CLOUDY" -> "阴天";
         case "HDR_OFF" -> "关闭HDR";
         case "HDR_ON" -> "开启HDR";
         case "TORCH" -> "常亮";
         case "DRAW_3X3" -> "3x3网格";
         case "DRAW_4X4" -> "4x4网格";
         case "DRAW_PHI" -> "黄金比例线";
         // The fallback is the same in both languages, so unlisted values show as lower-case words
         // even when Chinese labels are chosen.
         default -> normalized.replace("_", " ").toLowerCase();
      };
   }
}
