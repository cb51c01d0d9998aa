/*
 * Produces border stroke specs from a width and a bit mask, reusing one of two shared presets
 * instead of allocating whenever the resulting width matches NaN; both presets carry the
 * unspecified color and a NaN width and differ only in the boolean flag.
 */
package unnamed;

public abstract class BorderStrokes {
   public static final LocalProvider STROKE_CACHE = LocalFactory.create(new ReflectiveCallable(5));
   public static final BorderStrokeSpec DEFAULT_STROKE;
   public static final BorderStrokeSpec THIN_STROKE;

   static {
      long color = ColorValue.UNSPECIFIED;
      DEFAULT_STROKE = new BorderStrokeSpec(color, Float.NaN, true);
      THIN_STROKE = new BorderStrokeSpec(color, Float.NaN, false);
   }

   // bit 1 of mask selects the default flag, bit 2 the default width
   public static BorderStrokeSpec createStroke(float width, int mask) {
      boolean isDefault = (mask & 1) != 0;
      if ((mask & 2) != 0) {
         width = Float.NaN;
      }

      long color = ColorValue.UNSPECIFIED;
      // A width that matches NaN returns the preset chosen by the flag; any other width gets a
      // fresh spec with the same unspecified color, e.g. width 4 with mask 1 allocates a spec
      // flagged true.
      if (DpValue.matches(width, Float.NaN) && ColorValue.matches(color, color)) {
         BorderStrokeSpec stroke;
         if (isDefault) {
            stroke = DEFAULT_STROKE;
         } else {
            stroke = THIN_STROKE;
         }

         return stroke;
      } else {
         return new BorderStrokeSpec(color, width, isDefault);
      }
   }
}
