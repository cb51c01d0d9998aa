/*
 * Integer holder whose kind field selects how it is read; kind 0 is used by the three shared
 * split-support constants, which toString reports by name. The secondary constructors fix kind at
 * 3, 11 or 8, and the generator-ID one asserts its arguments first. One instance can fill a
 * keyboard topbar with a result title, adapt itself into an IntValue, or check an extension
 * version.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding

/**
 * Holder of an integer status whose meaning depends on [kind]; kind 0 describes split support.
 */
class SplitSupportStatusHolder(
    @JvmField var status: Int,
    @JvmField val kind: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte
) : TopbarBinder2, ValueAdapter {

    constructor(@Suppress("UNUSED_PARAMETER") marker: Short, status: Int) : this(status, 3, 0)

    constructor() : this(IdGenerator.nextId(), 11, 0)

    /**
     * Both assertions look only at bit 0: generatorId must be 0 or 1, and the low bit of status
     * must equal it; e.g. generatorId 1 with status 6 fails the second.
     */
    constructor(generatorId: Int, status: Int) : this(status, 8, 0) {
        MiscUtils4.assertTrue(generatorId and 1 == generatorId, "Generator ID %d contains more than %d reserved bits", generatorId, 1)
        MiscUtils4.assertTrue(status and 1 == generatorId, "Cannot supply target ID from different generator ID")
    }

    fun getStatus(): Int = if (kind == 4) status else if (kind == 5) status else status

    /** Apply the binder to the topbar */
    override fun bindTopbar(topbar: LayoutKeyboardTopbarV2Binding) {
        ViewUtils.show(topbar.ivAppIconV2)
        ViewUtils.show(topbar.topbarFeatureResult.root)
        // status goes to setText(int), so here it is used as a string resource ID.
        topbar.topbarFeatureResult.tvResultTitle.setText(status)

        MiscUtils3.showViews(
            listOf(
                topbar.topbarPrediction.root,
                topbar.topbarMenu.root,
                topbar.topbarFeatureBack.root,
                topbar.topbarCompose.root,
                topbar.topbarOptions.root,
                topbar.topbarLimit.root
            )
        )
    }


    /** Returns [previous] if it already holds this status, otherwise a new value holding it. */
    override fun adaptTo(previous: AdaptedValue): AdaptedValue {
        // A previous that is not an IntValue, or holds another value, yields a fresh IntValue; a
        // matching one is returned as is.
        val prev = previous as? IntValue
        val value = status
        if (prev != null && prev.value == value) {
            return prev
        }
        val copy = IntValue()
        copy.value = value
        return copy
    }

    /** Throws an exception if the status is lower than the required extension version. */
    fun requireVersion(i: Int) {
        // Passes when status equals i; e.g. status 3 with i 4 throws.
        if (status < i) throw UnsupportedOperationException(
            "This API requires extension version ${i}, but the device is on $status",
        )
    }

    /**
     * Only kind 0 names statuses 0 to 2; other statuses give UNKNOWN, and other kinds use the
     * inherited toString.
     */
    override fun toString(): String = when (kind) {
        0 -> when (status) {
            0 -> "SplitSupportStatus: AVAILABLE"
            1 -> "SplitSupportStatus: UNAVAILABLE"
            2 -> "SplitSupportStatus: ERROR_SPLIT_PROPERTY_NOT_DECLARED"
            else -> "UNKNOWN"
        }
        else -> super.toString()
    }

    companion object {
        @JvmField
        val AVAILABLE: SplitSupportStatusHolder = SplitSupportStatusHolder(0, 0, 0)
        @JvmField
        val UNAVAILABLE: SplitSupportStatusHolder = SplitSupportStatusHolder(1, 0, 0)
        @JvmField
        val ERROR_PROPERTY_NOT_DECLARED: SplitSupportStatusHolder = SplitSupportStatusHolder(2, 0, 0)
    }
}
