package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

object StateCache {
    @JvmField
    val defaultValue = iF(ng.c, L91.n)

    /**
     * Returns the shared default instance for the default arguments, otherwise an instance remembered per argument pair.
     */
    @JvmStatic
    @Composable
    fun rememberRowState(arrangement: lg, alignment: vq): iF {
        // The default pair skips remember and shares one instance; any other pair is rebuilt only
        // when either argument changes.
        return when {
            arrangement == ng.c && alignment == L91.n -> defaultValue
            else -> remember(arrangement, alignment) { iF(arrangement, alignment) }
        }
    }
}
