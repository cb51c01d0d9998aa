/*
 * Shows a fixed four-page slider whose page layouts are chosen by position, not by any data list.
 * getItemViewType turns each position into a view type, and onCreateViewHolder inflates the
 * matching binding for that type. onBindViewHolder does nothing, so each holder fills its views
 * once in its init block. Because the pages never change, each page keeps that content for as long
 * as its holder lives.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore7

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemViewpagerDs7FirstBinding
import ai.fenribex.grammargpt.databinding.ItemViewpagerDs7FourthBinding
import ai.fenribex.grammargpt.databinding.ItemViewpagerDs7SecondBinding
import ai.fenribex.grammargpt.databinding.ItemViewpagerDs7ThirdBinding

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import unnamed.FontProvider
import unnamed.SpanUtils
import ai.fenribex.grammargpt.core.common.ext.applyBackgroundSpan

class DirectStore7SliderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * These four constants are view-type ids, not positions: position 0 maps to 1, position 1
         * to 2, and so on.
         */
        private const val DS7_PAGER_FIRST = 1
        private const val DS7_PAGER_SECOND = 2
        private const val DS7_PAGER_THIRD = 3
        private const val DS7_PAGER_FOURTH = 4
    }

    override fun getItemViewType(position: Int): Int {
        // Every position from 3 upward falls to the fourth type, so with the count fixed at 4,
        // position 3 gets the fourth layout.
        return when(position) {
            0 -> DS7_PAGER_FIRST
            1 -> DS7_PAGER_SECOND
            2 -> DS7_PAGER_THIRD
            else -> DS7_PAGER_FOURTH
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type that does not match also inflates the fourth layout, which mirrors the
        // else branch in getItemViewType.
        return when(viewType){
            DS7_PAGER_FIRST -> {
                val binding = ItemViewpagerDs7FirstBinding.inflate(inflater, parent, false)
                Ds7FirstPagerViewHolder(binding)
            }

            DS7_PAGER_SECOND -> {
                val binding = ItemViewpagerDs7SecondBinding.inflate(inflater, parent, false)
                Ds7SecondPagerViewHolder(binding)
            }

            DS7_PAGER_THIRD -> {
                val binding = ItemViewpagerDs7ThirdBinding.inflate(inflater, parent, false)
                Ds7ThirdPagerViewHolder(binding)
            }

            else -> {
                val binding = ItemViewpagerDs7FourthBinding.inflate(inflater, parent, false)
                Ds7FourthViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        // This fixed count must stay in step with the when in getItemViewType if a page is added
        // or removed.
        return 4
    }

    /**
     * Nothing here depends on position, because each holder sets its content in init when it is
     * created.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
    }

    inner class Ds7FirstPagerViewHolder(val binding: ItemViewpagerDs7FirstBinding): RecyclerView.ViewHolder(binding.root)

    inner class Ds7SecondPagerViewHolder(val binding: ItemViewpagerDs7SecondBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            // The holder reads the colour from the view's own context, so the highlight follows
            // the current theme's resources.
            binding.tvExample.context.let {
                binding.tvExample.applyBackgroundSpan(ContextCompat.getColor(it, R.color.sky_blue))
            }
        }
    }

    inner class Ds7ThirdPagerViewHolder(val binding: ItemViewpagerDs7ThirdBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.tvExample.context.let {
                binding.tvExample.applyBackgroundSpan(ContextCompat.getColor(it, R.color.sky_blue))
            }
        }
    }

    inner class Ds7FourthViewHolder(val binding: ItemViewpagerDs7FourthBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.tvExample.context.let {
                // The sentence joins three string resources, and only the middle piece is tinted
                // light pink.
                binding.tvExample.text = FontProvider.instance.concat(true,
                    SpannableString(it.getString(R.string.she)),
                    SpanUtils.colored(ContextCompat.getColor(it, R.color.light_pink), it.getString(R.string.writed)),
                    SpannableString(it.getString(R.string.a_letter_yesterday))
                )
            }
        }
    }
}
