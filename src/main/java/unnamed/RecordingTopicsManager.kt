/*
 * Builds the topics request by adServicesVersion: version 1 builds one through TopicsApiCompat
 * that sets only the query's recordObservation flag, and every other version uses the inherited k.
 */
package unnamed

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import androidx.privacysandbox.ads.adservices.topics.TopicsManagerImplCommon

class RecordingTopicsManager(
    topicsManager: TopicsManager,
    val adServicesVersion: Int
) : TopicsManagerImplCommon(topicsManager) {

    override fun k(
        recordObservationRequest: TopicsQuery,
    ): GetTopicsRequest =
        when (adServicesVersion) {
            1 ->
                TopicsApiCompat.prepareBuilder(TopicsApiCompat.newRequestBuilder())
                    .setShouldRecordObservation(recordObservationRequest.recordObservation)
                    .build()
            else -> super.k(recordObservationRequest)
        }
}
