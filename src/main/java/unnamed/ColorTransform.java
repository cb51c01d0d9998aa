/*
 * Converts a packed color between two RGB color spaces. Each channel is decoded with the source
 * transfer function, multiplied by a precomputed 3x3 matrix, then encoded with the destination
 * transfer function, with alpha carried through unchanged. The constructor builds that matrix
 * once, so each transform call costs only three decodes, nine multiplies and three encodes.
 */
package unnamed;

public final class ColorTransform extends ColorSpaceBase {
   public final androidx.compose.ui.graphics.colorspace.a source;
   public final androidx.compose.ui.graphics.colorspace.a destination;
   public final float[] matrix;

   @Override
   public final long transform(long color) {
      float red = ColorValue.red(color);
      float green = ColorValue.green(color);
      float blue = ColorValue.blue(color);
      float alpha = ColorValue.alpha(color);
      TransferFunction decode = this.source.p;
      float linearRed = (float)decode.apply(red);
      float linearGreen = (float)decode.apply(green);
      float linearBlue = (float)decode.apply(blue);
      float[] values = this.matrix;
      // column-major 3x3 matrix applied to the linear components
      float x = values[0] * linearRed + values[3] * linearGreen + values[6] * linearBlue;
      float y = values[1] * linearRed + values[4] * linearGreen + values[7] * linearBlue;
      float z = values[2] * linearRed + values[5] * linearGreen + values[8] * linearBlue;
      androidx.compose.ui.graphics.colorspace.a target = this.destination;
      TransferFunction encode = target.m;
      // The encoded x, y and z become the red, green and blue of the result, which is packed in
      // the destination space.
      return ColorUtils2.fromComponents((float)encode.apply(x), (float)encode.apply(y), (float)encode.apply(z), alpha, target);
   }

   public ColorTransform(androidx.compose.ui.graphics.colorspace.a source, androidx.compose.ui.graphics.colorspace.a destination) {
      super(destination, source, destination, null);
      this.source = source;
      this.destination = destination;
      float[] sourceMatrix = source.i;
      float[] destinationMatrix = destination.j;
      float[] result;
      // With identical reference points the destination's j matrix is composed directly after the
      // source's i matrix, and no adaptation is needed.
      if (AnimationSpecs.isSamePoint(source.d, destination.d)) {
         result = AnimationSpecs.multiply(destinationMatrix, sourceMatrix);
      } else {
         float[] sourcePoint = source.d.toXyz();
         float[] destinationPoint = destination.d.toXyz();
         ReferencePoint sourceReference = source.d;
         // Each side is adapted only when its reference point differs from
         // ReferencePoints.STANDARD. The adaptation maps that point's XYZ onto the fixed triple
         // and is applied on top of that side's i matrix.
         if (!AnimationSpecs.isSamePoint(sourceReference, ReferencePoints.STANDARD)) {
            float[] adapted = AnimationSpecs.adapt(ChromaticAdaptation.DEFAULT.matrix, sourcePoint, new float[]{0.964212F, 1.0F, 0.825188F});
            sourceMatrix = AnimationSpecs.multiply(adapted, sourceMatrix);
         }

         if (!AnimationSpecs.isSamePoint(destination.d, ReferencePoints.STANDARD)) {
            float[] adapted = AnimationSpecs.adapt(ChromaticAdaptation.DEFAULT.matrix, destinationPoint, new float[]{0.964212F, 1.0F, 0.825188F});
            // The adapted destination matrix is inverted and replaces j, so the final product
            // still maps source values into the destination space.
            destinationMatrix = AnimationSpecs.invert(AnimationSpecs.multiply(adapted, destination.i));
         }

         result = AnimationSpecs.multiply(destinationMatrix, sourceMatrix);
      }

      this.matrix = result;
   }
}
