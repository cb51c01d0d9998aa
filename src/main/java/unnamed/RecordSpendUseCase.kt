package unnamed

/** Records a credit spend in the feature's history (AiDetectorInputViewModel calls repository.insert). */
class RecordSpendUseCase(val repository: CreditTransactionRepository)
