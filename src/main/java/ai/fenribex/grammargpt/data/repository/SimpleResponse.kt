package ai.fenribex.grammargpt.data.repository

/** The AI detector's preview answer: the input text, with no service call made. */
data class SimpleResponse(val text: String)

/** The name the Koin module and RequestUseCase give the AI detector repository. */
typealias AiDetectionRepository = AiDetectorRepositoryImpl
