/*
 * Base bottom sheet fragment that builds its view from a ViewBinding supplied by a subclass and
 * reports dismissal to its parent. onCreateView stores the binding and returns its root,
 * onViewCreated then calls onContentReady, and onDestroyView clears the binding. Code in
 * onContentReady can therefore use binding, while code running after onDestroyView sees null.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BindingBottomSheetFragment<VB : ViewBinding> : BottomSheetDialogFragment() {
    var binding: VB? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener(BottomSheetShowListener())
        }
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = inflateBinding(inflater, container)

        return binding?.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onContentReady()
    }

    abstract fun onContentReady()

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal posts the key bottom_sheet_result with dismissed = true to the parent
        // fragment manager, so a listener there learns of it without a reference to this fragment.
        parentFragmentManager.setFragmentResult(
            "bottom_sheet_result",
            bundleOf("dismissed" to true)
        )
    }

    fun dismissSafely() {
        // Any exception from dismissAllowingStateLoss is caught and dropped by runCatching.
        runCatching {
            dismissAllowingStateLoss()
        }
    }
}
