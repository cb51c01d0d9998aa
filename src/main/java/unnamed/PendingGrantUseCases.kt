package unnamed

/** The credit grants waiting to be retried, oldest first. */
class GetPendingGrantsUseCase(val repository: PendingGrantDao)

/** Drops the pending grant of a purchase once it is granted or skipped. */
class PendingGrantRemover(private val dao: PendingGrantDao) {
    suspend operator fun invoke(purchaseToken: String) = dao.deleteByToken(purchaseToken)
}
