package unnamed

import androidx.work.Logger.tagWithPrefix

/** Holds the log tag used for input mergers. */
internal abstract class InputMergerTags {
    companion object {
      const val DEBUG_LEVEL = 0
        @JvmField
        val TAG = tagWithPrefix("InputMerger");
    }
}
