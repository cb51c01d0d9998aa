package unnamed

/** A row of the older grid home's list: a tool tile or the discount banner. */
interface HomeItem
