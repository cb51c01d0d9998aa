/*
 * Supplies the wrapped fragment's arguments Bundle on each call, throwing IllegalStateException
 * when the fragment has none.
 */
package ai.fenribex.grammargpt.ui.homefeature

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsProvider(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
