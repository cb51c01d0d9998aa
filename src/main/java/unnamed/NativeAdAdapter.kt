/*
 * Shows one optional native ad as a RecyclerView list with a single row at position 0 while an ad
 * is set, and no rows otherwise. setNativeAd keeps the RecyclerView in step by sending the
 * matching insert, remove or change notice. Each bind hands the current ad to the row's view.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdAdapter : RecyclerView.Adapter<NativeAdViewHolder>() {
    /**
     * Assigning this field directly skips the notifications, so setNativeAd is the path that keeps
     * the list in sync.
     */
    @JvmField
    var nativeAd: NativeAd? = null

    fun setNativeAd(nativeAd: NativeAd?) {
        val hadAd = this.nativeAd != null
        this.nativeAd = nativeAd
        val hasAd = nativeAd != null
        // Going from null to an ad inserts row 0, and going from an ad to null removes it. Going
        // from one ad to another refreshes the row, and going from null to null sends nothing.
        if (!hadAd && hasAd) {
            notifyItemInserted(0)
        } else if (hadAd && !hasAd) {
            notifyItemRemoved(0)
        } else if (hasAd) {
            notifyItemChanged(0)
        }
    }

    override fun getItemCount(): Int {
        return if (nativeAd != null) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeAdViewHolder {
        val paddingHorizontal = parent.context.resources.getDimensionPixelSize(R.dimen.space_8)
        val paddingVertical = parent.context.resources.getDimensionPixelSize(R.dimen.space_16)

        val nativeAdMediumView = CustomNativeAdMediumView(parent.context).apply {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // The top margin uses space_8 and the bottom margin uses space_16, so the ad sits with
            // more room below than above.
            params.topMargin = paddingHorizontal
            params.bottomMargin = paddingVertical
            layoutParams = params
        }

        return NativeAdViewHolder(nativeAdMediumView)
    }

    override fun onBindViewHolder(holder: NativeAdViewHolder, position: Int) {
        // Reading the field once lets the null check cover the whole bind. The cast below holds
        // because onCreateViewHolder always creates a CustomNativeAdMediumView.
        val ad = nativeAd
        if (ad != null) {
            (holder.itemView as CustomNativeAdMediumView).bindNativeAd(ad)
        }
    }
}
