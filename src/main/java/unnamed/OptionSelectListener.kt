package unnamed

/** What a horizontal option selector reports to (the views keep their own selection). */
interface OptionSelectListener
