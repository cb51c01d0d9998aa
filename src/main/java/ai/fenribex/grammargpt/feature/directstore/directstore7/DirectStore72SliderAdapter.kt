package ai.fenribex.grammargpt.feature.directstore.directstore7

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/** The store 72's (and 73's) feature slides in the order the caller gives; each page is one of the store 7 slides. */
open class DirectStore72SliderAdapter(private val pages: List<Enum<*>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class DirectStore72Page { FIRST, SECOND, THIRD, FOURTH }

    private val slides = DirectStore7SliderAdapter()

    override fun getItemCount(): Int = pages.size

    override fun getItemViewType(position: Int): Int = slides.getItemViewType(pages[position].ordinal)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        slides.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
