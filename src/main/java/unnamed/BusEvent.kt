package unnamed

/** The bus event that lets a waiting splash go on to its destination before its timeout. */
class BusEvent
