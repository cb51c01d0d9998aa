package unnamed

/** Holds the log tag used for input mergers. */
internal abstract class InputMergerTags {
    companion object {
      const val DEBUG_LEVEL = 0
        @JvmField
        val TAG = tagWithPrefix("InputMerger");
    }
}
