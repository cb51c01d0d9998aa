package ai.fenribex.grammargpt.ui.homefeature

import android.os.Bundle

import androidx.fragment.app.Fragment

import unnamed.ZeroArgFunction

class NavArgsBundleProvider(
    private val fragment: Fragment,
) : ZeroArgFunction {
    override fun invoke(): Bundle {
        // Throws IllegalStateException when the fragment has no arguments.
        return checkNotNull(fragment.arguments) { "Fragment $fragment has null arguments" }
    }
}
