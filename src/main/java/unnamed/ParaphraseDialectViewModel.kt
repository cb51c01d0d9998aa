package unnamed

class ParaphraseDialectViewModel(
    getParaphraseDialectUseCase: DialectResolver,
    private val saveParaphraseDialectUseCase: RepositoryHolder2
) : CloseableHolder() {

    /**
     * The dialect is resolved once, when the view model is created.
     */
    private val dialectState =
        StateFlows.mutableStateFlow(DialectResolver.resolveDialect(getParaphraseDialectUseCase))
    val dialectViewState = DialectViewState(this.dialectState)
}
