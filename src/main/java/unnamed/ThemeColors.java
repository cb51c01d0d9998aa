/*
 * Picks the content color to draw on top of a palette color, and builds default palettes.
 * resolveColor checks the given color against the palette's background-type entries in a fixed
 * order and returns the matching "on" color. currentColor runs that check inside a composer group,
 * using the palette consumed from defaultValues, and falls back to the composition's content
 * color. createScheme fills in default colors according to the mask bits.
 */
package unnamed;

public abstract class ThemeColors {
   public static final StaticLocal defaultValues = new StaticLocal(new DefaultFactory(20));

   public static final long resolveColor(ColorPalette palette, long color) {
      // The first match wins, so when two entries hold the same value the earlier one decides;
      // e.g. primary equal to secondary yields onPrimary. With no match the result is UNSPECIFIED.
      if (ColorValue.matches(color, palette.getPrimary())) {
         return ((ColorValue)((SnapshotValue)palette.onPrimary).getValue()).value;
      } else if (ColorValue.matches(color, ((ColorValue)((SnapshotValue)palette.primaryVariant).getValue()).value)) {
         return ((ColorValue)((SnapshotValue)palette.onPrimary).getValue()).value;
      } else if (ColorValue.matches(color, ((ColorValue)((SnapshotValue)palette.secondary).getValue()).value)) {
         return ((ColorValue)((SnapshotValue)palette.onSecondary).getValue()).value;
      } else if (ColorValue.matches(color, ((ColorValue)((SnapshotValue)palette.secondaryVariant).getValue()).value)) {
         return ((ColorValue)((SnapshotValue)palette.onSecondary).getValue()).value;
      } else if (ColorValue.matches(color, ((ColorValue)((SnapshotValue)palette.background).getValue()).value)) {
         return ((ColorValue)((SnapshotValue)palette.onBackground).getValue()).value;
      } else if (ColorValue.matches(color, palette.getSurface())) {
         return palette.getOnSurface();
      } else {
         return ColorValue.matches(color, ((ColorValue)((SnapshotValue)palette.error).getValue()).value) ? ((ColorValue)((SnapshotValue)palette.onError).getValue()).value : ColorValue.UNSPECIFIED;
      }
   }

   public static final long currentColor(long color, GroupComposer composer) {
      GroupComposerImpl composerImpl = (GroupComposerImpl)composer;
      // startGroup and endGroup(false) must stay paired around these reads to keep the composer's
      // group structure balanced.
      composerImpl.startGroup(-583917585);
      long resolved = resolveColor((ColorPalette)composerImpl.consume(defaultValues), color);
      // no palette match: fall back to the color provided by the composition
      if (resolved == 16L) {
         resolved = ((ColorValue)composerImpl.consume(ContentColorLocal.LOCAL)).value;
      }

      composerImpl.endGroup(false);
      return resolved;
   }

   // each set bit of mask replaces the matching argument with its default
   public static ColorPalette createScheme(long primary, long primaryVariant, int mask, long secondary) {
      if ((mask & 1) != 0) {
         primary = ColorUtils2.fromArgb(4284612846L);
      }

      if ((mask & 2) != 0) {
         primaryVariant = ColorUtils2.fromArgb(4281794739L);
      }

      if ((mask & 4) != 0) {
         secondary = ColorUtils2.fromArgb(4278442694L);
      }

      long secondaryVariant = ColorUtils2.fromArgb(4278290310L);
      long white = ColorValue.WHITE;
      long error = ColorUtils2.fromArgb(4289724448L);
      long black = ColorValue.BLACK;
      // Only the first three colors can be chosen by the caller; secondaryVariant, error and every
      // remaining slot always take fixed values, and mask 7 ignores all three passed colors.
      return new ColorPalette(primary, primaryVariant, secondary, secondaryVariant, white, white, error, white, black, black, black, white, true);
   }
}
