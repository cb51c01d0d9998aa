/*
 * Immutable record of four graphics version and extension strings, compared, hashed and printed by
 * all four fields.
 */
package unnamed;

public final class GraphicDeviceInfo {
   public final String glVersion;
   public final String eglVersion;
   public final String glExtensions;
   public final String eglExtensions;

   /**
    * No null checks are made, yet equals and hashCode call methods on every field, so each
    * argument must be non-null for those calls to work.
    */
   public GraphicDeviceInfo(String glVersion, String eglVersion, String glExtensions, String eglExtensions) {
      this.glVersion = glVersion;
      this.eglVersion = eglVersion;
      this.glExtensions = glExtensions;
      this.eglExtensions = eglExtensions;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("GraphicDeviceInfo{glVersion=").append(this.glVersion).append(", eglVersion=").append(this.eglVersion).append(", glExtensions=").append(this.glExtensions).append(", eglExtensions=");
      // TextUtils3.appendTwo receives the builder, the last field and the closing brace to finish
      // the string.
      return TextUtils3.appendTwo(builder, this.eglExtensions, "}");
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof GraphicDeviceInfo)) {
         return false;
      } else {
         GraphicDeviceInfo that = (GraphicDeviceInfo)other;
         return this.glVersion.equals(that.glVersion) && this.eglVersion.equals(that.eglVersion) && this.glExtensions.equals(that.glExtensions) && this.eglExtensions.equals(that.eglExtensions);
      }
   }

   @Override
   public final int hashCode() {
      // Starts from the first hash XOR 1000003, then for each later field multiplies by 1000003
      // and XORs in that field's hash, so swapping two fields changes the result.
      return (((this.glVersion.hashCode() ^ 1000003) * 1000003 ^ this.eglVersion.hashCode()) * 1000003 ^ this.glExtensions.hashCode()) * 1000003 ^ this.eglExtensions.hashCode();
   }
}
