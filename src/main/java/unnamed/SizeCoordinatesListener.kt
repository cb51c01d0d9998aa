/*
 * Reads a float from the coordinates and stores it into target, cast to FS1, choosing the source
 * bits by kind. Kinds 0 to 3 write only when the value differs from h(); other kinds always write.
 */
package unnamed

class SizeCoordinatesListener(val kind: Int, val target: sa1) :
    (LT0) -> Unit {
    override fun invoke(coords: LT0) {
       when(this.kind) {
           0,3->{
               // Position plus the measured height
               val f = Float.fromBits(coords.W(0L).toInt()) + (coords.n() and 0xffffffffL).toInt()
               val state = this.target as FS1
               if (f != state.h()) {
                   state.i(f)
               }
           }
           1,2->{
               // Same low-32-bit read as kinds 0 and 3, without adding anything.
               val intBitsToFloat = Float.fromBits(coords.W(0L).toInt())
               val state = this.target as FS1
               if (intBitsToFloat != state.h()) {
                   state.i(intBitsToFloat)
               }
           }
           else -> {
               // Takes the high 32 bits of J(0L) and writes with no comparison.
               val intBitsToFloat = java.lang.Float.intBitsToFloat(
                   (coords.J(0L) shr 32).toInt()
               )
               (this.target as FS1).i(intBitsToFloat.toFloat())
           }
       }
    }
}
