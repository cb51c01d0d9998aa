package co.solvaza.library.views.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * Base of the dialogs: inflates the view binding of [clazz] as the dialog's content and calls
 * [setupView].
 */
abstract class CommonBaseDialogFragment<VB : ViewBinding>(private val clazz: Class<VB>) : DialogFragment() {
    var viewbinding: VB? = null

    abstract fun setupView(savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        @Suppress("UNCHECKED_CAST")
        viewbinding = clazz.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB
        return viewbinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(savedInstanceState)
    }

    /** The dialogs' layouts fill the width: a wrap-content window would shrink them to their widest icon. */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewbinding = null
    }
}
