package co.solvaza.library.managers

/**
 * limitation has no default and must be given. The reset pattern defaults to day-month-year.
 */
data class QuotaInfo(
    val type: String = "screenSwitch",
    var limitation: Int,
    val quotaResetPattern: String? = "dd-MM-yyyy",
) {
    /** A screen-switch quota of this many uses a day. */
    constructor(limitation: Int) : this(limitation = limitation, type = "screenSwitch")
}
