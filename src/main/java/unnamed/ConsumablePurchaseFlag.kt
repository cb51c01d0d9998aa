package unnamed

/** The "has bought a credit pack" flag, kept by [PurchaseStateHolder]. */
typealias ConsumablePurchaseFlag = PurchaseStateHolder
