/*
 * Keeps ViewModelStores keyed by string in insertion order. When cleared, it clears each store
 * before emptying the map. toString prints the identity hash in hex and the keys separated by
 * commas, for example NavControllerViewModel{1a2b} ViewModelStores (a, b). The companion exposes a
 * SimpleViewModelFactory built with 2.
 */
package unnamed

class NavControllerViewModel : ViewModel() {
    val viewModelStores = LinkedHashMap<String, ViewModelStore>()

    override fun onCleared() {
        for (store in viewModelStores.values) {
            store.clear()
        }
        viewModelStores.clear()
    }

    override fun toString(): String {
        val sb = StringBuilder("NavControllerViewModel{")
        sb.append(Integer.toHexString(System.identityHashCode(this)))
        sb.append("} ViewModelStores (")
        val viewModelStoreIterator = viewModelStores.keys.iterator()
        while (viewModelStoreIterator.hasNext()) {
            sb.append(viewModelStoreIterator.next())
            if (viewModelStoreIterator.hasNext()) {
                sb.append(", ")
            }
        }
        sb.append(')')
        return sb.toString()
    }

    companion object {
        val factory = SimpleViewModelFactory(2)
    }
}
