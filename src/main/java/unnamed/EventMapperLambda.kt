/*
 * Adapts one-argument callbacks by kind. Most kinds wrap the argument in an event object and hand
 * it to delegate, while kinds 12 to 15 translate one event family into another; kinds 13 to 15
 * produce only sheet events that kind 12 turns into actions. Other kinds drain a byte source, trim
 * packed sizes to 32 bits, fetch a gesture detector, fill inspector info or record a snapshot id.
 * Return values differ by kind, so callers must know which kind they hold.
 */
package unnamed

/** Function1 whose body depends on [kind]; most cases map the argument to an event and pass it to [delegate]. */
class EventMapperLambda(val kind: Int, val delegate: (Any?) -> Any?) : Function1<Any?, Any?> {

    /**
     * Returns Unit for plain forwarding kinds, true for kind 2, the delegate's Boolean for 9, the
     * snapshot state for 18 and the delegate's own result for any other kind.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val intValue = p1 as Int
                val event = ItemSelected(intValue)
                delegate(event)
                return Unit
            }
            1 -> {
                val booleanValue = p1 as Boolean
                val event = ToggleChanged(booleanValue)
                delegate(event)
                return Unit
            }
            2 -> {
                val source = p1 as ByteSource
                // Loops until the source is exhausted, passing each byte on in order; an empty
                // source returns true at once, and this loop never returns false.
                while (true) {
                    if (source.exhausted()) {
                        return true
                    }
                    val byte = source.readByte()
                    delegate(byte)
                }
            }
            3 -> {
                val text = p1 as String
                val event = InputChanged(text)
                delegate(event)
                return Unit
            }
            4 -> {
                val text = p1 as String
                val event = DescChanged(text)
                delegate(event)
                return Unit
            }
            5 -> {
                val text = p1 as String
                val event = SampleChangedEvent(text)
                delegate(event)
                return Unit
            }
            6 -> {
                val coordinates = p1 as LayoutCoordinates
                // Masking keeps only the low 32 bits of the packed Long: 0x0000000500000007 yields
                // 7.
                val integer = (0xFFFFFFFFL and coordinates.packedSize()).toInt()
                delegate(integer)
                return Unit
            }
            7 -> {
                // Kinds 7, 8 and 17 apply the same low-32-bit mask to an IntSize's packed value.
                val integer = (0xFFFFFFFFL and (p1 as IntSize).packedValue).toInt()
                delegate(integer)
                return Unit
            }
            8 -> {
                val integer = (0xFFFFFFFFL and (p1 as IntSize).packedValue).toInt()
                delegate(integer)
                return Unit
            }
            9 -> {
                val node = p1 as TreeNode
                // A non-GestureNode argument ends the call with IllegalStateException before
                // delegate runs.
                if (node !is GestureNode) {
                    throw IllegalStateException("Node is not a GestureNode instance")
                }
                val detector = node.gestureDetector
                // delegate must return a Boolean here, or the cast throws.
                val handled = delegate(detector) as Boolean
                return handled
            }
            10 -> {
                val text = p1 as String
                val event = QueryChanged(text)
                delegate(event)
                return Unit
            }
            11 -> {
                val text = p1 as String
                val event = TextChangedEvent(text)
                delegate(event)
                return Unit
            }
            12 -> {
                val event = p1 as HumanizerSheetEvent
                // Singleton events are matched by equality and data-carrying ones by type. An
                // event outside this list throws NoWhenBranchMatchedException, so each new sheet
                // event needs a branch here.
                val action = when {
                    event == SheetClosed.INSTANCE -> CloseSheetAction.INSTANCE
                    event is VoiceSelected -> SelectVoiceAction(event.voice)
                    event == VoiceApplied.INSTANCE -> ApplyVoiceAction.INSTANCE
                    event == CreateVoiceBackPressed.INSTANCE -> BackAction.INSTANCE
                    event == CreateNewVoiceRequested.INSTANCE -> OpenCreateVoiceAction.INSTANCE
                    event is VoiceSubmitted -> SubmitVoiceAction(event.voice)
                    event == RecordRequested.INSTANCE -> RecordAction.INSTANCE
                    event is VoiceDetailsEntered -> SaveVoiceDetailsAction(event.name, event.description, event.sample)
                    event == CopyRequested.INSTANCE -> CopyAction.INSTANCE
                    event == ShareRequested.INSTANCE -> ShareAction.INSTANCE
                    event == DislikeRequested.INSTANCE -> DislikeAction.INSTANCE
                    event == LikeRequested.INSTANCE -> LikeAction.INSTANCE
                    event == ReportRequested.INSTANCE -> ReportAction.INSTANCE
                    event == RegenerateRequested.INSTANCE -> RegenerateAction.INSTANCE
                    event == ManageVoicesRequested.INSTANCE -> ManageVoicesAction.INSTANCE
                    event is ResultFeedbackSent -> SendFeedbackAction(event.rating, event.comment)
                    event == ResetRequested.INSTANCE -> ResetAction.INSTANCE
                    else -> throw NoWhenBranchMatchedException()
                }
                delegate(action)
                return Unit
            }
            13 -> {
                val event = p1 as ChooseVoiceEvent
                // Every result is one of the events kind 12 handles, so a kind-12 mapper as
                // delegate turns choose-voice events straight into actions.
                val sheetEvent = when {
                    event == ChooseVoiceClose.INSTANCE -> SheetClosed.INSTANCE
                    event == ChooseVoiceCreateNew.INSTANCE -> CreateNewVoiceRequested.INSTANCE
                    event is ChooseVoiceSelect -> VoiceSelected(event.voice)
                    event == ChooseVoiceApply.INSTANCE -> VoiceApplied.INSTANCE
                    event == ChooseVoiceManage.INSTANCE -> ManageVoicesRequested.INSTANCE
                    else -> throw NoWhenBranchMatchedException()
                }
                delegate(sheetEvent)
                return Unit
            }
            14 -> {
                val event = p1 as CreateVoiceEvent
                // Same pattern for create-voice events: close becomes SheetClosed, and back,
                // submit, record and reset map to their sheet counterparts.
                val sheetEvent = when {
                    event == CreateVoiceBack.INSTANCE -> CreateVoiceBackPressed.INSTANCE
                    event == CreateVoiceClose.INSTANCE -> SheetClosed.INSTANCE
                    event is CreateVoiceSubmit -> VoiceSubmitted(event.voice)
                    event == CreateVoiceRecord.INSTANCE -> RecordRequested.INSTANCE
                    event == CreateVoiceReset.INSTANCE -> ResetRequested.INSTANCE
                    else -> throw NoWhenBranchMatchedException()
                }
                delegate(sheetEvent)
                return Unit
            }
            15 -> {
                val event = p1 as ResultEvent
                // Matched by equality against singletons only; any other ResultEvent throws.
                val sheetEvent = when (event) {
                    ResultClose.INSTANCE -> SheetClosed.INSTANCE
                    ResultCopy.INSTANCE -> CopyRequested.INSTANCE
                    ResultShare.INSTANCE -> ShareRequested.INSTANCE
                    ResultRegenerate.INSTANCE -> RegenerateRequested.INSTANCE
                    ResultLike.INSTANCE -> LikeRequested.INSTANCE
                    ResultDislike.INSTANCE -> DislikeRequested.INSTANCE
                    ResultReport.INSTANCE -> ReportRequested.INSTANCE
                    else -> throw NoWhenBranchMatchedException()
                }
                delegate(sheetEvent)
                return Unit
            }
            16 -> {
                val info = p1 as InspectorInfo
                // Records delegate under the property name offset for inspection; nothing is
                // forwarded.
                info.name = "offset"
                info.properties.add(delegate, "offset")
                return Unit
            }
            17 -> {
                val integer = (0xFFFFFFFFL and (p1 as IntSize).packedValue).toInt()
                delegate(integer)
                return Unit
            }
            18 -> {
                // delegate creates the snapshot state, then its id is folded into openSnapshots
                // through withId. The read and reassignment happen together while SnapshotKt.lock
                // is held.
                val state = delegate(p1 as androidx.compose.runtime.snapshots.a) as SnapshotState
                synchronized(SnapshotKt.lock) {
                    SnapshotKt.openSnapshots = SnapshotKt.openSnapshots.withId(state.snapshotId())
                }
                return state
            }
            else -> {
                // Any other kind expects a Long and returns whatever delegate returns.
                val value = p1 as Long
                return delegate(value)
            }
        }
    }
}
