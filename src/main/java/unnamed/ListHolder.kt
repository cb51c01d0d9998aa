package unnamed

/** A list of values handed on together, tagged by the kind that made it. */
class ListHolder(val items: MutableList<Any>, val kind: Int)
