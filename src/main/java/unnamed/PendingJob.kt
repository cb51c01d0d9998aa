package unnamed

/** A tool screen's running request (kotlinx Job). */
typealias PendingJob = kotlinx.coroutines.Job
