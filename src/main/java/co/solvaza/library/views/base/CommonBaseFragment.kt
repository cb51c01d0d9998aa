package co.solvaza.library.views.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base of every fragment: inflates the view binding of [clazz] in onCreateView and drops it when
 * the view is destroyed, so [binding] is null outside the view's life.
 */
abstract class CommonBaseFragment<VB : ViewBinding>(private val clazz: Class<VB>) : Fragment() {
    var binding: VB? = null

    /** The binding under the name most screens read it by. */
    val viewbinding: VB? get() = binding

    open fun setupView(savedInstanceState: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        @Suppress("UNCHECKED_CAST")
        binding = clazz.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
