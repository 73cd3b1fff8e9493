/*
 * Reads a class name from the customFactory styleable attribute and, when one is set, creates an
 * instance of that class by reflection through its no-argument constructor. Any exception from
 * loading or constructing the class is swallowed.
 */
package app.overlay;

import cameraconfig.StyleableAttrs;

import android.content.res.TypedArray;

import com.google.android.exoplayer2.util.Assertions;

public class CustomFactoryLoader {

   public CustomFactoryLoader(TypedArray attributes) {
      String className = attributes.getString(StyleableAttrs.customFactory);
      if(className != null) {
         // Instantiate the class named by the attribute; failures are ignored.
         try {
            Assertions.checkNotNull(Class.forName(className).newInstance());
         } catch (Exception ignored) {
         }
      }

   }

   public ViewFactory getFactory() {
      return null;
   }
}
