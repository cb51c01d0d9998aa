package com.solvaza.appcheck.exceptions

class AppCheckException(message: String) : Exception(message)

class TokenExecutorServiceException : Exception("App check token executor gave no token")

/** The auth-validator refused or failed; code is the HTTP status, details the steps taken. */
class AuthenticationException(val code: Int, message: String?, val details: String) : Exception("$code $message: $details")
