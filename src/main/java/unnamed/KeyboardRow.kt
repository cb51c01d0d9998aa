package unnamed

/** One row of a keyboard: its keys and the width, height and gap its keys start from. */
class KeyboardRow {
    var keys: ArrayList<KeyboardKey> = arrayListOf()
    lateinit var layout: KeyboardLayout
    var parent: KeyboardModel? = null
    var width = 0
    var height = 0
    var gap = 0
    var defaultWidth: Int by this::width
    var defaultHeight: Int by this::height
    var defaultHorizontalGap: Int by this::gap
}
