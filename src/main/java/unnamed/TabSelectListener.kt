package unnamed

/** A tab of the home tab bar (FeatureTabLayoutView) was tapped: the endpoint's index. */
interface TabSelectListener {
    fun onTabClicked(index: Int)
}
