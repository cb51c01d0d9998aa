package ai.fenribex.grammargpt.bases

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import unnamed.OverdrawAnalyzer
import unnamed.RecyclerDecorations

/**
 * Base fragment that applies common performance optimizations
 * to its view hierarchy.
 */
abstract class OptimizedBaseFragment<VB : ViewBinding>(
    viewBindingClass: Class<VB>
) : BaseFragment<VB>(viewBindingClass) {

    /**
     * Override this to enable overdraw optimization for complex layouts.
     */
    open val enableOverdrawOptimization: Boolean = true

    /**
     * Override this to enable RecyclerView optimization.
     */
    open val enableRecyclerViewOptimization: Boolean = true

    /**
     * The optimizations run after the base setup, on the view handed to onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply performance optimizations
        applyPerformanceOptimizations(view)
    }

    /**
     * Apply performance optimizations to the view hierarchy.
     */
    private fun applyPerformanceOptimizations(view: View) {
        if (enableOverdrawOptimization) {
            optimizeOverdraw(view)
        }

        if (enableRecyclerViewOptimization) {
            optimizeRecyclerViews(view)
        }

        // Always applied, regardless of either override flag.
        optimizeConstraintLayouts(view)
    }

    /**
     * Apply the optimization level 257 to every ConstraintLayout.
     */
    private fun optimizeConstraintLayouts(rootView: View) {
        // A failure is printed and swallowed so view creation still completes; layouts before the
        // failing one keep the new level.
        try {
            val constraintLayouts = findConstraintLayouts(rootView)
            constraintLayouts.forEach { layout ->
                layout.setOptimizationLevel(257)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Find all ConstraintLayouts in the view hierarchy.
     */
    private fun findConstraintLayouts(view: View): List<androidx.constraintlayout.widget.ConstraintLayout> {
        // Depth-first with the root checked first, so nested matches are all returned, parents
        // ahead of their children. A view that is not a ViewGroup yields at most itself.
        val constraintLayouts = mutableListOf<androidx.constraintlayout.widget.ConstraintLayout>()

        if (view is androidx.constraintlayout.widget.ConstraintLayout) {
            constraintLayouts.add(view)
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                constraintLayouts.addAll(findConstraintLayouts(child))
            }
        }

        return constraintLayouts
    }

    /**
     * Analyze view overdraw.
     */
    private fun optimizeOverdraw(view: View) {
        try {
            OverdrawAnalyzer.prepare(view)
            val overdrawLevel = OverdrawAnalyzer.analyze(view)

            if (overdrawLevel.isOverdrawn()) {
                val className = this::class.simpleName
                overdrawLevel.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Optimize RecyclerView instances found in the view hierarchy.
     */
    private fun optimizeRecyclerViews(rootView: View) {
        try {
            val recyclerViews = findRecyclerViews(rootView)

            // Every RecyclerView in the tree gets the same settings; the only way to exclude one
            // is to turn off enableRecyclerViewOptimization for the whole fragment.
            recyclerViews.forEach { recyclerView ->
                RecyclerDecorations.optimize(
                    recyclerView = recyclerView,
                    hasFixedSize = true,
                    enablePrefetch = false,
                    enableRecycling = true,
                    recycledViewPoolSize = 20
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Find all RecyclerView instances in the view hierarchy.
     */
    private fun findRecyclerViews(view: View): List<RecyclerView> {
        // Same walk as findConstraintLayouts: the root and every nested RecyclerView, parents
        // first.
        val recyclerViews = mutableListOf<RecyclerView>()

        if (view is RecyclerView) {
            recyclerViews.add(view)
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                recyclerViews.addAll(findRecyclerViews(child))
            }
        }

        return recyclerViews
    }

    /**
     * Override this method to clear view references for better memory management.
     * This is called when the view is destroyed.
     */
    open fun clearViewReferences() {
    }

    override fun onDestroyView() {
        // Overrides run before the base class tears down the view, so whatever the base releases
        // there is still available to them.
        clearViewReferences()
        super.onDestroyView()
    }
}
