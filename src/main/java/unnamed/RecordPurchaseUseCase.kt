package unnamed

/** Records a bought credit pack in the feature's credit history. */
class RecordPurchaseUseCase(val repository: CreditTransactionRepository)
