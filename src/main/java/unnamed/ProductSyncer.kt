package unnamed

/** Re-queries the store's products when billing is not ready. */
interface ProductSyncer {
    fun refreshProducts()
}
