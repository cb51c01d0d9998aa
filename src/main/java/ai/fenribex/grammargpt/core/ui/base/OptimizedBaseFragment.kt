package ai.fenribex.grammargpt.core.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import unnamed.OverdrawOptimizer
import unnamed.RecyclerViewOptimizer

/**
 * Enhanced BaseFragment with performance optimizations including overdraw optimization
 * and RecyclerView optimization.
 */
abstract class OptimizedBaseFragment<VB : ViewBinding>(viewBindingClass: Class<VB>) : BaseFragment<VB>(viewBindingClass) {

    /**
     * Override to enable/disable optimization features.
     * Default: All optimizations enabled.
     */
    open val enableOverdrawOptimization: Boolean = true
    open val enableRecyclerViewOptimization: Boolean = true
    /**
     * The scans cover only views present once super.onViewCreated returns. Views added later are
     * not optimized.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply performance optimizations
        applyPerformanceOptimizations(view)
    }

    /**
     * Apply various performance optimizations to the view hierarchy.
     */
    private fun applyPerformanceOptimizations(rootView: View) {
        // The flags are read on each view creation, so overrides must hold their value by then.
        if (enableOverdrawOptimization) {
            optimizeOverdraw(rootView)
        }
        if (enableRecyclerViewOptimization) {
            optimizeRecyclerViews(rootView)
        }
        // The ConstraintLayout pass has no flag and always runs.
        optimizeConstraintLayouts(rootView)
    }

    /**
     * Optimize ConstraintLayouts in the view hierarchy for better performance.
     */
    private fun optimizeConstraintLayouts(rootView: View) {
        try {
            val constraintLayouts = findConstraintLayouts(rootView)

            // Applied to every ConstraintLayout found, including the root when it is one.
            constraintLayouts.forEach { constraintLayout ->
                // OPTIMIZATION: Apply performance optimizations
                constraintLayout.setOptimizationLevel(257)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recursively find all ConstraintLayouts in the view hierarchy.
     */
    private fun findConstraintLayouts(view: View): List<ConstraintLayout> {
        val constraintLayouts = mutableListOf<ConstraintLayout>()

        if (view is ConstraintLayout) {
            constraintLayouts.add(view)
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                constraintLayouts.addAll(findConstraintLayouts(view.getChildAt(i)))
            }
        }

        return constraintLayouts
    }

    /**
     * Optimize overdraw in the view hierarchy.
     */
    private fun optimizeOverdraw(rootView: View) {
        try {
            // prepare runs on the root before analyze reads it.
            OverdrawOptimizer.prepare(rootView)

            // Analyze overdraw
            val analysis = OverdrawOptimizer.analyze(rootView)

            if (analysis.requiresOptimization()) {
                this::class.simpleName
                analysis.toString()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Find and optimize all RecyclerViews in the view hierarchy.
     */
    private fun optimizeRecyclerViews(rootView: View) {
        try {
            val recyclerViews = findRecyclerViews(rootView)

            // Every RecyclerView found gets the same settings: prefetch off and at most 20
            // recycled views.
            recyclerViews.forEach { recyclerView ->
                RecyclerViewOptimizer.optimize(
                    recyclerView = recyclerView,
                    enableRecycledViewPool = true,
                    enablePrefetch = false,
                    optimizeImageLoading = true,
                    maxRecycledViews = 20
                )
            }

        } catch (e: Exception) {
            // A failure on one RecyclerView skips the rest of the list.
            e.printStackTrace()
        }
    }

    /**
     * Recursively find all RecyclerViews in the view hierarchy.
     */
    private fun findRecyclerViews(view: View): List<RecyclerView> {
        val recyclerViews = mutableListOf<RecyclerView>()

        if (view is RecyclerView) {
            recyclerViews.add(view)
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                recyclerViews.addAll(findRecyclerViews(view.getChildAt(i)))
            }
        }

        return recyclerViews
    }

    /**
     * Clean up view references to prevent memory leaks.
     */
    override fun onDestroyView() {
        // Clear explicitly declared view references
        clearViewReferences()

        // clearViewReferences runs before the base class's onDestroyView.
        super.onDestroyView()
    }

    /**
     * Override this method to clear view references and prevent memory leaks.
     * Called from onDestroyView().
     */
    open fun clearViewReferences() {
        // Override in subclasses to clear view references
    }

    abstract override fun setupView(savedInstanceState: Bundle?)
}
