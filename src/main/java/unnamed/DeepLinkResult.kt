package unnamed

/** The names DeepLinkReceiver uses for the results of models.DeepLinkResult. */
typealias DeepLinkResult = ai.fenribex.grammargpt.models.DeepLinkResult
typealias DeepLinkFound = ai.fenribex.grammargpt.models.DeepLinkResult.Found
typealias DeepLinkNotFound = ai.fenribex.grammargpt.models.DeepLinkResult.NotFound
typealias DeepLinkError = ai.fenribex.grammargpt.models.DeepLinkResult.Error
