package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import co.solvaza.library.objects.SkuInfo

/** Shows [content] in this view until the view tree's lifecycle is destroyed. */
fun ComposeView.setComposeContent(content: @Composable () -> Unit) {
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent(content)
}

/** Position of the plan with product id [skuId]; a null id or no match gives [indexOfPromoted]. */
fun indexOfSku(skuId: String?, skus: List<SkuInfo>): Int =
    skuId?.let { id -> skus.indexOfFirst { it.sku.productDetails.productId == id }.takeIf { it >= 0 } }
        ?: indexOfPromoted(skus)

/** Position of the first promoted plan, 0 when none is (an empty list too). */
fun indexOfPromoted(skus: List<SkuInfo>): Int = skus.indexOfFirst { it.isPromoted }.takeIf { it >= 0 } ?: 0
