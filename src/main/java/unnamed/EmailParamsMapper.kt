package unnamed

import ai.fenribex.grammargpt.feature.email.model.EmailGenerateArgs

/** A compose request as the email result screen's argument (arg_email_params), so that screen can regenerate with it. */
object EmailParamsMapper {
    fun toParcelable(params: EmailGenerate) = EmailGenerateArgs(
        params.describe, params.emailTypeId, params.tone, params.length, params.to, params.role, params.isAuto, params.language, params.emoji
    )
}
