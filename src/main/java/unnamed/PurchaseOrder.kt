/*
 * Groups a purchase's package name, product id and token into one value.
 */
package unnamed

data class PurchaseOrder(val packageName: String, val productId: String, val purchaseToken: String)
