package com.solvaza.appcheck.auth.model

/** USING: a JWT not yet expired; EXPIRED: past its exp; INVALID: missing or unreadable. */
enum class TokenState { USING, EXPIRED, INVALID }
