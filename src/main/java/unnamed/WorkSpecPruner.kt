/*
 * Callable that, for kind 0, prunes old workspec rows inside a transaction and, for kind 1, passes
 * the connection to a DispatchLambda3.
 */
package unnamed

class WorkSpecPruner private constructor(val kind: Int, val target: Any) {

    constructor(clock: TextPlatformAdapter) : this(0, clock)

    constructor(target: DispatchLambda3) : this(1, target)

    operator fun invoke(db: DriverConnection) {
        when (kind) {
            0 -> {
                db.beginTransaction()
                try {
                    // Deletes rows in state 2, 3 or 5 whose last enqueue time plus minimum
                    // retention is earlier than now minus pruneRetentionMillis, unless a workspec
                    // outside those states still depends on them.
                    db.execSQL(
                        "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (last_enqueue_time + minimum_retention_duration) < " +
                            (System.currentTimeMillis() - pruneRetentionMillis) +
                            " AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))"
                    )
                    // If execSQL throws, the transaction ends without being marked successful, so
                    // the delete is rolled back.
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }

            else -> (target as DispatchLambda3)(db)
        }
    }
}
