package unnamed

/** One slide of the keyboard intro: its animation (a raw Lottie file), title and description. */
data class IntroPage(val rawResId: Int, val titleResId: Int, val descriptionResId: Int)
