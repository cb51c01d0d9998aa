package ai.fenribex.grammargpt.feature.directstore.directstore7

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/** The store 73's feature slides in the order the caller gives; each page is one of the store 7 slides. */
class DirectStore73SliderAdapter(private val pages: List<DirectStore73Page>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class DirectStore73Page { FIRST, SECOND, THIRD, FOURTH }

    private val slides = DirectStore7SliderAdapter()

    override fun getItemCount(): Int = pages.size

    override fun getItemViewType(position: Int): Int = slides.getItemViewType(pages[position].ordinal)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        slides.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
