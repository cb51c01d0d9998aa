package ai.fenribex.grammargpt.models

/** The tone options now live in domain.model.email. */
typealias EmailToneOption = ai.fenribex.grammargpt.domain.model.email.EmailToneOption
